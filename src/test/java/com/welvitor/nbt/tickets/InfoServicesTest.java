/*
 * Covers six information screens opened from the home grid: enterprise credit, industry index,
 * service guide, pilot plan, road construction and tourism. Each test searches or filters, checks
 * that unwanted rows leave the list, opens a detail screen and checks its text. Some tests go
 * further: a file download, an external view intent, a map popup or a point saved in the stub
 * server. The download choices are reached through the latest popup window, which the
 * application's shadow keeps.
 */
package com.welvitor.nbt.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.nbt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import nbtstub.StubServer;

/** Enterprise credit, industry index, service guide, pilot plan, road construction, tourism. */
public class InfoServicesTest extends TicketsBase {

	@Test
	public void enterpriseCreditSearchAndDetail() throws Exception {
		final Activity list = open(openFromHome("企业信用"));
		// Rows are tapped on the inner ListView of the pull-to-refresh wrapper.
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.enterprise_listView)).getRefreshableView();
		waitText(list, "宁波中通物流");
		type(list.findViewById(R.id.enterprise_name_edit), "公运");
		list.findViewById(R.id.search).performClick();
		// The search for 公运 must drop the other company from the list.
		waitUntil(() -> !text(list).contains("中通物流"));
		clickRow(lv, "宁波公运集团");
		Activity detail = open(nextStarted());
		waitText(detail, "宁波公运集团股份有限公司", "道路客运企业", "AAA");
	}

	@Test
	public void industryIndexSearchDetailAndAttachment() throws Exception {
		Activity a = open(openFromHome("行业指数"));
		ListView lv = (ListView) a.findViewById(R.id.industry_index_listView);
		waitText(lv, "公路货运价格指数");
		assertFalse(text(a).contains("航运经济指数")); // freight tab holds type A only
		a.findViewById(R.id.layout_shapping).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second fragment of the activity holds the shipping tab opened by the tap above, and
		// its view is searched on its own.
		android.view.View tab = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(1).getView();
		waitText(tab, "航运经济指数");
		type(tab.findViewById(R.id.search_industry), "集装箱");
		// Typing alone filters this list; no search button is pressed.
		waitUntil(() -> !screenText(tab).contains("航运经济指数"));
		clickRow((ListView) tab.findViewById(R.id.industry_index_listView), "集装箱运价指数");
		Activity detail = open(nextStarted());
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.industry_hackviewpager);
		// The page count is read only after the adapter exists.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		detail.findViewById(R.id.app_right_textview).performClick();
		// The title button must start a view intent for the report PDF; the wait lets that intent
		// appear first.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString(), view.getDataString().endsWith("/nbtweb/report/7.pdf"));
	}

	@Test
	public void serviceGuideSearchDetailAndDocument() throws Exception {
		Activity a = open(openFromHome("办事指南"));
		ListView lv = (ListView) a.findViewById(R.id.serviceguide_listview);
		waitText(lv, "超限运输");
		type(a.findViewById(R.id.serviceguide_search_edittext), "旅客");
		waitUntil(() -> !text(a).contains("超限运输"));
		clickRow(lv, "道路旅客运输经营许可");
		Activity detail = open(nextStarted());
		waitText(detail, "0574-87180000", "企业", "20个工作日");
		// The appr_item2 row opens the document screen; appr_item3 further down opens the picture
		// screen.
		clickRow((ListView) detail.findViewById(R.id.appr_listview), getString(R.string.appr_item2));
		Activity doc = open(shadowOf(detail).getNextStartedActivity());
		doc.findViewById(R.id.app_right_textview).performClick();
		// The download choices sit in the latest popup window.
		PopupWindow pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickRow((ListView) pop.getContentView().findViewById(R.id.id_download_listview), "申请表");
		Intent view = shadowOf(doc).getNextStartedActivity();
		assertTrue(view.getDataString(), view.getDataString().endsWith("/nbtweb/doc/s1.pdf"));

		clickRow((ListView) detail.findViewById(R.id.appr_listview), getString(R.string.appr_item3));
		Activity pic = open(shadowOf(detail).getNextStartedActivity());
		pic.findViewById(R.id.app_right_textview).performClick();
		shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.download_pic_textview).performClick();
		// Passes once the picture file in the app's picture store has content.
		waitUntil(() -> new java.io.File(com.welvitor.nbt.apps.common.Config.STORE_PIC, "guide1.png").length() > 0);
	}

	@Test
	public void pilotPlanByShipName() throws Exception {
		Activity a = open(openFromHome("试点计划"));
		// A ship-name search for OSCAR, after which the COSCO entry must be absent.
		type(a.findViewById(R.id.id_name_search_text), "OSCAR");
		a.findViewById(R.id.app_button_query).performClick();
		ListView lv = (ListView) a.findViewById(R.id.pilotplan_listview);
		waitText(lv, "MSC OSCAR");
		assertFalse(text(a).contains("COSCO"));
		clickRow(lv, "MSC OSCAR");
		Activity detail = open(nextStarted());
		waitText(detail, "地中海奥斯卡", "北仑四期", "B12");
	}

	@Test
	public void constructionSitesAsMarkersWithPopups() throws Exception {
		Activity a = open(openFromHome("道路施工"));
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.sign_linearLayout).getVisibility()); // the sign panel
		MapView map = first(a.getWindow().getDecorView(), MapView.class);
		waitUntil(() -> { // the sites arrive from the server, then a tap on one shows its popup
			// The tap is repeated inside the condition, so it only takes effect once the markers
			// exist.
			tapMap(map, new LatLng(29.865, 121.57));
			return screenText(map).contains("兴宁路（桑田路-江东南路）");
		});
		waitText(map, "半幅双行", "2015-06-20");
	}

	@Test
	public void tourismListDetailMapAndSavePoint() throws Exception {
		// Signs in as the tickets user, whose saved point is looked up below under id 19001.
		signIn("tickettest", "123456");
		Activity a = open(openFromHome("旅游服务"));
		ListView lv = (ListView) first(a.getWindow().getDecorView(), ListView.class);
		clickRow(lv, "天一阁");
		// The price is already shown on the list screen, before the detail opens.
		assertTrue(text(a).contains("￥30"));
		Activity detail = open(nextStarted());
		waitText(detail, "海曙区天一街10号", "08:00-17:30", "0574-87293526");
		detail.findViewById(R.id.tourism_location_btn).performClick();
		Activity map = open(shadowOf(detail).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.service_collect).performClick();
		waitUntil(() -> {
			for (Map<String, Object> p : StubServer.table("my_pois")) {
				// The name is looked for in any value of the row, not in a named column.
				if ("19001".equals(String.valueOf(p.get("USERID"))) && String.valueOf(p.values()).contains("天一阁")) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Reads a string resource from the application context, used here as row labels.
	 */
	static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
