/*
 * Drives the personal-centre screens the way a user would, under Robolectric, and checks the
 * result on screen, in UserConfig and in the StubServer tables. Each test reaches a screen through
 * the main screen's left menu (menuRow, then start), fills fields with type, taps views, and waits
 * on dialog messages, view state or stub rows. Tests that change seeded rows first call
 * StubServer.reset, or remove the rows they are about to create. A result from a started screen is
 * handed back by hand with receiveResult before the caller reacts to it. row and find read the
 * stub tables, and lastMessage reads the newest alert dialog.
 */
package com.welvitor.nbt.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.UserInfoSettingActivity;
import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.convenience.ConvenienceActivity;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.personal.ChangePasswordActivity;
import com.welvitor.nbt.apps.personal.DailyRoutineActivity;
import com.welvitor.nbt.apps.personal.DailyRoutineGoHomeSettingActivity;
import com.welvitor.nbt.apps.personal.DailyRoutineGoToWorkSettingActivity;
import com.welvitor.nbt.apps.personal.MyCollectionActivity;
import com.welvitor.nbt.apps.personal.RecoverPasswordActivity;
import com.welvitor.nbt.apps.personal.RegistActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.pointsexchange.PointsExchangeActivity;
import com.welvitor.nbt.apps.pointsexchange.PointsExchangeRuleActivity;
import com.welvitor.nbt.apps.util.MD5Util;
import com.welvitor.nbt.data.sql.DatabaseBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import nbtstub.StubServer;

/** Personal centre: sign in and account, my collection, daily routine, points. */
public class PersonalTest extends AppTestBase {

	/**
	 * The Robolectric application, set again before each test; UserConfig is always fetched from
	 * it.
	 */
	private Application app;

	@Before
	public void signedOut() {
		app = RuntimeEnvironment.getApplication();
		// UserConfig and the database outlive a test: start each signed out, with no home/company cached
		UserConfig u = UserConfig.getInstance(app);
		u.setLogged(false);
		// Empty strings rather than null, so screens that read the cached profile find blank
		// values.
		u.saveUserInfo("", "", false, "", "", "");
		u.saveUserId("");
		// Clearing this history makes the daily routine test start with the company shown as not
		// set.
		DatabaseBox.getInstance().getHomeCompanyHistoryOperator().deleteAll();
	}

	// ------------------------------------------------------------------ account

