/*
 * Robolectric tests drive the app's shell against a stub server whose tables they read and edit
 * directly: the welcome and guide screens, the main screen's home grid, ad carousel and saved-stop
 * strip, both side menus, the update and review prompts, and incoming push messages. Each test
 * reaches a screen by clicking a view found through a depth-first search of the view tree by tag,
 * then builds the activity from the intent that click started. Tests that change preference flags,
 * server rows, home functions or the default time zone put them back in finally blocks or in the
 * @After hook. Started intents are consumed as they are read, so a test takes each expected intent
 * before it triggers the next screen, and openMain must run before anything that uses mainCtl.
 */
package com.welvitor.nbt.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.AboutActivity;
import com.welvitor.nbt.AllAppListActivity;
import com.welvitor.nbt.FeedbackActivity;
import com.welvitor.nbt.MessageService;
import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.NbtTravelTypeGuideActivity;
import com.welvitor.nbt.NbtWelcomeActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.SystemConfig;
import com.welvitor.nbt.TwoDimensionCodeActivity;
import com.welvitor.nbt.UserInfoSettingActivity;
import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.bus.BusQueryActivity;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvInfo;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;
import com.welvitor.nbt.apps.convenience.ConvenienceActivity;
import com.welvitor.nbt.apps.map.OfflineMapActivity;
import com.welvitor.nbt.apps.news.NewsActivity;
import com.welvitor.nbt.apps.personal.DailyRoutineActivity;
import com.welvitor.nbt.apps.personal.MsgBoxActivity;
import com.welvitor.nbt.apps.personal.MyCollectionActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.pointsexchange.PointsExchangeActivity;
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowActivity;
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowService;
import com.welvitor.nbt.apps.popwindow.CommentPopWindowActivity;
import com.welvitor.nbt.apps.popwindow.PopWindowService;
import com.welvitor.nbt.apps.webview.WebViewActivity;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.view.MyImgScroll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import nbtstub.StubServer;

/** The shell: start, home grid, carousel, saved strip, side menus, prompts, push. */
public class ShellTest extends AppTestBase {

	private Application app;

