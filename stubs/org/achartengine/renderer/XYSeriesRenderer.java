/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** The look of one line series. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle mPointStyle = PointStyle.CIRCLE;
	private boolean mFillPoints;
	private float mLineWidth = 1;
	private float mPointStrokeWidth = 1;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public void setPointStrokeWidth(float strokeWidth) {
		mPointStrokeWidth = strokeWidth;
	}
}
