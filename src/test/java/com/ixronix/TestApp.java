package com.ixronix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixronix.server.ProManServer;
import com.ixronix.ui.DesktopActivity;
import com.ixronix.ui.base.FlipperLayout;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the test data, a signed-in device, the app as DesktopActivity joins it,
 * and taps on its views. AsyncTasks run on the calling thread, so that idling the main thread
 * finishes every request in issue order.
 */
public class TestApp {
	public static final int UPDATE_PORT = 8080;

	public static JSONObject data() throws Exception {
		try (InputStream in = TestApp.class.getResourceAsStream("/testdata.json")) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Starts the server with the test data, on a device where user u1 of D01 is signed in. */
	public static ProManServer start(JSONObject data) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "tester")
				.putString("usercode", "u1").putString("jgbm", "D01").commit();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return new ProManServer(data.toString(), UPDATE_PORT).start();
	}

	public static ProManServer start() throws Exception {
		return start(data());
	}

	public static Activity launch() {
		Activity activity = Robolectric.buildActivity(DesktopActivity.class).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static FlipperLayout root(Activity activity) {
		return (FlipperLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The screen beside the menu. */
	public static View screen(Activity activity) {
		return root(activity).getChildAt(1);
	}

	public static void chooseMenu(Activity activity, int entry) {
		click((ListView) root(activity).getChildAt(0).findViewById(com.ixronix.pm.R.id.desktop_list), entry);
	}

	public static void click(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		idle();
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	/** Opens the statistics of the stored flow at that row of the chooser. */
	public static void openStatistics(Activity activity, int flow) {
		chooseMenu(activity, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(flow);
		idle();
	}

	public static void chartType(Activity activity, int type) {
		((Spinner) screen(activity).findViewById(com.ixronix.pm.R.id.linechart_sp_charttype)).setSelection(type);
		idle();
	}

	/** The chart screen's container of the chart. */
	public static LinearLayout chart(Activity activity) {
		return (LinearLayout) screen(activity).findViewById(com.ixronix.pm.R.id.chart);
	}

	public static GraphicalView graph(Activity activity) {
		return find(chart(activity), GraphicalView.class);
	}

	/** Clicks the row of the latest pop-up's list. */
	public static void choosePopup(int position) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click((ListView) popup.findViewById(com.ixronix.pm.R.id.mode_pop_list), position);
	}

	/** Touches the chart where a wanted point, bar or slice is drawn, and lets the click run. */
	public static SeriesSelection tap(GraphicalView chart, Predicate<SeriesSelection> wanted) {
		for (int y = 0; y < chart.getHeight(); y += 3) {
			for (int x = 0; x < chart.getWidth(); x += 3) {
				chart.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
				SeriesSelection selection = chart.getCurrentSeriesAndPoint();
				if (selection != null && wanted.test(selection)) {
					chart.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
					idle();
					return selection;
				}
				chart.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, x, y));
			}
		}
		fail("nothing wanted is drawn");
		return null;
	}

	private static MotionEvent touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** The first view of that type below view, depth first. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
