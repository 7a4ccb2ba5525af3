package com.ixronix;

import com.ixronix.chart.ChartResult;
import com.ixronix.chart.CloudChartData;
import com.ixronix.mywork.MyWorkResult;
import com.ixronix.projectsummary.pmTotalResult;
import com.meltavex.android.blog.pmDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * All six lists are shared, mutable static state. ChartResponseBean.Resolve can swap
 * mChartResults for a new list, so re-read the field rather than holding a reference.
 */
public class IxroNixData {

	/*
	 * 任务汇总
	 */
	public static List<pmTotalResult> mpmTotalResults = new ArrayList<pmTotalResult>();

	/*
	 * 任务明细
	 */
	public static List<pmDetailResult> mpmDetailResult = new ArrayList<pmDetailResult>();

	/*
	 * 我的工作集合
	 */
	public static List<MyWorkResult> mMyWorkResults = new ArrayList<MyWorkResult>();
	
	/*
	 * 工作图表集合
	 */
	public static List<ChartResult> mChartResults = new ArrayList<ChartResult>();
	
	
	/**
	 * yusuanrizhuchart
	 */
	
	public static List<CloudChartData> mYSRChartResults = new ArrayList<CloudChartData>();
	
	/**
	 * yusanshebeichart
	 */	
	public static List<CloudChartData> mYSSSChartResults = new ArrayList<CloudChartData>();
	
	
	
}
