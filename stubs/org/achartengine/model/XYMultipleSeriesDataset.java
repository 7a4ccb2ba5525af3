/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one XY chart; series i is drawn with the renderer's series renderer i. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public void removeSeries(XYSeries series) {
		mSeries.remove(series);
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}
}
