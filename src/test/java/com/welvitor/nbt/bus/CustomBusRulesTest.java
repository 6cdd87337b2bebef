/*
 * Checks the rules a custom-bus user runs into, rather than the plain booking path: the travel
 * survey's validation, the booking range for a line that opens on the last day of a month, my
 * orders coming in pages, and the empty survey list. It drives the screens through BusScreens
 * helpers and the stub server's tables. Form rows and times are set through CustomBusTest's static
 * helpers, which read the latest popup window. Each test that changes a shared stub table puts it
 * back in a finally block so later tests see the rows as before.
 */
package com.welvitor.nbt.bus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusCustomMainActivity;
import com.welvitor.nbt.apps.bus.custom.BusCustomOrderSettingActivity;
import com.welvitor.nbt.apps.bus.custom.BusLineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nbtstub.StubServer;

/** Rules of the custom bus: the survey's checks, my orders by pages, an empty survey list. */
public class CustomBusRulesTest extends BusScreens {

	@Test
	public void surveyChecksItsAnswers() throws Exception {
		// The row count is taken before anything is submitted, so the last assertion can show that
		// no refused survey reached the server.
		int surveys = StubServer.table("trip_surveys").size();
		signIn("bustest", "123456");
		final BusCustomMainActivity main = CustomBusTest.openCustomBus();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The survey tab builds its form only after it is selected, so wait for one of its rows
		// before clicking.
		waitUntil(() -> main.findViewById(R.id.trip_type_linearLayout) != null);
		main.findViewById(R.id.travel_investigate_submit_btn).performClick();
		// An empty submit is refused on the residence first, so the checks are met in the form's
		// own order.
		assertEquals("请选择居住地", BusRulesTest.lastMessage());
		CustomBusTest.pick(main, R.id.trip_type_linearLayout, "上下班");
		CustomBusTest.pick(main, R.id.living_point_linearlayout, "高教园区");
		CustomBusTest.pick(main, R.id.travel_type_linearlayout, "公交");
		// Once trip type, residence and travel mode are filled, the next missing field reported is
		// the riding date.
		main.findViewById(R.id.travel_investigate_submit_btn).performClick();
		assertEquals("请选择乘车日期", BusRulesTest.lastMessage());
		// times: leaving at 9 and arriving at 8 is refused, and the arrival is cleared
		CustomBusTest.time(main, R.id.go_office_time_linearlayout, 9);
		CustomBusTest.time(main, R.id.arrive_in_office_time_linearlayout, 8);
		assertEquals("到达单位时间不能早于上班出发时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) main.findViewById(R.id.arrive_in_office_textView)).getText().toString());
		// A going-home time of 9 equals the 9 o'clock departure rather than coming after it, so it
		// is refused as well.
		CustomBusTest.time(main, R.id.go_home_time_linearlayout, 9);
		assertEquals("下班时间应晚于上班出发时间", ShadowToast.getTextOfLatestToast());
		// Three refused submits and two refused times must leave the survey table exactly as large
		// as before.
		assertEquals(surveys, StubServer.table("trip_surveys").size());
	}

	/** A recruiting line that opens on the 31st is booked for its own opening month. */
	@Test
	public void recruitingLineOpeningOnTheLastDayBooksItsMonth() throws Exception {
		// Next year's 31 January always lies ahead, whatever day the test runs.
		String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
		// put returns the row's previous OPRA_DATE, which is kept so the finally block can restore
		// the shared row.
		Map<String, Object> line = StubServer.table("custom_lines").get(2);
		Object opening = line.put("OPRA_DATE", year + "-01-31");
		try {
			final BusCustomMainActivity main = CustomBusTest.openCustomBus();
			((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
			waitShown(main, "定制3号线 镇海-江北");
			tapRow(main, (ListView) main.findViewById(R.id.new_line_recruit_listview), "定制3号线 镇海-江北");
			// The row tap only starts an intent, so the detail screen is built from the intent
			// that nextStarted returns.
			BusLineDetailActivity detail = start(BusLineDetailActivity.class, nextStarted());
			detail.findViewById(R.id.line_recruit_subscribe_btn).performClick();
			Intent book = waitStarted(BusCustomOrderSettingActivity.class).getIntent();
			// The range covers the whole opening month, e.g. year Y books Y-01-01 to Y-01-31
			// rather than the following month.
			assertEquals(year + "-01-01", book.getStringExtra("start_date"));
			assertEquals(year + "-01-31", book.getStringExtra("end_date"));
		} finally {
			line.put("OPRA_DATE", opening);
		}
	}

	@Test
	public void myOrdersComeByPagesAndNoSurveysOffersJoining() throws Exception {
		// Seven copies of the first order are added with fresh ids and sequence numbers, owned by
		// 17002 and in state A, so the list has more than one page.
		List<Map<String, Object>> orders = StubServer.table("custom_orders");
		for (int i = 0; i < 7; i++) {
			// Copying into a new map leaves the original first row untouched.
			Map<String, Object> o = new LinkedHashMap<String, Object>(orders.get(0));
			o.put("ORDER_ID", 900 + i);
			o.put("ORDERSEQ", "CBPAGE" + i);
			o.put("PUB_USER_ID", "17002");
			o.put("ORDER_STATE", "A");
			orders.add(o);
		}
		try {
			signIn("bustest2", "123456");
			// The screen is built directly, not through openCustomBus, so that the controller is
			// kept for the newIntent call below.
			ActivityController<BusCustomMainActivity> c = Robolectric.buildActivity(BusCustomMainActivity.class, openFromHome("定制公交")).setup();
			final BusCustomMainActivity main = c.get();
			final ListView[] list = { CustomBusTest.currentOrders(main) };
			// header + 6 + footer: one page; pulling down brings the next page
			assertEquals(8, list[0].getCount());
			shown(main);
			// One gesture is made of down, move and up events sharing a down time and running 1500
			// pixels downward from the top, which is the pull the list answers with its next page.
			long t = SystemClock.uptimeMillis();
			list[0].onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
			list[0].onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
			list[0].onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 1500, 0));
			// Seven orders in pages of six give 6 rows plus header and footer, 8 in all, and the
			// next page adds the seventh, giving 9.
			waitUntil(() -> list[0].getCount() == 9);

			// no surveys yet: the empty view offers to join one, which opens the survey tab
			((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
			// The button must both exist and be shown, which means the empty view is on screen.
			waitUntil(() -> main.findViewById(R.id.join_investigate_btn) != null && main.findViewById(R.id.join_investigate_btn).isShown());
			main.findViewById(R.id.join_investigate_btn).performClick();
			// The click starts an intent instead of switching tabs itself; newIntent hands that
			// intent back to the running screen.
			Intent join = nextStarted();
			assertTrue(join.getBooleanExtra("joinInvestigate", false));
			c.newIntent(join);
			// Tab 2 is the survey tab, the same index the survey tests select.
			assertEquals(2, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		} finally {
			// Every row owned by 17002 is removed, which covers the seven copies added above.
			orders.removeIf(o -> "17002".equals(o.get("PUB_USER_ID")));
		}
	}
}
