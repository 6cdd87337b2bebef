/*
 * Robolectric test of the station search tab: it searches a name, opens the lines serving the
 * chosen station with their arrival estimates, opens one line in the tapped direction and checks
 * that the station joins the search history.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.*;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Station search with history → lines at the station with arrival times → real-time line. */
public class BusStationTest extends BusScreens {

	@Test
	public void stationSearchToLinesToRealTimeLine() throws Exception {
		ActivityController<BusQueryActivity> c = Robolectric.buildActivity(BusQueryActivity.class, openFromHome("公交查询")).setup();
		final BusQueryActivity bus = c.get();
		((TabHost) bus.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The test waits until the station list view can be found before typing.
		waitUntil(() -> bus.findViewById(R.id.busquery_query_station_listview) != null);
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("天一");
		// The station tab is searched through the same edit field and button ids as the line tab.
		bus.findViewById(R.id.busquery_line_button).performClick();
		final ListView stations = (ListView) bus.findViewById(R.id.busquery_query_station_listview);
		waitUntil(() -> stations.getAdapter().getCount() > 0);
		tapRow(bus, stations, "天一广场");

		final BusQuery_LineActivity lines = start(BusQuery_LineActivity.class, nextStarted());
		// waitShown returns the shown text, which the asserts below search for each direction's
		// estimate.
		String s = waitShown(lines, "共2条线路", "1路", "14路");
		// 1路 towards 宁波文化广场: the bus two stops back; the other way: one stop back
		assertTrue(s, s.contains("宁波火车站—宁波文化广场\n剩余2站,约5分钟后到站"));
		assertTrue(s, s.contains("宁波文化广场—宁波火车站\n剩余1站,约3分钟后到站"));
		View row = ((ListView) lines.findViewById(R.id.busquery_station_list_v2)).getChildAt(0);
		// Tapping the left part of the first row picks the direction that the assert below expects
		// to start at 宁波文化广场.
		row.findViewById(R.id.busquery_line_detail_arrive_left_ll).performClick();

		// the line opens in that direction with the stop's next buses shown
		final BusQuery_LiveBus live = start(BusQuery_LiveBus.class, nextStarted());
		waitShown(live, "下一班: 约 3分钟(1站)", "下下班: 约 10分钟(4站)");
		assertEquals("宁波文化广场", text(live, R.id.busquery_live_line_start));

		// the station is kept in the search history
		c.pause().resume();
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("");
		tapRow(bus, (GridView) bus.findViewById(R.id.busquery_history_grid), "天一广场");
		// A station entry in the history starts the next screen with its name under "stationname".
		assertEquals("天一广场", nextStarted().getStringExtra("stationname"));
	}
}
