package com.ixronix.chart;

import android.util.Log;

import com.ixronix.IxroNixData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CloudChartUtil {
	/**
	 * Holds the distinct depids in first-seen order. Entries are only appended, so they remain
	 * across calls on the same instance.
	 */
	ArrayList<String> str = new ArrayList<String>();
	ArrayList<ArrayList<CloudChartData>> chartdata = new ArrayList<ArrayList<CloudChartData>>();

	public void getIndexforYSR() {

		int lenght = IxroNixData.mYSRChartResults.size();
		for (int i = 0; i < lenght; i++) {// 找出部门id，并不重复
			if (isContain((IxroNixData.mYSRChartResults.get(i).getDepid())) != -1) {
				continue;
			} else {
				str.add(IxroNixData.mYSRChartResults.get(i).getDepid());
			}
		}

	}
	public void getIndexforYSSS() {

		int lenght = IxroNixData.mYSSSChartResults.size();
		for (int i = 0; i < lenght; i++) {// 找出部门id，并不重复
			if (isContain((IxroNixData.mYSSSChartResults.get(i).getDepid())) != -1) {
				continue;
			} else {
				str.add(IxroNixData.mYSSSChartResults.get(i).getDepid());
			}
		}

	}

	/**
	 * Returns one list per depid in str, each sorted by ym. A depid left from an earlier call
	 * yields an empty list.
	 */
	public ArrayList<ArrayList<CloudChartData>> getYSRChartData() {
		getIndexforYSR();
		int lenght = IxroNixData.mYSRChartResults.size();
		ArrayList<ArrayList<CloudChartData>> result = new ArrayList<ArrayList<CloudChartData>>();
		for (int i = 0; i < str.size(); i++) {
			ArrayList<CloudChartData> acd = new ArrayList<CloudChartData>();
			for (int j = 0; j < lenght; j++) {
				if (str.get(i).equals(IxroNixData.mYSRChartResults.get(j).getDepid())) {
					CloudChartData cd = IxroNixData.mYSRChartResults.get(j);
					acd.add(cd);
				}
			}
			result.add(sortByDate(acd));
		}
		return result;
	}
	/**
	 * Same grouping as getYSRChartData, but the rows keep their order from mYSSSChartResults.
	 */
	public ArrayList<ArrayList<CloudChartData>> getYSSSChartData() {
		getIndexforYSSS();
		int lenght = IxroNixData.mYSSSChartResults.size();
		ArrayList<ArrayList<CloudChartData>> result = new ArrayList<ArrayList<CloudChartData>>();
		for (int i = 0; i < str.size(); i++) {
			ArrayList<CloudChartData> acd = new ArrayList<CloudChartData>();
			for (int j = 0; j < lenght; j++) {
				if (str.get(i).equals(IxroNixData.mYSSSChartResults.get(j).getDepid())) {
					CloudChartData cd = IxroNixData.mYSSSChartResults.get(j);
					Log.v("getysss", cd.getDepid()+"  "+cd.getDepname()+"   "+cd.getSskx());
					acd.add(cd);
				}
			}
			result.add(acd);
		}
		return result;
	}

	/**
	 * Works in place and returns the same list. An ym that does not parse as yyyy-MM falls back to
	 * the current time.
	 */
	public ArrayList<CloudChartData> sortByDate(ArrayList<CloudChartData> str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		CloudChartData temp;
		for (int i = 0; i < str.size(); i++) {
			Date d1 = new Date();
			try {
				d1 = sdf.parse(str.get(i).getYm());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			for (int j = 0; j < str.size(); j++) {
				Date d2 = new Date();
				try {
					d2 = sdf.parse(str.get(j).getYm());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (d2.after(d1)) {
					temp = str.get(i);
					str.set(i, str.get(j));
					str.set(j, temp);
					d1 = d2;
				}
			}
		}
		return str;
	}

	/**
	 * Returns the index of s in str, or -1. A null s throws.
	 */
	public int isContain(String s) {
		int index = -1;
		for (int i = 0; i < str.size(); i++) {
			if (s.equals(str.get(i))) {
				index = i;
				break;
			} else {
				continue;
			}
		}
		return index;
	}
}
