/*
 * Holds one chart row as plain strings: twenty named fields that ChartResponseBean fills one by
 * one, and chartResultMap holding every key and value of the source JSON row, including keys with
 * no field here. The accessors only store and return values, with no parsing or checks.
 */
package com.ixronix.chart;

import java.util.HashMap;

/*
 *工作类型：flowinstid。记录日期：rq。图表标题：iqy。图表说明：izm。图表最高值：izh。
 *统计的项目：ixj。图表类型：1：表示线段，2：表示柱状图。ilx。图表开始时间：ikssj
 */
public class ChartResult {

	String flowinstid;
	/**
	 * ChartComparator compares this as a plain string, so rows sort by the text order of rq, not
	 * by a parsed date.
	 */
	String rq;
	String iqy;
	String izm;
	String izh;
	String ixj;
	String ilx;
	String ikssj;
	String ijssj;
	String fdsc;
	String ifdry;
	String ilxdh;
	String irgfy;
	String pageinfo;
	String iyjxh;
	/**
	 * Rows built by ChartResponseBean have this non-empty and not the text "null", since other
	 * rows are skipped there.
	 */
	String itdsj;
	String isftf;
	String ifudsj;
	String ijzhfsj;
	String iyjbh;
	
	/**
	 * Returns the stored map itself, so changes the caller makes show in this row.
	 */
	public HashMap<String, String> getChartResultMap() {
		return chartResultMap;
	}

	/**
	 * Keeps the given map reference in place of the default; passing null makes the getter return
	 * null.
	 */
	public void setChartResultMap(HashMap<String, String> chartResultMap) {
		this.chartResultMap = chartResultMap;
	}

	/**
	 * Starts empty, so a row that was never given a map still returns a non-null one.
	 */
	HashMap<String, String> chartResultMap = new HashMap<String, String>();

	public String getFlowinstid() {
		return flowinstid;
	}

	public void setFlowinstid(String flowinstid) {
		this.flowinstid = flowinstid;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getIqy() {
		return iqy;
	}

	public void setIqy(String iqy) {
		this.iqy = iqy;
	}

	public String getIzm() {
		return izm;
	}

	public void setIzm(String izm) {
		this.izm = izm;
	}

	public String getIzh() {
		return izh;
	}

	public void setIzh(String izh) {
		this.izh = izh;
	}

	public String getIxj() {
		return ixj;
	}

	public void setIxj(String ixj) {
		this.ixj = ixj;
	}

	public String getIlx() {
		return ilx;
	}

	public void setIlx(String ilx) {
		this.ilx = ilx;
	}

	public String getIkssj() {
		return ikssj;
	}

	public void setIkssj(String ikssj) {
		this.ikssj = ikssj;
	}

	public String getIjssj() {
		return ijssj;
	}

	public void setIjssj(String ijssj) {
		this.ijssj = ijssj;
	}

	public String getFdsc() {
		return fdsc;
	}

	public void setFdsc(String fdsc) {
		this.fdsc = fdsc;
	}

	public String getIfdry() {
		return ifdry;
	}

	public void setIfdry(String ifdry) {
		this.ifdry = ifdry;
	}

	public String getIlxdh() {
		return ilxdh;
	}

	public void setIlxdh(String ilxdh) {
		this.ilxdh = ilxdh;
	}

	public String getIrgfy() {
		return irgfy;
	}

	public void setIrgfy(String irgfy) {
		this.irgfy = irgfy;
	}

	public String getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(String pageinfo) {
		this.pageinfo = pageinfo;
	}

	public String getIyjxh() {
		return iyjxh;
	}

	public void setIyjxh(String iyjxh) {
		this.iyjxh = iyjxh;
	}

	public String getItdsj() {
		return itdsj;
	}

	public void setItdsj(String itdsj) {
		this.itdsj = itdsj;
	}

	public String getIsftf() {
		return isftf;
	}

	public void setIsftf(String isftf) {
		this.isftf = isftf;
	}

	public String getIfudsj() {
		return ifudsj;
	}

	public void setIfudsj(String ifudsj) {
		this.ifudsj = ifudsj;
	}

	public String getIjzhfsj() {
		return ijzhfsj;
	}

	public void setIjzhfsj(String ijzhfsj) {
		this.ijzhfsj = ijzhfsj;
	}

	public String getIyjbh() {
		return iyjbh;
	}

	public void setIyjbh(String iyjbh) {
		this.iyjbh = iyjbh;
	}

}
