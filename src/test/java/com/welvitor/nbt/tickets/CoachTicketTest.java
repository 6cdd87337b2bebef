/*
 * Drives the coach-ticket screens under Robolectric by clicking views and reading their text, and
 * checks orders and receivers both on screen and in the StubServer tables. Most tests sign in and
 * open the coach-ticket screen from the home page. Each activity a click starts is taken from the
 * started-activity queue and opened with open. Where the caller waits for an answer, the opened
 * screen's result is passed back through receiveResult. TicketRulesTest reuses pick,
 * chooseFullTicket and addPassenger, so their click order and looper idling matter to both
 * classes.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;
import com.welvitor.nbt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import nbtstub.StubServer;

/** Coach tickets: search and buy (UnionPay answers unpaid), hot routes and history, my orders, receivers, help. */
public class CoachTicketTest extends TicketsBase {

	/** Picks a station / region in the picker the search tab opened for a result. */
	static void pick(Activity main, int field, String item) throws Exception {
		// The click starts the picker. getNextStartedActivity takes the oldest pending start, so
		// no other started activity may be queued ahead of it.
		main.findViewById(field).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		Activity picker = open(request);
		// The row is clicked in the inner ListView of the pull-to-refresh wrapper. The picker's
		// result intent is read only after that click.
		clickRow(((PullToRefreshListView) picker.findViewById(R.id.ticket_start_station_listView)).getRefreshableView(), item);
		// Delivers RESULT_OK with the picker's intent to main, as a finishing picker would. The
		// idle that follows lets posted UI updates run before the next pick.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Tab pages are the children of the content view, in order. The tests below use 1 for my
	 * orders, 2 for settings and 3 for help.
	 */
	private static View tab(Activity main, int index) {
		return ((ViewGroup) main.findViewById(R.id.coach_ticket_tab_content_view)).getChildAt(index);
	}

	/**
	 * Scans coach_orders for the first record whose field, as text, equals value, so numeric and
	 * string ids compare alike. A missing field becomes "null" and matches nothing else. The null
	 * result serves waitUntil callers as a not-yet signal.
	 */
	private static Map<String, Object> order(String field, String value) {
		for (Map<String, Object> o : StubServer.table("coach_orders")) {
			if (value.equals(String.valueOf(o.get(field)))) {
				return o;
			}
		}
		return null;
	}

	/** Chooses the ticket type in the wheel (confirming without scrolling gives 全票). */
	static void chooseFullTicket(Activity a) {
		a.findViewById(R.id.ticket_type_selection_btn).performClick();
		// The wheel opens as a popup window, and the latest one is taken. This must run right
		// after the click, before any other popup appears.
		shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.date_sure_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Adds no check of its own. The caller checks the outcome: a new passenger row, or an alert
	 * such as the refusals TicketRulesTest expects.
	 */
	static void addPassenger(Activity a, String name, String id) {
		chooseFullTicket(a);
		type(a.findViewById(R.id.passenger_name_edit), name);
		type(a.findViewById(R.id.passenger_card_edit), id);
		a.findViewById(R.id.passenger_ok_btn).performClick();
	}

	/** Search → tomorrow's buses → detail → passengers and default receiver → order → UnionPay (unpaid) → cancel. */
	@Test
	public void searchOrderPayUnpaidAndCancel() throws Exception {
		signIn("tickettest", "123456");
		Activity a = open(openFromHome("汽车票"));
		// The condition is always true, so this call adds only whatever settling waitUntil itself
		// does.
		waitUntil(() -> true);
		// The order is start station, then destination region, then destination station. Each pick
		// opens the picker of the field it clicks.
		pick(a, R.id.ticket_frag1_linearLayout1, "宁波汽车南站");
		pick(a, R.id.ticket_frag1_linearLayout2, "上海");
		pick(a, R.id.ticket_frag1_linearLayout3, "上海南站");
		a.findViewById(R.id.coach_ticket_searchBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView buses = (ListView) a.findViewById(R.id.coach_ticket_info_listView);
		// Both times on today's list show that the search answered before the day is switched.
		waitText(buses, "07:30", "13:30");
		AdapterView<?> days = (AdapterView<?>) a.findViewById(R.id.coach_ticket_info_data_list);
		// A null view is enough here, because the adapter listener gets only position 1 and id 1.
		days.performItemClick(null, 1, 1); // tomorrow
		waitText(buses, "13:30");
		clickRow(buses, "13:30");
		waitText(a, "宇通", "￥98");
		a.findViewById(R.id.ticket_detail_buy_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The order screen is prefilled with the account's default receiver before any passenger
		// is added.
		waitText(a, "李票务", "330203198505052344");
		addPassenger(a, "张乘客", "330203198001011231");
		// The total shows one decimal place, unlike the detail page's price.
		waitText(a, "张乘客", "￥98.0");
		a.findViewById(R.id.ticket_order_setting_submit_button).performClick();
		// Submitting is asynchronous, so the table is polled until a record for user 19001
		// appears.
		waitUntil(() -> order("PUB_USER_ID", "19001") != null);
		Map<String, Object> o = order("PUB_USER_ID", "19001");
		assertEquals("C0003", o.get("BUSID"));
		// The first passenger entry's string form is cut down by the regex to the digits (and an
		// optional X) after PASG_ID=, so "…PASG_ID=123X, …" gives "123X". If nothing matches, the
		// whole string remains and the assert fails.
		assertEquals("330203198001011231", String.valueOf(((java.util.List<?>) o.get("PASG_INFO")).get(0)).replaceAll(".*PASG_ID=(\\d+X?).*", "$1"));
		// The order screen shows the order id that the server assigned.
		waitText(a, String.valueOf(o.get("BUS_ORDERID")), "李票务");

		a.findViewById(R.id.ticket_order_payment_pay).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		// The class-name check proves the pay button leads to the UnionPay screen.
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		Activity unionPay = open(pay);
		// No test pay result is set in this test, and the app answers the returned result with the
		// user-cancelled toast.
		shadowOf(a).receiveResult(pay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		// o is the map held in the table, so this reads the live state. The pay return left it at
		// 2.
		assertEquals("2", o.get("ORDER_STATE"));

		StubServer.table("coach_orders").remove(o);	// a cancel the server refuses keeps the order on screen
		a.findViewById(R.id.ticket_order_payment_cancel).performClick();
		// lastMessage reads the latest alert dialog, where the app shows the server's refusal.
		waitUntil(() -> "订单不存在".equals(TicketRulesTest.lastMessage()));
		// The same map goes back in, and the wait below sees the second cancel's state change
		// through o.
		StubServer.table("coach_orders").add(o);
		a.findViewById(R.id.ticket_order_payment_cancel).performClick();
		waitUntil(() -> "4".equals(o.get("ORDER_STATE")));
	}

	@Test
	public void hotRoutesAndHistoryFillTheSearch() throws Exception {
		signIn("ordertest", "123456"); // bought 宁波汽车南站 → 杭州汽车南站 (order 9202)
		Activity a = open(openFromHome("汽车票"));
		waitUntil(() -> true);
		// Choosing a hot route fills start, region and station together. textView2, 3 and 4 hold
		// those three values.
		a.findViewById(R.id.ticket_frag1_hot_route).performClick();
		clickRow((AdapterView<?>) a.findViewById(R.id.hot_route_presidial), "舟山汽车站");
		assertEquals("宁波汽车北站", ((TextView) a.findViewById(R.id.ticket_frag1_textView2)).getText().toString());
		assertEquals("舟山", ((TextView) a.findViewById(R.id.ticket_frag1_textView3)).getText().toString());
		a.findViewById(R.id.coach_ticket_searchBtn).performClick(); // saved as a searched route
		shadowOf(Looper.getMainLooper()).idle();
		// The title bar's left button leaves the bus list for the search form, where the history
		// panel lives.
		a.findViewById(R.id.app_left_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.ticket_frag1_history_route).performClick();
		// The searched-route list must now hold the route searched just above. The bought-route
		// list below comes from this account's past order.
		waitText(a.findViewById(R.id.search_ticket_history_route), "舟山汽车站");
		clickRow((AdapterView<?>) a.findViewById(R.id.buy_ticket_history_route), "杭州汽车南站");
		assertEquals("宁波汽车南站", ((TextView) a.findViewById(R.id.ticket_frag1_textView2)).getText().toString());
		assertEquals("杭州", ((TextView) a.findViewById(R.id.ticket_frag1_textView3)).getText().toString());
		assertEquals("杭州汽车南站", ((TextView) a.findViewById(R.id.ticket_frag1_textView4)).getText().toString());
	}

	/** Current orders (pay: a test-set paid answer marks it paid; cancel) and past orders with detail. */
	@Test
	@Config(qualifiers = "h1600dp") // a screen tall enough for both order rows
	public void myOrdersPayCancelAndHistoryDetail() throws Exception {
		signIn("ordertest", "123456");
		Activity a = open(openFromHome("汽车票"));
		tab(a, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pager keeps one list per page. The first ListView found under it is the
		// current-orders page.
		ListView current = (ListView) first(a.findViewById(R.id.coach_ticket_my_orders_pager_view), ListView.class);
		waitText(current, "B9201", "B9203", "待支付");
		// rowWith searches attached children only, so both rows must be laid out on screen; hence
		// the tall-screen qualifier.
		View row = rowWith(current, "B9201");
		row.findViewById(R.id.ticket_myorder_list_item2_pay).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		// Set before the pay activity is opened, so that screen returns the success answer.
		PayActivity.setTestPayResult("success");
		Activity unionPay = open(pay);
		shadowOf(a).receiveResult(pay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		// order(...).get is called without a null check, so order 9201 must already exist in the
		// table.
		waitUntil(() -> "3".equals(order("ORDER_ID", "9201").get("ORDER_STATE")));
		waitText(current, "已支付");
		rowWith(current, "B9203").findViewById(R.id.ticket_myorder_list_item2_cancel).performClick();
		waitUntil(() -> "4".equals(order("ORDER_ID", "9203").get("ORDER_STATE")));
		// Waits on screen text, not the table, to prove the list reloaded after the cancel.
		waitUntil(() -> !screenText(current).contains("B9203"));

		((com.welvitor.nbt.apps.view.ViewPagerFrameworkView) a.findViewById(R.id.coach_ticket_my_orders_pager_view)).selectByIndex(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Other pager pages may still be attached, so the past-orders list is found as the shown
		// ListView containing B9202.
		ListView old = lists(a.findViewById(R.id.coach_ticket_my_orders_pager_view), "B9202");
		waitText(old, "B9202", "已出票");
		clickRow(old, "B9202");
		Activity detail = open(shadowOf(a).getNextStartedActivity());
		waitText(detail, "318274", "宁波-杭州");
	}

	/**
	 * Only current child views are checked, not the adapter, so a row scrolled off screen counts
	 * as missing. The error lists the visible text.
	 */
	private static View rowWith(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (screenText(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in\n" + screenText(lv));
	}

	/** The list under v that shows the text (waits for it). */
	private static ListView lists(View v, String text) throws Exception {
		// A one-element array lets the lambda hand the list out, since a lambda can capture only
		// effectively final locals.
		final ListView[] found = new ListView[1];
		waitUntil(() -> {
			found[0] = find(v, text);
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Depth-first. A ListView that is not shown is skipped even when it holds the text. A null
	 * result keeps lists waiting.
	 */
	private static ListView find(View v, String text) {
		if (v instanceof ListView && v.isShown() && screenText(v).contains(text)) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Receivers from the settings tab: list, add (the new default), edit, delete; the default one cannot be deleted. */
	@Test
	public void receiversListAddEditDelete() throws Exception {
		signIn("ordertest", "123456");
		Activity a = open(openFromHome("汽车票"));
		tab(a, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first row of the settings tab starts the receiver manager as its own activity.
		a.findViewById(R.id.ticket_setting_linearLayout1).performClick();
		Activity r = open(shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) r.findViewById(R.id.ticket_receiver_info_listview);
		waitText(list, "赵订单", "钱取票");

		clickRow(list, "钱取票"); // edit
		// edit_3 is the phone field in both the edit form and the add form.
		type(r.findViewById(R.id.ticket_receiver_info_edit_3), "13905749999");
		r.findViewById(R.id.ticket_receiver_info_edit_button).performClick();
		waitText(list, "13905749999");

		com.welvitor.nbt.apps.view.ViewPagerFrameworkView pager = (com.welvitor.nbt.apps.view.ViewPagerFrameworkView) r
				.findViewById(R.id.coach_ticket_receiver_info_pager_view);
		// Page 1 of the receiver pager is the empty add form.
		pager.setPageSelectedByIndex(1); // new receiver
		shadowOf(Looper.getMainLooper()).idle();
		type(r.findViewById(R.id.ticket_receiver_info_edit_1), "孙新增");
		type(r.findViewById(R.id.ticket_receiver_info_edit_2), "330211198808083332");
		type(r.findViewById(R.id.ticket_receiver_info_edit_3), "13805749004");
		r.findViewById(R.id.ticket_receiver_info_edit_button).performClick();
		waitText(list, "孙新增");

		// Tapping this layout of a row deletes that receiver, as the wait below shows.
		rowWith(list, "钱取票").findViewById(R.id.ticket_receiver_list_item_relativeLayout).performClick();
		waitUntil(() -> !screenText(list).contains("钱取票"));
		rowWith(list, "孙新增").findViewById(R.id.ticket_receiver_list_item_relativeLayout).performClick(); // the new default is kept
		shadowOf(Looper.getMainLooper()).idle();
		rowWith(list, "赵订单").findViewById(R.id.ticket_receiver_list_item_relativeLayout).performClick(); // no longer default
		waitUntil(() -> !screenText(list).contains("赵订单"));
		// Counts every coach_passengers record of user 19002. Exactly one means both deletes
		// reached the table and the refused delete kept its record.
		int left = 0;
		for (Map<String, Object> p : StubServer.table("coach_passengers")) {
			left += "19002".equals(p.get("PUB_USER_ID")) ? 1 : 0;
		}
		assertEquals(1, left); // 孙新增, the only default
		assertTrue(screenText(list).contains("孙新增"));
	}

	@Test
	public void helpPagesFromTheHelpTab() throws Exception {
		Activity a = open(openFromHome("汽车票"));
		tab(a, 3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.ticket_more_linearLayout1).performClick();
		// The receive-ticket help is only checked through the url extra of the started intent. It
		// is not opened.
		assertEquals("file:///android_asset/busReceiveTicket.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		// This row changes the view inside the same activity, and its third row then starts a
		// page.
		a.findViewById(R.id.ticket_more_linearLayout2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.ticket_buy_notice_linearLayout3).performClick();
		Activity page = open(shadowOf(a).getNextStartedActivity());
		assertTrue(text(page).contains(page.getString(R.string.coach_ticket_str129)));
		// A non-null last URL shows that the page's WebView was asked to load something.
		assertFalse(shadowOf(first(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl() == null);
	}
}