	@Test
	public void registerThenTheAppSignsTheNewUserIn() throws Exception {
		// A regtest row left by an earlier run would make the server refuse the name as taken, as
		// badAccountInputIsRefused shows for nbtuser.
		StubServer.table("users").removeIf(r -> "regtest".equals(r.get("LOGIN_NAME")));
		// While signed out, menu row 0 starts SignInActivity; start fails the test if the intent
		// names another screen.
		Activity sign = start(SignInActivity.class, menuRow(0));
		sign.findViewById(R.id.btn_register).performClick();
		// nextStarted gives the intent the register button fired; it is kept so the same intent
		// can later carry the result back.
		Intent reg = nextStarted();
		Activity r = start(RegistActivity.class, reg);
		type(r, R.id.regist_username, "regtest");
		type(r, R.id.regist_password, "abc123");
		type(r, R.id.regist_confirm_password, "abc123");
		type(r, R.id.regist_phone_number, "13905749999");
		type(r, R.id.regist_email, "regtest@example.com");
		r.findViewById(R.id.regist_submit).performClick();
		// The register screen finishes only after the server has stored the user, so the row can
		// be read next.
		waitUntil(r::isFinishing);
		Map<String, Object> user = row("users", "LOGIN_NAME", "regtest");
		// The server stores the MD5 of the plain password, never the plain text.
		assertEquals(MD5Util.encrypt("abc123"), user.get("PASSWORD"));
		assertEquals("13905749999", user.get("TEL"));

		// The register screen's result reaches the sign-in screen only through this call; on it
		// the sign-in screen marks the new user as logged in and closes.
		shadowOf(sign).receiveResult(reg, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		waitUntil(sign::isFinishing);
		UserConfig u = UserConfig.getInstance(app);
		assertTrue(u.isLogged());
		// The id cached on the phone must be the PUB_USER_ID the server gave the new row.
		assertEquals(user.get("PUB_USER_ID"), u.getUserID());
		assertEquals("regtest@example.com", u.getUserMail());
	}

	@Test
	public void recoverPasswordWithTheMailedCode() throws Exception {
		// Restores pwdtest's seeded password, which the other password tests change.
		StubServer.reset();
		Activity sign = start(SignInActivity.class, menuRow(0));
		sign.findViewById(R.id.sign_in_recover_password).performClick();
		final Activity rec = start(RecoverPasswordActivity.class, nextStarted());
		type(rec, R.id.edt_user_mail, "pwdtest@example.com");
		rec.findViewById(R.id.btn_validate_phone_number_next).performClick();
		// The code layout appears only once the server has accepted the mail address and sent a
		// code.
		waitUntil(() -> rec.findViewById(R.id.layout_identifying_code).getVisibility() == View.VISIBLE);
		// The confirmation line repeats the mail address the user typed.
		assertEquals("pwdtest@example.com", text(rec, R.id.tv_user_phone_number));

		type(rec, R.id.edt_identifying_code, "000000x");	// the server checks the code and refuses a wrong one
		rec.findViewById(R.id.btn_identifying_code_enter).performClick();
		waitUntil(() -> "验证码错误".equals(lastMessage()));
		// After a refused code the new-password layout must stay hidden.
		assertEquals(View.GONE, rec.findViewById(R.id.layout_recover_password).getVisibility());
		// The valid code is the one the server stored for this address in validation_codes.
		type(rec, R.id.edt_identifying_code, (String) row("validation_codes", "SEND_ADDR", "pwdtest@example.com").get("VALIDATION_CODE"));
		rec.findViewById(R.id.btn_identifying_code_enter).performClick();
		waitUntil(() -> rec.findViewById(R.id.layout_recover_password).getVisibility() == View.VISIBLE);
		type(rec, R.id.edt_user_password, "newpw66");
		type(rec, R.id.edt_user_password2, "newpw66");
		rec.findViewById(R.id.btn_recover_password_submit).performClick();
		waitUntil(rec::isFinishing);
		assertEquals(MD5Util.encrypt("newpw66"), row("users", "LOGIN_NAME", "pwdtest").get("PASSWORD"));
		// Signing in with the new password proves the stored change works end to end.
		signIn("pwdtest", "newpw66");
	}

	/** ChangePasswordActivity: nothing in the app starts it (no menu row, button or link names it). */
	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		// Resets so that pwdtest's old password is the seeded 123456.
		StubServer.reset();
		signIn("pwdtest", "123456");
		// Built directly from its class, because no menu row or button leads here.
		final Activity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(c, R.id.change_password_editText1, "999999");
		type(c, R.id.change_password_editText2, "abc789");
		type(c, R.id.change_password_editText3, "abc789");
		c.findViewById(R.id.change_password_btn).performClick();
		// A wrong old password must be refused before anything is written.
		waitUntil(() -> lastMessage().contains("原密码错误"));
		// Only the old-password field is retyped; the two new-password fields keep abc789 from the
		// first try.
		type(c, R.id.change_password_editText1, "123456");
		c.findViewById(R.id.change_password_btn).performClick();
		waitUntil(() -> lastMessage().contains("密码修改成功"));
		assertEquals(MD5Util.encrypt("abc789"), row("users", "LOGIN_NAME", "pwdtest").get("PASSWORD"));
	}

	@Test
	public void editPhoneAndMailFromTheMenu() throws Exception {
		StubServer.reset();
		signIn("pwdtest", "123456");
		// While signed in, the same menu row 0 opens the user-info screen instead of sign-in.
		final Activity s = start(UserInfoSettingActivity.class, menuRow(0));
		assertEquals("pwdtest", text(s, R.id.user_info_nickname_textView1));
		// The phone field is filled from the seeded user row before any edit.
		assertEquals("13805748002", text(s, R.id.user_info_phoneNumber_edittext));
		type(s, R.id.user_info_phoneNumber_edittext, "13905748888");
		type(s, R.id.user_info_email_edittext, "pwd2@example.com");
		// The title bar's right-hand text acts as the save button.
		s.findViewById(R.id.app_right_textview).performClick();
		waitUntil(s::isFinishing);
		Map<String, Object> user = row("users", "LOGIN_NAME", "pwdtest");
		assertEquals("13905748888", user.get("TEL"));
		assertEquals("pwd2@example.com", user.get("E_MAIL"));
		// Besides the server row, the number cached in UserConfig is updated too.
		assertEquals("13905748888", UserConfig.getInstance(app).getUserTel());
	}

