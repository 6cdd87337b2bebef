/*
 * Tests the convenience map. Choosing a grid category puts that kind of place on the map, the list
 * popup shows the same places, and a list row opens its info window with a detail popup and a
 * collect button. The repair entry reuses the screen for fuel stations, which must not include the
 * parking lot. Empty and unmatched searches each show a prompt, and the list button then shows a
 * toast. The collect step is confirmed by the stub's my_pois table.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welvitor.nbt.R;

import org.junit.Test;

import java.util.Map;

import nbtstub.StubServer;

/** Convenience services and the repair/fuel mode. */
public class ConvenienceTest extends MapAreaTestBase {

	/**
	 * Builds each grid cell from the adapter and clicks the first whose text contains the name,
	 * using the index as both position and id. If no cell matches it throws AssertionError, so a
	 * renamed category fails at once instead of clicking nothing.
	 */
	static void clickCategory(Activity conv, String name) {
		GridView grid = (GridView) conv.findViewById(R.id.child_gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (screenText(cell).contains(name)) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no category " + name);
	}

	@Test
	public void categoryMarkersListDetailsAndCollect() throws Exception {
		signIn();
		final Activity conv = open(openFromHome("便民服务"));
		final MapView map = (MapView) conv.findViewById(R.id.conv_mapView);
		idle(1);
		clickCategory(conv, "停车场");
		// The category search is asynchronous, so the test waits for a marker at the underground
		// lot's coordinates.
		waitUntil(() -> markerAt(map, 29.8733, 121.5582) != null);

		conv.findViewById(R.id.conv_list_btn).performClick();
		ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.parkListView2);
		assertTrue(rows(list), rows(list).contains("鼓楼公共停车场"));
		// Clicking the list row opens that place's info window on the map. Its text view then
		// opens the detail popup with the phone number.
		clickRow(list, "天一广场地下停车场");
		infoWindow(map).findViewById(R.id.conv_item_pop_textview).performClick();
		View detail = latestPopup().getContentView();
		assertEquals("0574-87288888", ((TextView) detail.findViewById(R.id.conv_detail_tel_textview)).getText().toString());

		// The collect image saves the place for the signed-in user under type BMFW.
		infoWindow(map).findViewById(R.id.collection_img).performClick();
		waitUntil(() -> {
			for (Map<String, Object> r : StubServer.table("my_pois")) {
				if (USER_ID.equals(r.get("USERID")) && "BMFW".equals(r.get("TYPE")) && "天一广场地下停车场".equals(r.get("POINTNAME"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void repairModeFindsFuelStations() throws Exception {
		final Activity conv = open(openFromHome("汽车维修"));
		// The repair entry opens the convenience layout titled 汽车维修.
		assertEquals("汽车维修", ((TextView) conv.findViewById(R.id.app_title_textview)).getText().toString());
		final MapView map = (MapView) conv.findViewById(R.id.conv_mapView);
		idle(1);
		clickCategory(conv, "加油站");
		waitUntil(() -> markerAt(map, 29.8695, 121.5508) != null);
		// The lot's point seen in the first test must be missing, so only the chosen category is
		// shown.
		assertNull(markerAt(map, 29.8733, 121.5582)); // a parking lot is not a fuel station
	}

	@Test
	public void emptyAndUnmatchedSearch() throws Exception {
		Activity conv = open(openFromHome("便民服务"));
		idle(1);
		// Searching with empty text shows the convenience_str8 dialog. It is confirmed so that the
		// next dialog can be read.
		conv.findViewById(R.id.conv_search_btn2).performClick();
		assertEquals(conv.getString(R.string.convenience_str8), dialogMessage());
		confirmDialog();
		((TextView) conv.findViewById(R.id.conv_text_search)).setText("火星基地");
		conv.findViewById(R.id.conv_search_btn2).performClick();
		// An unmatched term gives a message that starts with convenience_str3, with more text
		// after it.
		waitUntil(() -> dialogMessage().startsWith(conv.getString(R.string.convenience_str3)));
		// With no results, the list button shows a toast instead of a popup.
		conv.findViewById(R.id.conv_list_btn).performClick();
		assertEquals(conv.getString(R.string.convenience_str6), latestToast());
	}
}
