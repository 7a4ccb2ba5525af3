/*
 * Checks the pending-task screen, entry 2 of the desktop menu: its task list, the flow pop-up,
 * refresh and offline use. It also checks how MyWorkResponseBean parses rows into the shared
 * IxroNixData.mMyWorkResults list. The activity and server are inherited from LaunchedAppTest.
 */
package com.ixronix.mywork;

import static com.ixronix.TestApp.chooseMenu;
import static com.ixronix.TestApp.click;
import static com.ixronix.TestApp.launch;
import static com.ixronix.TestApp.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.IxroNixData;
import com.ixronix.LaunchedAppTest;
import com.ixronix.TestApp;
import com.ixronix.pm.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest extends LaunchedAppTest {

	@Before
	public void setUp() {
		chooseMenu(activity, 2);
	}

	@Test
	public void listsThePendingTasksOfThePermittedFlows() {
		assertEquals("[建站甲, 发电乙]", names().toString());
		// Rows are built through the adapter; the timeout column joins the start and end dates
		// with a tilde.
		View row = display().getAdapter().getView(0, null, display());
		assertEquals("基站建设", text(row, R.id.projectsummary_item_flowname));
		assertEquals("施工", text(row, R.id.projectsummary_item_state));
		assertEquals("2026-01-02 ~ 2026-01-09", text(row, R.id.projectsummary_item_timeout));
	}

	@Test
	public void modePopupChoosesAFlow() {
		click(screen(activity).findViewById(R.id.projectsummary_mode_layout));
		// Entry 2 of the pop-up narrows the list to the tasks of the 停电发电 flow.
		TestApp.choosePopup(2);
		assertEquals("停电发电", text(screen(activity), R.id.projectsummary_mode_text));
		assertEquals("[发电乙]", names().toString());
	}

	@Test
	public void aFailedFlowRequestStillOpensThePopupWithTheFlowsAlreadyRead() throws Exception {
		// With the server down the flow request fails, yet entry 2 still exists from the flows
		// read at setUp.
		server.stop();
		click(screen(activity).findViewById(R.id.projectsummary_mode_layout));
		TestApp.choosePopup(2);
		assertEquals("停电发电", text(screen(activity), R.id.projectsummary_mode_text));
		server.start();
	}

	@Test
	public void refreshReloadsTheList() {
		// The shared list is emptied, so the refresh must fetch again to show both tasks.
		IxroNixData.mMyWorkResults.clear();
		click(screen(activity).findViewById(R.id.projectsummary_checkin));
		assertEquals("[建站甲, 发电乙]", names().toString());
	}

	@Test
	public void offlineTheTasksFlowsAndPermissionsComeFromTheCache() throws Exception {
		// While offline, the tasks, the flows and the permissions must all come from what the
		// earlier online load cached.
		server.stop();
		TestApp.offline();
		IxroNixData.mMyWorkResults.clear();
		activity = launch();
		chooseMenu(activity, 2);
		assertEquals("[建站甲, 发电乙]", names().toString());
		click(screen(activity).findViewById(R.id.projectsummary_mode_layout));
		TestApp.choosePopup(1);
		assertEquals("基站建设", text(screen(activity), R.id.projectsummary_mode_text));
		server.start();
	}

	@Test
	public void rowsAreReadByPositionAndKeptWhenTheirFlowIsListedInTheFilter() {
		// Each data row is an array read by position: flow name, instance name, a third field,
		// then flow code. The third row stops after two fields.
		String data = "{\"data\":[[\"n1\",\"i1\",\"p\",\"WF103\"],[\"n2\",\"i2\",\"p\",\"WF10\"],[\"n3\",\"i3\"]]}";
		new MyWorkResponseBean().Resolve(false, true, data);
		assertEquals(3, IxroNixData.mMyWorkResults.size());
		assertEquals("i3", IxroNixData.mMyWorkResults.get(2).getflowinstname());
		// A row too short to hold the code leaves it null instead of failing.
		assertNull(IxroNixData.mMyWorkResults.get(2).getflowcode());
		// true appends, so the same three rows make six.
		new MyWorkResponseBean().Resolve(true, true, data);
		assertEquals(6, IxroNixData.mMyWorkResults.size());
		// With a filter, only n1 survives, since its WF103 is listed. WF10 is dropped although it
		// appears inside WF103, so the check is not plain substring containment. The row with no
		// code is dropped too.
		new MyWorkResponseBean().Resolve(false, true, data, "WF103,WF105,");
		assertEquals(1, IxroNixData.mMyWorkResults.size());
		assertEquals("n1", IxroNixData.mMyWorkResults.get(0).getflowname());
		// Appending the filtered rows adds one more row, giving two.
		new MyWorkResponseBean().Resolve(true, true, data, "WF103,WF105,");
		assertEquals(2, IxroNixData.mMyWorkResults.size());
	}

	private ListView display() {
		return (ListView) screen(activity).findViewById(R.id.projectsummary_display);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < display().getAdapter().getCount(); i++) {
			names.add(text(display().getAdapter().getView(i, null, display()), R.id.projectsummary_item_name));
		}
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
