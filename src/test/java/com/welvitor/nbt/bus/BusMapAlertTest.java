/*
 * Robolectric tests for the bus line map and for the get-off alert. lineOnMap opens a line's map
 * and waits until a route polyline is drawn. The alert test sets the alert to three stops ahead by
 * vibration, checks that a stop without three stops before it is refused, sets the alert on a
 * later stop, then feeds a location near that stop and advances the main looper until the app
 * posts its notification.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusPathMapActivity;
import com.welvitor.nbt.apps.bus.BusQueryNotifySetting;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import nbtstub.StubServer;

/** The line on the map; the get-off alert and its settings. */
public class BusMapAlertTest extends BusScreens {

	@Test
	public void lineOnMap() throws Exception {
		// openLine is a BusScreens helper that brings up the real-time screen for the named line.
		BusQuery_LiveBus live = openLine("502路");
		live.findViewById(R.id.busquery_live_button_map).performClick();
		final Activity map = start(BusPathMapActivity.class, nextStarted());
		// Baidu's place search finds the line by name, its bus-line search gives the route
		waitUntil(() -> overlays((MapView) map.findViewById(R.id.mapView), Polyline.class) > 0);
	}

	@Test
	public void getOffAlertWithItsSettings() throws Exception {
		final BusQuery_LiveBus live = openLine("1路");
		// settings: alert three stops ahead, by vibration
		live.findViewById(R.id.busquery_live_button_set).performClick();
		Activity settings = start(BusQueryNotifySetting.class, nextStarted());
		settings.findViewById(R.id.busquery_setting_station_count_rl).performClick();
		// Each setting opens a dialog, and the choice is clicked by its text in the latest
		// dialog's view tree.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提前3站");
		settings.findViewById(R.id.busquery_setting_notify_mothod_rl).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "振动");
		// The message argument prints the whole screen text when the summary line is not found.
		assertTrue(shown(settings), shown(settings).contains("提前3站\n"));

		// the second stop has no stop three before it; 东门口 (the fifth) has
		ListView stops = (ListView) live.findViewById(R.id.busquery_live_lv);
		shown(live);
		// getChildAt counts only rows that have views, so index 1 is the second stop only while
		// the list starts at its top.
		stops.getChildAt(1).findViewById(R.id.busquery_live_numberfl).performClick();
		assertEquals("未能设置下车提醒", ShadowToast.getTextOfLatestToast());
		stops.getChildAt(4).findViewById(R.id.busquery_live_numberfl).performClick();
		assertEquals("设置下车提醒成功", ShadowToast.getTextOfLatestToast());

		// the bus comes near the stop: a local notification, by vibration
		Map<String, Object> stop = null;
		for (Map<String, Object> s : StubServer.table("bus_stations")) {
			if ("1001".equals(s.get("BUS_LINE_ID")) && "东门口".equals(s.get("STATION_NAME")) && "1".equals(String.valueOf(s.get("FLAG")))) {
				stop = s;
			}
		}
		// The stop's stored GPS coordinates are converted with the map library's converter before
		// being fed in as the device location.
		LatLng near = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(((Number) stop.get("GEO_LAT")).doubleValue(), ((Number) stop.get("GEO_LON")).doubleValue())).convert();
		System.setProperty(LocationClient.LOCATION_PROPERTY, near.latitude + "," + near.longitude);
		try {
			// 21 seconds of main-looper time are run so the app's scheduled location checks
			// happen; the finally clears the property so later tests do not see this location.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		} finally {
			System.clearProperty(LocationClient.LOCATION_PROPERTY);
		}
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The alert is read as the notification with id 0, and its defaults must be vibration
		// alone, matching the setting chosen above.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("车辆接近设置的下车站点,请准备好下车", shadowOf(n).getContentText());
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
	}
}
