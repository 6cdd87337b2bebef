/*
 * Tests the best-taxi-point map and the call-taxi "more" page. The map test waits for the location
 * search to finish, then taps a point near 天一广场 and searches there. It expects a hail point close
 * by but none at the station's point, and then a marker's info window leads to a walking-advice
 * dialog. The other tests open two help pages and the call history. Signed in, the history lists
 * the user's two calls, newest first. Signed out, it shows a sign-in prompt in the empty view.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.taxi.CallTaxiInfoHistoryActivity;

import org.junit.Test;

/** The best place to hail a taxi, and the call-taxi "more" page with its history. */
public class TaxiTest extends MapAreaTestBase {

	@Test
	public void placesAroundChosenPointAndWalkAdvice() throws Exception {
		Activity taxi = open(openFromHome("最佳打车点"));
		final MapView map = (MapView) taxi.findViewById(R.id.taxis_location_mapView);
		waitForDialogsClosed(); // the search around the location is done
		tapMapInPlace(map, new LatLng(29.8729, 121.5594)); // near 天一广场
		// The info window at the tapped point starts a new search around it.
		infoWindow(map).performClick(); // "search here"
		// The search is asynchronous, so the test waits for the nearby hail point's marker.
		waitUntil(() -> markerAt(map, 29.8728, 121.5599) != null);
		assertNull(markerAt(map, 29.8688, 121.5539)); // the station's point is too far

		// The marker is fetched again and tapped to open its detail window.
		tap(map, markerAt(map, 29.8728, 121.5599));
		// The window can appear before its detail view is filled in, so the test waits for the
		// detail text view too.
		waitUntil(() -> infoWindow(map) != null && infoWindow(map).findViewById(R.id.taxi_popup_detail_textview) != null);
		infoWindow(map).performClick();
		String advice = dialogMessage();
		// The advice starts with 建议您步行 and includes the success index.
		assertTrue(advice, advice.startsWith("建议您步行") && advice.contains("召车成功指数为"));
	}

	@Test
	public void moreScreenShowsHelpPagesAndCallHistory() throws Exception {
		signIn();
		Activity more = open(openFromHome("电召出租"));
		more.findViewById(R.id.call_taxi_more_go_chengke).performClick();
		// Each "more" entry starts a page from an asset HTML file, identified here by its heading.
		assertTrue(assetPage(nextScreen()).contains("<h1>乘客须知</h1>"));
		more.findViewById(R.id.call_taxi_more_go_dianzhao).performClick();
		assertTrue(assetPage(nextScreen()).contains("<h1>电召流程</h1>"));
		more.findViewById(R.id.call_taxi_more_go_history).performClick();
		Intent open = nextScreen();
		assertEquals(CallTaxiInfoHistoryActivity.class.getName(), open.getComponent().getClassName());
		Activity history = open(open);
		final ListView list = (ListView) history.findViewById(R.id.call_taxi_history_listview);
		// The signed-in user has exactly two calls in the stub data, and the test waits for both.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		String shown = rows(list);
		assertTrue(shown, shown.indexOf("鼓楼") < shown.indexOf("天一广场东门")); // newest first
		// The car plate is shown in the 浙B·T1234 form.
		assertTrue(shown, shown.contains("浙B·T1234"));
	}

	@Test
	public void historyAsksToSignInFirst() throws Exception {
		Activity more = open(openFromHome("电召出租"));
		more.findViewById(R.id.call_taxi_more_go_history).performClick();
		Activity history = open(nextScreen());
		TextView empty = (TextView) history.findViewById(R.id.call_taxi_history_empty);
		// The empty view shows the coach_ticket_str123 string and must be on screen.
		assertEquals(history.getString(R.string.coach_ticket_str123), empty.getText().toString());
		assertTrue(empty.isShown());
	}
}
