/*
 * Tests the map point picker reached from the trip-planning end field's address book. One test
 * searches a place, selects it, reads the street and city from the picker's result Intent, and
 * hands that result back to the trip screen. The other uses a user with no stored home: it chooses
 * "my home", lets the app start the picker with type home, and checks the home row saved in the
 * stub's my_life table. Both wait for the reverse-geocoded address to appear before selecting.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.MapCommonActivity;

import org.junit.Test;

import java.util.Map;

import nbtstub.StubServer;

/** The map point picker, from trip planning's address book. */
public class MapPickerTest extends MapAreaTestBase {

	/** Opens trip planning and the end field's address book; returns the trip screen. */
	private static Activity openEndAddressBook() throws Exception {
		// The address book opens as a popup, so callers read its list through latestPopup and not
		// through the returned screen.
		Activity trip = open(openFromHome("出行规划"));
		trip.findViewById(R.id.end_AddressIcon).performClick();
		return trip;
	}

	@Test
	public void searchedPlaceReturnsToTripEnd() throws Exception {
		Activity trip = openEndAddressBook();
		// The travel_map row of the popup starts the picker activity.
		clickRow((ListView) latestPopup().getContentView().findViewById(R.id.popwindow_listview),
				trip.getString(R.string.travel_map));
		Intent pick = nextScreen();
		assertEquals(MapCommonActivity.class.getName(), pick.getComponent().getClassName());
		final Activity map = open(pick);
		final TextView address = (TextView) map.findViewById(R.id.address_info_textview);
		// the located centre is reverse-geocoded
		waitUntil(() -> address.getText().toString().startsWith("海曙区"));

		((EditText) map.findViewById(R.id.map_geochoose_editText)).setText("鼓楼");
		// Typing the query fills the POI list. The test waits until the list is visible and
		// non-empty before clicking.
		final ListView pois = (ListView) map.findViewById(R.id.taxis_poi_info_list);
		waitUntil(() -> pois.getVisibility() == View.VISIBLE && pois.getAdapter().getCount() > 0);
		clickRow(pois, "鼓楼");
		// Choosing 鼓楼 moves the pin, and the address is updated to 公园路.
		waitUntil(() -> address.getText().toString().contains("公园路"));
		map.findViewById(R.id.address_info_select_button).performClick();

		// No real activity-for-result chain runs here, so the result is read from the picker's
		// shadow. receiveResult then delivers it to the trip screen, with pick as the request
		// Intent.
		Intent result = shadowOf(map).getResultIntent();
		assertTrue(map.isFinishing());
		assertEquals("公园路", result.getStringExtra("street"));
		assertEquals("宁波市", result.getStringExtra("city"));
		shadowOf(trip).receiveResult(pick, Activity.RESULT_OK, result);
		EditText end = (EditText) trip.findViewById(R.id.endAddress).findViewById(R.id.app_custom_blue_edit_text);
		// The end field receives the street extra, not the searched place name.
		assertEquals("公园路", end.getText().toString());
	}

	@Test
	public void homeChosenOnMapIsSaved() throws Exception {
		signIn(); // mapuser has no home stored
		Activity trip = openEndAddressBook();
		clickRow((ListView) latestPopup().getContentView().findViewById(R.id.popwindow_listview),
				trip.getString(R.string.my_home));
		// no home stored yet: the app asks for one on the map
		waitUntil(() -> !latestPopup().isShowing());
		Intent pick = nextScreen();
		assertEquals("home", pick.getStringExtra("type"));
		final Activity map = open(pick);
		final TextView address = (TextView) map.findViewById(R.id.address_info_textview);
		waitUntil(() -> address.getText().toString().startsWith("海曙区"));
		map.findViewById(R.id.address_info_select_button).performClick();
		// Selecting saves the home and finishes the screen. The table is read only after
		// finishing.
		waitUntil(() -> map.isFinishing());

		// The loop keeps the last matching row, so with several home rows it checks the one added
		// last.
		Map<String, Object> home = null;
		for (Map<String, Object> r : StubServer.table("my_life")) {
			if (USER_ID.equals(r.get("USERID")) && "home".equals(r.get("TYPE"))) {
				home = r;
			}
		}
		assertNotNull(home);
		assertEquals("宁波市", home.get("CITY"));
		// The result carries the key TYPE, in upper case, while the starting Intent used the key
		// type.
		assertEquals("home", shadowOf(map).getResultIntent().getStringExtra("TYPE"));
	}
}
