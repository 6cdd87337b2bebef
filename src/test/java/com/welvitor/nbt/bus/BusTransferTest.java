/*
 * Robolectric test of transfer planning from the bus screen's third tab, run against a stub
 * server. It fills the start from the location fix and the end from a place suggestion, opens the
 * plan list with its policy tabs, opens a plan's steps and its map, and saves one road of the
 * route after signing in. It then refills the start from the user's stored home and the end from
 * the map picker and checks the coordinates passed to the next search. lists, myPlace and
 * savedRoad find views, pick a popup entry and read the stub's saved roads.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusQueryActivity;
import com.welvitor.nbt.apps.bus.transfersearch.RouteMapView;
import com.welvitor.nbt.apps.bus.transfersearch.RoutePlanDetail;
import com.welvitor.nbt.apps.bus.transfersearch.RoutePlanList;
import com.welvitor.nbt.apps.map.MapCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nbtstub.StubServer;

/** Transfer planning → three policy tabs → plan detail → route map; save the route's roads. */
public class BusTransferTest extends BusScreens {

	@Test
	public void transferPlanToDetailMapAndSavedRoads() throws Exception {
		// Tab index 2 is the transfer tab; its views are used only once waitUntil finds startEdit.
		final BusQueryActivity bus = Robolectric.buildActivity(BusQueryActivity.class, openFromHome("公交查询")).setup().get();
		((TabHost) bus.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitUntil(() -> bus.findViewById(R.id.startEdit) != null);
		// start: my location, found by the location fix and its reverse geocode
		final EditText start = (EditText) bus.findViewById(R.id.startEdit);
		waitUntil(() -> "我的位置".equals(start.getText().toString()));
		// end: a place suggestion for the typed words
		EditText end = (EditText) bus.findViewById(R.id.endEdit);
		end.requestFocus();
		end.setText("天一");
		final ListView suggestions = (ListView) bus.findViewById(R.id.transfer_input_list);
		waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
		// The picked suggestion becomes the end, which the plan list header then shows as 天一广场.
		tapRow(bus, suggestions, "天一广场");
		bus.findViewById(R.id.searchBtn).performClick();

		// three policy tabs, each with its own plans
		final RoutePlanList plans = start(RoutePlanList.class, nextStarted());
		waitShown(plans, "从 我的位置 到 天一广场", "公里");
		// Clicking the other two policy tabs makes their lists load as well.
		clickText(plans.getWindow().getDecorView(), "少步行");
		clickText(plans.getWindow().getDecorView(), "少换乘");
		final List<ListView> tabs = lists(plans.getWindow().getDecorView());
		// the pager keeps the shown tab and its neighbour: 少步行 and 少换乘
		waitUntil(() -> tabs.size() == 2 && tabs.get(0).getCount() > 0 && tabs.get(1).getCount() > 0);
		shown(plans);
		// The second list is the 少换乘 tab; its first plan opens the detail screen.
		tabs.get(1).performItemClick(tabs.get(1).getChildAt(0), 0, 0);

		final RoutePlanDetail detail = start(RoutePlanDetail.class, nextStarted());
		String steps = shown(detail);
		assertTrue(steps, steps.contains("起点\n我的位置\n步行") && steps.contains("终点\n天一广场"));
		assertTrue(steps, steps.contains("乘坐"));

		// the plan on the map
		detail.findViewById(R.id.app_right_textview).performClick();
		Activity map = start(RouteMapView.class, nextStarted());
		waitUntil(() -> true);
		// Any Polyline overlay on the map counts as the drawn route.
		assertTrue(overlays((MapView) map.findViewById(R.id.mapView), Polyline.class) > 0);

		// save a road of the route: pick it, sign in when asked, save
		detail.findViewById(R.id.route_detail_btn).performClick();
		// The road dialog is recognised by its title text, since another dialog may be the latest
		// one.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择要收藏的路段"));
		Dialog roads = ShadowDialog.getLatestDialog();
		clickText(roads.getWindow().getDecorView(), "中山东路");
		((android.app.AlertDialog) roads).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first save attempt only leads to sign-in; after it the button is pressed again and
		// the same dialog's positive button confirms the save.
		confirmAndSignIn("bustest", "123456");
		detail.findViewById(R.id.route_detail_btn).performClick();
		((android.app.AlertDialog) roads).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Success is checked in the stub's my_paths table, not in the UI.
		waitUntil(() -> savedRoad("中山东路"));

		// start from my home (the signed-in user's place on the server), end from the map picker
		bus.findViewById(R.id.start_address_relativelayout).performClick(); // clears the start field
		bus.findViewById(R.id.start_address_relativelayout).performClick(); // offers my places and the map
		myPlace("我的家");
		waitUntil(() -> "我的家".equals(start.getText().toString()));
		bus.findViewById(R.id.end_address_relativelayout).performClick(); // clears the end field
		bus.findViewById(R.id.end_address_relativelayout).performClick();
		myPlace("地图选点");
		Intent pick;
		// Other activities may have been started for result first; intents are taken until the map
		// picker's one is reached.
		do {
			pick = shadowOf(bus).getNextStartedActivityForResult().intent;
		} while (!pick.getComponent().getClassName().equals(MapCommonActivity.class.getName()));
		final MapCommonActivity picker = Robolectric.buildActivity(MapCommonActivity.class, pick).setup().get();
		waitUntil(() -> picker.findViewById(R.id.address_info_select_button) != null);
		picker.findViewById(R.id.address_info_select_button).performClick();
		// The picker's result is handed back to the search screen as if the user had returned from
		// it.
		Intent picked = shadowOf(picker).getResultIntent();
		shadowOf(bus).receiveResult(pick, Activity.RESULT_OK, picked);
		bus.findViewById(R.id.searchBtn).performClick();
		Intent search = nextStarted();
		// 29.86534 is the latitude the test expects for the stored home; the tolerance of 1e-9
		// allows only floating-point rounding.
		assertEquals(29.86534, search.getDoubleExtra("startLat", 0), 1e-9);
		assertEquals(picked.getStringExtra("street"), search.getStringExtra("end"));
		// The end latitude comes from the picker as a string and must equal the double passed on
		// to the plan search.
		assertEquals(Double.parseDouble(picked.getStringExtra("latitude")), search.getDoubleExtra("endLat", 0), 1e-9);
	}

	/** Picks an entry of the drop list of my places (my location, home, company, map). */
	static void myPlace(String title) throws Exception {
		// The places list lives in the latest popup window, which has not been laid out yet.
		View drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> places = (AdapterView<?>) drop.findViewById(R.id.popwindow_listview);
		// Measuring and laying out at 440 by 700 pixels gives the list its row views, and the
		// assert below checks that none was left out for lack of space.
		drop.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		drop.layout(0, 0, 440, 700);
		assertEquals(places.getCount(), places.getChildCount()); // each row has room in the popup
		for (int i = 0; i < places.getCount(); i++) {
			// Each entry is a map whose "title" names the place; every entry with that title is
			// clicked, not only the first.
			if (title.equals(((Map<?, ?>) places.getItemAtPosition(i)).get("title"))) {
				places.performItemClick(null, i, i);
			}
		}
	}

	/**
	 * True when user 17001 has a saved road with that name in the stub table.
	 */
	static boolean savedRoad(String road) {
		for (Map<String, Object> r : StubServer.table("my_paths")) {
			if ("17001".equals(String.valueOf(r.get("USERID"))) && road.equals(r.get("ROADNAME"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects ListViews depth-first in view order, including the root itself, so index 0 is the
	 * first list in the tree.
	 */
	static List<ListView> lists(View v) {
		List<ListView> out = new ArrayList<ListView>();
		if (v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(lists(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
