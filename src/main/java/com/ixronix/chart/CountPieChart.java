package com.ixronix.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.chartdemo.demo.chart.AbstractDemoChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Builds a pie chart from parallel label and value lists. lable must have at least as many entries
 * as val.
 */
public class CountPieChart extends AbstractDemoChart {

	private ArrayList<Double> val = new ArrayList<Double>();
	private ArrayList<String> lable = new ArrayList<String>();
	private String title;
	public CountPieChart(ArrayList<String> lable,ArrayList<Double> val,String title){
		this.lable = lable;
		this.val = val;
		this.title = title;
	}
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		// The name and description are fixed strings and do not depend on the data shown.
		return "Budget chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "The budget per project for this year (pie chart)";
	}

	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		// The four colors repeat, so that every slice has its own series renderer.
		int[] four = new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA,
				Color.YELLOW };
		int[] colors = new int[val.size()];
		for (int k = 0; k < colors.length; k++) {
			colors[k] = four[k % four.length];
		}
		DefaultRenderer renderer = buildCategoryRenderer(colors);
		renderer.setZoomButtonsVisible(true);
		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(50);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setLegendTextSize(50);
		renderer.setLabelsTextSize(30);
		renderer.setLabelsColor(Color.WHITE);

		// title names the series. The fixed "项目统计" passed below is the title given to the chart
		// intent.
		CategorySeries category = new CategorySeries(title);

		for (int k = 0; k < val.size(); k++) {
			category.add(lable.get(k), val.get(k));
		}
		return ChartFactory.getPieChartIntent(context, category, renderer,
				"项目统计");
	}

}
