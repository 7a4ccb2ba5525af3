package com.ixronix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The host's waiting: runs the main thread's messages while the app's background work finishes.
 */
public class Host {

	/** Runs main-thread messages until none has come for half a second. */
	public static void settle() throws InterruptedException {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 500) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}
}