	@Test
	public void badAccountInputIsRefused() throws Exception {
		// No reset is needed: this test only reads nbtuser and writes nothing that lasts.
		final Activity sign = start(SignInActivity.class, menuRow(0));
		type(sign, R.id.edt_user, "nbtuser");
		type(sign, R.id.edt_psd, "wrong1");
		sign.findViewById(R.id.btn_sign_in).performClick();
		waitUntil(() -> "用户名或密码错误".equals(lastMessage()));
		// A refused sign-in keeps the screen open and the user signed out.
		assertFalse(sign.isFinishing());
		assertFalse(UserConfig.getInstance(app).isLogged());

		// The user count is taken now to prove later that no refused registration adds a row.
		int users = StubServer.table("users").size();
		Activity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// A two-letter name is refused at once: the message is asserted without waiting, so this
		// check does not go to the server.
		type(r, R.id.regist_username, "ab");
		r.findViewById(R.id.regist_submit).performClick();
		assertEquals(r.getString(R.string.user_name_length_over), lastMessage());
		type(r, R.id.regist_username, "nbtuser");
		type(r, R.id.regist_password, "abc123");
		type(r, R.id.regist_confirm_password, "abc124");
		r.findViewById(R.id.regist_submit).performClick();
		assertEquals(r.getString(R.string.password_is_different), lastMessage());
		// A confirmation that does not match clears the password field the user typed.
		assertEquals("", text(r, R.id.regist_password));
		type(r, R.id.regist_password, "abc123");
		type(r, R.id.regist_confirm_password, "abc123");
		type(r, R.id.regist_phone_number, "13905740000");
		type(r, R.id.regist_email, "x@example.com");
		r.findViewById(R.id.regist_submit).performClick();	// the name is taken
		waitUntil(() -> "该用户名已被注册".equals(lastMessage()));
		assertFalse(r.isFinishing());
		// The user count must be unchanged.
		assertEquals(users, StubServer.table("users").size());

		// An unknown mail address must be refused at the first step of recovery.
		final Activity rec = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
		type(rec, R.id.edt_user_mail, "nobody@example.com");
		rec.findViewById(R.id.btn_validate_phone_number_next).performClick();
		waitUntil(() -> rec.getString(R.string.email_is_not_used).equals(lastMessage()));
		// The first step stays on screen after the refusal.
		assertEquals(View.VISIBLE, rec.findViewById(R.id.layout_validate_phone_number).getVisibility());
	}

	// ------------------------------------------------------------------ my collection

