package com.welvitor.nbt.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/** Helpers of the reports-area tests (not a test itself). */
public abstract class ReportsBase extends AppTestBase {

	/** The reports tests' own user (stubs/server/data/report.json): reportuser / 123456. */
	static final String USER_ID = "21001";

	/** The screen an Intent of the app names, set up as Android would. */
	static Activity open(Intent intent) throws Exception {
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("the app started no screen: " + intent);
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the view shows every text given; fails with what it shows. */
	static void waitText(final View v, final String... want) throws Exception {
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
			throw new AssertionError("screen lacks " + Arrays.toString(want) + ":\n" + screenText(v));
		}
	}

	static void waitText(Activity a, String... want) throws Exception {
		waitText(a.getWindow().getDecorView(), want);
	}

	/** Taps the shown row of the list that shows this text. */
	static void clickRow(ListView lv, String want) throws Exception {
		waitText(lv, want);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (screenText(row).contains(want)) {
				int pos = lv.getPositionForView(row);
				lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + want);
	}

	/** Taps the view showing this text, or the nearest clickable view holding it. */
	static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + " in:\n" + screenText(root));
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of this class under root (in layout order). */
	static <T extends View> T first(View root, Class<T> c) {
		if (c.isInstance(root)) {
			return c.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T f = first(((android.view.ViewGroup) root).getChildAt(i), c);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static View withText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = withText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Drags the list down from its top and lets go, as a user pulls it to refresh. */
	static void pullDown(android.widget.ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/** Types into an EditText, or into the EditText inside one of the app's input views. */
	static void type(View field, String text) {
		first(field, EditText.class).setText(text);
	}

	/** A tap on the map at this point (the map is first centred there, as a user drags it). */
	static void tapMap(MapView map, LatLng at) {
		map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(at));
		shadowOf(Looper.getMainLooper()).idle();
		Point p = map.getMap().getProjection().toScreenLocation(at);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs out as the left menu's logout does (the app keeps its user in a singleton that outlives one test). */
	static void signOut() {
		UserConfig c = UserConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		c.saveUserInfo("", "", false, "", "", "");
		c.saveUserId("");
		c.setLogged(false);
	}

	/** Signs reportuser in through the app's sign-in screen. */
	static void signIn() throws Exception {
		final Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edt_user)).setText("reportuser");
		((EditText) a.findViewById(R.id.edt_psd)).setText("123456");
		a.findViewById(R.id.btn_sign_in).performClick();
		waitUntil(() -> UserConfig.getInstance(a).isLogged() && USER_ID.equals(UserConfig.getInstance(a).getUserID()));
	}
}
