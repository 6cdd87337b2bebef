package com.welvitor.nbt.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.R;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** Helpers of the ticket and information tests (not a test itself). */
public abstract class TicketsBase extends AppTestBase {

	/** The screen an Intent of the app names, set up as Android would. */
	static Activity open(Intent intent) throws Exception {
		if (intent == null) {
			throw new AssertionError("the app started no screen");
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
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

	/** Taps the row of the list that shows this text. */
	static void clickRow(final AdapterView<?> lv, final String want) throws Exception {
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

	/** Types into an EditText (or the EditText inside a custom input view). */
	static void type(View field, String s) {
		while (!(field instanceof EditText)) {
			field = first((ViewGroup) field, EditText.class);
		}
		((EditText) field).setText(s);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T first(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = first(((ViewGroup) v).getChildAt(i), cls);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A tap on the map at this point (the map is first centred there, as a user drags it). */
	static void tapMap(MapView map, LatLng at) {
		map.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(at));
		shadowOf(Looper.getMainLooper()).idle();
		Point p = map.getMap().getProjection().toScreenLocation(at);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
