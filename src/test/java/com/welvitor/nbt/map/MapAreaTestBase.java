package com.welvitor.nbt.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the map-area tests: screens, pop-ups, dialogs and the stand-in map's markers. */
public abstract class MapAreaTestBase extends AppTestBase {

	/** The map tests' own user (stubs/server/data/map.json): mapuser / 123456. */
	static final String USER_ID = "20801";

	/**
	 * Each test starts signed out, as the left menu's logout leaves it: UserConfig is a
	 * process-wide singleton that keeps the sign-in of an earlier test in the same JVM.
	 */
	@Before
	public void signedOut() {
		logOut();
		// The home/company history in the local database also outlives a test.
		com.welvitor.nbt.data.sql.DatabaseBox.getInstance().getHomeCompanyHistoryOperator().deleteAll();
	}

	/** The next started screen that names a component of the app. */
	static Intent nextScreen() {
		Intent next;
		// Skips started intents that name no component. Returns null once nothing started is left.
		do {
			next = nextStarted();
		} while (next != null && next.getComponent() == null);
		return next;
	}

	/** The text of the bundled page that a help screen's intent names (its "url" is file:///android_asset/...). */
	static String assetPage(Intent open) throws Exception {
		String url = open.getStringExtra("url");
		try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length()))) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Signs mapuser in through the app's sign-in screen. */
	static void signIn() throws Exception {
		signIn("mapuser", "123456");
	}

	static PopupWindow latestPopup() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row of a list whose view shows this text. */
	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (screenText(row).contains(text)) {
				// Unlike clickCategory, this passes the adapter's item id, not the position.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The text of every row of a list. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// A list with no adapter yet gives "", so callers can poll this before the list is filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(screenText(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the latest alert dialog still showing, or "". */
	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none. "" instead of null lets pollers call equals or
		// startsWith.
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
	}

	/** Waits until no dialog (e.g. a request's progress) is showing. */
	static void waitForDialogsClosed() throws Exception {
		waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
				|| !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** The overlays of one kind on the stand-in map (Marker, Polyline, ...). */
	public static <T> List<T> overlays(MapView mapView, Class<T> kind) throws Exception {
		// Read through reflection from a private method of BaiduMap, in the order it returns.
		// Renaming that method makes this throw NoSuchMethodException.
		Method m = BaiduMap.class.getDeclaredMethod("overlays");
		m.setAccessible(true);
		List<T> list = new ArrayList<T>();
		for (Object o : (List<?>) m.invoke(mapView.getMap())) {
			if (kind.isInstance(o)) {
				list.add(kind.cast(o));
			}
		}
		return list;
	}

	public static List<Marker> markers(MapView mapView) throws Exception {
		return overlays(mapView, Marker.class);
	}

	/** The marker at this point (to 1e-4 degrees), or null. */
	public static Marker markerAt(MapView mapView, double lat, double lng) throws Exception {
		for (Marker m : markers(mapView)) {
			// Both coordinates must lie within 1e-4 degrees, so the match area is a square, not a
			// circle. 1e-4 degrees of latitude is about 11 m. The first match wins.
			if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lng) < 1e-4) {
				return m;
			}
		}
		return null;
	}

	/** A tap on the map at this point, as the map delivers it (the map does not move). */
	static void tapMapInPlace(MapView mapView, com.baidu.mapapi.model.LatLng at) throws Exception {
		// The point goes through the map's projection and into the private tap handler, so the
		// app's own map listener runs. Idling the main looper then runs the work it posted.
		android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(at);
		Method m = BaiduMap.class.getDeclaredMethod("mapTapped", int.class, int.class);
		m.setAccessible(true);
		m.invoke(mapView.getMap(), p.x, p.y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of the info window shown on the map, or null. */
	static View infoWindow(MapView mapView) throws Exception {
		java.lang.reflect.Field f = BaiduMap.class.getDeclaredField("infoWindowView");
		f.setAccessible(true);
		// Null while no info window is shown.
		return (View) f.get(mapView.getMap());
	}

	/** A tap on a marker, as the map delivers it. */
	static void tap(MapView mapView, Marker marker) throws Exception {
		Method m = BaiduMap.class.getDeclaredMethod("markerTapped", Marker.class);
		m.setAccessible(true);
		m.invoke(mapView.getMap(), marker);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
