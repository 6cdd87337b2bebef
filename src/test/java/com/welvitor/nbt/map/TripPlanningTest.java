/*
 * Tests trip planning, where the start defaults to the current location, shown as the hint_info1
 * text. In self-drive mode the end is spoken through SpeechRecognizer.setHeardText and chosen from
 * suggestions. Searching then opens the plan list, the route map with markers, and, once external
 * storage is mounted, the navigation chooser that leads to BNDemoGuideActivity. A collected
 * address in another city sends the search to MultiTravelPlanningActivity with a train list.
 * Refused searches cover an empty end, an end equal to the start, and an end that cannot be found.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.iflytek.cloud.SpeechRecognizer;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.map.BNDemoGuideActivity;
import com.welvitor.nbt.apps.travelPlanning.DrivingRouteMap;
import com.welvitor.nbt.apps.travelPlanning.DrivingRoutePlanList;
import com.welvitor.nbt.apps.travelPlanning.MultiTravelPlanningActivity;
import com.welvitor.nbt.apps.travelPlanning.UsedAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Trip planning, and the navigation chooser from a self-drive plan. */
public class TripPlanningTest extends MapAreaTestBase {

	/**
	 * The address rows are containers. The EditText inside each has the id
	 * app_custom_blue_edit_text, so the lookup runs within the container given by id.
	 */
	static EditText field(Activity trip, int id) {
		return (EditText) trip.findViewById(id).findViewById(R.id.app_custom_blue_edit_text);
	}

	/** Trip planning with the start at "my location". */
	static Activity openTrip() throws Exception {
		final Activity trip = open(openFromHome("出行规划"));
		// The start field shows hint_info1 once the location has been set as the start. The test
		// waits for that before anything else.
		waitUntil(() -> trip.getString(R.string.hint_info1).equals(field(trip, R.id.startAddress).getText().toString()));
		return trip;
	}

	/**
	 * Depth-first search that returns the first view whose trimmed screen text equals text, or
	 * null if none does. The view itself is checked before its children, so a container holding
	 * only a "自驾" label is returned and clicked as a whole.
	 */
	static View withText(View v, String text) {
		if (screenText(v).trim().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void spokenEndSelfDrivePlansRouteMapAndNavigation() throws Exception {
		final Activity trip = openTrip();
		withText(trip.findViewById(R.id.tab_content_view), trip.getString(R.string.SelfDrivingTravel)).performClick();
		// The heard text must be set before the microphone is tapped, so that recognition returns
		// 鼓楼.
		SpeechRecognizer.setHeardText("鼓楼");
		trip.findViewById(R.id.end_soundIcon).performClick();
		final ListView list = (ListView) trip.findViewById(R.id.travel_list);
		waitUntil(() -> rows(list).contains("鼓楼"));
		// The spoken text fills the end field and also fills the suggestion list.
		assertEquals("鼓楼", field(trip, R.id.endAddress).getText().toString());
		clickRow(list, "鼓楼");
		trip.findViewById(R.id.travelPlan_search).performClick();

		Intent open = nextScreen();
		assertEquals(DrivingRoutePlanList.class.getName(), open.getComponent().getClassName());
		final Activity plans = open(open);
		final ExpandableListView plan = (ExpandableListView) plans.findViewById(R.id.driving_route_plan_expandableListView);
		waitUntil(() -> plan.getExpandableListAdapter() != null);
		// The view for group 0 is kept, because its navigate_tv is clicked later to start
		// navigation.
		View group = plan.getExpandableListAdapter().getGroupView(0, false, null, plan);
		assertTrue(screenText(group), screenText(group).contains("方案1"));

		plans.findViewById(R.id.app_right_textview).performClick();
		Intent mapOpen = nextScreen();
		assertEquals(DrivingRouteMap.class.getName(), mapOpen.getComponent().getClassName());
		Activity routeMap = open(mapOpen);
		// The route map has no id lookup here: first finds the MapView in the window, and it must
		// carry markers.
		assertFalse(markers(first(routeMap.getWindow().getDecorView(), MapView.class)).isEmpty());

		// Navigation with the local map is checked with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		group.findViewById(R.id.navigate_tv).performClick();
		clickRow((ListView) latestPopup().getContentView().findViewById(R.id.map_listview), "本地地图");
		// nextScreen is polled until it returns the BNDemoGuideActivity Intent, and any other
		// started Intent is passed over.
		waitUntil(() -> {
			Intent n = nextScreen();
			return n != null && BNDemoGuideActivity.class.getName().equals(n.getComponent().getClassName());
		});
	}

	@Test
	public void usedAddressInOtherCityGivesIntercityLists() throws Exception {
		signIn();
		Activity trip = openTrip();
		trip.findViewById(R.id.end_AddressIcon).performClick();
		clickRow((ListView) latestPopup().getContentView().findViewById(R.id.popwindow_listview),
				trip.getString(R.string.used_address));
		Intent open = nextScreen();
		assertEquals(UsedAddressActivity.class.getName(), open.getComponent().getClassName());
		Activity used = open(open);
		final ListView collected = (ListView) used.findViewById(R.id.mycollection_listview);
		waitUntil(() -> rows(collected).contains("人民广场"));
		clickRow(collected, "人民广场");
		// The used-address screen's result is handed to the trip screen, with open as the request
		// Intent.
		shadowOf(trip).receiveResult(open, Activity.RESULT_OK, shadowOf(used).getResultIntent());
		assertEquals("人民广场", field(trip, R.id.endAddress).getText().toString());

		trip.findViewById(R.id.travelPlan_search).performClick();
		Intent multi = nextScreen();
		assertEquals(MultiTravelPlanningActivity.class.getName(), multi.getComponent().getClassName());
		// The end city 上海 shows that the collected place lies in another city, which is why the
		// multi-mode screen is chosen.
		assertEquals("上海", multi.getStringExtra("end_city"));
		Activity lists = open(multi);
		final ListView trains = (ListView) lists.findViewById(R.id.multi_plan_list);
		waitUntil(() -> trains.getAdapter().getCount() > 0);
		assertTrue(rows(trains), rows(trains).contains("D3108"));
	}

	@Test
	public void searchNeedsTwoDifferentFoundPlaces() throws Exception {
		final Activity trip = openTrip();
		trip.findViewById(R.id.travelPlan_search).performClick();
		// With the end still empty, the search is refused with the err_msg2 toast.
		assertEquals(trip.getString(R.string.err_msg2), latestToast());

		EditText end = field(trip, R.id.endAddress);
		end.requestFocus();
		// Setting the end to the same "my location" text as the start gives err_msg3.
		end.setText(trip.getString(R.string.hint_info1));
		trip.findViewById(R.id.travelPlan_search).performClick();
		assertEquals(trip.getString(R.string.err_msg3), latestToast());

		end.setText("火星基地"); // nothing of that name
		// Typing starts a lookup of the name, and the test waits for its progress view to hide
		// before searching.
		waitUntil(() -> !((BaseActivity) trip).progressViewIsShown());
		trip.findViewById(R.id.travelPlan_search).performClick();
		assertEquals(trip.getString(R.string.z_search_failed), dialogMessage());
		// The failed lookup ends in a dialog, and no screen is started.
		assertNull(nextScreen());
	}
}
