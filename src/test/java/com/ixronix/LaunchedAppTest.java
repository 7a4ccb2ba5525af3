package com.ixronix;

import android.app.Activity;

import com.ixronix.server.ProManServer;

import org.junit.After;
import org.junit.Before;

/**
 * A test of the launched app: the server runs with the test data, and DesktopActivity has started.
 */
public abstract class LaunchedAppTest {
	protected ProManServer server;
	protected Activity activity;

	@Before
	public void startServerAndApp() throws Exception {
		server = TestApp.start();
		activity = TestApp.launch();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
