/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views, and the Intent of a screen that shows a pie. */
public class ChartFactory {

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, false, null);
	}

	/** A line chart whose x labels are times in the SimpleDateFormat pattern format. */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer, false, format);
	}

	/** Bars side by side; with a format, the x labels are times in that pattern. */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type, String format) {
		return new GraphicalView(context, dataset, renderer, true, format);
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries series,
			DefaultRenderer renderer) {
		return new GraphicalView(context, series, renderer);
	}

	public static Intent getPieChartIntent(Context context, CategorySeries series,
			DefaultRenderer renderer, String title) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(GraphicalActivity.SERIES, series);
		intent.putExtra(GraphicalActivity.RENDERER, renderer);
		intent.putExtra(GraphicalActivity.TITLE, title);
		return intent;
	}
}
