/*
 * Drives the outage statistics screen, the chooser's third stored flow, through its four modules
 * and three chart types. It also covers the region legend, the detail list a tap opens, the
 * offline cache, and a month that cannot be parsed. It uses the activity and server inherited from
 * LaunchedAppTest and the test data's two regions, 城东 and 城西.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixronix.LaunchedAppTest;
import com.ixronix.TestApp;
import com.ixronix.pm.R;

import java.io.File;
import java.nio.file.Files;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineChartTest extends LaunchedAppTest {

	@Before
	public void setUp() {
		openStatistics(activity, 2);
	}

	@Test
	public void eachModuleDrawsAsEachChartType() {
		String[] modules = { "停电数", "发电数", "发电率", "基站中断数量" };
		// Each module is picked from the pop-up by position, and its title must match the expected
		// name.
		for (int module = 0; module < modules.length; module++) {
			click(screen(activity).findViewById(R.id.linechart_mode_layout));
			TestApp.choosePopup(module);
			assertEquals(modules[module], ((TextView) screen(activity).findViewById(R.id.linechart_mode_text)).getText());
			for (int type = 0; type < 3; type++) {
				chartType(activity, type);
				assertEquals(1, chart(activity).getChildCount());
				assertTrue(chart(activity).getChildAt(0) instanceof GraphicalView);
				// Type 1 puts the two regions as radio buttons inside a RadioGroup, the legend's
				// first child. The other types put one entry per region straight into the legend.
				assertEquals(2, type == 1 ? ((RadioGroup) legend().getChildAt(0)).getChildCount()
						: legend().getChildCount());
			}
		}
	}

	@Test
	public void legendHidesAndShowsARegion() {
		// Clicking a legend entry hides that region and turns its text white, so any tap then
		// finds only 城西.
		TextView east = (TextView) legend().getChildAt(0);
		click(east);
		assertEquals(Color.WHITE, east.getCurrentTextColor());
		tap(graph(activity), s -> true);
		assertEquals("城西", shadowOf(activity).getNextStartedActivity().getStringExtra("iqy"));
		click(east);
		assertTrue(east.getCurrentTextColor() != Color.WHITE);
		// Once it is shown again, 城东 is expected at series index 1.
		tap(graph(activity), s -> s.getSeriesIndex() == 1);
		assertEquals("城东", shadowOf(activity).getNextStartedActivity().getStringExtra("iqy"));
	}

	@Test
	public void tappingAPointListsThatRegionsRecordsOfThatMonth() {
		// Series 0, point 0 is 城东 in 2026-01; its detail list has two stations, and the second is
		// 东2站.
		tap(graph(activity), s -> s.getSeriesIndex() == 0 && s.getPointIndex() == 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("2026-01", intent.getStringExtra("rq"));
		ChartDetailListActivity detail = Robolectric.buildActivity(ChartDetailListActivity.class, intent).setup().get();
		assertEquals("城东:2026-01明细数据",
				((TextView) detail.findViewById(R.id.chartdetaillist_mode_text)).getText());
		ListView list = detail.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("东2站", ((TextView) list.getAdapter().getView(1, null, list)).getText());

		chartType(activity, 1);
		RadioGroup regions = (RadioGroup) legend().getChildAt(0);
		((RadioButton) regions.getChildAt(1)).setChecked(true);
		TestApp.idle();
		tap(graph(activity), s -> s.getPointIndex() == 1);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("城西", intent.getStringExtra("iqy"));
		assertEquals("2026-02", intent.getStringExtra("rq"));
	}

	@Test
	public void offlineTheChartComesFromTheCache() throws Exception {
		File kept = new File(Environment.getExternalStorageDirectory(), "proman/.temp/fadian.txt");
		// The earlier online load left the outage data in this file on external storage, checked
		// here by a station name it holds.
		assertTrue(new String(Files.readAllBytes(kept.toPath()), "UTF-8").contains("东3站"));
		server.stop();
		TestApp.offline();
		// After an offline relaunch, the chart and its two legend entries must still be drawn from
		// that file.
		activity = launch();
		openStatistics(activity, 2);
		assertTrue(chart(activity).getChildAt(0) instanceof GraphicalView);
		assertEquals(2, legend().getChildCount());
		server.start();
	}

	@Test
	public void aMonthThatDoesNotParseIsLeftOutOfTheTimeCharts() throws Exception {
		server.stop();
		JSONObject data = TestApp.data();
		// Month 13 cannot be parsed, so this extra 城东 outage must not add a point.
		data.getJSONArray("outages").put(new JSONObject().put("flowinstid", "F7").put("iqy", "城东").put("izm", "东4站")
				.put("itdsj", "2026-13-01 08:00").put("isftf", "否"));
		server = TestApp.start(data);
		// The type steps by two, so only types 0 and 2 are checked.
		for (int type = 0; type < 3; type += 2) {
			chartType(activity, type);
			// The refresh button reloads from the restarted server, which now has the extra row.
			click(screen(activity).findViewById(R.id.linechart_checkin));
			tap(graph(activity), s -> s.getSeriesIndex() == 0 && s.getPointIndex() == 1);
			// Point 1 stays 2026-02, so no point was inserted for the bad month.
			assertEquals("2026-02", shadowOf(activity).getNextStartedActivity().getStringExtra("rq"));
		}
	}

	private LinearLayout legend() {
		return (LinearLayout) screen(activity).findViewById(R.id.linechart_ll_legend);
	}
}
