package com.welvitor.nbt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import nbtstub.StubServer;

/**
 * Runs a test on the app as it starts (NbtApplication and its database), with the backend stand-in
 * server on loopback. The app reads the server's address from nbt.server when Config loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startBackend() throws Exception {
		System.setProperty("nbt.server", "127.0.0.1:" + StubServer.start(0));
	}

	/** Replies come back on other threads and are posted to the paused main looper: run it until done. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
