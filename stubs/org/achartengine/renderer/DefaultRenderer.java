/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The look of a chart: its title, labels, margins and one renderer per series or slice. */
public class DefaultRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private String mChartTitle = "";
	private float mChartTitleTextSize = 15;
	private float mLabelsTextSize = 10;
	private int mLabelsColor = Color.DKGRAY;
	/**
	 * The legend text size, the legend, zoom, zoom-button, pan and click flags, and the background
	 * colour are stored but never read in this stub. So no legend is drawn and no chart zooms or
	 * pans, unlike achartengine, which by default draws a legend and lets the user zoom and pan.
	 */
	private float mLegendTextSize = 12;
	private int[] mMargins = { 20, 30, 10, 20 };
	private float mStartAngle;
	private boolean mDisplayValues;
	private boolean mShowLegend = true;
	private boolean mFitLegend;
	private boolean mZoomEnabled = true;
	private boolean mZoomButtonsVisible;
	private boolean mPanEnabled = true;
	private boolean mClickEnabled;
	private int mBackgroundColor;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.remove(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public void setChartTitleTextSize(float textSize) {
		mChartTitleTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	/** Top, left, bottom and right, in pixels. */
	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public float getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
	}

	public boolean isDisplayValues() {
		return mDisplayValues;
	}

	public void setDisplayValues(boolean display) {
		mDisplayValues = display;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setPanEnabled(boolean enabled) {
		mPanEnabled = enabled;
	}

	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}
}
