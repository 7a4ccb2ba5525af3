/*
 * Checks the version check at launch against the update port of ProManServer, and the parsing of
 * the ^-separated head and body by versionManager. Each launching test sets the server's versions
 * through launchWith; the server offers the highest versionCode and serves that file as a small
 * zip. The installed version code is 1 in these tests, as the same-version toast shows.
 */
package com.ixronix.version;

import static com.ixronix.TestApp.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixronix.TestApp;
import com.ixronix.server.ProManServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Set only by launchWith, so tearDown skips it in the parsing test, which starts no server.
	 */
	private ProManServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		Activity activity = launchWith(new JSONArray("[{\"versionCode\":1,\"file\":\"pm-1.apk\"},"
				+ "{\"versionCode\":2,\"file\":\"pm-2.apk\"}]"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(offer).getTitle());
		// Accepting the offer downloads pm-2.apk, the file of the highest versionCode, and starts
		// an install intent for the saved file.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertEquals("pm-2.apk", new File(install.getData().getPath()).getName());
		// The file starts with the zip signature PK because the server builds every package with
		// ZipOutputStream.
		assertArrayEquals("PK".getBytes(), Arrays.copyOf(apk, 2));
	}

	@Test
	public void theSameVersionIsReportedCurrent() throws Exception {
		// With only version 1 offered, the remote code equals the installed one, so a toast
		// replaces the dialog.
		launchWith(new JSONArray("[{\"versionCode\":1,\"file\":\"pm-1.apk\"}]"));
		assertEquals("当前是最新版本,版本号:1", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anErrorCodeOffersNothing() throws Exception {
		// An empty list makes the server answer 0^1^no version^0^, whose second field is nonzero;
		// the app then shows neither a dialog nor a toast.
		launchWith(new JSONArray());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void headAndBodyAreParsedByTheirFields() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		versionManager version = new versionManager(activity);
		version.HeadResponse("null");
		assertEquals(99, version.err_code);
		// Fields split on ^ give body size 12, error 0 and message ok; a fourth field of 1 keeps
		// the version code from being taken from the body, so it stays 0.
		version.ProcessResponse("12^0^ok^1^url=host:1/p.apk\\a7");
		assertEquals(12, version.size_body);
		assertEquals("ok", version.err_msg);
		assertEquals(0, version.RemoteVerCode);
		// With 0 there, the body gives the URL before the backslash-a and the code 7 after it, and
		// 7, above the installed 1, opens the update dialog.
		version.ProcessResponse("12^0^ok^0^url=host:1/p.apk\\a7");
		assertEquals("host:1/p.apk", version.RemoteURL);
		assertEquals(7, version.RemoteVerCode);
		assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// A four-field head with x in the last field ends at 99 too, the same as the head of null.
		version.HeadResponse("12^0^ok^x");
		assertEquals(99, version.err_code);
	}

	/**
	 * The versions go into the default test data before the server starts, so the check at launch
	 * sees them.
	 */
	private Activity launchWith(JSONArray versions) throws Exception {
		JSONObject data = TestApp.data();
		data.put("versions", versions);
		server = TestApp.start(data);
		return launch();
	}
}
