/*
 * Checks the bus query screen's error paths against the backend. A line search with no match shows
 * the no-match tip, and a retry with an existing line brings the list back. The transfer search
 * refuses a missing end, an unknown place and an end equal to the start, each with an alert whose
 * message lastMessage reads and then dismisses.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusQueryActivity;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Rules of the bus searches: no match, and the transfer search's checks of its start and end. */
public class BusRulesTest extends BusScreens {

	@Test
	public void lineSearchWithoutMatchOffersRetry() throws Exception {
		// openFromHome returns the Intent the home-grid tap started, so the screen is built with
		// the extras the app gave it.
		final BusQueryActivity bus = Robolectric.buildActivity(BusQueryActivity.class, openFromHome("公交查询")).setup().get();
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("999");
		bus.findViewById(R.id.busquery_line_button).performClick();
		final View tip = bus.findViewById(R.id.busquery_query_line_tip_layout);
		waitUntil(() -> tip.getVisibility() == View.VISIBLE);
		assertTrue(shown(bus).contains("没有匹配的公交线路"));
		// retry with a line that exists: the list comes back
		((EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText("14");
		bus.findViewById(R.id.busquery_query_line_refresh).performClick();
		// Waiting for the tip to become GONE shows that the refresh search has left the no-match
		// state before the list text is checked.
		waitUntil(() -> tip.getVisibility() == View.GONE);
		assertTrue(shown(bus).contains("14路"));
	}

	@Test
	public void transferSearchChecksStartAndEnd() throws Exception {
		final BusQueryActivity bus = Robolectric.buildActivity(BusQueryActivity.class, openFromHome("公交查询")).setup().get();
		((TabHost) bus.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The start field is looked up only after this wait, since it may not exist until the
		// third tab's content is set up.
		waitUntil(() -> bus.findViewById(R.id.startEdit) != null);
		final EditText start = (EditText) bus.findViewById(R.id.startEdit);
		final EditText end = (EditText) bus.findViewById(R.id.endEdit);
		// Waits until the start field is filled, so the first search fails on the empty end rather
		// than on the start.
		waitUntil(() -> start.length() > 0);

		bus.findViewById(R.id.searchBtn).performClick();
		assertEquals("请输入终点", lastMessage());
		// a place the map search cannot find
		end.requestFocus();
		end.setText("无此地点");
		// Runs the main looper once so work posted after the text change is done before the search
		// tap.
		waitUntil(() -> true);
		bus.findViewById(R.id.searchBtn).performClick();
		assertEquals("未找到相关地点，请重新输入", lastMessage());
		// the same place twice
		end.setText("我的位置");
		bus.findViewById(R.id.searchBtn).performClick();
		assertEquals("起点和终点不能相同", lastMessage());
		// None of the three refusals may start another screen.
		assertNull(nextStarted());
	}

	/**
	 * Casts the latest dialog to AlertDialog, so a different latest dialog fails the cast; the
	 * dialog is dismissed once its message is read.
	 */
	static String lastMessage() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		d.dismiss();
		return m;
	}
}
