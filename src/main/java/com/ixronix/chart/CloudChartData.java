/*
 * Holds one row of the cloud chart JSON as strings. CloudChartResponseBean always sets depid,
 * depname and sskx, plus ym for type 0 or yskx for type 1, and CloudChartUtil groups the rows by
 * depid.
 */
package com.ixronix.chart;

public class CloudChartData {
	private String pname;
	private String yskx;
	/**
	 * Parsed as yyyy-MM when the YSR groups are sorted.
	 */
	private String ym;
	
	private String depid;
	private String depname;
	private String sskx;
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getYskx() {
		return yskx;
	}
	public void setYskx(String yskx) {
		this.yskx = yskx;
	}
	public String getYm() {
		return ym;
	}
	public void setYm(String ym) {
		this.ym = ym;
	}
	public String getDepid() {
		return depid;
	}
	public void setDepid(String depid) {
		this.depid = depid;
	}
	public String getDepname() {
		return depname;
	}
	public void setDepname(String depname) {
		this.depname = depname;
	}
	public String getSskx() {
		return sskx;
	}
	public void setSskx(String sskx) {
		this.sskx = sskx;
	}
}