	@Test
	public void collectionTabsListOpenDetailsAndDelete() throws Exception {
		StubServer.reset();
		// perstest's collection rows in the stub tables are keyed by user id 18001, which the
		// later find calls use.
		signIn("perstest", "123456");
		// Menu row 2 opens the collection, whose tabs each hold an expandable list in its own
		// fragment.
		final MyCollectionActivity c = start(MyCollectionActivity.class, menuRow(2));
		final ExpandableListView places = list(c);
		// perstest has two saved places: group 0 a bicycle station, group 1 a convenience point.
		waitUntil(() -> places.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter a = places.getExpandableListAdapter();
		// screenText joins the group's text views, each followed by a newline.
		assertEquals("鼓楼公共自行车站\n", screenText(a.getGroupView(0, false, null, places)));
		// details of a convenience point open the convenience map on it
		a.getChildView(1, 0, true, null, places).findViewById(R.id.my_collection_item_button2).performClick();
		// A convenience point's details open ConvenienceActivity with the point's phone and
		// coordinates as extras.
		Intent detail = nextStarted();
		assertEquals(ConvenienceActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0574-87712345", detail.getStringExtra("TEL"));
		assertEquals(29.8765, detail.getDoubleExtra("LATITUDE", 0), 1e-6);
		// A bicycle station's details open BicycleActivity on the station's site id.
		a.getChildView(0, 0, true, null, places).findViewById(R.id.my_collection_item_button2).performClick();
		Intent bike = nextStarted();
		assertEquals(BicycleActivity.class.getName(), bike.getComponent().getClassName());
		assertEquals("B002", bike.getStringExtra("bike_site_id"));
		// button1 deletes the place, but only after the confirm dialog is accepted.
		a.getChildView(0, 0, true, null, places).findViewById(R.id.my_collection_item_button1).performClick();
		confirmDialog();
		waitUntil(() -> places.getExpandableListAdapter().getGroupCount() == 1);
		// find returns null once no my_pois row matches both the user and the name.
		assertNull(find("my_pois", "USERID", "18001", "POINTNAME", "鼓楼公共自行车站"));

		((TabHost) c.findViewById(android.R.id.tabhost)).setCurrentTab(1);	// roads
		// The list is looked up again, because the roads tab shows a different fragment.
		final ExpandableListView roads = list(c);
		waitUntil(() -> roads.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter ra = roads.getExpandableListAdapter();
		assertEquals("中兴路\n", screenText(ra.getGroupView(0, false, null, roads)));
		View road = ra.getChildView(0, 0, true, null, roads);
		// Each saved road shows its current traffic state in the child row.
		assertEquals("拥堵", text(road, R.id.my_collection_way_info));
		road.findViewById(R.id.my_collection_way_button1).performClick();
		confirmDialog();
		waitUntil(() -> roads.getExpandableListAdapter().getGroupCount() == 0);
		assertNull(find("my_paths", "USERID", "18001", "ROADNAME", "中兴路"));

		((TabHost) c.findViewById(android.R.id.tabhost)).setCurrentTab(2);	// buses
		final ExpandableListView buses = list(c);
		waitUntil(() -> buses.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter ba = buses.getExpandableListAdapter();
		assertEquals("天一广场\n", screenText(ba.getGroupView(0, false, null, buses)));
		View bus = ba.getChildView(0, 0, true, null, buses);
		assertEquals("1路:宁波火车站 -> 宁波文化广场", text(bus, R.id.my_collection_way_info));
		bus.findViewById(R.id.my_collection_way_button1).performClick();
		confirmDialog();
		waitUntil(() -> buses.getExpandableListAdapter().getGroupCount() == 0);
		// Saved bus stations sit in user_stations, keyed by PUB_USER_ID rather than USERID.
		assertNull(find("user_stations", "PUB_USER_ID", "18001", "STATION_NAME", "天一广场"));
	}

	@Test
	public void emptyCollectionSaysSo() throws Exception {
		StubServer.reset();	// pwdtest's password as in the data
		signIn("pwdtest", "123456");
		final MyCollectionActivity c = start(MyCollectionActivity.class, menuRow(2));
		// With nothing saved, the screen says so in a dialog and the list stays empty.
		waitUntil(() -> c.getString(R.string.no_my_collection_info).equals(lastMessage()));
		assertEquals(0, list(c).getExpandableListAdapter().getGroupCount());
	}

	// ------------------------------------------------------------------ daily routine

	@Test
	public void dailyRoutineSetsCompanyOnTheMapAndSavesReminders() throws Exception {
		StubServer.reset();
		signIn("perstest", "123456");
		// Menu row 4 opens the daily routine: group 0 is the company and group 1 home.
		final DailyRoutineActivity d = start(DailyRoutineActivity.class, menuRow(4));
		final ExpandableListView places = (ExpandableListView) d.findViewById(R.id.daily_routine_expandableList);
		final ExpandableListAdapter a = places.getExpandableListAdapter();
		// Waits for the home address to load, which shows the home place is already known while
		// the company is not.
		waitUntil(() -> screenText(a.getGroupView(1, false, null, places)).contains("海曙区兴宁路"));
		assertEquals("我的公司\n暂未设置\n", screenText(a.getGroupView(0, false, null, places)));
		assertFalse(d.findViewById(R.id.daily_routine_del_button).isEnabled());	// no go-to-work reminder yet

		// the reminder needs the company first: the app offers the map
		d.findViewById(R.id.daily_routine_setting_button).performClick();
		// Accepting the dialog that offers to set the company on the map.
		confirmDialog();
		Intent pick = nextStarted();
		// The map picker is told by the type extra which place it is setting.
		assertEquals("company", pick.getStringExtra("type"));
		final Activity map = start(MapCommonActivity.class, pick);
		final TextView address = (TextView) map.findViewById(R.id.address_info_textview);
		// Selecting is only meaningful once the map has resolved an address for its point.
		waitUntil(() -> address.getText().length() > 0);
		map.findViewById(R.id.address_info_select_button).performClick();
		waitUntil(map::isFinishing);
		// The map screen stores the company in my_life before returning.
		assertNotNull(find("my_life", "USERID", "18001", "TYPE", "company"));
		shadowOf(d).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// After the result is handed back, group 0 no longer shows the unset text.
		waitUntil(() -> !screenText(a.getGroupView(0, false, null, places)).contains("暂未设置"));

		// go to work on weekdays only, at 07:45
		d.findViewById(R.id.daily_routine_setting_button).performClick();
		// With a company set, the same button now goes straight to the go-to-work setting, without
		// a dialog.
		Intent work = nextStarted();
		final Activity w = start(DailyRoutineGoToWorkSettingActivity.class, work);
		// A new reminder defaults to every day.
		assertEquals("每天", text(w, R.id.daily_routine_work_time_interval));
		w.findViewById(R.id.daily_routine_work_time_interval).performClick();
		ListView days = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < 7; i++) {
			days.getAdapter().getView(i, null, days);	// drawn: each shows its tick
		}
		// Each tap toggles one day; the two taps clear the ticks on the last two rows, leaving
		// Monday to Friday.
		days.performItemClick(null, 5, 5);	// 周六
		days.performItemClick(null, 6, 6);	// 周日
		confirmDialog();
		assertEquals("周一,周二,周三,周四,周五", text(w, R.id.daily_routine_work_time_interval));
		((TextView) w.findViewById(R.id.daily_routine_work_period_of_time)).setText("07:45");
		w.findViewById(R.id.go_to_work_setting_enter).performClick();
		waitUntil(w::isFinishing);
		Map<String, Object> saved = find("work_days", "USERID", "18001", "TYPE", "1");
		// UPDATE_TS holds one flag per day from Monday: Monday to Friday kept and Saturday and
		// Sunday cleared give 1111100.
		assertEquals("1111100", saved.get("UPDATE_TS"));
		assertEquals("07:45", saved.get("ACTION_TIME"));
		assertEquals("29.86534", saved.get("STARTLAT"));	// from home
		shadowOf(d).receiveResult(work, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		// The delete button turns on only after the setting's result is handed back.
		waitUntil(() -> d.findViewById(R.id.daily_routine_del_button).isEnabled());

		// go home: every day at the default time, from the company
		d.findViewById(R.id.daily_routine_home_setting_button).performClick();
		Intent goHome = nextStarted();
		final Activity h = start(DailyRoutineGoHomeSettingActivity.class, goHome);
		// Accepting without edits saves the defaults.
		h.findViewById(R.id.go_home_setting_enter).performClick();
		waitUntil(h::isFinishing);
		shadowOf(d).receiveResult(goHome, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		waitUntil(() -> d.findViewById(R.id.daily_routine_home_del_button).isEnabled());
		Map<String, Object> home = find("work_days", "USERID", "18001", "TYPE", "2");
		// Defaults: all seven days (1111111) at 08:00.
		assertEquals("1111111", home.get("UPDATE_TS"));
		assertEquals("08:00", home.get("ACTION_TIME"));
		// The go-home trip ends at the latitude the go-to-work trip started from, home.
		assertEquals("29.86534", home.get("ENDLAT"));

		d.findViewById(R.id.daily_routine_del_button).performClick();	// clear the go-to-work reminder
		confirmDialog();
		waitUntil(() -> !d.findViewById(R.id.daily_routine_del_button).isEnabled());
		// Deleting removes the TYPE 1 row from work_days; the TYPE 2 row must remain.
		assertNull(find("work_days", "USERID", "18001", "TYPE", "1"));
		// the go-home reminder stays: its setting opens with its days and time
		assertTrue(d.findViewById(R.id.daily_routine_home_del_button).isEnabled());
		d.findViewById(R.id.daily_routine_home_setting_button).performClick();
		// The go-home setting is opened with its saved days passed as the UPDATE_TS extra.
		assertEquals("1111111", nextStarted().getStringExtra("UPDATE_TS"));
	}

	// ------------------------------------------------------------------ points

	@Test
	public void pointsShowSumGiftsAndRules() throws Exception {
		// No reset: this test only reads nbtuser's points, gifts and rules.
		signIn("nbtuser", "123456");
		final Activity p = start(PointsExchangeActivity.class, menuRow(5));
		// Waits for both requests, the user's total and the gift grid, since they can finish in
		// either order.
		waitUntil(() -> "120分".equals(text(p, R.id.points_exchange_main_total_score))
				&& screenText(p.findViewById(R.id.gridview)).contains("公交卡贴"));
		// Each gift shows its cost in points.
		assertTrue(screenText(p.findViewById(R.id.gridview)).contains("兑换:（500积分）"));
		p.findViewById(R.id.points_exchange_main_go_rule).performClick();
		final Activity rules = start(PointsExchangeRuleActivity.class, nextStarted());
		waitUntil(() -> screenText(rules.findViewById(R.id.points_exchange_tablelayout)).contains("发布路况"));
		assertTrue(screenText(rules.findViewById(R.id.points_exchange_tablelayout)).contains("每日登录\n+2积分\n")); // each rule with its points
	}

	@Test
	public void pointsSignedOutShowNoSum() throws Exception {
		// Signed out, the gifts still load but no total is asked for.
		final Activity p = start(PointsExchangeActivity.class, menuRow(5));
		waitUntil(() -> screenText(p.findViewById(R.id.gridview)).contains("雨伞"));
		// The total is empty before the unit, leaving just the space.
		assertEquals(" 分", text(p, R.id.points_exchange_main_total_score));
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the main screen and taps this row of its left menu; returns what the row started. */
	private static Intent menuRow(int row) throws Exception {
		// Each call builds a new main screen, so the menu always starts from its first state.
		NbtMainActivity main = Robolectric.buildActivity(NbtMainActivity.class).setup().get();
		// Drains the intents the main screen fired while it set up, so the nextStarted below
		// returns the tapped row's intent.
		while (nextStarted() != null) {
			// screens the main screen started as it set up
		}
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		// The row's own view is passed, as a real tap would pass it.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		// Runs the work the click posted to the main looper, so the screen it starts is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	/**
	 * Fails with a clear message when no screen was started or when the intent names a different
	 * class, before building the activity.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ExpandableListView list(Activity a) {
		// Idles first so a tab switch has committed its fragment before the fragments are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView found = null;
		// Of the attached fragments with a view, the last one wins; the result is null when none
		// has one.
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && !f.isDetached()) {
				found = (ExpandableListView) f.getView().findViewById(R.id.my_collection_tab_expandableList);
			}
		}
		return found;
	}

	/**
	 * Sets the text directly; no key events or focus changes are sent.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns an empty string when there is no dialog or it has no message, so comparisons inside
	 * waitUntil never meet null.
	 */
	private static String lastMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
	}

	/**
	 * A one-field lookup: the same field and value are passed as both conditions.
	 */
	private static Map<String, Object> row(String table, String field, String value) {
		return find(table, field, value, field, value);
	}

	/**
	 * Compares String.valueOf of each field, so numbers and strings match alike, and a missing
	 * field reads as null. The last matching row is returned, or null when none matches; the
	 * deletion checks rely on that null.
	 */
	private static Map<String, Object> find(String table, String f1, String v1, String f2, String v2) {
		Map<String, Object> found = null;
		for (Map<String, Object> r : StubServer.table(table)) {
			if (v1.equals(String.valueOf(r.get(f1))) && v2.equals(String.valueOf(r.get(f2)))) {
				found = r;
			}
		}
		return found;
	}
}
