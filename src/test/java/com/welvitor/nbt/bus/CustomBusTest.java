/*
 * Walks the custom-bus paths end to end against the stub server: browsing lines, booking and
 * paying an order, my orders, the travel survey, and the info pages. Each click that starts a
 * screen is followed by building that screen from the started intent, and results are checked both
 * in the screen text and in the stub's tables. The static helpers open the main screen past its
 * help dialog, pick entries from popup lists, set hours on the time wheel and find the
 * current-orders list; CustomBusRulesTest reuses them. pick and time read the latest popup window,
 * so each must come right after the tap that opens its popup.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.bestpay.plugin.PluginPayActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusCustomMainActivity;
import com.welvitor.nbt.apps.bus.custom.BusCustomOrderPaymentActivity;
import com.welvitor.nbt.apps.bus.custom.BusCustomOrderSettingActivity;
import com.welvitor.nbt.apps.bus.custom.BusLineDetailActivity;
import com.welvitor.nbt.apps.bus.custom.view.CalendarView;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.apps.view.date.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nbtstub.StubServer;

/** Custom bus lines, detail, booking and payment, my orders. */
public class CustomBusTest extends BusScreens {

	/** Home grid → custom bus, past its help note. */
	static BusCustomMainActivity openCustomBus() throws Exception {
		// The screen is started through the home grid's intent, as a user would reach it.
		BusCustomMainActivity main = Robolectric.buildActivity(BusCustomMainActivity.class, openFromHome("定制公交")).setup().get();
		// Only dialogs still showing and carrying the i-know button are clicked away; any other
		// dialog is left open.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.bus_custom_i_know_btn) != null) {
				d.findViewById(R.id.bus_custom_i_know_btn).performClick();
			}
		}
		return main;
	}

	@Test
	public void linesBookPayAndMyOrders() throws Exception {
		final BusCustomMainActivity main = openCustomBus();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Tab 1 lists lines still recruiting, with their booking counts; tab 0 lists opened lines.
		waitShown(main, "定制3号线 镇海-江北", "18人已预订");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		waitShown(main, "定制1号线 高教园区-南部商务区");
		tapRow(main, (ListView) main.findViewById(R.id.opened_line_listview), "定制1号线 高教园区-南部商务区");

		BusLineDetailActivity detail = start(BusLineDetailActivity.class, nextStarted());
		String s = shown(detail);
		// The 8.0 price shown here is the fare the booking total below is checked against.
		assertTrue(s, s.contains("往返双程") && s.contains("55分钟") && s.contains("4站") && s.contains("8.0元"));
		detail.findViewById(R.id.line_recruit_canvass_btn).performClick(); // 预约下月 (in December, next year's)

		// booking: next month's working days on the calendar, price × days × 2 (round trip)
		BusCustomOrderSettingActivity book = waitStarted(BusCustomOrderSettingActivity.class);
		// The pattern reads the riding days and the whole-yuan total from the screen text: the
		// days line comes first, then an amount ending in .00.
		Matcher m = Pattern.compile("乘车天数\n(\\d+)天\n[^￥]*￥(\\d+)\\.00").matcher(shown(book));
		assertTrue(shown(book), m.find());
		// Total = fare × 2 × days, e.g. 20 riding days give 8 × 2 × 20 = 320.
		assertEquals(8 * 2 * Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
		// The first submit, made before signing in, leads to the sign-in prompt that
		// confirmAndSignIn answers; the second submit then goes through.
		book.findViewById(R.id.bus_custom_order_submit_btn).performClick();
		confirmAndSignIn("bustest", "123456");
		book.findViewById(R.id.bus_custom_order_submit_btn).performClick();

		// payment: the order goes to "paying", BestPay (stand-in) answers unpaid
		final BusCustomOrderPaymentActivity pay = waitStarted(BusCustomOrderPaymentActivity.class);
		assertTrue(shown(pay).contains(m.group(1) + "天"));
		pay.findViewById(R.id.bus_custom_order_payment_btn).performClick();
		// The array lets the lambda below hand back the captured intent.
		final Intent[] bestPay = new Intent[1];
		// Started activities are drained one per poll until the one for PluginPayActivity appears;
		// any other started activity is discarded.
		waitUntil(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
			if (r != null && r.intent.getComponent().getClassName().equals(PluginPayActivity.class.getName())) {
				bestPay[0] = r.intent;
			}
			return bestPay[0] != null;
		});
		// The plugin screen is built from the captured intent, and its result code and intent are
		// handed back to the payment screen as an activity result.
		Activity plugin = Robolectric.buildActivity(PluginPayActivity.class, bestPay[0]).setup().get();
		shadowOf(pay).receiveResult(bestPay[0], shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// The returned result is treated as a cancelled payment: a toast is shown and the payment
		// screen finishes.
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		// The order stays in state B, which the order detail below shows as 支付中.
		assertEquals("B", myOrder().get("ORDER_STATE"));
		// The amount is stored in cents, e.g. 20 days give 8 × 2 × 20 × 100 = 32000.
		assertEquals(String.valueOf(8 * 2 * Integer.parseInt(m.group(1)) * 100), myOrder().get("ORDERAMOUNT"));	// whole cents

		// my orders: the current order, and its detail with the riding days' calendar
		tapRow(main, currentOrders(main), "定制1号线 高教园区-南部商务区");
		waitShown(main, "订单状态", "支付中", "乘车日期");
		android.view.ViewGroup info = (android.view.ViewGroup) main.findViewById(R.id.bus_custom_order_detail_info_ll);
		// The riding-days row is the last child of the detail block; clicking its expandable text
		// brings up the calendar.
		View days = info.getChildAt(info.getChildCount() - 1);
		days.findViewById(R.id.expandable_content_textview).performClick();
		assertTrue(days.findViewById(R.id.calendar) instanceof CalendarView);
	}

	@Test
	public void travelSurveyAndMySurveys() throws Exception {
		final BusCustomMainActivity main = openCustomBus();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitUntil(() -> main.findViewById(R.id.trip_type_linearLayout) != null);
		pick(main, R.id.trip_type_linearLayout, "上下班");
		pick(main, R.id.date_selected_linearLayout, "工作日");
		pick(main, R.id.living_point_linearlayout, "高教园区");
		// destination "其他": typed words, then a place the search suggests
		pick(main, R.id.des_place_textview, "其他");
		EditTextBlueWithDel other = (EditTextBlueWithDel) main.findViewById(R.id.office_point_editText);
		// The inner edit field takes focus before the text is set; pick with row 0 then waits for
		// the suggestion popup that the typing opens.
		other.findViewById(R.id.app_custom_blue_edit_text).requestFocus();
		other.setText("天一");
		pick(main, 0, "天一广场");
		pick(main, R.id.line_type_linearLayout, "通勤线路");
		time(main, R.id.go_office_time_linearlayout, 7);
		time(main, R.id.arrive_in_office_time_linearlayout, 8);
		time(main, R.id.go_home_time_linearlayout, 17);
		pick(main, R.id.travel_type_linearlayout, "公交");

		main.findViewById(R.id.travel_investigate_submit_btn).performClick();
		confirmAndSignIn("bustest", "123456");
		main.findViewById(R.id.travel_investigate_submit_btn).performClick();
		// Saving happens after the screen returns, so the table is polled until the user's row
		// appears.
		waitUntil(() -> mySurvey() != null);
		Map<String, Object> survey = mySurvey();
		assertEquals("天一广场", survey.get("DEST_PLACE"));
		assertEquals("高教园区", survey.get("START_PLACE"));
		assertEquals("07:00", survey.get("START_TIME"));
		// Each chosen day type is stored followed by a comma, so one choice gives "工作日,".
		assertEquals("工作日,", survey.get("COMM_DATE"));

		// my surveys
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		waitShown(main, "高教园区", "天一广场", "调查已提交，等待统计");
	}

	@Test
	public void infoPages() throws Exception {
		BusCustomMainActivity main = openCustomBus();
		// The right title text opens the list of info pages.
		main.findViewById(R.id.app_right_textview).performClick();
		waitUntil(() -> main.findViewById(R.id.bus_custom_more_listview) != null);
		ListView pages = (ListView) main.findViewById(R.id.bus_custom_more_listview);
		assertEquals(5, pages.getCount());
		// Item 1 opens the booking rules page as a local asset URL.
		pages.performItemClick(null, 1, 1);
		assertEquals("file:///android_asset/bookRules.html", nextStarted().getStringExtra("url"));
	}

	/** Taps a form row (0: none) and picks the named entry of the list it pops up. */
	static void pick(Activity a, int row, String name) throws Exception {
		// The popup shown before the tap is remembered, so the wait below only accepts a newly
		// opened one and not a leftover one.
		final PopupWindow before = popup();
		// Row 0 means the popup is opened by other input, such as typing, so nothing is tapped.
		if (row != 0) {
			a.findViewById(row).performClick();
		}
		waitUntil(() -> popup() != before
				&& popup().isShowing());
		// Every list popup reuses the new_line_recruit_listview id for its list.
		ListView list = (ListView) popup().getContentView()
				.findViewById(R.id.new_line_recruit_listview);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are rendered through the adapter, so entries outside the visible area can be
			// matched too.
			View item = list.getAdapter().getView(i, null, list);
			// Newlines on both sides make the name match a whole line of the row's text, so a name
			// never matches inside a longer one.
			if (("\n" + screenText(item)).contains("\n" + name + "\n")) {
				// Multiple-choice rows are ticked through their own layout; single-choice rows go
				// through the list's item click.
				View tick = item.findViewById(R.id.multiple_choise_item_layout);
				if (tick != null) {
					tick.performClick();
				} else {
					list.performItemClick(item, i, i);
				}
				// Posted work is run so the choice is applied before the caller goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + name + " to pick");
	}

	/** Taps a time row and sets the hour on the wheel it pops up (minutes 0). */
	static void time(Activity a, int row, int hour) {
		// The wheel's item index is taken as the hour and minutes are set to item 0, so hour 7
		// gives 07:00 as the survey table shows.
		a.findViewById(row).performClick();
		View wheel = popup().getContentView();
		((WheelView) wheel.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) wheel.findViewById(R.id.mins)).setCurrentItem(0);
		wheel.findViewById(R.id.time_sure_btn).performClick();
	}

	/** My orders tab → its current-orders page (after the history page has loaded, as a user would). */
	static ListView currentOrders(final BusCustomMainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The results view must exist and be shown before the current-orders label can be clicked.
		waitUntil(() -> main.findViewById(R.id.bus_custom_orders_result_display_view) != null
				&& main.findViewById(R.id.bus_custom_orders_result_display_view).isShown());
		clickText(main.getWindow().getDecorView(), "当前订单");
		final ListView[] current = new ListView[1];
		// Every list in the window is scanned; one with more than two items, that is more than
		// header and footer, is taken as the current orders, and the last one found wins.
		waitUntil(() -> {
			for (ListView l : BusTransferTest.lists(main.getWindow().getDecorView())) {
				if (l.getCount() > 2) {
					current[0] = l;
				}
			}
			return current[0] != null;
		});
		return current[0];
	}

	static PopupWindow popup() {
		// This is the latest popup the application recorded, which can still be one left from an
		// earlier tap.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Returns the first survey row whose PUB_USER_ID is 17001, or null while none has been saved.
	 */
	static Map<String, Object> mySurvey() {
		for (Map<String, Object> o : StubServer.table("trip_surveys")) {
			if ("17001".equals(o.get("PUB_USER_ID"))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Returns the first order row whose PUB_USER_ID is 17001, or null while none exists.
	 */
	static Map<String, Object> myOrder() {
		for (Map<String, Object> o : StubServer.table("custom_orders")) {
			if ("17001".equals(o.get("PUB_USER_ID"))) {
				return o;
			}
		}
		return null;
	}
}
