/*
 * Stand-in for AbstractDemoChart of achartengine's demo, which no registry serves: the base of a
 * chart that builds the Intent of its own screen.
 */
package org.achartengine.chartdemo.demo.chart;

import android.content.Context;
import android.content.Intent;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public abstract class AbstractDemoChart {

	public abstract String getName();

	public abstract String getDesc();

	public abstract Intent execute(Context context);

	/** A renderer with one slice renderer per colour, in order. */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
