/*
 * Runs the app once under Robolectric on a 1024x640 landscape screen with native graphics. It
 * stores user settings in the default SharedPreferences, lets paramMng add the settings.xml
 * defaults, and reads the port from them. It then starts ProManServer on that port with
 * stubs/data.json, launches DesktopActivity, and waits with Host.settle for background work to
 * finish. It prints the text of every shown TextView and renders the decor view into
 * target/desktop.png. The finally block stops the server whether or not those steps fail.
 */
package com.ixronix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.login.paramMng;
import com.ixronix.server.ProManServer;
import com.ixronix.ui.DesktopActivity;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. It starts the server stand-in with the sample data, stores the
 * signed-in user's settings as a device holds them, launches DesktopActivity, prints the texts on
 * the screen and writes target/desktop.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesktopStart {

	@Test
	public void start() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "zhangwei").putString("usercode", "zhangwei").putString("jgbm", "D01")
				.commit();
		paramMng settings = new paramMng(RuntimeEnvironment.getApplication());
		// init must come after the commit. setDefaultValues fills only keys that hold no value, so
		// the stored user stays, and the port, which is not stored above, comes from the
		// settings.xml default.
		settings.init();
		String data = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		ProManServer server = new ProManServer(data, Integer.parseInt(settings.m_port)).start();
		try {
			Activity activity = Robolectric.buildActivity(DesktopActivity.class).setup().get();
			// Without this wait, the screen would be drawn before the background requests deliver
			// their results to the main thread.
			Host.settle();
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream png = new FileOutputStream("target/desktop.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
			System.out.println("wrote target/desktop.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A view that is not shown skips its whole subtree, so the texts of hidden screens are not
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
