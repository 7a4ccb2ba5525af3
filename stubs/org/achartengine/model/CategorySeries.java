/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Named values, such as the slices of a pie. */
public class CategorySeries implements Serializable {
	private final String mTitle;
	private final List<String> mCategories = new ArrayList<String>();
	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	public void add(double value) {
		add(mTitle + " " + (mValues.size() + 1), value);
	}

	public void add(String category, double value) {
		mCategories.add(category);
		mValues.add(value);
	}

	public int getItemCount() {
		return mValues.size();
	}

	public String getCategory(int index) {
		return mCategories.get(index);
	}

	public double getValue(int index) {
		return mValues.get(index);
	}

	/** The values as points at x = 1, 2, 3 and so on. */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(mTitle);
		for (int i = 0; i < mValues.size(); i++) {
			series.add(i + 1, mValues.get(i));
		}
		return series;
	}
}
