/*
 * Drives the metro screens: picking stations in the map tab's dialog and reading the route
 * outline, then the lines and stations lists and the more page. It also covers a station's detail
 * with its exit map and layer views. pickStation is also used by TicketRulesTest. The second test
 * keeps the RailTransit controller so it can deliver new intents and pause and resume that same
 * activity. A station tap on the HTML map is simulated by calling the page's JavaScript bridge
 * directly.
 */
package com.welvitor.nbt.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.railTransit.RailTransit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Metro: route map, lines and stations, more tab; station detail, exit map, station layer. */
public class MetroTest extends TicketsBase {

	/** Picks a station in the line/station dialog the map tab shows. */
	static void pickStation(Activity a, int field, String station) throws Exception {
		a.findViewById(field).performClick();
		// Waits until the latest dialog is also showing, so an older dismissed dialog is never
		// used.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog may hold several ListViews. The first whose visible text has the station gets
		// the click.
		for (ListView lv : lists(d.findViewById(R.id.rail_station_map_ll))) {
			if (screenText(lv).contains(station)) {
				clickRow(lv, station);
				return;
			}
		}
		throw new AssertionError("no station " + station + " in\n" + screenText(d.getWindow().getDecorView()));
	}

	/**
	 * Collects ListViews depth-first without entering a ListView's own children and without
	 * checking visibility.
	 */
	private static java.util.List<ListView> lists(View v) {
		java.util.List<ListView> out = new java.util.ArrayList<ListView>();
		if (v instanceof ListView) {
			out.add((ListView) v);
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** A tap on a station of the subway.html map: the page calls js2java.control(name, id). */
	private static void tapWebStation(Activity a, String name, String id) throws Exception {
		WebView web = (WebView) a.findViewById(R.id.rail_webview);
		// The shadow returns the object the activity registered as js2java. Reflection calls
		// control without depending on the bridge's class.
		Object bridge = shadowOf(web).getJavascriptInterface("js2java");
		bridge.getClass().getMethod("control", String.class, String.class).invoke(bridge, name, id);
		// Runs two seconds of main-looper time so that delayed work from the bridge call runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void metroRouteBetweenStationsLinesAndMore() throws Exception {
		Activity a = open(openFromHome("轨道交通"));
		shadowOf(Looper.getMainLooper()).idle();
		pickStation(a, R.id.rail_startText, "西门口");
		pickStation(a, R.id.rail_endText, "宁波火车站");
		View outline = a.findViewById(R.id.outline_viewpager);
		waitText(outline, "换乘1次", "途经3站", "票价2");
		// The detail button expands the outline into its stops and line.
		a.findViewById(R.id.rail_outline_detail_button).performClick();
		waitText(outline, "鼓楼", "城隍庙", "地铁2号线");

		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		clickRow((ListView) a.findViewById(R.id.rail_line_list), "地铁2号线");
		ListView stations = (ListView) a.findViewById(R.id.rail_all_stations_listview);
		waitText(stations, "栎社国际机场", "丽江");
		clickRow(stations, "丽江");
		// Tapping a station starts the detail screen. The station id travels as a string and the
		// line as an int, which reads 0 if absent.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("211", detail.getStringExtra("subway_station_id"));
		assertEquals(2, detail.getIntExtra("subway_id", 0));

		// The right title button opens the more page.
		a.findViewById(R.id.app_right_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.rail_more_elevator_layout).performClick();
		Activity picture = open(shadowOf(a).getNextStartedActivity());
		assertTrue(text(picture).contains("电梯"));
		ImageView guide = (ImageView) picture.findViewById(R.id.rail_photoview);
		waitUntil(() -> guide.getDrawable() != null); // assets://elevatorguide.jpg, loaded off the main thread
	}

	@Test
	public void stationDetailExitMapLayerAndSetAsStart() throws Exception {
		// Built through a controller kept for the later newIntent and pause/resume calls, which
		// open() does not give.
		ActivityController<RailTransit> metro = Robolectric.buildActivity(RailTransit.class, openFromHome("轨道交通")).setup();
		Activity a = metro.get();
		shadowOf(Looper.getMainLooper()).idle();
		tapWebStation(a, "鼓楼", "101");
		// The tapped station's name bar opens its detail screen.
		a.findViewById(R.id.subway_station_name_textview).performClick();
		Activity detail = open(shadowOf(a).getNextStartedActivity());
		waitText(detail, "A出口", "鼓楼北侧", "５０２路", "地铁1号线", "开往 邱隘", "首末班 06:10-22:40");
		TextView next = (TextView) detail.findViewById(R.id.subway_from_station_time);
		// The next-departure text arrives later than the rest, so it is polled. It has no space
		// after 开往, unlike the line row.
		waitUntil(() -> next.getText().toString().startsWith("开往邱隘"));

		detail.findViewById(R.id.rail_station_export_map).performClick();
		Activity exits = open(shadowOf(detail).getNextStartedActivity());
		waitText(exits, "鼓楼北侧");
		MapView map = (MapView) exits.findViewById(R.id.rail_station_export_bmapView);
		// The tap is repeated inside the wait because the exit markers may not be on the map yet.
		waitUntil(() -> {
			tapMap(map, new LatLng(29.8765, 121.5499));
			return screenText(map).contains("鼓楼公共自行车站");
		});

		detail.findViewById(R.id.rail_station_layer_view).performClick();
		Activity layer = open(shadowOf(detail).getNextStartedActivity());
		assertTrue(text(layer).contains("鼓楼"));
		layer.findViewById(R.id.ucity_ImageView).performClick();
		// Tapping the image makes the enlarged layout visible.
		assertEquals(View.VISIBLE, layer.findViewById(R.id.layout_img).getVisibility());

		detail.findViewById(R.id.rail_start_station_button).performClick();
		// The set-as-start button restarts RailTransit instead of returning a result.
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(RailTransit.class.getName(), back.getComponent().getClassName());
		// Passing the intent to the kept controller, then pausing and resuming, sends it to the
		// activity already open, and the start field shows the new station.
		metro.newIntent(back);
		metro.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鼓楼", ((TextView) a.findViewById(R.id.rail_startText)).getText().toString());

		// reopened for the lines tab, as the transfer detail asks
		metro.newIntent(new Intent(a, RailTransit.class).putExtra("fragment_index", 1));
		metro.pause().resume();
		// Checked right after resume, so the tab is chosen during the new-intent handling itself.
		assertEquals(1, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
		waitText(a.findViewById(R.id.rail_line_list), "地铁2号线");
	}
}
