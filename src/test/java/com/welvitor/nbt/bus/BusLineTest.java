/*
 * Robolectric test that drives the bus search screen against a stub server: a line search by
 * number, the real-time line screen it opens, stop favouriting with sign-in, direction switching
 * and the search history. Screen helpers such as start, tapRow, waitShown and nextStarted come
 * from BusScreens; favourite reads the stub server's table to check what the app saved.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.*;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import nbtstub.StubServer;

/** Bus line search with history → real-time line, direction switch, favourites, tip bar. */
public class BusLineTest extends BusScreens {

	@Test
	public void lineSearchToRealTimeLine() throws Exception {
		ActivityController<BusQueryActivity> c = Robolectric.buildActivity(BusQueryActivity.class, openFromHome("公交查询")).setup();
		final BusQueryActivity bus = c.get();
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("1");
		bus.findViewById(R.id.busquery_line_button).performClick();
		final ListView lines = (ListView) bus.findViewById(R.id.busquery_query_line_listview);
		// The search reply arrives asynchronously, so the test waits for rows before reading the
		// screen.
		waitUntil(() -> lines.getAdapter().getCount() > 0);
		assertTrue(shown(bus).contains("14路"));
		tapRow(bus, lines, "宁波火车站—宁波文化广场");

		// The real-time screen is created from the latest intent the search screen started.
		final BusQuery_LiveBus live = start(BusQuery_LiveBus.class, nextStarted());
		final ListView stops = (ListView) live.findViewById(R.id.busquery_live_lv);
		waitShown(live, "宁波文化广场", "已到达", "正开往");
		// tip bar: the line-change news or a tip/ad from the server, in place of the default
		waitUntil(() -> !text(live, R.id.busquery_live_tip_txt).equals(live.getString(R.string.busquery_live_tip)));
		assertEquals("1路", text(live, R.id.busquery_live_line_name));
		assertEquals("宁波火车站", text(live, R.id.busquery_live_line_start));

		// tap a stop: the next two buses for it (DES-coded estimate)
		tapRow(live, stops, "天一广场");
		// The expected text fixes both the minutes and the stop count shown for the stop's next
		// bus.
		waitShown(live, "下一班: 约 5分钟(2站)");

		// favourite the stop: the app asks to sign in first
		live.findViewById(R.id.busquery_collect_image).performClick();
		// The first tap only leads to sign-in, so the favourite is made by the second tap below.
		confirmAndSignIn("bustest", "123456");
		shown(live);
		live.findViewById(R.id.busquery_collect_image).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The check reads the stub table directly, so it confirms that the server received the
		// favourite, not just that a toast appeared.
		assertEquals("1001", favourite("天一广场").get("LINE_ID"));
		// A third tap on the same icon removes the favourite again.
		live.findViewById(R.id.busquery_collect_image).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(favourite("天一广场"));

		// the other direction
		live.findViewById(R.id.app_right_textview).performClick();
		// Switching direction swaps the ends, so the former end station becomes the start; the
		// test also waits for the new stop list.
		waitUntil(() -> "宁波文化广场".equals(text(live, R.id.busquery_live_line_start)) && stops.getAdapter().getCount() > 0);
		assertEquals("宁波火车站", text(live, R.id.busquery_live_line_end));

		// back on the search screen the line is in the history grid, which opens it again
		c.pause().resume();
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("");
		// After the pause and resume and with the field emptied, the history grid is expected to
		// hold the searched line.
		GridView history = (GridView) bus.findViewById(R.id.busquery_history_grid);
		tapRow(bus, history, "1路");
		assertEquals("1路", nextStarted().getStringExtra("line_name"));
	}

	/**
	 * Returns the first favourite row of user 17001 for the given station name, or null when there
	 * is none; PUB_USER_ID goes through String.valueOf so both numeric and string columns match.
	 */
	static Map<String, Object> favourite(String station) {
		for (Map<String, Object> r : StubServer.table("user_stations")) {
			if ("17001".equals(String.valueOf(r.get("PUB_USER_ID"))) && station.equals(r.get("STATION_NAME"))) {
				return r;
			}
		}
		return null;
	}
}
