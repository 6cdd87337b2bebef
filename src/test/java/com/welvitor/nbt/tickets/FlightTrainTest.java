/*
 * Covers the flight and train query screens. Cities are chosen through the shared city-list screen
 * by pickCity, which hands the list's result back by hand. Each query's result screens are then
 * checked for the expected services and filters. The flight test moves through the query screen's
 * tabs in order: schedule, trends, then airport buses.
 */
package com.welvitor.nbt.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.welvitor.nbt.R;

import org.junit.Test;

/** Flights (schedule with a day strip, trends with a city filter, airport buses) and trains. */
public class FlightTrainTest extends TicketsBase {

	/** Picks a city in the city list a screen opened for a result, and hands the result back. */
	static void pickCity(Activity from, Intent request, String search, String city) throws Exception {
		// Opens the city list from the intent the caller's tap started, searches and taps the city
		// row. It then delivers the list's result intent to the caller as RESULT_OK and runs the
		// main looper so the caller applies it.
		Activity list = open(request);
		type(list.findViewById(R.id.city_editText), search);
		clickRow((ListView) list.findViewById(R.id.cityList_searchlist), city);
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void flightScheduleTrendsAndAirportBus() throws Exception {
		Activity a = open(openFromHome("航班查询"));
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.ll_to).performClick();
		// Only the destination is picked; the origin is left as the screen's default, which the
		// next line checks.
		pickCity(a, shadowOf(a).getNextStartedActivity(), "bj", "北京");
		waitText(a, "宁波", "北京");
		a.findViewById(R.id.flightquery_time_search).performClick();
		Activity schedule = open(shadowOf(a).getNextStartedActivity());
		waitText(schedule, "MU5521", "CA1711", "共2个航班");
		// The schedule's horizontal day strip is expected to hold 15 entries.
		assertEquals(15, ((HorizontalListView) schedule.findViewById(R.id.flightquery_content_data_list)).getAdapter().getCount());

		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView trends = (ExpandableListView) a.findViewById(R.id.expandableListView);
		waitText(trends, "MU5521", "CZ3824");
		// The spinner opens a MyDialog whose drop list sets the city filter.
		a.findViewById(R.id.flight_trends_spinner).performClick();
		ListView cities = (ListView) ((com.welvitor.nbt.apps.common.MyDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.findViewById(R.id.drop_list_view);
		clickRow(cities, "北京");
		// Waits for the other destination's flight to disappear before checking both flights that
		// remain.
		waitUntil(() -> !screenText(trends).contains("CZ3824"));
		waitText(trends, "MU5521", "CA1711");
		((RadioButton) a.findViewById(R.id.mychoose_radioButton2)).setChecked(true);
		// After the second radio button is checked, MU5522 must appear and MU5521 must be gone.
		waitText(trends, "MU5522");
		assertTrue(!screenText(trends).contains("MU5521"));

		tabs.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		clickRow((ListView) a.findViewById(R.id.flightquery_list_bus), "栎社机场--余姚");
		Activity page = open(shadowOf(a).getNextStartedActivity());
		// The airport-bus row must load a bundled HTML asset in the page's web view.
		assertEquals("file:///android_asset/flightbus1.html",
				shadowOf(first(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void trainCitiesDateListAndDetail() throws Exception {
		Activity a = open(openFromHome("火车查询"));
		waitUntil(() -> true);
		// The start city is picked by hand, even though it matches the default.
		a.findViewById(R.id.train_query_start_text).performClick(); // 宁波 picked by hand gives the default's trains
		pickCity(a, shadowOf(a).getNextStartedActivity(), "nb", "宁波");
		a.findViewById(R.id.train_query_end_text).performClick();
		pickCity(a, shadowOf(a).getNextStartedActivity(), "shhq", "上海虹桥");
		a.findViewById(R.id.train_query_searchBtn).performClick();
		Activity list = open(shadowOf(a).getNextStartedActivity());
		waitText(list, "G7504", "D3126");
		// G7664 must not be listed for this city pair.
		assertTrue(!text(list).contains("G7664"));
		// Rows are searched in the first ListView found in the window.
		clickRow((ListView) first(list.getWindow().getDecorView(), ListView.class), "D3126");
		Activity detail = open(shadowOf(list).getNextStartedActivity());
		waitText(detail, "D3126", "14:15", "16:40", "02:25");
	}
}
