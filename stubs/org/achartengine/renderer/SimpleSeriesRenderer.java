/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.renderer;

import java.io.Serializable;

/** The look of one series, or of one pie slice. */
public class SimpleSeriesRenderer implements Serializable {
	private int mColor;
	private boolean mShowLegendItem = true;
	private boolean mDisplayChartValues;
	private float mChartValuesTextSize = 10;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setShowLegendItem(boolean showLegend) {
		mShowLegendItem = showLegend;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}
}
