/*
 * Drives the income statistics screen, the chooser's fourth stored flow, through its modes, chart
 * types and pie legend. It also checks the record lists that a tap on the chart opens in
 * ProjectChartTableShow. The activity and server fields are inherited from LaunchedAppTest. Tests
 * that stop the server start it again at their end. Offline runs depend on the caches filled by
 * loads made while online.
 */
package com.ixronix.chart;

import static com.ixronix.TestApp.chart;
import static com.ixronix.TestApp.chartType;
import static com.ixronix.TestApp.click;
import static com.ixronix.TestApp.graph;
import static com.ixronix.TestApp.launch;
import static com.ixronix.TestApp.openStatistics;
import static com.ixronix.TestApp.screen;
import static com.ixronix.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronix.LaunchedAppTest;
import com.ixronix.TestApp;
import com.ixronix.pm.R;
import com.meltavex.android.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudChartTest extends LaunchedAppTest {

	@Before
	public void setUp() {
		// Row 3 of the stored-flow chooser opens this chart screen.
		openStatistics(activity, 3);
	}

	@Test
	public void eachModuleDrawsAsEachChartType() {
		// Each of the two modes is picked from the mode pop-up. Each of the three chart types must
		// then leave exactly one GraphicalView in the chart container.
		for (int module = 0; module < 2; module++) {
			click(screen(activity).findViewById(R.id.linechart_mode_layout));
			TestApp.choosePopup(module);
			for (int type = 0; type < 3; type++) {
				chartType(activity, type);
				assertEquals(1, chart(activity).getChildCount());
				assertTrue(chart(activity).getChildAt(0) instanceof GraphicalView);
			}
		}
		// The loop ends on mode 1, so its title is the one shown.
		assertEquals("应收实收统计", ((TextView) screen(activity).findViewById(R.id.linechart_mode_text)).getText());
	}

	@Test
	public void pieLegendChoosesTheSeries() {
		// Type 2 is the pie, which shows the legend spinner.
		chartType(activity, 2);
		Spinner legend = (Spinner) screen(activity).findViewById(R.id.cloudchart_sp_pielegend);
		assertEquals(View.VISIBLE, legend.getVisibility());
		assertEquals("一部", legend.getAdapter().getItem(0));
		View first = chart(activity).getChildAt(0);
		legend.setSelection(1);
		TestApp.idle();
		// Choosing another legend entry replaces the drawn chart with a new view.
		assertNotSame(first, chart(activity).getChildAt(0));
		tap(graph(activity), s -> s.getPointIndex() == 0);
		// A tap on slice 0 of the second entry's chart starts an activity for department D02 and
		// month 2026-01.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("D02", intent.getStringExtra("depid"));
		assertEquals("2026-01", intent.getStringExtra("date"));
	}

	@Test
	public void tappingAPointListsItsRecords() {
		chartType(activity, 0);
		// Point 1 of series 0 is the February income, and the started intent names the ysr record
		// type.
		tap(graph(activity), s -> s.getSeriesIndex() == 0 && s.getPointIndex() == 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ysr", intent.getStringExtra("type"));
		assertEquals("2026-02", intent.getStringExtra("date"));
		// records starts the table screen with that intent; two records come back, and the second
		// is named 收入一.
		ListView list = records(intent);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("收入一", rowText(list, 1, R.id.tv_pname));

		click(screen(activity).findViewById(R.id.linechart_mode_layout));
		TestApp.choosePopup(1);
		// In mode 1 a tap asks for the ysss type. Three records come back, and the third shows 100
		// in tv_yskx.
		tap(graph(activity), s -> s.getPointIndex() == 0);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ysss", intent.getStringExtra("type"));
		list = records(intent);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("100", rowText(list, 2, R.id.tv_yskx));
	}

	@Test
	public void barDataFillsTheListUnderTheChart() {
		// CloudChart is built straight from the activity, without going through the statistics
		// screen.
		CloudChart cloud = new CloudChart((BaseApplication) activity.getApplication(), activity, activity);
		View view = cloud.getView();
		// getBarData loads one department's records into the list below the chart and makes the
		// chart content visible.
		cloud.getBarData("D01");
		TestApp.idle();
		ListView list = (ListView) view.findViewById(R.id.ysss_list);
		assertEquals(View.VISIBLE, view.findViewById(R.id.chartContent).getVisibility());
		assertEquals("收入二", rowText(list, 1, R.id.tv_pname));

		ArrayList<CloudChartData> months = new ArrayList<CloudChartData>();
		CloudChartData month = new CloudChartData();
		month.setDepname("一部");
		month.setYm("2026-01");
		month.setSskx("80");
		months.add(month);
		// barYSRViewShow swaps the list for monthly totals under its own title, and row 0's
		// tv_yskx holds the month.
		cloud.barYSRViewShow(months);
		assertEquals("月收入明细汇总表", ((TextView) view.findViewById(R.id.tv_cahrtdata_title)).getText());
		assertEquals("2026-01", rowText(list, 0, R.id.tv_yskx));
	}

	@Test
	public void offlineTheChartsComeFromTheCache() throws Exception {
		// Mode 1 is loaded once while online, so its data is cached before the server goes away.
		click(screen(activity).findViewById(R.id.linechart_mode_layout));
		TestApp.choosePopup(1);
		server.stop();
		TestApp.offline();
		// After an offline relaunch, both modes must still draw and the no-data notice must stay
		// hidden.
		activity = launch();
		openStatistics(activity, 3);
		assertTrue(graph(activity) != null);
		click(screen(activity).findViewById(R.id.linechart_mode_layout));
		TestApp.choosePopup(1);
		assertTrue(graph(activity) != null);
		assertEquals(View.GONE, screen(activity).findViewById(R.id.linechart_tv_nodata).getVisibility());
		server.start();
	}

	@Test
	public void aReplyWithoutRecordsLeavesTheTableEmpty() throws Exception {
		server.stop();
		// Port 80 on the loopback address answers every path with SUCCESS false and no records.
		HttpServer error = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		error.createContext("/", exchange -> {
			byte[] body = "{\"SUCCESS\":\"false\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		error.start();
		try {
			Intent intent = new Intent().putExtra("type", "ysr").putExtra("depid", "D01").putExtra("date", "2026-01");
			// For both record types, a reply without records leaves the list with no adapter.
			assertNull(records(intent).getAdapter());
			assertNull(records(intent.putExtra("type", "ysss")).getAdapter());
		} finally {
			// Runs even if an assertion fails, so the shared server is back for later tests.
			error.stop(0);
			server.start();
		}
	}

	private ListView records(Intent intent) {
		// Idling after setup lets the table's request finish before the list is read.
		Activity table = Robolectric.buildActivity(ProjectChartTableShow.class, intent).setup().get();
		TestApp.idle();
		return (ListView) table.findViewById(R.id.chartlist);
	}

	private static String rowText(ListView list, int position, int id) {
		// The row view is built through the adapter, since the list is not laid out in the test.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
