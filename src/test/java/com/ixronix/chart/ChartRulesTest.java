/*
 * Checks the chart data rules without launching the app. ChartResponseBean turns outage rows into
 * the shared IxroNixData.mChartResults list, ChartUtil derives per-month series and region groups
 * from that list, and the AllChart, CloudChart, table and pie builders are driven with hand-made
 * input. The row and resolve helpers build replies in the shape the bean reads, so each test sets
 * only the fields it checks. The result lists are static, so tests that assert on sizes first
 * replace or clear them.
 */
package com.ixronix.chart;

import static com.ixronix.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronix.IxroNixData;
import com.ixronix.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

	@Test
	public void monthCountsAndRateFollowTheModule() throws Exception {
		// Region A has three January rows and one February row. Two January rows have a start time
		// (ikssj), while the February row has JSON null there. One row in each month is marked 是.
		// The B row gives grouping a second region.
		resolve(row("A", "2026-01-02", "2026-01-02 08:00", "是"), row("A", "2026-01-09", "", "否"),
				row("A", "2026-01-12", "2026-01-12 09:00", "否"), row("A", "2026-02-01", JSONObject.NULL, "是"),
				row("B", "2026-01-05", "2026-01-05 10:00", "是"));
		ChartUtil a = new ChartUtil("A");
		// Traced per month of A: rwsl counts rows (3, 1) and fds counts rows with a non-empty
		// start time (2, 0). fdl is fds over rwsl as a rounded percentage, so 2 / 3 gives 67.
		// isftf counts rows marked 是 (1, 1).
		assertEquals("[3.0, 1.0]", values(a.getSeriesList("rwsl")));
		assertEquals("[2.0, 0.0]", values(a.getSeriesList("fds")));
		assertEquals("[67.0, 0.0]", values(a.getSeriesList("fdl")));
		assertEquals("[1.0, 1.0]", values(a.getSeriesList("isftf")));
		// Each series point carries its month, cut to year and month, in itdsj.
		assertEquals("2026-01", a.getSeriesList("rwsl").get(0).getItdsj());
		// The expected three matches A's three January rows, so B's January row is not counted.
		assertEquals(3, a.getMonthList("2026-01").size());
		// A ChartUtil built with "all" lists the regions found under the iqy field.
		assertEquals("[A, B]", new ChartUtil("all").getGroupList("iqy").toString());
	}

	@Test
	public void rowsWithoutAnOutageTimeAreDroppedAndAFurtherPageIsAppended() throws Exception {
		// Only the first row has an outage time; an empty string and the text "null" both count as
		// missing.
		resolve(row("A", "2026-01-02", "", "否"), row("A", "", "", "否"), row("A", "null", "", "否"));
		assertEquals(1, IxroNixData.mChartResults.size());
		assertEquals("2026-01-02", IxroNixData.mChartResults.get(0).getItdsj());
		// A true first argument appends instead of replacing, taking the list from one row to two.
		new ChartResponseBean().Resolve(true, true, new JSONObject().put("result", new JSONArray().put(row("A",
				"2026-02-01", "", "否"))));
		assertEquals(2, IxroNixData.mChartResults.size());
	}

	@Test
	public void timeAxisChartsLeaveOutAMonthThatDoesNotParse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Object[]> months = new ArrayList<Object[]>();
		// The middle month is empty and cannot be parsed as a date.
		months.add(new Object[] { "2026-01", "", "2026-03" });
		ArrayList<double[]> values = new ArrayList<double[]>();
		values.add(new double[] { 1, 2, 3 });
		String[] titles = { "一部" };
		for (GraphicalView chart : new GraphicalView[] { AllChart.getLineView(activity, titles, months, values, 3),
				AllChart.getBarView(activity, titles, months, values, 3) }) {
			activity.setContentView(chart);
			TestApp.idle();
			// With the unparseable month left out, point index 1 is the third input, so its x
			// value is 2026-03; the line and the bar builder are both held to this.
			assertEquals("2026-03", tap(chart, s -> s.getPointIndex() == 1).getXRqValue());
		}
	}

	@Test
	public void anIncomeReplyWithoutRecordsKeepsTheLastOnes() {
		CloudChartResponseBean bean = new CloudChartResponseBean();
		// The first reply carries one record in MSG, so resolve returns 1.
		assertEquals(1, bean.resolve("{\"SUCCESS\":\"true\",\"MSG\":[{\"depid\":\"D1\",\"depname\":\"一部\","
				+ "\"sskx_all\":\"5\",\"ym\":\"2026-01\"}]}", 0));
		// A reply with SUCCESS but no MSG still yields 1, the count kept from the reply before.
		assertEquals(1, bean.resolve("{\"SUCCESS\":\"true\"}", 0));
	}

	@Test
	public void incomesAreGroupedByDepartmentInMonthOrder() {
		IxroNixData.mYSRChartResults.clear();
		// Each string is a department and a month, given out of order and mixed across
		// departments.
		for (String dm : new String[] { "D2 2026-03", "D1 2026-05", "D1 2026-01", "D1 2026-02", "D1 2026-03",
				"D1 2026-04", "D2 2026-01" }) {
			CloudChartData data = new CloudChartData();
			data.setDepid(dm.split(" ")[0]);
			data.setYm(dm.split(" ")[1]);
			IxroNixData.mYSRChartResults.add(data);
		}
		ArrayList<ArrayList<CloudChartData>> groups = new CloudChartUtil().getYSRChartData();
		// D2's group is expected first, and its record comes first in the input; within each group
		// the months come back sorted.
		assertEquals(2, groups.size());
		assertEquals("[2026-01, 2026-03]", months(groups.get(0)));
		assertEquals("[2026-01, 2026-02, 2026-03, 2026-04, 2026-05]", months(groups.get(1)));
	}

	@Test
	public void tableAndPieBuildersWorkOnTheirOwnInput() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The JSON holds a header row and one data row, so the inner table gets two rows.
		LinearLayout table = TableShow.createTable("[[\"区域\",\"数量\"],[\"城东\",\"3\"]]", activity);
		TableLayout rows = (TableLayout) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		ViewGroup cell = (ViewGroup) ((TableRow) rows.getChildAt(1)).getChildAt(0);
		// A cell's text sits one level down, inside the cell's second child.
		assertEquals("城东", ((TextView) ((ViewGroup) cell.getChildAt(1)).getChildAt(0)).getText());
		assertNull(TableShow.getData("[]"));
		// A data row shorter than the header is padded, so its missing cell reads as an empty
		// string.
		TableShow.createTable("[[\"区域\",\"数量\"],[\"城西\"]]", activity);
		assertEquals("", TableShow.getData("[[\"区域\",\"数量\"],[\"城西\"]]")[1][1]);

		GraphicalView pie = new ProjectPieChart(activity).getView("统计",
				new ArrayList<String>(Arrays.asList("甲", "乙")), new ArrayList<Double>(Arrays.asList(1.0, 3.0)));
		activity.setContentView(pie);
		TestApp.idle();
		// Slice 1 is the larger share, 3 of 4, and the tap must land on it.
		assertEquals(1, tap(pie, s -> s.getPointIndex() == 1).getPointIndex());

		Intent intent = new CountPieChart(new ArrayList<String>(Arrays.asList("甲", "乙")),
				new ArrayList<Double>(Arrays.asList(2.0, 5.0)), "项目").execute(activity);
		// execute builds an Intent for achartengine's GraphicalActivity rather than a view.
		assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
		Activity chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
		assertEquals("项目统计", chart.getTitle());
		GraphicalView shown = TestApp.find(chart.getWindow().getDecorView(), GraphicalView.class);
		assertEquals("乙", tap(shown, s -> s.getPointIndex() == 1).getXRqValue());

		intent = new CountPieChart(new ArrayList<String>(Arrays.asList("甲", "乙", "丙", "丁", "戊")),
				new ArrayList<Double>(Arrays.asList(1.0, 1.0, 1.0, 1.0, 1.0)), "项目").execute(activity);
		chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
		shown = TestApp.find(chart.getWindow().getDecorView(), GraphicalView.class);
		// With five equal slices, the last one, index 4, still maps to its own label 戊.
		assertEquals("戊", tap(shown, s -> s.getPointIndex() == 4).getXRqValue());
	}

	private static String months(List<CloudChartData> group) {
		List<String> months = new ArrayList<String>();
		for (CloudChartData data : group) {
			months.add(data.getYm());
		}
		return months.toString();
	}

	/**
	 * Series values are read from the irgfy field of each ChartResult, whatever the module.
	 */
	private static String values(List<ChartResult> series) {
		List<String> values = new ArrayList<String>();
		for (ChartResult result : series) {
			values.add(result.getIrgfy());
		}
		return values.toString();
	}

	private static void resolve(JSONObject... rows) throws Exception {
		// The rows go under the result key, and the false first argument makes this call replace
		// the shared list.
		new ChartResponseBean().Resolve(false, true, new JSONObject().put("result", new JSONArray(Arrays.asList(rows))));
	}

	/**
	 * Every field the bean reads is first set to an empty string, so rows differ only in region,
	 * outage time, start time and the 是/否 flag. rq and flowinstid copy the outage time.
	 */
	private static JSONObject row(String region, String itdsj, Object ikssj, String isftf) throws Exception {
		JSONObject row = new JSONObject();
		for (String field : new String[] { "fdsc", "flowinstid", "ifdry", "ifudsj", "ijssj", "ijzhfsj", "ilx", "ilxdh",
				"irgfy", "ixj", "iyjbh", "iyjxh", "izh", "izm", "pageinfo", "rq" }) {
			row.put(field, "");
		}
		return row.put("iqy", region).put("itdsj", itdsj).put("ikssj", ikssj).put("isftf", isftf)
				.put("rq", itdsj).put("flowinstid", itdsj);
	}
}
