/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/** The look of an XY chart; series renderer i draws dataset series i. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private final Map<Double, String> mXTextLabels = new HashMap<Double, String>();
	private int mMarginsColor;
	private int mSelectableBuffer = 15;
	private float mPointSize = 3;
	private float mAxisTitleTextSize = 12;
	private int mAxesColor;
	private boolean mShowAxes = true;
	private boolean mShowLabels = true;
	private boolean mShowGrid;
	private int mXLabels = 5;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private double mBarSpacing;
	private float mBarWidth = -1;

	/** The label drawn at x, or null. */
	public String getXTextLabel(double x) {
		return mXTextLabels.get(x);
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	/** The colour around the plot; 0 leaves the view's background. */
	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	/** How far from a point, in pixels, a touch still selects it. */
	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public void setAxisTitleTextSize(float textSize) {
		mAxisTitleTextSize = textSize;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public void setShowAxes(boolean show) {
		mShowAxes = show;
	}

	public void setShowLabels(boolean show) {
		mShowLabels = show;
	}

	public void setShowGrid(boolean show) {
		mShowGrid = show;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public void setBarWidth(float width) {
		mBarWidth = width;
	}
}
