package com.welvitor.nbt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.BindException;
import java.time.Duration;
import java.util.Arrays;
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
		// The build sets nbt.server to a free loopback port before any test runs; without it the
		// app and the server both use Config's default.
		String server = System.getProperty("nbt.server", "127.0.0.1:28090");
		try {
			StubServer.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
		} catch (BindException e) {
			// already serving, started from another Robolectric sandbox in this JVM
		}
	}

	/** The permissions CheckPermissionsActivity asks for are granted, as a user would. */
	@Before
	public void grantPermissions() {
		// This runs before every test, since each test gets a fresh application.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.SEND_SMS,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
	}

	/**
	 * Replies come back on other threads and are posted to the paused main looper: run it until done.
	 * The app's clock moves on as the wait goes, so what it schedules after a reply runs as it would.
	 */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// The 60-second limit is on real time, not on the looper's clock.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// Run what is already due before checking, so a reply that has arrived is seen without
			// sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// The sleep gives reply threads real time. idleFor then moves the looper clock 20 ms
			// so that delayed posts come due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Signs in through the app's own sign-in screen (SignInActivity/SignInFragment) as a user would:
	 * types the name and password, taps sign in, waits until the app has stored the user and closed
	 * the screen. The server's sample user is nbtuser / 123456.
	 */
	public static void signIn(String loginName, String password) throws Exception {
		final Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
		final UserConfig user = UserConfig.getInstance(a);
		user.setLogged(false);	// the app's UserConfig singleton outlives a test
		((EditText) a.findViewById(R.id.edt_user)).setText(loginName);
		((EditText) a.findViewById(R.id.edt_psd)).setText(password);
		a.findViewById(R.id.btn_sign_in).performClick();
		final String name = loginName;
		// All three are checked, because the screen closing alone does not prove this user signed
		// in.
		waitUntil(() -> a.isFinishing() && user.isLogged() && name.equals(user.getUserName()));
	}

	/** Signs out as the left menu's logout does (the app keeps its user in a singleton that outlives one test). */
	public static void logOut() {
		UserConfig c = UserConfig.getInstance(RuntimeEnvironment.getApplication());
		// Empty strings overwrite the stored user, so the next test starts signed out.
		c.saveUserInfo("", "", false, "", "", "");
		c.saveUserId("");
		c.setLogged(false);
	}

	/** The next screen the app started (null if none). */
	public static Intent nextStarted() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the main screen and taps the home-grid item with this title; returns what the tap started. */
	public static Intent openFromHome(String title) throws Exception {
		final Activity main = Robolectric.buildActivity(NbtMainActivity.class).setup().get();
		// This is a one-element array so the anonymous Callable can hand the found view back.
		final View[] item = new View[1];
		final String name = title;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// laid out tall, so that every row of the grid is bound to a view
				View root = main.getWindow().getDecorView();
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 4000);
				// The grid is searched again on every pass, since it fills in as replies arrive.
				item[0] = find(root, name);
				return item[0] != null;
			}
		});
		// The body is empty: each call removes one started intent until none remain.
		while (nextStarted() != null) {
			// screens started while the main screen set up (e.g. prompts) are not the tap's
		}
		item[0].performClick();
		// Run the tap's posted work before reading what it started.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	private static View find(View v, String title) {
		// Home-grid items carry their FuctionsModel as the tag. The search is depth-first by name,
		// and the first match wins.
		if (v.getTag() instanceof FuctionsModel && title.equals(((FuctionsModel) v.getTag()).getName())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), title);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The screen an Intent of the app names, set up as Android would. */
	public static Activity open(Intent intent) throws Exception {
		// An Intent with no component names no class to build.
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("the app started no screen: " + intent);
		}
		// setup runs create, start and resume with this intent, as a launch would.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Runs the main looper for a while (delays, the stand-ins' timers). */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the view shows every text given; fails with what it shows. */
	public static void waitText(final View v, final String... want) throws Exception {
		try {
			waitUntil(() -> {
				String t = screenText(v);
				for (String w : want) {
					if (!t.contains(w)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError e) {
			// Replace the timeout message with the screen's text, showing what was there instead.
			throw new AssertionError("screen lacks " + Arrays.toString(want) + ":\n" + screenText(v));
		}
	}

	public static void waitText(Activity a, String... want) throws Exception {
		waitText(a.getWindow().getDecorView(), want);
	}

	/** Taps the shown row of the list that shows this text. */
	public static void clickRow(AdapterView<?> lv, String want) throws Exception {
		waitText(lv, want);
		// Only rows currently laid out are searched, so a row scrolled off screen is not found.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (screenText(row).contains(want)) {
				// Use the adapter position, not the child index; they differ once the list has
				// scrolled.
				int pos = lv.getPositionForView(row);
				lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + want);
	}

	/** Taps the positive button of the latest alert dialog. */
	public static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into an EditText, or into the EditText inside one of the app's input views. */
	public static void type(View field, String text) {
		// This throws NullPointerException when field holds no EditText.
		first(field, EditText.class).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of this class under root (in layout order), or null. */
	public static <T extends View> T first(View root, Class<T> c) {
		if (c.isInstance(root)) {
			return c.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T f = first(((ViewGroup) root).getChildAt(i), c);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A tap on the map at this point (the map is first centred there, as a user drags it). */
	public static void tapMap(MapView map, LatLng at) {
		map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(at));
		shadowOf(Looper.getMainLooper()).idle();
		Point p = map.getMap().getProjection().toScreenLocation(at);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same spot 50 ms apart make a tap, not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every text the screen shows, one per line (for reading a screen in a test or a run). */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden or gone views, and everything under them, are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no blank lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
