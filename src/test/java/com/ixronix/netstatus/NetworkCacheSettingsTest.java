/*
 * Checks MyNetProcess, MyDB and paramMng directly. A local HttpServer waits for the delay named in
 * the path, so the server finishes requests out of order. The listeners must still run in issue
 * order on the main thread. Failures must report a code before completing with nothing. The
 * database and settings tests use the Robolectric application context and its default preferences.
 */
package com.ixronix.netstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixronix.Host;
import com.ixronix.db.MyDB;
import com.ixronix.login.paramMng;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCacheSettingsTest {

	/** Answers /N after N ms with "N", and 404 for /missing, several at a time. */
	private static HttpServer slowServer() throws Exception {
		// Port 0 takes any free port, which is read back to build the request URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			byte[] body = name.getBytes(StandardCharsets.UTF_8);
			// missing gets 404 and skips the sleep, since its name is not a number.
			int status = name.equals("missing") ? 404 : 200;
			try {
				Thread.sleep(status == 200 ? Integer.parseInt(name) : 0);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Four threads let all three requests be served at once, so the quick ones answer first.
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return server;
	}

	@Test
	public void requestsCompleteInIssueOrderOnTheMainThread() throws Exception {
		HttpServer server = slowServer();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		final List<Object> done = Collections.synchronizedList(new ArrayList<Object>());
		MyNetProcess.OnCompeleteListener record = new MyNetProcess.OnCompeleteListener() {
			public void onComplete(boolean isSuccess, Object object) {
				// Each completion records the body and whether it ran on the main looper.
				done.add(object + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
			}
		};
		// The server answers 0 first, then 100, then 400, yet completions must come in issue
		// order: 400, 0, 100.
		new MyNetProcess().setOnCompeleteListener(record).doGet(base + "400");
		new MyNetProcess().setOnCompeleteListener(record).doPost(base + "0", Collections.singletonMap("a", "b"));
		new MyNetProcess().setOnCompeleteListener(record).doGet(base + "100");
		// Settling is repeated at most 20 times and stops once all three have completed.
		for (int i = 0; i < 20 && done.size() < 3; i++) {
			Host.settle();
		}
		server.stop(0);
		assertEquals("[400@main, 0@main, 100@main]", done.toString());
	}

	@Test
	public void aFailureReportsItsCodeThenCompletesWithNothing() throws Exception {
		HttpServer server = slowServer();
		final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
		MyNetProcess.OnErrorListener error = new MyNetProcess.OnErrorListener() {
			public void onError(int ErrorCode) {
				events.add(ErrorCode);
			}
		};
		MyNetProcess.OnCompeleteListener complete = new MyNetProcess.OnCompeleteListener() {
			public void onComplete(boolean isSuccess, Object object) {
				events.add(isSuccess + ":" + object);
			}
		};
		int port = server.getAddress().getPort();
		// A 404 first reaches onError with the status, then onComplete with false and null.
		new MyNetProcess().setOnCompeleteListener(complete).setOnErrorListener(error)
				.doGet("http://127.0.0.1:" + port + "/missing");
		for (int i = 0; i < 20 && events.size() < 2; i++) {
			Host.settle();
		}
		server.stop(0);
		// With the server stopped the connection fails, which is reported as -1 before the same
		// empty completion.
		new MyNetProcess().setOnCompeleteListener(complete).setOnErrorListener(error)
				.doGet("http://127.0.0.1:" + port + "/0");
		for (int i = 0; i < 20 && events.size() < 4; i++) {
			Host.settle();
		}
		assertEquals("[404, false:null, -1, false:null]", events.toString());
	}

	@Test
	public void theCacheKeepsOneRowPerUserAndType() {
		MyDB db = new MyDB(RuntimeEnvironment.getApplication());
		db.open();
		for (String json : new String[] { "first", "second" }) {
			// updateJson returns 0 while no row exists for that user and type, so the first pass
			// inserts and the second overwrites.
			if (db.updateJson("tester", json, "title") == 0) {
				db.insertJson("tester", json, "0", "title");
			}
		}
		// A row for another user with the same type must not show up in tester's query.
		db.insertJson("other", "theirs", "0", "title");
		Cursor c = db.getJsonData("tester", "title");
		assertEquals(1, c.getCount());
		assertTrue(c.moveToNext());
		assertEquals("second", c.getString(c.getColumnIndex("JsonData")));
		// The type is part of the key, so another type finds nothing.
		assertEquals(0, db.getJsonData("tester", "flow").getCount());
		db.close();
	}

	@Test
	public void settingsAreReadAndFallBackToTheDefaults() {
		Context app = RuntimeEnvironment.getApplication();
		paramMng params = new paramMng(app);
		params.init();
		// Before any preferences are stored, the user code is empty and the port is 8080.
		assertEquals("", params.GetUser());
		assertEquals("8080", params.m_port);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "tester")
				.putString("usercode", "u1").putString("jgbm", "D01").putString("port", "9090").commit();
		// refresh rereads the preferences committed above.
		params.refresh();
		assertEquals("tester", params.getUsername());
		assertEquals("u1", params.GetUser());
		assertEquals("D01", params.GetJGBM());
		assertEquals("9090", params.m_port);
	}
}
