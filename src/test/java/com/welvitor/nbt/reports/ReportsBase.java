package com.welvitor.nbt.reports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.apps.personal.UserConfig;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the reports-area tests (not a test itself). */
public abstract class ReportsBase extends AppTestBase {

	/** The reports tests' own user (stubs/server/data/report.json): reportuser / 123456. */
	static final String USER_ID = "21001";

	/** Taps the view showing this text, or the nearest clickable view holding it. */
	static void clickText(View root, String text) {
		// Only a TextView whose whole text equals the given string counts; a partial match is not
		// found, and the error lists the screen's text instead.
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + " in:\n" + screenText(root));
		}
		// Walks up to the nearest clickable ancestor and stops at the top view, whose parent is
		// not a View.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		// Runs the work the click posted, so the caller sees its effect right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first TextView with exactly this text, or null if there
	 * is none.
	 */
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
		// All three events share one down time: a press at y 10, a move to y 900 after 50 ms, and
		// a release at 90 ms, at a fixed x of 50.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/** Signs reportuser in through the app's sign-in screen. */
	static void signIn() throws Exception {
		// Signs in through the screen first, then checks the stored id, so fixture rows keyed by
		// USER_ID match the user who is signed in.
		signIn("reportuser", "123456");
		String id = UserConfig.getInstance(RuntimeEnvironment.getApplication()).getUserID();
		if (!USER_ID.equals(id)) {
			throw new AssertionError("signed in as user " + id + ", not " + USER_ID);
		}
	}
}