	private static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// elapse replaces the JVM-wide default zone, which would otherwise carry into every later
		// test and change how dates format there.
		TimeZone.setDefault(ZONE);
	}

	@Before
	public void signedOut() {
		// The application is fetched here rather than at field initialisation because Robolectric
		// sets up a new one for each test.
		app = RuntimeEnvironment.getApplication();
		// the app keeps its settings in singletons that outlive one test: start each test signed out
		UserConfig.getInstance(app).setLogged(false);
		UserConfig.getInstance(app).saveUserId("");
		UserConfig.getInstance(app).saveUserInfo("", "", false, "", "", "");
		DatabaseBox.getInstance().getPushMessageOperator().deleteAllMessage();	// the database lives on too
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void launchGoesFromWelcomeThroughGuideToMain() throws Exception {
		// A true guide flag makes the welcome screen send a first run to the travel-type guide
		// instead of straight to the main screen.
		PopWindowSharedPreferenceManager.getInstance(app).setGuidPageFlag(true);
		// Puts a channel name into the package's manifest meta-data, so the welcome screen has a
		// channel to show and the badge below must be visible with a picture.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "xiaomi");
		Activity welcome = Robolectric.buildActivity(NbtWelcomeActivity.class).setup().get();
		// The welcome screen shows the installed version number; other tests compare server
		// versions against this same 3.0.0.
		assertTrue(screenText(welcome.getWindow().getDecorView()).contains("3.0.0"));
		ImageView badge = (ImageView) welcome.findViewById(R.id.channel_icon);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertNotNull(badge.getDrawable());

		// The welcome screen moves on only after a delay, so the looper has to run before the
		// guide intent appears.
		idle(1);
		Intent guide = nextStarted();
		assertEquals(NbtTravelTypeGuideActivity.class.getName(), guide.getComponent().getClassName());
		// The guide rewrites which functions the shared database marks visible, so the visible set
		// is saved here and written back in the finally block for later tests.
		ArrayList<FuctionsModel> before = DatabaseBox.getInstance().getFuctionsOperator().queryAllFuctionsByVisibility();
		try {
			// 自驾出行's apps make the home; 更多 still adds the others back
			assertEquals(new TreeSet<>(Arrays.asList("我的爱车", "违章查询", "停车助手", "综合出行", "高速收费", "火车查询", "实时路况", "便民服务", "更多")),
					homeAfterGuide(guide, R.id.viewpager_ll2_ex));
			// After the 自驾出行 choice, 公交查询 is not on the home, so picking it in the all-apps list
			// must add it to the live main screen's grid.
			NbtMainActivity main = openMain();
			gridItem(main, "更多").performClick();
			Activity all = Robolectric.buildActivity(AllAppListActivity.class, nextStarted()).setup().get();
			settle();
			gridItem(all, "公交查询").performClick();
			settle();
			assertNotNull(gridItem(main, "公交查询"));
			// 商务出行 on another first run gives its own home
			assertEquals(new TreeSet<>(Arrays.asList("公交查询", "嘀嘀打车", "航班查询", "综合出行", "汽车票", "火车查询", "实时路况", "轨道交通", "更多")),
					homeAfterGuide(guide, R.id.viewpager_ll3_ex));
		} finally {
			// Each saved row is written back by id, which undoes both guide runs in the try block.
			for (FuctionsModel m : before) {
				DatabaseBox.getInstance().getFuctionsOperator().updateFuctionsById(m);	// the full home for later tests
			}
		}

		// the next start skips the guide
		Robolectric.buildActivity(NbtWelcomeActivity.class).setup();
		// No guide run is expected now: the main screen is the next started screen after the
		// welcome delay.
		idle(2);
		assertEquals(NbtMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The guide run above leaves a flag under which the main screen is started directly, so
		// the flag is set back to true.
		PopWindowSharedPreferenceManager.getInstance(app).setGuidPageFlag(true);	// a first run again for later tests
	}

	/** Picks a page of the guide by its tab, starts, and gives the titles the main screen's grid shows. */
	private Set<String> homeAfterGuide(Intent guide, int tab) throws Exception {
		Activity g = Robolectric.buildActivity(NbtTravelTypeGuideActivity.class, guide).setup().get();
		// Each tab id picks one travel type; its page decides which functions the started main
		// screen shows.
		g.findViewById(tab).performClick();
		settle();
		g.findViewById(R.id.travel_type_start_main_page).performClick();
		// The guide's start button must open the main screen, and this also takes that intent off
		// the queue before openMain drains what is left.
		assertEquals(NbtMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A TreeSet makes the result independent of grid order, so callers can compare it with
		// assertEquals against another TreeSet.
		Set<String> shown = new TreeSet<>();
		find(openMain().getWindow().getDecorView(), v -> {	// matches none, so it visits every view
			if (v.getTag() instanceof FuctionsModel) {
				shown.add(((FuctionsModel) v.getTag()).getName());
			}
			return false;
		});
		return shown;
	}

	/**
	 * The home grid is split into three headed groups; a grid item opens its screen, and 更多 opens
	 * the all-apps list, where a click toggles whether an app is on the home.
	 */
	@Test
	public void homeGridOpensItsRowsAndMoreChoosesHomeApps() throws Exception {
		NbtMainActivity main = openMain();
		String shown = screenText(main.getWindow().getDecorView());
		// All three group headers must be on screen at once.
		assertTrue(shown.contains("市内出行") && shown.contains("长途出行") && shown.contains("其他"));
		gridItem(main, "公交查询").performClick();
		assertEquals(BusQueryActivity.class.getName(), nextStarted().getComponent().getClassName());

		gridItem(main, "更多").performClick();
		Intent more = nextStarted();
		assertEquals(AllAppListActivity.class.getName(), more.getComponent().getClassName());
		Activity all = Robolectric.buildActivity(AllAppListActivity.class, more).setup().get();
		settle();
		gridItem(all, "公交查询").performClick();	// not on the home any more
		gridItem(all, "航班动态").performClick();	// picked for the home
		settle();
		// The main screen's grid changes while it stays open, with no restart, once the looper has
		// settled after the clicks in the all-apps list.
		assertNull(gridItem(main, "公交查询"));
		assertNotNull(gridItem(main, "航班动态"));
		// A second click on each item undoes the first, so the home ends as it began for later
		// tests.
		gridItem(all, "公交查询").performClick();
		gridItem(all, "航班动态").performClick();
		settle();
		assertNotNull(gridItem(main, "公交查询"));
	}

	/**
	 * The carousel loads its pages over the network, so its text and its ad page are checked only
	 * after its adapter holds all four pages.
	 */
	@Test
	public void carouselOpensAnAdAndShowsTheSecretaryCard() throws Exception {
		NbtMainActivity main = openMain();
		final MyImgScroll pager = (MyImgScroll) main.findViewById(R.id.myvp);
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
		String shown = screenText(main.getWindow().getDecorView());
		// Passing the screen text as the assertion message prints what was shown when the weather
		// range or the secretary card text is missing.
		assertTrue(shown, shown.contains("22°~29°") && shown.contains("早高峰中山路"));

		// The row is the stub server's live map, so reading RESP_CNT later sees any count the
		// server has since changed.
		final Map<String, Object> ad = StubServer.table("ads").get(0);
		// The count before the click is kept; with 7 here, the wait at the end passes once the
		// server holds 8.
		final int clicks = ((Number) ad.get("RESP_CNT")).intValue();
		// Moving to page 1 lets the ad pages lay out, so the search below can find the one tagged
		// with advert 101.
		pager.setCurrentItem(1);
		settle();
		View page = find(pager, v -> v.getTag() instanceof RealTimeBusTipAdvInfo
				&& "101".equals(((RealTimeBusTipAdvInfo) v.getTag()).getADVERT_ID()));
		page.performClick();
		Intent web = nextStarted();
		assertEquals(WebViewContentActivity.class.getName(), web.getComponent().getClassName());
		Activity page101 = Robolectric.buildActivity(WebViewContentActivity.class, web).setup().get();
		// The ad's page URL is built from the stub's address plus the advert id, and the web view
		// must have loaded exactly that.
		assertEquals("http://" + StubServer.address() + "/nbtweb/ad/101.html",
				shadowOf((WebView) page101.findViewById(R.id.myWebview)).getLastLoadedUrl());
		// The click report reaches the server asynchronously, so the count is polled until it has
		// risen by one.
		waitUntil(() -> ((Number) ad.get("RESP_CNT")).intValue() == clicks + 1);
	}

	/**
	 * The saved-stop strip is hidden while signed out; after sign-in it shows live bus and bike
	 * data for the user's saved items, a click opens the matching screen, and a long press shows
	 * delete buttons that remove the item on the server.
	 */
	@Test
	public void savedStripShowsLiveDataAfterSignInAndLongPressDeletes() throws Exception {
		NbtMainActivity main = openMain();
		// The @Before hook signed the user out, so the strip's layout starts gone.
		assertEquals(View.GONE, main.findViewById(R.id.master_bus_timing_layout).getVisibility());
		signIn(main);
		final View strip = main.findViewById(R.id.bus_timing_recyclerview);
		// The live counts arrive over the network, and waitFor moves the looper clock so the
		// strip's layout passes run while it waits.
		waitFor(() -> screenText(strip).contains("可借15 可还15") && screenText(strip).contains("分钟"));
		assertTrue(screenText(strip).contains("天一广场") && screenText(strip).contains("鼓楼公共自行车站"));

		// The delete button carries the same tag as its row, so it is excluded; otherwise the
		// depth-first search could return the button and delete instead of open.
		find(strip, v -> v.getTag() instanceof BusAndBikeCollectionInfo && "B002".equals(((BusAndBikeCollectionInfo) v.getTag()).getKINDID())
				&& v.getId() != R.id.led_item_delete).performClick();
		Intent bike = nextStarted();
		assertEquals(BicycleActivity.class.getName(), bike.getComponent().getClassName());
		// The bike screen gets the site id from the tag's KINDID, here B002.
		assertEquals("B002", bike.getStringExtra("bike_site_id"));

		View bus = find(strip, v -> v.getTag() instanceof BusAndBikeCollectionInfo
				&& "天一广场".equals(((BusAndBikeCollectionInfo) v.getTag()).getSTATION_NAME())
				&& v.getId() != R.id.led_item_delete);
		// The long press is what makes the delete buttons visible; the searches below match only
		// visible ones.
		bus.performLongClick();
		settle();
		find(strip, v -> v.getId() == R.id.led_item_delete && v.getVisibility() == View.VISIBLE
				&& "天一广场".equals(((BusAndBikeCollectionInfo) v.getTag()).getSTATION_NAME())).performClick();
		// The stub server drops the bus stop row for user 16001 asynchronously, so the test waits
		// for that before checking the strip.
		waitUntil(() -> StubServer.table("user_stations").stream().noneMatch(r -> "16001".equals(r.get("PUB_USER_ID"))));
		settle();
		assertFalse(screenText(strip).contains("天一广场"));
		find(strip, v -> v.getId() == R.id.led_item_delete && v.getVisibility() == View.VISIBLE).performClick();	// the bike site
		// The bike site is deleted in a different server table, so that table is polled
		// separately.
		waitUntil(() -> StubServer.table("my_pois").stream().noneMatch(r -> "16001".equals(r.get("USERID"))));
	}

	@Test
	public void leftMenuOpensItsScreensAndLogsOut() throws Exception {
		NbtMainActivity main = openMain();
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		// Row 1 while signed out asks for sign-in first instead of opening its screen.
		clickRow(menu, 1);
		confirmDialog();	// "sign in first?"
		assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());

		push("9201", 4, 1, "", "欢迎使用", "欢迎使用宁波通");	// one unread message
		signIn(main);
		mainCtl.pause().resume();	// back from the sign-in screen
		// Once signed in, row 0 shows the user name and nothing else.
		assertEquals("shelltest\n", screenText(menu.getAdapter().getView(0, null, menu)));
		// Row 1 ends with the unread count from the one pushed message, and the main screen's
		// badge shows the same count.
		assertTrue(screenText(menu.getAdapter().getView(1, null, menu)).endsWith("1\n"));
		assertEquals("1", ((TextView) main.findViewById(R.id.main_count)).getText().toString());
		// The array index is the menu row position, from row 0 to row 5.
		Class<?>[] screens = {UserInfoSettingActivity.class, MsgBoxActivity.class, MyCollectionActivity.class,
				CoachTicketMainActivity.class, DailyRoutineActivity.class, PointsExchangeActivity.class};
		for (int i = 0; i < screens.length; i++) {
			clickRow(menu, i);
			Intent started = nextStarted();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Row 3 opens the coach ticket screen in its orders mode.
			if (i == 3) {
				assertTrue(started.getBooleanExtra("MY_ORDER_FLAG", false));
			}
		}

		View logout = main.findViewById(R.id.left_list_logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		confirmDialog();
		// Confirming the logout clears the shared sign-in state, hides the logout button and turns
		// row 0 back into the sign-in row.
		assertFalse(UserConfig.getInstance(app).isLogged());
		assertEquals(View.GONE, logout.getVisibility());
		assertTrue(screenText(menu).startsWith("登录"));
		settle();
		// Without a signed-in user the saved-stop strip is hidden again.
		assertEquals(View.GONE, main.findViewById(R.id.master_bus_timing_layout).getVisibility());
	}

	/** The news poll ends with its service: a service created again does not leave the old poll running. */
	@Test
	public void newsPollEndsWithItsService() throws Exception {
		// create then destroy runs the service's whole life, leaving only the question whether its
		// poll thread stopped.
		Robolectric.buildService(MessageService.class).create().destroy();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by the runtime class name of the service's nested poll thread
			// class.
			if (t.getClass().getName().equals(MessageService.class.getName() + "$PollThread")) {
				// join waits at most ten seconds for the thread to end, and only then is it
				// checked for being alive.
				t.join(10000);
				assertFalse(t.isAlive());
			}
		}
	}

	/** A screen closed by back leaves the screen below it its network pictures. */
	@Test
	public void aScreenClosedOverAnotherLeavesItNetworkPictures() throws Exception {
		// The feedback screen is opened first so that the about screen below can stand over it.
		Robolectric.buildActivity(FeedbackActivity.class).setup();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// Without this the about screen would count as the task root, and its destroy would not be
		// that of a screen closed over another.
		shadowOf(about.get()).setIsTaskRoot(false);	// opened over the feedback screen
		about.pause().stop().destroy();
		// A new URL on every run, from nanoTime, keeps the image loader from answering out of its
		// cache, so a non-null picture means the loader still fetches over the network.
		assertNotNull(ImageLoader.getInstance().loadImageSync("http://" + StubServer.address() + "/img/back" + System.nanoTime() + ".png"));
	}

	/**
	 * Each of the seven right-menu positions opens its own screen, dialog or link; the feedback
	 * screen then submits to the server, and swiping the push switch turns push off and on.
	 */
	@Test
	public void rightMenuOpensItsScreensSendsFeedbackAndSwitchesPush() throws Exception {
		NbtMainActivity main = openMain();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.right_grid_view);
		clickRow(grid, 0);
		assertEquals(OfflineMapActivity.class.getName(), nextStarted().getComponent().getClassName());
		clickRow(grid, 1);
		Intent feedback = nextStarted();
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		clickRow(grid, 2);
		// The update check asks the server first, so the up-to-date dialog comes later and is
		// polled for.
		waitUntil(() -> dialogSays("当前已是最新版本"));
		clickRow(grid, 3);
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickRow(grid, 4);
		Intent rate = nextStarted();
		// The rate row opens the app store page for the app's own package.
		assertEquals("market://details?id=com.welvitor.nbt", rate.getDataString());
		clickRow(grid, 5);
		assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
		clickRow(grid, 6);
		assertEquals(TwoDimensionCodeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The feedback screen is built from the intent the menu started, so it gets the same
		// extras as in the app.
		Activity fb = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
		((EditText) fb.findViewById(R.id.feedback_content_edittext)).setText("首页的公交到站很准，赞");
		((EditText) fb.findViewById(R.id.feedback_mail_edittext)).setText("shelltest@example.com");
		fb.findViewById(R.id.feedback_submit).performClick();
		// The screen finishes only after a submission goes through, so its finishing means the
		// request has been handled.
		waitUntil(() -> fb.isFinishing());
		assertTrue(StubServer.table("feedbacks").stream().anyMatch(r -> "首页的公交到站很准，赞".equals(r.get("CONTENT"))
				&& "shelltest@example.com".equals(r.get("EMAIL"))));

		// Push starts switched on, so the first swipe, to the left, has something to turn off.
		SystemConfig.getInstance().setPushedConfig(true);
		View push = main.findViewById(R.id.message_push_setting_btn);
		swipe(push, 60, 20);	// to the left: off
		assertFalse(SystemConfig.getInstance().isPushed());
		swipe(push, 20, 60);	// to the right: on
		assertTrue(SystemConfig.getInstance().isPushed());
	}

	/**
	 * A newer, non-forced server version is offered at start; after it is put off, the service
	 * prompts again once the one-minute interval has passed, and accepting it downloads an
	 * installable package.
	 */
	@Test
	public void updatePromptOffersTheNewVersionAgainAfterTheIntervalAndDownloadsIt() throws Exception {
		PopWindowSharedPreferenceManager.getInstance(app).setAPPUpdatePopWindowFlag(true);
		// The row's VERSION_CONTENT has two parts separated by %; the prompt numbers them, so the
		// first shows as 1.更快的实时公交.
		Map<String, Object> v = version("3.1.0", "N");
		Object interval = interval("VERSION_UPDATE", "1");	// minutes
		try {
			// mainCtl is set directly instead of through openMain, because openMain drains started
			// intents and would throw away the update prompt.
			mainCtl = Robolectric.buildActivity(NbtMainActivity.class).setup();
			Activity pop = Robolectric.buildActivity(AppUpdatePopWindowActivity.class,
					nextOf(AppUpdatePopWindowActivity.class)).setup().get();
			String text = screenText(pop.getWindow().getDecorView());
			assertTrue(text, text.contains("3.1.0") && text.contains("1.更快的实时公交"));
			pop.findViewById(R.id.update_app_cancel_btn).performClick();	// later
			// elapse runs the update prompt service with the start time two minutes back, more
			// than the one-minute interval, so the prompt comes again.
			elapse(AppUpdatePopWindowService.class, t -> PopWindowSharedPreferenceManager.getInstance(app).setAPPUpdateStartTime(t));

			pop = Robolectric.buildActivity(AppUpdatePopWindowActivity.class, nextOf(AppUpdatePopWindowActivity.class)).setup().get();
			pop.findViewById(R.id.update_app_sure_btn).performClick();
			final Intent[] install = new Intent[1];
			// The download runs in the background; the array lets the lambda hand back the install
			// intent it took off the queue.
			waitUntil(() -> (install[0] = nextStarted()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The intent points at the downloaded file, which must hold data.
			assertTrue(new File(install[0].getData().getPath()).length() > 0);
		} finally {
			// Removing the row and putting back the old interval leave the server as the other
			// tests expect it.
			StubServer.table("versions").remove(v);
			interval("VERSION_UPDATE", interval);
		}
	}

	/** An empty prompt interval from the server is ignored: the main screen still starts. */
	@Test
	public void emptyPromptIntervalsLeaveTheStartRunning() throws Exception {
		PopWindowSharedPreferenceManager.getInstance(app).setAPPUpdatePopWindowFlag(true);
		// interval returns each old value so the finally block can put it back.
		Object update = interval("VERSION_UPDATE", "");
		Object review = interval("REVIEW", "");
		try {
			openMain();
			final long replied = System.currentTimeMillis() + 2000;	// the interval replies come on the main looper
			waitUntil(() -> System.currentTimeMillis() > replied);
			// The main screen must still be running after both empty interval replies have been
			// handled.
			assertFalse(mainCtl.get().isFinishing());
		} finally {
			interval("VERSION_UPDATE", update);
			interval("REVIEW", review);
		}
	}

	@Test
	public void reviewPromptComesAfterTheServersInterval() throws Exception {
		// With the flag on and a one-minute interval, the review prompt's service shows the prompt
		// once the app has been in front long enough.
		PopWindowSharedPreferenceManager.getInstance(app).setCommentPopWindowFlag(true);
		Object interval = interval("REVIEW", "1");	// minutes
		try {
			openMain();
			// elapse sets the app start time two minutes back, past the one-minute interval, and
			// runs the prompt service.
			elapse(PopWindowService.class, t -> PopWindowSharedPreferenceManager.getInstance(app).setAPPStartTime(t));
			Activity pop = Robolectric.buildActivity(CommentPopWindowActivity.class, nextOf(CommentPopWindowActivity.class)).setup().get();
			pop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));	// later: the wait starts now
			String restart = PopWindowSharedPreferenceManager.getInstance(app).getAPPStartTime();
			assertTrue(restart, Integer.parseInt(restart.substring(11, 13)) >= 13);	// the afternoon, as elapse set the clock
			// The see-you button turns the review prompt off for good by clearing its flag, which
			// the finally block turns back on.
			pop.findViewById(R.id.pop_window_see_you_btn).performClick();
			assertFalse(PopWindowSharedPreferenceManager.getInstance(app).getCommentPopWindowFlag());
		} finally {
			interval("REVIEW", interval);
			PopWindowSharedPreferenceManager.getInstance(app).setCommentPopWindowFlag(true);
		}
	}

	@Test
	public void pushMessageIsStoredNotifiedListedAndJumps() throws Exception {
		// Notice type 1 both stores the message and notifies it, and jump id 2 leads to the bus
		// query screen.
		push("9001", 1, 2, "", "新线路开通", "公交新线路今日开通");
		// The notification with id 0 is the one this push raised; its content intent opens the
		// message box.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertNotNull(n);
		n.contentIntent.send();
		settle();
		Intent box = nextOf(MsgBoxActivity.class);
		Activity msgs = Robolectric.buildActivity(MsgBoxActivity.class, box).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.listView_msg_box);
		assertTrue(screenText(list.getAdapter().getView(0, null, list)).contains("新线路开通"));
		// A message that has not been opened is marked unread in its row.
		assertTrue(screenText(list.getAdapter().getView(0, null, list)).contains("未读"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(BusQueryActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Clicking a message both follows its jump and marks it read, which leaves no unread
		// messages.
		assertEquals(0, DatabaseBox.getInstance().getPushMessageOperator().queryUnReadMessageCount());
	}

	// ------------------------------------------------------------------ rules the jobs rest on

	@Test
	public void homeGridRowsWithExtrasGetThem() throws Exception {
		// Some grid items open their screen with extras: the repair item opens the convenience
		// screen in its repair mode, and web items pass the page URL.
		NbtMainActivity main = openMain();
		gridItem(main, "汽车维修").performClick();
		Intent repair = nextStarted();
		assertEquals(ConvenienceActivity.class.getName(), repair.getComponent().getClassName());
		assertTrue(repair.getBooleanExtra("weixiu", false));
		gridItem(main, "快递查询").performClick();
		Intent express = nextStarted();
		assertEquals(WebViewActivity.class.getName(), express.getComponent().getClassName());
		assertEquals("http://m.kuaidi100.com/index_all.html#input", express.getStringExtra("url"));
		gridItem(main, "拥堵指数").performClick();
		// The congestion page's URL is built from the stub server's address.
		assertEquals("http://" + StubServer.address() + "/congest/index.html", nextStarted().getStringExtra("url"));
	}

	/**
	 * The check splits versions on dots and compares the parts as numbers against the installed
	 * 3.0.0; a forced update hides the cancel button, and never prompt stops the check made at
	 * start.
	 */
	@Test
	public void updateCheckComparesVersionSegmentsAsNumbers() throws Exception {
		NbtMainActivity main = openMain();
		// None of these is newer: 3 equals 3.0.0, and 2.10.0 loses at its first part, 2 against 3.
		String[] newest = {"3.0.0", "2.10.0", "3"};
		String[] newer = {"3.0.0.1", "10.0", "3.0.1"};
		for (String nbr : newest) {
			Map<String, Object> v = version(nbr, "N");
			// true marks a check the user asked for, which shows the up-to-date dialog when
			// nothing is newer.
			main.checkUpdate(true);
			waitUntil(() -> dialogSays("当前已是最新版本"));
			// Dismissing the dialog keeps dialogSays from finding this run's dialog in the next
			// run.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Each row is removed before the next is added, so each check sees only its own test
			// version.
			StubServer.table("versions").remove(v);
		}
		for (String nbr : newer) {
			Map<String, Object> v = version(nbr, "N");
			main.checkUpdate(true);
			// The version number is the failure message, so a failing assertion names the version
			// that was not offered.
			assertNotNull(nbr, nextOf(AppUpdatePopWindowActivity.class));
			StubServer.table("versions").remove(v);
		}

		// a forced update can't be put off; "never prompt" stops the prompts at start
		Map<String, Object> v = version("3.1", "Y");
		// The forced row's IS_FORCE is changed in place below, since the map is the server's live
		// row.
		try {
			main.checkUpdate(true);
			Activity forced = Robolectric.buildActivity(AppUpdatePopWindowActivity.class,
					nextOf(AppUpdatePopWindowActivity.class)).setup().get();
			assertEquals(View.GONE, forced.findViewById(R.id.update_app_cancel_btn).getVisibility());
			v.put("IS_FORCE", "N");
			main.checkUpdate(true);
			Activity pop = Robolectric.buildActivity(AppUpdatePopWindowActivity.class,
					nextOf(AppUpdatePopWindowActivity.class)).setup().get();
			// Never prompt is ticked before cancelling, so the choice is saved with the cancel.
			pop.findViewById(R.id.update_never_prompt).performClick();
			pop.findViewById(R.id.update_app_cancel_btn).performClick();
			// false marks the check made at start, which the never-prompt choice must silence.
			main.checkUpdate(false);
			idle(1);
			// Nothing may have been started once the looper has run.
			assertNull(nextStarted());
		} finally {
			StubServer.table("versions").remove(v);
			// The prompt flag is turned back on because never prompt cleared it.
			PopWindowSharedPreferenceManager.getInstance(app).setAPPUpdatePopWindowFlag(true);
		}
	}

	/**
	 * Each invalid submit shows its own error dialog and sends nothing to the server.
	 */
	@Test
	public void feedbackNeedsContentAndAWellFormedMail() throws Exception {
		Activity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		int stored = StubServer.table("feedbacks").size();
		fb.findViewById(R.id.feedback_submit).performClick();
		// Empty content is rejected first, before the mail is looked at.
		assertTrue(dialogSays("请输入反馈内容"));
		((EditText) fb.findViewById(R.id.feedback_content_edittext)).setText("地图太慢");
		((EditText) fb.findViewById(R.id.feedback_mail_edittext)).setText("not-a-mail");
		fb.findViewById(R.id.feedback_submit).performClick();
		assertTrue(dialogSays("电子邮箱格式不正确"));
		idle(1);
		// The feedback table must still hold as many rows as before the two failed submits.
		assertEquals(stored, StubServer.table("feedbacks").size());
	}

	/**
	 * Notice type 2 only notifies, type 3 opens a web page at once, type 4 only stores, and a
	 * message past its expiry leaves no trace in the message box.
	 */
	@Test
	public void pushNoticeTypeDecidesWhereAMessageGoes() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Alert type 5 gives the notification both the default sound and the default vibration.
		push("9101", 2, 9, "", "只提醒", "交通资讯更新", System.currentTimeMillis() + 86400000L, 5);	// status bar only, with sound and vibration
		assertEquals("只提醒", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, shadowOf(nm).getNotification(0).defaults);
		shadowOf(nm).getNotification(0).contentIntent.send();
		settle();
		// Jump id 9 leads to the news screen.
		assertNotNull(nextOf(NewsActivity.class));
		push("9102", 4, 1, "", "只存", "存入消息盒子");			// stored, no notice
		// A stored-only message raises no notification, so notification 0 still shows the first
		// ticker.
		assertEquals("只提醒", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
		push("9103", 3, 6, "http://example.org/nbt.html", "网页", "打开网页");	// opens the page
		// The web page opens straight from the push, with jumpVal as the intent data.
		assertEquals("http://example.org/nbt.html", nextStarted().getDataString());
		push("9104", 1, 1, "", "过期", "已过期", System.currentTimeMillis() - 1000, 0);

		Activity msgs = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.listView_msg_box);
		// Of the four pushes only 9102 is in the box: 9101 was only notified, 9103 opened its
		// page, and 9104 had already expired.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(screenText(list.getAdapter().getView(0, null, list)).contains("只存"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(NbtMainActivity.class.getName(), nextStarted().getComponent().getClassName());	// jumpId 1
		msgs.findViewById(R.id.app_right_textview).performClick();
		// The title bar's right button empties the box.
		assertEquals(0, list.getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	private ActivityController<NbtMainActivity> mainCtl;

	/**
	 * Builds the main screen, waits until its grid shows the 更多 item, then drains every intent
	 * started during setup, so prompts fired at start cannot pass for the next screen in a test.
	 */
	private NbtMainActivity openMain() throws Exception {
		mainCtl = Robolectric.buildActivity(NbtMainActivity.class).setup();
		final NbtMainActivity main = mainCtl.get();
		// The grid fills after setup, so the looper clock has to move before the item appears.
		waitFor(() -> gridItem(main, "更多") != null);
		while (nextStarted() != null) {
			// prompts started while the main screen set up
		}
		return main;
	}

	/** Signs in as the test user through the left menu's first row and the sign-in screen. */
	private void signIn(NbtMainActivity main) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		// Row 0 while signed out goes straight to the sign-in screen, without the confirm dialog
		// row 1 asks for.
		clickRow(menu, 0);
		Activity sign = Robolectric.buildActivity(SignInActivity.class, nextOf(SignInActivity.class)).setup().get();
		((EditText) sign.findViewById(R.id.edt_user)).setText("shelltest");
		((EditText) sign.findViewById(R.id.edt_psd)).setText("123456");
		sign.findViewById(R.id.btn_sign_in).performClick();
		// Sign-in completes only after the server replies, so the shared state is polled.
		waitUntil(() -> UserConfig.getInstance(app).isLogged());
		settle();
	}

	/**
	 * Builds a fresh row view through the adapter and passes the position as both position and id,
	 * then idles the main looper so work posted by the click handler runs before the caller checks
	 * results.
	 */
	private static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * False when no dialog has been shown, when the latest one was dismissed, or when its message
	 * text differs; a missing message compares as the text null.
	 */
	private static boolean dialogSays(String text) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
	}

	/**
	 * Sends one down, move and up sequence along y 10, from fromX to toX, in 60 ms; a lower toX
	 * than fromX swipes to the left.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/** Waits for the next started screen of that class, skipping others. */
	private static Intent nextOf(final Class<?> cls) throws Exception {
		// The array lets the lambda hand back the intent it found.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Intents of other classes are taken off the queue and dropped, so a test cannot read
			// them later.
			while ((i = nextStarted()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// found[0] is set whenever waitFor returns, because waitFor returns only after the lambda
		// has returned true.
		return found[0];
	}

	/** Sets a prompt interval on the server; returns the old one. */
	private static Object interval(String type, Object minutes) {
		// Rows are the server's live maps, so the change is seen by the app's next request.
		for (Map<String, Object> r : StubServer.table("sys_times")) {
			if (type.equals(r.get("TYPE"))) {
				// Map.put returns the replaced value, which is what callers later pass back in to
				// restore the row.
				return r.put("TIME_INTERVAL", minutes);
			}
		}
		// A type with no row fails the test at once, naming that type.
		throw new AssertionError(type);
	}

	/**
	 * Runs the prompt service the app started, as if the app had been in front for two minutes
	 * since the prompt's start time (the app's own time format, minutes within the day).
	 */
	private void elapse(final Class<? extends Service> cls, Consumer<String> startTime) throws Exception {
		// The service the app started is awaited first; its intent is reused below so the service
		// gets the same extras the app gave it.
		final Intent[] service = new Intent[1];
		waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null
				&& service[0].getComponent().getClassName().equals(cls.getName()));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, NbtMainActivity.class);
		// A single running task with the main screen on top makes the app look as if it is in
		// front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// the clock reads 15:xx, where a 12-hour clock would read the morning
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset moves the local clock to 15:xx: at UTC hour 3 it is GMT+12:00, at UTC hour 23
		// it is GMT-08:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - utcHour)));
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		// Characters 11 to 13 are the hour and those from 14 on the minutes; at 15:07 this gives
		// 15 × 60 + 7 − 2 = 905.
		int minutes = Integer.parseInt(now.substring(11, 13)) * 60 + Integer.parseInt(now.substring(14)) - 2;
		// The first eleven characters keep the date and the space; 905 becomes 15:5, since the
		// minutes are not padded.
		startTime.accept(now.substring(0, 11) + minutes / 60 + ":" + minutes % 60);
		// flags 0 and start id 1 run the service once, as a single start would.
		Robolectric.buildService(cls, service[0]).create().startCommand(0, 1);
	}

	/**
	 * Adds a row to the server's versions table and returns the live map, so callers can remove it
	 * later or change it in place, as a forced row is changed to a normal one.
	 */
	private static Map<String, Object> version(String nbr, String force) {
		Map<String, Object> v = new HashMap<String, Object>();
		// Every test row uses the same id 900, and each is removed again before the next is added.
		v.put("VERSION_ID", 900);
		v.put("VERSION_NBR", nbr);
		v.put("IS_FORCE", force);
		v.put("APP_PATH", "http://" + StubServer.address() + "/download/nbt-1.6.0.apk");
		v.put("VERSION_CONTENT", "更快的实时公交%修复若干问题");
		StubServer.table("versions").add(v);
		return v;
	}

	/** A Baidu push message as the push service broadcasts it. */
	private void push(String id, int noticeType, int jumpId, String jumpVal, String title, String content) throws Exception {
		// By default a message expires one day ahead, as 86400000 ms is 24 hours, and alert type 0
		// is passed.
		push(id, noticeType, jumpId, jumpVal, title, content, System.currentTimeMillis() + 86400000L, 0);
	}

	private void push(String id, int noticeType, int jumpId, String jumpVal, String title, String content, long expireAt,
			int alertType) throws Exception {
		// The JSON is built by concatenation without escaping, so titles, contents and jump values
		// must not contain quotes or backslashes.
		String msg = "{\"custom_content\":{\"pushId\":\"" + id + "\",\"receiver\":1,\"title\":\"" + title
				+ "\",\"noticeType\":" + noticeType + ",\"content\":\"" + content + "\",\"jumpTo\":{\"jumpId\":" + jumpId
				+ ",\"jumpVal\":\"" + jumpVal + "\"},\"expireAt\":" + expireAt + ",\"alertType\":" + alertType + "}}";
		// setPackage limits delivery to the app's own receivers.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message_string", msg));
		// The receiver and the work it posts, notification or screen start, run on the main
		// looper, which is settled before the caller checks.
		settle();
	}

	/**
	 * Returns null when no view on the screen has that function name, which the tests use to check
	 * that an item left the home.
	 */
	private static View gridItem(Activity a, final String name) {
		return find(a.getWindow().getDecorView(), v -> v.getTag() instanceof FuctionsModel
				&& name.equals(((FuctionsModel) v.getTag()).getName()));
	}

	/**
	 * Depth-first and pre-order: the root is tested first, then each child's subtree in child
	 * order, and the first match is returned, or null when none matches.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Lets layout passes and posted work run (the main looper's clock moves a little). */
	private static void settle() {
		// Five steps of 20 ms move the looper clock 100 ms in all, with posted work run at each
		// step.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Like waitUntil, but moves the looper's clock so that layout passes run too. */
	private static void waitFor(final Callable<Boolean> done) throws Exception {
		waitUntil(() -> {
			// The looper is moved before each check, so the condition is tested only after layout
			// and posted work have had a chance to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return done.call();
		});
	}

}
