/*
 * Checks four travel screens under Robolectric. Each test opens a home-grid entry through
 * openFromHome, or builds the activity directly, then drives its widgets on the main looper. It
 * then checks either the text shown or the intent and URL the screen launches. Spinner choices go
 * through select, which idles after each one.
 */
package com.welvitor.nbt.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.cityList.CityList;
import com.welvitor.nbt.apps.webview.WebViewActivity;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


/** Water bus, highway toll, express tracking, national city picker. */
public class TravelInfoTest extends TicketsBase {

	/**
	 * The notice tab and each group expansion only update the list after the main looper idles, so
	 * both steps are followed by idle().
	 */
	@Test
	public void waterBusLinesAndNotices() throws Exception {
		Activity a = open(openFromHome("水上巴士"));
		waitText(a, "三江口环线", "老外滩-江厦公园-和义大道-老外滩");
		a.findViewById(R.id.water_bus_notice_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ExpandableListView notices = (ExpandableListView) a.findViewById(R.id.water_bus_notice_expandableListView);
		waitText(notices, "台风天气停航通知", "水上巴士夏季运营时间调整");
		// Group 0 is the first notice; its body text 全线停航 is a child row that appears only once
		// the group is expanded.
		notices.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		waitText(notices, "全线停航");
	}

	@Test
	public void highwayTollStationsAndCarTypeToFeePage() throws Exception {
		Activity a = open(openFromHome("高速收费"));
		// The start highway spinner is never set, yet the URL check below expects startGS=杭甬高速
		// together with 余姚.
		select((Spinner) a.findViewById(R.id.highway_r1), "余姚");
		select((Spinner) a.findViewById(R.id.highway_g2), "甬台温高速");
		select((Spinner) a.findViewById(R.id.highway_r2), "奉化");
		// The car-type field opens an alert dialog whose drop_list rows describe vehicles. Picking
		// 8座--19座客车 must set the field to 二类车.
		a.findViewById(R.id.highway_cartype).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		clickRow((ListView) types.findViewById(R.id.drop_list), "8座--19座客车");
		assertEquals("二类车", ((android.widget.TextView) a.findViewById(R.id.highway_cartype)).getText().toString());
		a.findViewById(R.id.highway_query).performClick();
		// The query starts WebViewContentActivity and passes the fee page address in the url
		// extra. The check expects the chosen names, station IDs 3407 and 3502, and carType=1,2.
		Intent fee = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewContentActivity.class.getName(), fee.getComponent().getClassName());
		String url = fee.getStringExtra("url");
		assertTrue(url, url.contains("startGS=杭甬高速&stopGS=甬台温高速&startName=余姚&stopName=奉化&startID=3407&stopID=3502&carType=1,2"));
	}

	/**
	 * Searches the adapter for an item equal to the given String, so items of another type never
	 * match. It idles the looper after setSelection so that work posted by the selection is done
	 * before the caller goes on. A missing item fails the test with its name.
	 */
	private static void select(Spinner s, String item) {
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			if (item.equals(s.getAdapter().getItem(i))) {
				s.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + item + " in spinner");
	}

	/** Express tracking is the home-grid row 快递查询: a web page on the tracking site. */
	@Test
	public void expressRowOpensTrackingPage() throws Exception {
		// The intent is checked before it is opened, so a wrong target fails here instead of
		// inside open.
		Intent intent = openFromHome("快递查询");
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = open(intent);
		// Takes the first WebView in the window's view tree and reads the URL it last loaded.
		WebView web = first(a.getWindow().getDecorView(), WebView.class);
		assertEquals("http://m.kuaidi100.com/index_all.html#input", shadowOf(web).getLastLoadedUrl());
		assertTrue(text(a).contains("快递查询"));
	}

	/** Opened as travel planning's public-transit end-city field opens it (for a result). */
	@Test
	public void cityPickerHotLettersSearchAndHistory() throws Exception {
		// Built directly, so the picked city ends up in this activity's result intent.
		Activity a = Robolectric.buildActivity(CityList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.city_list);
		waitText(list, "热门城市");
		View letters = a.findViewById(R.id.cityLetterListView);
		// The letter bar is split into 28 equal slots (历, 热, then A to Z), and H is slot 9.
		// Touching at (9 + 0.5) / 28 of the height hits its middle; a 560-pixel bar gives y = 190.
		float y = letters.getHeight() * (9 + 0.5f) / 28; // "H": after 历, 热, A..G
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		waitText(list, "呼和浩特市");
		// Typing J switches to the separate search list, which must be visible before a row is
		// clicked.
		type(a.findViewById(R.id.city_editText), "J");
		ListView search = (ListView) a.findViewById(R.id.cityList_searchlist);
		assertEquals(View.VISIBLE, search.getVisibility());
		clickRow(search, "嘉兴市");
		assertEquals("嘉兴市", shadowOf(a).getResultIntent().getStringExtra("city_name"));
		assertTrue(a.isFinishing());
		// A fresh instance must show the 历史选择 section, with 嘉兴市 as adapter item 0. This shows the
		// choice outlived the finished activity.
		Activity again = Robolectric.buildActivity(CityList.class).setup().get();
		ListView list2 = (ListView) again.findViewById(R.id.city_list);
		waitText(list2, "历史选择");
		assertEquals("嘉兴市", ((com.welvitor.nbt.apps.cityList.CityModel) list2.getAdapter().getItem(0)).getCityName());
	}
}
