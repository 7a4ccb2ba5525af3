/*
 * Groups the shared cloud chart rows by depid. Each getter first appends any newly seen depids to
 * the instance list depids, then builds one list of rows per depid. depids persists between calls,
 * so one instance keeps the order in which depids were first seen across both sources. Only the
 * YSR groups are sorted by ym.
 */
package com.ixronix.chart;

import android.util.Log;

import com.ixronix.IxroNixData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CloudChartUtil {
	/**
	 * Distinct depids in first-seen order; their indexes match the positions of the groups that
	 * the getters return.
	 */
	ArrayList<String> depids = new ArrayList<String>();
	ArrayList<ArrayList<CloudChartData>> chartdata = new ArrayList<ArrayList<CloudChartData>>();

	public void getIndexforYSR() {

		int length = IxroNixData.mYSRChartResults.size();
		for (int i = 0; i < length; i++) {// 找出部门id，并不重复
			// isContain is a linear scan, so collecting depids costs about rows × depids
			// comparisons.
			if (isContain((IxroNixData.mYSRChartResults.get(i).getDepid())) != -1) {
				continue;
			} else {
				depids.add(IxroNixData.mYSRChartResults.get(i).getDepid());
			}
		}

	}
	public void getIndexforYSSS() {

		int length = IxroNixData.mYSSSChartResults.size();
		for (int i = 0; i < length; i++) {// 找出部门id，并不重复
			if (isContain((IxroNixData.mYSSSChartResults.get(i).getDepid())) != -1) {
				continue;
			} else {
				depids.add(IxroNixData.mYSSSChartResults.get(i).getDepid());
			}
		}

	}

	/**
	 * Returns one list per depid in depids, each sorted by ym. A depid left from an earlier call
	 * yields an empty list.
	 */
	public ArrayList<ArrayList<CloudChartData>> getYSRChartData() {
		getIndexforYSR();
		int length = IxroNixData.mYSRChartResults.size();
		ArrayList<ArrayList<CloudChartData>> result = new ArrayList<ArrayList<CloudChartData>>();
		for (int i = 0; i < depids.size(); i++) {
			ArrayList<CloudChartData> acd = new ArrayList<CloudChartData>();
			for (int j = 0; j < length; j++) {
				if (depids.get(i).equals(IxroNixData.mYSRChartResults.get(j).getDepid())) {
					CloudChartData cd = IxroNixData.mYSRChartResults.get(j);
					acd.add(cd);
				}
			}
			result.add(sortByDate(acd));
		}
		return result;
	}
	public ArrayList<ArrayList<CloudChartData>> getYSSSChartData() {
		getIndexforYSSS();
		int length = IxroNixData.mYSSSChartResults.size();
		ArrayList<ArrayList<CloudChartData>> result = new ArrayList<ArrayList<CloudChartData>>();
		for (int i = 0; i < depids.size(); i++) {
			ArrayList<CloudChartData> acd = new ArrayList<CloudChartData>();
			for (int j = 0; j < length; j++) {
				if (depids.get(i).equals(IxroNixData.mYSSSChartResults.get(j).getDepid())) {
					CloudChartData cd = IxroNixData.mYSSSChartResults.get(j);
					// Each matched row is logged, and these groups keep the order of
					// mYSSSChartResults.
					Log.v("getysss", cd.getDepid()+"  "+cd.getDepname()+"   "+cd.getSskx());
					acd.add(cd);
				}
			}
			result.add(acd);
		}
		return result;
	}

	/**
	 * Sorts the list in place by ym, parsed as yyyy-MM, in ascending order, and returns the same
	 * list. For each i, it swaps in any month found at j that is later than the one at i, so
	 * months 3, 1, 2 end as 1, 2, 3. An unparseable ym is treated as the current time.
	 */
	public ArrayList<CloudChartData> sortByDate(ArrayList<CloudChartData> list) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		CloudChartData temp;
		for (int i = 0; i < list.size(); i++) {
			Date d1 = new Date();
			try {
				d1 = sdf.parse(list.get(i).getYm());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			for (int j = 0; j < list.size(); j++) {
				Date d2 = new Date();
				try {
					d2 = sdf.parse(list.get(j).getYm());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (d2.after(d1)) {
					temp = list.get(i);
					list.set(i, list.get(j));
					list.set(j, temp);
					// d1 must track the element now at i, or later comparisons would use the value
					// that was swapped away.
					d1 = d2;
				}
			}
		}
		return list;
	}

	/**
	 * Returns the index of s in depids, or -1. A null s throws.
	 */
	public int isContain(String s) {
		int index = -1;
		for (int i = 0; i < depids.size(); i++) {
			if (s.equals(depids.get(i))) {
				index = i;
				break;
			} else {
				continue;
			}
		}
		return index;
	}
}
