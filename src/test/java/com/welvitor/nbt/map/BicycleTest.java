/*
 * Drives the public-bike map screen from the home grid through a keyword search, station markers,
 * pile counts, a walking route, and collecting and uncollecting a station, all against the stub
 * server. collected reads the stub's my_pois table, so collecting is checked on the server side
 * and not only by the toast. Each stage waits for what the screen loads in the background before
 * acting on it.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

import org.junit.Test;

import java.util.Map;

import nbtstub.StubServer;

/** Public bikes near me. */
public class BicycleTest extends MapAreaTestBase {

	/**
	 * Returns true when some my_pois row has this test's USER_ID, TYPE ZXC and the given KINDID.
	 */
	static boolean collected(String kindId) {
		for (Map<String, Object> r : StubServer.table("my_pois")) {
			if (USER_ID.equals(r.get("USERID")) && "ZXC".equals(r.get("TYPE")) && kindId.equals(r.get("KINDID"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void keywordStationsPilesWalkAndCollect() throws Exception {
		signIn();
		final Activity bike = open(openFromHome("公共自行车"));
		final MapView map = (MapView) bike.findViewById(R.id.bicycle_bmapsView);
		// stations around the location; the screen drops a nearby search while one is loading
		waitUntil(() -> !markers(map).isEmpty() && !((BaseActivity) bike).progressViewIsShown());

		((EditText) bike.findViewById(R.id.bicycle_geochoose_editText)).setText("天一广场");
		final ListView pois = (ListView) bike.findViewById(R.id.bicycle_poi_info_list);
		// Typing the keyword fills the place list, which is polled until the place appears.
		waitUntil(() -> rows(pois).contains("天一广场"));
		clickRow(pois, "天一广场");
		idle(3); // the map stops moving, 2 s later the stations around the place are asked for
		// The station marker is looked up at 29.8729, 121.5594.
		waitUntil(() -> markerAt(map, 29.8729, 121.5594) != null);

		waitUntil(() -> { // the pile counts come from the server after the stations
			// Each try reopens the station list from the right title and taps the station, until
			// the total reads 30.
			bike.findViewById(R.id.app_right_textview).performClick();
			clickRow((ListView) latestPopup().getContentView().findViewById(R.id.parkListView2), "天一广场公共自行车站");
			TextView piles = (TextView) bike.findViewById(R.id.bicycle_total_piels_textview);
			return piles != null && "30".equals(piles.getText().toString());
		});
		// With a total of 30 piles, the remaining count shown is 15.
		assertEquals("15", ((TextView) bike.findViewById(R.id.bicycle_remain_count)).getText().toString());

		bike.findViewById(R.id.bicycle_navigate_img).performClick();
		// The walking route is drawn as a polyline overlay on the map.
		waitUntil(() -> !overlays(map, Polyline.class).isEmpty());

		// The marker is tapped before each click; the same button first collects the station and
		// then removes it, shown by B001 appearing and then disappearing.
		tap(map, markerAt(map, 29.8729, 121.5594));
		bike.findViewById(R.id.bicycle_collect_btn).performClick();
		waitUntil(() -> bike.getString(R.string.collection_str2).equals(latestToast()));
		assertTrue(collected("B001"));
		tap(map, markerAt(map, 29.8729, 121.5594));
		bike.findViewById(R.id.bicycle_collect_btn).performClick();
		waitUntil(() -> !collected("B001"));
	}
}
