/*
 * Checks the desktop's sliding menu under Robolectric, with the activity inherited from
 * LaunchedAppTest. Each test picks menu entries by index and checks the FlipperLayout's open or
 * closed state, the screen then shown and any dialog or toast. Entry 0 shows the project summary,
 * entry 2 the same summary layout with another mode label, entry 3 a statistics chooser that leads
 * to line charts, and entry 1 only a toast.
 */
package com.ixronix.ui;

import static com.ixronix.TestApp.chooseMenu;
import static com.ixronix.TestApp.click;
import static com.ixronix.TestApp.openStatistics;
import static com.ixronix.TestApp.root;
import static com.ixronix.TestApp.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.LaunchedAppTest;
import com.ixronix.TestApp;
import com.ixronix.pm.R;
import com.ixronix.ui.base.FlipperLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest extends LaunchedAppTest {

	@Test
	public void opensWithTheMenuBesideTheProjectSummary() {
		FlipperLayout root = root(activity);
		// At start the menu is open and the summary screen sits partly to its right, with its left
		// edge between 0 and the root's width.
		assertEquals(FlipperLayout.SCREEN_STATE_OPEN, root.getScreenState());
		ListView menu = (ListView) root.getChildAt(0).findViewById(R.id.desktop_list);
		assertEquals(8, menu.getAdapter().getCount());
		// Entry 2 is 我的工作; the next test shows that choosing it puts this same text in the summary
		// screen's mode label.
		assertEquals("我的工作", menu.getAdapter().getItem(2));
		assertNotNull(screen(activity).findViewById(R.id.projectsummary_piechart));
		assertTrue(screen(activity).getLeft() > 0 && screen(activity).getLeft() < root.getWidth());
	}

	@Test
	public void menuEntriesShowTheirScreens() {
		chooseMenu(activity, 2);
		assertEquals(FlipperLayout.SCREEN_STATE_CLOSE, root(activity).getScreenState());
		assertEquals("我的工作", modeText());
		chooseMenu(activity, 0);
		assertNotNull(screen(activity).findViewById(R.id.projectsummary_piechart));
		// With the menu closed the screen is back at left 0.
		assertEquals(0, screen(activity).getLeft());
	}

	@Test
	public void statisticsEntryOffersTheStoredFlows() {
		chooseMenu(activity, 3);
		// The statistics entry asks for a flow in a dialog of four items, item 0 being all flows;
		// item 2 opens the line chart in its outage mode.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "全部流程统计", "基站建设统计", "停电发电统计", "项目收入统计" },
				shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(2);
		TestApp.idle();
		assertEquals("停电数", screenText(R.id.linechart_mode_text));
		// Opening statistics for item 3 gives the monthly income chart, and item 1 gives a toast
		// instead of a chart.
		openStatistics(activity, 3);
		assertEquals("月收入统计", screenText(R.id.linechart_mode_text));
		openStatistics(activity, 1);
		assertEquals("对不起，暂时没有此流程统计", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherEntriesAreNotOffered() {
		chooseMenu(activity, 1);
		assertEquals("暂时无法提供此功能", ShadowToast.getTextOfLatestToast());
		// The entry that is not offered leaves the summary screen in place.
		assertNotNull(screen(activity).findViewById(R.id.projectsummary_piechart));
	}

	@Test
	public void backOpensTheMenuThenAsksToQuit() {
		chooseMenu(activity, 0);
		// The first back, with the menu closed, opens it; the second, with it open, asks to quit.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(FlipperLayout.SCREEN_STATE_OPEN, root(activity).getScreenState());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确定要退出吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void flipButtonOfEachScreenOpensTheMenu() {
		// Entries 0 and 2 both show the summary layout, whose projectsummary_flip button opens the
		// menu; each pass starts from the menu that the previous pass opened.
		for (int entry : new int[] { 0, 2 }) {
			chooseMenu(activity, entry);
			click(screen(activity).findViewById(R.id.projectsummary_flip));
			assertEquals(FlipperLayout.SCREEN_STATE_OPEN, root(activity).getScreenState());
		}
		// Opening the chart of flow 2 or 3 closes the menu, and the chart's own linechart_flip
		// button opens it again.
		for (int flow : new int[] { 2, 3 }) {
			openStatistics(activity, flow);
			assertEquals(FlipperLayout.SCREEN_STATE_CLOSE, root(activity).getScreenState());
			click(screen(activity).findViewById(R.id.linechart_flip));
			assertEquals(FlipperLayout.SCREEN_STATE_OPEN, root(activity).getScreenState());
		}
	}

	private String modeText() {
		return screenText(R.id.projectsummary_mode_text);
	}

	private String screenText(int id) {
		return ((TextView) screen(activity).findViewById(id)).getText().toString();
	}
}
