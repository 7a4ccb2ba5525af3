/*
 * Answers chart queries over the rows of one area: the distinct values of a column, monthly totals
 * per module, and one point per month for a series. getSeriesList takes its months from
 * getGroupList and each value from getMonthCount. Column and module names are matched with ==, so
 * their special cases apply to the string literals used here.
 */
package com.ixronix.chart;

import com.ixronix.IxroNixData;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the shared IxroNixData.mChartResults by area (iqy) and aggregates the kept rows by the
 * first seven characters of itdsj.
 */
public class ChartUtil {
	/**
	 * Paired by index with CHART_CHNAME, so both arrays must keep the same length and order.
	 */
	private static final String[] CHART_ENNAME = { "flowinstid", "rq", "iqy",
			"izm", "izh", "ixj", "ilx", "ikssj", "ijssj", "fdsc", "ifdry",
			"ilxdh", "irgfy", "pageinfo", "iyjxh", "itdsj", "isftf", "ifudsj",
			"ijzhfsj", "iyjbh" };
	private static final String[] CHART_CHNAME = { "项目编码", "日期", "区域", "基站名",
			"基站号", "星级", "基站类型", "开始时间", "结束时间", "发电时长（分钟）", "发电人员",
			"联系电话", "人工费用", "备注", "油机型号", "停电时间", "是否退服", "复电时间",
			"基站恢复时间", "油机编号" };
	List<ChartResult> listChartResults = new ArrayList<ChartResult>();

	public ChartUtil(String qy) {
		listChartResults = new ArrayList<ChartResult>();
		// Any casing of "all" shares the global list itself rather than a filtered copy, so later
		// changes to it show through here; a null qy throws.
		if ("all".equals(qy.toLowerCase())) {
			listChartResults = IxroNixData.mChartResults;
		} else {
			for (ChartResult chartResult : IxroNixData.mChartResults) {
				if (chartResult.getIqy() == qy
						|| chartResult.getIqy().equals(qy))
					listChartResults.add(chartResult);
			}
		}
	}

	/**
	 * rq must equal the first seven characters of itdsj; an itdsj shorter than seven characters
	 * throws.
	 */
	public List<ChartResult> getMonthList(String rq) {
		List<ChartResult> list = new ArrayList<ChartResult>();
		for (ChartResult chartResult : listChartResults) {
			if (chartResult.getItdsj().substring(0, 7).equals(rq)
					|| chartResult.getItdsj().substring(0, 7) == rq) {
				list.add(chartResult);
			}
		}
		return list;
	}

	// 取得分组数据(按日期、区域、星级等等）
	public List<String> getGroupList(String column) {
		List<String> list = new ArrayList<String>();
		// Distinct keys are kept in order of first appearance, so the months follow the row order,
		// not the calendar.
		if (column == "itdsj") {
			for (int i = 0; i < listChartResults.size(); i++) {
				ChartResult chartResult = listChartResults.get(i);
				String str = chartResult.getChartResultMap().get(column).substring(0, 7);
				if (list.indexOf(str) < 0) {
					list.add(str);
				}
			}
			return list;
		}
		for (int i = 0; i < listChartResults.size(); i++) {
			ChartResult chartResult = listChartResults.get(i);
			String str = chartResult.getChartResultMap().get(column);
			if (list.indexOf(str) < 0) {
				list.add(str);
			}
		}
		return list;
	}

	public List<ChartResult> getSeriesList(String module) {
		List<ChartResult> list = new ArrayList<ChartResult>();
		List<String> rqS = getGroupList("itdsj");

		for (int i = 0; i < rqS.size(); i++) {
			double irgfy;
			String itdsj = rqS.get(i).substring(0, 7);
			// a is at least 1, because each month came from a kept row. For 8 rows, 6 of them with
			// a non-empty ikssj, 6 / 8 * 100 rounds to 75 and is stored as "75.0".
			if (module == "fdl") {// 发电率
				double a = getMonthCount(itdsj, "rwsl");// 当月应发电基站总数
				double b = getMonthCount(itdsj, "fds");// 当月发电基站总数
				irgfy = Math.round(b / a * 100);
			} else {
				irgfy = getMonthCount(itdsj, module);
			}
			// A prefix whose last dash lies past index 4, such as "yyyy-M-", loses its seventh
			// character.
			if (itdsj.lastIndexOf("-") > 4)
				itdsj = itdsj.substring(0, 6);
			ChartResult c = new ChartResult();
			c.setItdsj(itdsj);
			c.setIrgfy(String.valueOf(irgfy));
			list.add(c);
		}
		return list;
	}

	public Double getMonthCount(String rq, String module) {
		double count = 0;// 指定月份的统计值
		for (int i = 0; i < listChartResults.size(); i++) {
			ChartResult a = listChartResults.get(i);
			if (a.getItdsj().substring(0, 7).equals(rq)) {
				// rwsl counts the month's rows, fds counts those with a non-empty ikssj, and isftf
				// counts those valued "是". Any other module sums its values as numbers, so a
				// non-numeric entry throws NumberFormatException.
				if (module == "rwsl") {
					count = count + 1;
				} else if (module == "fds") {
					String str = a.getIkssj().toString();
					System.out.println(str);
					if (str != "" && str.equals("") == false
							&& str != "null") {
						count = count + 1;
					}
				} else {
					String str = a.getChartResultMap().get(module).toString();
					if (module == "isftf") {
						if (str.equals("是"))
							count = count + 1;
					} else {
						if (str.equals("") == false && str.length() > 0
								&& str != "null" && str != null)
							count = count + Double.parseDouble(str);
					}
				}
			}
		}
		return count;
	}

	/**
	 * Names not found among the literals come back unchanged.
	 */
	public String getChName(String enName) {
		String value = enName;
		for (int i = 0; i < CHART_ENNAME.length; i++) {
			if (enName == CHART_ENNAME[i]) {
				value = CHART_CHNAME[i];
			}
		}
		return value;
	}
}
