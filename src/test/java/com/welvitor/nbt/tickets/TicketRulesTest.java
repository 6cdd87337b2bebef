package com.welvitor.nbt.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.nbt.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import nbtstub.StubServer;

/** Rules and error paths under the ticket screens: order validation, seats, paging, empty replies. */
public class TicketRulesTest extends TicketsBase {

	static String lastMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** No sales for a bus that has left; the 16:40 bus has one seat left: no order without passengers, bad ID cards and a second full ticket are refused. */
	@Test
	@Config(qualifiers = "h1600dp") // a screen tall enough for the day's five buses
	public void coachOrderRefusesMissingPassengersBadIdsAndTooFewSeats() throws Exception {
		signIn("tickettest", "123456");
		Activity a = open(openFromHome("汽车票"));
		waitUntil(() -> true);
		CoachTicketTest.pick(a, R.id.ticket_frag1_linearLayout1, "宁波汽车南站");
		CoachTicketTest.pick(a, R.id.ticket_frag1_linearLayout2, "上海");
		CoachTicketTest.pick(a, R.id.ticket_frag1_linearLayout3, "上海南站");
		a.findViewById(R.id.coach_ticket_searchBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickRow((ListView) a.findViewById(R.id.coach_ticket_info_listView), "00:00:00"); // today's has left: sales closed
		assertEquals(View.GONE, a.findViewById(R.id.ticket_detail_buy_button).getVisibility());
		a.findViewById(R.id.app_left_textview).performClick();
		((AdapterView<?>) a.findViewById(R.id.coach_ticket_info_data_list)).performItemClick(null, 1, 1);
		clickRow((ListView) a.findViewById(R.id.coach_ticket_info_listView), "16:40");
		a.findViewById(R.id.ticket_detail_buy_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitText(a, "李票务");

		a.findViewById(R.id.ticket_order_setting_submit_button).performClick();
		assertEquals("请添加乘车人", lastMessage());

		CoachTicketTest.addPassenger(a, "错号码", "330203198001011232");
		assertEquals("身份证号码不正确", lastMessage());
		a.findViewById(R.id.passenger_cancel_btn).performClick();
		CoachTicketTest.addPassenger(a, "张乘客", "330203198001011231");
		waitText(a, "张乘客", "￥98.0");

		a.findViewById(R.id.add_passenger_btn).performClick();
		CoachTicketTest.chooseFullTicket(a);
		assertEquals("该班次余票不足", lastMessage());
		assertEquals("", ((TextView) a.findViewById(R.id.ticket_type_textview)).getText().toString());
	}

	/** A start station missing from the sale days loaded at the start: the offered re-fetch loads them again. */
	@Test
	public void coachSearchRefetchesMissingSaleDays() throws Exception {
		List<Map<String, Object>> sells = StubServer.table("coach_sell_stations");
		Map<String, Object> north = sells.remove(1);	// 宁波汽车北站 has no sale days yet
		Activity a;
		try {
			a = open(openFromHome("汽车票"));
			waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
			a.findViewById(R.id.ticket_frag1_hot_route).performClick();
			clickRow((AdapterView<?>) a.findViewById(R.id.hot_route_presidial), "舟山汽车站");
		} finally {
			sells.add(1, north);
		}
		a.findViewById(R.id.coach_ticket_searchBtn).performClick();
		assertEquals("未获取到该站的预售天数，是否重新获取？", lastMessage());
		confirmDialog();
		waitUntil(() -> "已重新获取预售天数，请重新选择乘车日期".equals(lastMessage()));
		a.findViewById(R.id.coach_ticket_searchBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitText((ListView) a.findViewById(R.id.coach_ticket_info_listView), "07:30", "13:30");
	}

	/** Station lists page from 0: a pull-up asks for the next page and keeps the first one. */
	@Test
	public void stationPickerPagesFromZero() throws Exception {
		Activity a = open(openFromHome("汽车票"));
		waitUntil(() -> true);
		a.findViewById(R.id.ticket_frag1_linearLayout1).performClick();
		Activity picker = open(shadowOf(a).getNextStartedActivity());
		PullToRefreshListView list = (PullToRefreshListView) picker.findViewById(R.id.ticket_start_station_listView);
		waitText(list, "宁波汽车南站", "宁波汽车北站");
		((com.welvitor.nbt.apps.coachTicket.CoachTicketStartStationActivity) picker).onPullUpToRefresh(list); // pull up: page 1 is empty
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount()
				- list.getRefreshableView().getFooterViewsCount());
	}

	/** Empty answers: no enterprise found, no train between two stations, a metro route to the same station. */
	@Test
	public void emptyAnswersAreShownAsSuch() throws Exception {
		Activity credit = open(openFromHome("企业信用"));
		waitText(credit, "宁波中通物流");
		type(credit.findViewById(R.id.enterprise_name_edit), "不存在的公司");
		credit.findViewById(R.id.search).performClick();
		waitUntil(() -> "没有找到相关数据".equals(lastMessage()));
		assertTrue(!text(credit).contains("宁波中通物流"));

		Activity train = open(openFromHome("火车查询"));
		train.findViewById(R.id.train_query_end_text).performClick();
		FlightTrainTest.pickCity(train, shadowOf(train).getNextStartedActivity(), "shn", "上海南");
		train.findViewById(R.id.train_query_searchBtn).performClick();
		Intent list = shadowOf(train).getNextStartedActivity();
		waitText(open(list), "共0趟车次");

		Activity metro = open(openFromHome("轨道交通"));
		shadowOf(Looper.getMainLooper()).idle();
		MetroTest.pickStation(metro, R.id.rail_startText, "鼓楼");
		MetroTest.pickStation(metro, R.id.rail_endText, "鼓楼");
		assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
	}
}
