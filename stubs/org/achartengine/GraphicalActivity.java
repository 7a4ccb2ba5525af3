/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Shows the pie that ChartFactory.getPieChartIntent describes. */
public class GraphicalActivity extends Activity {
	static final String SERIES = "series";
	static final String RENDERER = "renderer";
	static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString(TITLE));
		setContentView(new GraphicalView(this, (CategorySeries) extras.getSerializable(SERIES),
				(DefaultRenderer) extras.getSerializable(RENDERER)));
	}
}
