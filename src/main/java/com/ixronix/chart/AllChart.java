/*
 * Builds AChartEngine GraphicalView charts from caller-supplied arrays. getLineView and getBarView
 * share one scheme: titleArray gives one series per entry, valueList.get(i) holds the Y values of
 * series i, and pointList.get(i) holds its X input. That X input is read as Double positions for
 * type 1, as text labels for type 2 and as year-month strings for type 3. getPieView instead pairs
 * a list of slice labels with a list of values under one title. All three methods take their
 * colours from the chart_line_color array resource and cycle them by series or slice index, so a
 * palette shorter than the series count repeats colours.
 */
package com.ixronix.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.ixronix.pm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AllChart {

	public static int[] c = { Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED };

	// type：1 数值X轴，2 文字标签X轴，3 年月(yyyy-MM)时间X轴
	public static GraphicalView getLineView(Context context, String[] titleArray, ArrayList<Object[]> pointList,
			ArrayList<double[]> valueList,int type) {
		// Returns null when type is not 1, 2 or 3, since chart is only assigned inside those
		// cases. For every type, titleArray.length sets the series count, so valueList and
		// pointList need at least that many entries, and each inner value array sets how many
		// points its series gets.
		GraphicalView chart = null;
		// The resource array must hold at least one colour, because the index is taken modulo its
		// length; with three colours, series index 4 gets colours[1] (4 % 3 = 1).
		int[] colors = context.getResources().getIntArray(R.array.chart_line_color);
		XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();// 图
		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();// 参数
		switch (type) {
		case 1:
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(25);// x轴显示个数
			multipleSeriesRenderer.setAxisTitleTextSize(20);// 坐标轴大小
			multipleSeriesRenderer.setLegendTextSize(25);// 图例字体大小
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);// 坐标轴文字字体大小
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setBarSpacing(0.3);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setShowGrid(true);

			// In the numeric case, pointList.get(i)[j] is cast to Double, so entries must be boxed
			// Doubles, and an Integer there throws ClassCastException. The inner point array must
			// be at least as long as the value array, or the indexing throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < titleArray.length; i++) {
				XYSeries series = new XYSeries(titleArray[i]);
				for (int j = 0; j < (valueList.get(i).length); j++) {
					series.add((Double) pointList.get(i)[j], valueList.get(i)[j]);
				}
				multipleSeriesDataset.addSeries(series);

				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setPointStyle(PointStyle.DIAMOND);
				seriesRenderer.setPointStrokeWidth(10);
				seriesRenderer.setFillPoints(true);
				seriesRenderer.setDisplayChartValues(true);
				seriesRenderer.setChartValuesTextSize(30);
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);
			}
			chart = ChartFactory.getLineChartView(context, multipleSeriesDataset, multipleSeriesRenderer);
			break;
		case 2:
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(0);
			multipleSeriesRenderer.setAxisTitleTextSize(20);
			multipleSeriesRenderer.setLegendTextSize(25);
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setBarSpacing(0.3);
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setPointSize(10.0F);
			multipleSeriesRenderer.setShowGrid(true);

			for (int i = 0; i < titleArray.length; i++) {
				// Only valueList feeds the values here; CategorySeries gives each value an X
				// position by its order, and toXYSeries carries those positions into the dataset.
				CategorySeries series = new CategorySeries(titleArray[i]);

				for (int j = 0; j < valueList.get(i).length; j++) {
					series.add(valueList.get(i)[j]);
				}
				multipleSeriesDataset.addSeries(series.toXYSeries());

				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setPointStyle(PointStyle.DIAMOND);
				seriesRenderer.setPointStrokeWidth(10);
				seriesRenderer.setFillPoints(true);
				seriesRenderer.setDisplayChartValues(true);
				seriesRenderer.setChartValuesTextSize(30);
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

				// Every series takes its labels from pointList.get(0), the first series' array,
				// placed at that series' own X positions. The loop runs to that array's length, so
				// each series needs at least that many values, or getX(j) reads past its end.
				for (int j = 0; j < pointList.get(0).length; j++) {
					multipleSeriesRenderer.addXTextLabel(multipleSeriesDataset.getSeriesAt(i).getX(j),
							(String) pointList.get(0)[j]);
				}
			}
			chart = ChartFactory.getLineChartView(context, multipleSeriesDataset, multipleSeriesRenderer);
			break;
		case 3:
			// A string parsed with this pattern fixes only year and month, so the resulting Date
			// falls on the first day of that month at midnight in the default time zone.
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM");
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(0);
			multipleSeriesRenderer.setAxisTitleTextSize(20);
			multipleSeriesRenderer.setLegendTextSize(25);
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setBarSpacing(0.3);
			multipleSeriesRenderer.setPointSize(10.0F);
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setShowGrid(true);
			for (int i = 0; i < titleArray.length; i++) {
				TimeSeries series = new TimeSeries(titleArray[i]);
				for (int j = 0; j < valueList.get(i).length; j++) {
					// A string that does not parse is only logged, and its value is dropped, so
					// the series can hold fewer points than valueList.get(i). A non-String entry
					// throws ClassCastException, which this catch does not handle.
					try {
						series.add(simpleDateFormat.parse((String) pointList.get(i)[j]), valueList.get(i)[j]);
						Log.v("date", "" + simpleDateFormat.parse((String) pointList.get(i)[j]));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				multipleSeriesDataset.addSeries(series);
				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setPointStyle(PointStyle.DIAMOND);
				seriesRenderer.setPointStrokeWidth(10);
				seriesRenderer.setFillPoints(true);
				seriesRenderer.setDisplayChartValues(true);
				seriesRenderer.setChartValuesTextSize(30);
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

				// Each label sits at its point's parsed time and shows that time as yyyy-MM. A point
				// that did not parse was not added, so the labels run over the series' own points.
				for (int j = 0; j < series.getItemCount(); j++) {
					multipleSeriesRenderer.addXTextLabel(multipleSeriesDataset.getSeriesAt(i).getX(j),
							simpleDateFormat.format(new Date((long) series.getX(j))));
				}
			}

			chart = ChartFactory.getLineChartView(context, multipleSeriesDataset, multipleSeriesRenderer);
			break;
		default:
			break;
		}
		return chart;
	}
	/**
	 * Follows the same contract as getLineView: one series per title, with type 1, 2 or 3 choosing
	 * numeric, text-labelled or year-month X values, and null for any other type. Series renderers
	 * here set only colour and value display, with no point styling.
	 */
	public static GraphicalView getBarView(Context context, String[] titleArray, ArrayList<Object[]> pointList,
			ArrayList<double[]> valueList,int type) {
		GraphicalView chart = null;
		int[] colors = context.getResources().getIntArray(R.array.chart_line_color);

		XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

		switch (type) {
		case 1:
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(25);// x轴显示个数
			multipleSeriesRenderer.setAxisTitleTextSize(20);// 坐标轴大小
			multipleSeriesRenderer.setLegendTextSize(25);// 图例字体大小
			
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);// 坐标轴文字字体大小
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setBarSpacing(0.3);// 柱状图间距
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setShowGrid(true);
			// As in the line chart, each X must be a boxed Double, and each point array must be at
			// least as long as its value array.
			for (int i = 0; i < titleArray.length; i++) {
				XYSeries series = new XYSeries(titleArray[i]);
				for (int j = 0; j < valueList.get(i).length; j++) {
					series.add((Double) pointList.get(i)[j], valueList.get(i)[j]);
				}
				multipleSeriesDataset.addSeries(series);
				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setDisplayChartValues(true);// 显示值
				seriesRenderer.setChartValuesTextSize(30);// 值字体设置
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

			}
			// Uses BarChart.Type.DEFAULT rather than STACKED, so bars of different series are not
			// stacked on one another.
			chart = ChartFactory.getBarChartView(context, multipleSeriesDataset, multipleSeriesRenderer,
					BarChart.Type.DEFAULT, null);
			break;
		case 2:
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(0);// x轴显示个数
			multipleSeriesRenderer.setAxisTitleTextSize(20);// 坐标轴大小
			multipleSeriesRenderer.setLegendTextSize(25);// 图例字体大小
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);

			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);// 坐标轴文字字体大小
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setBarSpacing(0.3);// 柱状图间距
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setShowGrid(true);

			for (int i = 0; i < titleArray.length; i++) {
				CategorySeries series = new CategorySeries(titleArray[i]);
				for (int j = 0; j < valueList.get(i).length; j++) {
					series.add(valueList.get(i)[j]);
				}
				multipleSeriesDataset.addSeries(series.toXYSeries());
				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setDisplayChartValues(true);// 显示值
				seriesRenderer.setChartValuesTextSize(30);// 值字体设置
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);
				// Unlike the line chart, labels come from each series' own array,
				// pointList.get(i), but the count comes from pointList.get(0). Every series
				// therefore needs at least as many labels and values as the first series has
				// labels; with five first-series labels and a second series of four, index 4
				// throws ArrayIndexOutOfBoundsException.
				for (int j = 0; j < pointList.get(0).length; j++) {
					multipleSeriesRenderer.addXTextLabel(multipleSeriesDataset.getSeriesAt(i).getX(j),
							(String) pointList.get(i)[j]);
				}
			}

			chart = ChartFactory.getBarChartView(context, multipleSeriesDataset, multipleSeriesRenderer,
					BarChart.Type.DEFAULT, null);
			break;
		case 3:
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM");
			// 设置xy轴的文字现实
			multipleSeriesRenderer.setXLabels(0);// x轴显示个数
			multipleSeriesRenderer.setAxisTitleTextSize(20);// 坐标轴大小
			multipleSeriesRenderer.setLegendTextSize(25);// 图例字体大小
			multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);

			multipleSeriesRenderer.setFitLegend(true);
			multipleSeriesRenderer.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
			multipleSeriesRenderer.setLabelsTextSize(30);// 坐标轴文字字体大小
			multipleSeriesRenderer.setMargins(new int[] { 0, 10, 50, 0 });
			multipleSeriesRenderer.setBarSpacing(0.3);// 柱状图间距
			multipleSeriesRenderer.setPanEnabled(true);
			// Sets a fixed bar width of 90 only in this date case; types 1 and 2 keep the
			// renderer's default width.
			multipleSeriesRenderer.setBarWidth(90);
			multipleSeriesRenderer.setPanEnabled(true);
			multipleSeriesRenderer.setClickEnabled(true);
			multipleSeriesRenderer.setZoomEnabled(true);
			multipleSeriesRenderer.setShowGrid(true);
			for (int i = 0; i < titleArray.length; i++) {
				TimeSeries series = new TimeSeries(titleArray[i]);
				// Unparseable strings are logged and skipped, so this series may be shorter than
				// its value array, and the label loop below follows the series' item count
				// instead.
				for (int j = 0; j < valueList.get(i).length; j++) {
					try {
						series.add(simpleDateFormat.parse((String) pointList.get(i)[j]), valueList.get(i)[j]);
						Log.v("date", "" + simpleDateFormat.parse((String) pointList.get(i)[j]));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				multipleSeriesDataset.addSeries(series);
				XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(colors[i % colors.length]);
				seriesRenderer.setDisplayChartValues(true);// 显示值
				seriesRenderer.setChartValuesTextSize(30);// 值字体设置
				multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);
				for (int j = 0; j < series.getItemCount(); j++) {
					multipleSeriesRenderer.addXTextLabel(multipleSeriesDataset.getSeriesAt(i).getX(j),
							simpleDateFormat.format(new Date((long) series.getX(j))));
				}
			}

			chart = ChartFactory.getBarChartView(context, multipleSeriesDataset, multipleSeriesRenderer,
					BarChart.Type.DEFAULT, null);
			break;
		default:
			break;
		}
		return chart;
	}

	/**
	 * Builds one pie from a single CategorySeries: slice i is titled titleArrayList.get(i) with
	 * value valueArrayList.get(i), and the renderer draws chart_title as the chart heading.
	 */
	public static GraphicalView getPieView(Context context, String chart_title, ArrayList<String> titleArrayList,
			ArrayList<Double> valueArrayList) {
		int[] colors = context.getResources().getIntArray(R.array.chart_line_color);
		CategorySeries categorySeries = new CategorySeries(chart_title);
		// The loop is bounded by the title list, so the value list needs at least as many entries;
		// a null Double there throws NullPointerException when it is unboxed.
		for (int i = 0; i < titleArrayList.size(); i++) {
			categorySeries.add(titleArrayList.get(i), valueArrayList.get(i));
		}
		DefaultRenderer defaultRenderer = new DefaultRenderer();
		defaultRenderer.setLegendTextSize(40);//图例字体大小
		defaultRenderer.setZoomEnabled(true);
		defaultRenderer.setChartTitleTextSize(60);//标题字体大小
		defaultRenderer.setChartTitle(chart_title);//标题内容
		defaultRenderer.setLabelsTextSize(40);//标签字体大小
		defaultRenderer.setLabelsColor(Color.BLACK);
		defaultRenderer.setPanEnabled(true);//是否允许在运行时拖动此图表
		defaultRenderer.setDisplayValues(true);//显示数值
		defaultRenderer.setClickEnabled(true);//Sets if the chart can be clicked on.
		defaultRenderer.setMargins(new int[] { 20, 30, 15, 0 });
		// Creates one renderer per slice, matched to slices by order; with three colours, slices 0
		// to 4 get colours 0, 1, 2, 0, 1.
		for (int j = 0; j < titleArrayList.size(); j++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors[j % colors.length]);
			// 设置为true会显示出来
			seriesRenderer.setShowLegendItem(true);
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}
		// Slice and renderer counts match because both loops run over titleArrayList.
		GraphicalView mView = ChartFactory.getPieChartView(context, categorySeries, defaultRenderer);
        mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return mView;
	}
}
