/*
 * Drives the project summary screen under Robolectric against a ProManServer that setUp starts and
 * tearDown stops around each test. The screen tests launch the app and read the ListView, whose
 * row 0 is the totals row and whose later rows are projects. They check those rows after a flow is
 * picked in the mode popup, after a reload, after a pie slice is tapped and while the server is
 * down. The last two tests call ProjectSummaryHelper and pmResponseBean directly and read the
 * parsed rows from the static IxroNixData.mpmTotalResults list.
 */
package com.ixronix.projectsummary;

import static com.ixronix.TestApp.click;
import static com.ixronix.TestApp.launch;
import static com.ixronix.TestApp.screen;
import static com.ixronix.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.IxroNixData;
import com.ixronix.TestApp;
import com.ixronix.pm.R;
import com.ixronix.server.ProManServer;
import com.meltavex.android.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectSummaryTest {
	/**
	 * Started in setUp and stopped in tearDown; the offline test stops it partway and starts it
	 * again, so tearDown still has a running server to stop.
	 */
	private ProManServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsThePermittedProjectsUnderTheTotals() {
		Activity activity = launch();
		ListView list = display(activity);
		// Four rows: the totals row plus the three projects named below.
		assertEquals(4, list.getAdapter().getCount());
		View totals = list.getAdapter().getView(0, null, list);
		// The totals are 3 projects, 1 timed out and 2 pending; the pie filters in a later test
		// yield lists of exactly 1 and 2 projects.
		assertEquals("项目总数：3", text(totals, R.id.projectsummary_total_count));
		assertEquals("已超时：1", text(totals, R.id.projectsummary_total_timeout));
		assertEquals("待办：2", text(totals, R.id.projectsummary_total_standy));
		assertEquals("[建站甲, 发电乙, 收入丙]", names(list).toString());
		// Row 1 is 建站甲, the one project that the timed-out pie slice later keeps.
		assertEquals("已超时", text(list.getAdapter().getView(1, null, list), R.id.projectsummary_item_timeout));
	}

	@Test
	public void modePopupListsThePermittedFlowsAndChoosesOne() {
		Activity activity = launch();
		click(screen(activity).findViewById(R.id.projectsummary_mode_layout));
		assertEquals("[全部流程, 基站建设, 停电发电, 项目收入]", popupNames().toString());
		// Popup index 0 is the all-flows entry, so index 2 picks 停电发电, the second flow.
		TestApp.choosePopup(2);
		assertEquals("停电发电", text(screen(activity), R.id.projectsummary_mode_text));
		assertEquals("[发电乙]", names(display(activity)).toString());
	}

	@Test
	public void refreshReloadsTheList() {
		Activity activity = launch();
		// The project is published through the helper, not the screen, so it shows only after the
		// checkin button reloads; the server appends added projects to its records and returns
		// them in record order, so it comes last.
		new ProjectSummaryHelper().publish(new ProjectSummaryPublishRequestParam(project("新建项目", "WF108")));
		click(screen(activity).findViewById(R.id.projectsummary_checkin));
		assertEquals("[建站甲, 发电乙, 收入丙, 新建项目]", names(display(activity)).toString());
	}

	@Test
	public void totalsRowShowsPiesWhoseSlicesFilterTheList() {
		Activity activity = launch();
		// Clicking row 0, the totals row, shows the pie layout with its two charts.
		click(display(activity), 0);
		LinearLayout pies = (LinearLayout) screen(activity).findViewById(R.id.projectsummary_piechart);
		assertEquals(View.VISIBLE, pies.getVisibility());
		assertEquals(2, pies.getChildCount());
		// Slice 0 of the first pie filters to timed-out projects and keeps only 建站甲, matching the
		// totals row's count of 1.
		tap((GraphicalView) pies.getChildAt(0), s -> s.getPointIndex() == 0);
		assertEquals("全部流程已超时项目", text(screen(activity), R.id.projectsummary_mode_text));
		assertEquals(View.VISIBLE, display(activity).getVisibility());
		assertEquals("[建站甲]", names(display(activity)).toString());

		click(screen(activity).findViewById(R.id.projectsummary_checkin));
		click(display(activity), 0);
		// Slice 1 of the second pie filters to pending projects and keeps the two that the totals
		// row counted.
		tap((GraphicalView) pies.getChildAt(1), s -> s.getPointIndex() == 1);
		assertEquals("全部流程待办项目", text(screen(activity), R.id.projectsummary_mode_text));
		assertEquals("[建站甲, 收入丙]", names(display(activity)).toString());
	}

	@Test
	public void offlineTheListFlowsAndPermissionsComeFromTheCache() throws Exception {
		launch();
		// The server is stopped and the in-memory rows are cleared after the first launch, so the
		// list, flows and popup of the second launch come neither from the server nor from
		// mpmTotalResults.
		server.stop();
		TestApp.offline();
		IxroNixData.mpmTotalResults.clear();
		Activity activity = launch();
		assertEquals("[建站甲, 发电乙, 收入丙]", names(display(activity)).toString());
		click(screen(activity).findViewById(R.id.projectsummary_mode_layout));
		assertEquals("[全部流程, 基站建设, 停电发电, 项目收入]", popupNames().toString());
		TestApp.choosePopup(3);
		assertEquals("[收入丙]", names(display(activity)).toString());
		// Restarting leaves tearDown a server to stop.
		server.start();
	}

	@Test
	public void helperGetsAndPublishes() throws Exception {
		ProjectSummaryHelper helper = new ProjectSummaryHelper();
		helper.get(new ProjectSummaryRequestParam("u1", "WF103"));
		assertEquals(1, IxroNixData.mpmTotalResults.size());
		assertEquals("建站甲", IxroNixData.mpmTotalResults.get(0).getflowinstname());

		final List<Object> beans = new ArrayList<Object>();
		// Passing Runnable::run runs each request on the calling thread, so both listeners have
		// fired when beans is checked: the publish adds its success flag, then the get adds the
		// list size.
		helper.asyncPublish(Runnable::run, new ProjectSummaryPublishRequestParam(project("新建项目", "WF103")),
				new RequestListener<ProjectSummaryPublishResponseBean>() {
					public void onStart() {
					}

					public void onComplete(ProjectSummaryPublishResponseBean bean) {
						beans.add(bean.success);
					}
				});
		// A null flow asks for all flows; the server appends the published project to its records,
		// so it is the last of the 5 rows, at index 4.
		helper.asyncGet(Runnable::run, new ProjectSummaryRequestParam("u1", null),
				new RequestListener<ProjectSummaryResponseBean>() {
					public void onStart() {
					}

					public void onComplete(ProjectSummaryResponseBean bean) {
						beans.add(IxroNixData.mpmTotalResults.size());
					}
				});
		assertEquals("[true, 5]", beans.toString());
		assertEquals("新建项目", IxroNixData.mpmTotalResults.get(4).getflowinstname());
	}

	@Test
	public void theFilteredParseKeepsListedFlowsAppendsPagesAndEndsAtAMissingField() {
		String row = "{\"aid\":\"1\",\"flowcode\":\"WF103\",\"flowname\":\"n\",\"flowinstid\":\"P\","
				+ "\"flowinstname\":\"%s\",\"instprocess\":\"p\",\"statetext\":\"待办\",\"state\":\"1\","
				+ "\"fullname\":\"f\",\"username\":\"u1\",\"czsj\":\"c\",\"instadminusername\":\"a\","
				+ "\"jjcd\":\"1\",\"jjcdtext\":\"t\"%s}";
		// The three rows carry timeout 0, no timeout and timeout 1; only 一 is kept, so parsing
		// stops at the row without timeout and 三 is never added.
		new pmResponseBean().Resolve(false, true, "{\"result\":[" + String.format(row, "一", ",\"timeout\":0") + ","
				+ String.format(row, "二", "") + "," + String.format(row, "三", ",\"timeout\":1") + "]}", "WF103");
		assertEquals(1, IxroNixData.mpmTotalResults.size());
		assertEquals("一", IxroNixData.mpmTotalResults.get(0).getflowinstname());
		String page = "{\"result\":[" + String.format(row, "四", ",\"timeout\":0") + "]}";
		// With the first argument true the page's row is appended to the one kept before, giving
		// 2, and the comma-separated flow list matches WF103.
		new pmResponseBean().Resolve(true, true, page, "WF103,WF105,");
		assertEquals(2, IxroNixData.mpmTotalResults.size());
		// With false the earlier rows are dropped, and the count of 0 shows that WF1033 in the
		// list does not match WF103, although WF103 is a prefix of it.
		new pmResponseBean().Resolve(false, true, page, "WF1033,WF105,");
		assertEquals(0, IxroNixData.mpmTotalResults.size());
	}

	/**
	 * Builds an unsaved project of the given flow; the server itself sets flowinstid and czsj when
	 * it adds one.
	 */
	private static pmTotalResult project(String name, String flowcode) {
		pmTotalResult project = new pmTotalResult();
		project.setflowcode(flowcode);
		project.setflowinstname(name);
		project.setinstprocess("立项");
		project.setstatetext("待办");
		project.setstate("1");
		project.setusername("u1");
		project.setinstadminusername("u2");
		project.setjjcd("1");
		project.setjjcdtext("一般");
		return project;
	}

	private static ListView display(Activity activity) {
		return (ListView) screen(activity).findViewById(R.id.projectsummary_display);
	}

	/** The names of the project rows, after the totals row. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.projectsummary_item_name));
		}
		return names;
	}

	private static List<String> popupNames() {
		// Reads the popup that Robolectric recorded last, so it sees whichever popup opened most
		// recently.
		Adapter adapter = ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.mode_pop_list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(text(adapter.getView(i, null, null), R.id.mode_pop_icon));
		}
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
