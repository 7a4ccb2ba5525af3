/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.model;

/** The series and point drawn under a touch. */
public class SeriesSelection {
	private final int mSeriesIndex;
	private final int mPointIndex;
	private final double mXValue;
	private final String mXRqValue;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, String xRqValue) {
		mSeriesIndex = seriesIndex;
		mPointIndex = pointIndex;
		mXValue = xValue;
		mXRqValue = xRqValue;
	}

	public int getSeriesIndex() {
		return mSeriesIndex;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	/** The point's x: the time in ms for a TimeSeries, the slice index for a pie. */
	public double getXValue() {
		return mXValue;
	}

	/** The point's x label: the category name of a pie slice. */
	public String getXRqValue() {
		return mXRqValue;
	}
}
