/*
 * Runs the SQL operators against the database NbtApplication opens at startup, reaching the handle
 * through DatabaseBox's private db field. Each test builds its own operator objects on that
 * handle, writes rows through them and reads them back through the same operator. The assertions
 * pin down the rules the screens rest on: ordering, duplicates stored once, size caps,
 * replace-on-save, and null instead of an empty list when nothing is stored. The home-grid test
 * also ties every function row to a string resource, a drawable and an Activity class in the app.
 * Helpers at the end build model objects with fixed values and check the letter grouping of the
 * city lists.
 */
package com.welvitor.nbt.data.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.cityList.CityModel;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketStationInfo;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.flightquery.city.FlightQuery_CityModel;
import com.welvitor.nbt.apps.train.TrainCityModel;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;
import com.welvitor.push.JumpTo;
import com.welvitor.push.PushData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The operators' SQL (res/values/sql.xml) on the database that NbtApplication opens from
 * assets/nbt.sql: the rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSqlTest {

	/**
	 * These are the type values the home grid groups its rows by; each one is queried with state
	 * X.
	 */
	private static final String[] MODULES = { "city", "longdistance", "authority", "carservice",
			"industryservice", "other" };

	private Application app;
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The check fails early when the test manifest runs another Application, because the
		// database would then never be opened.
		assertTrue("the manifest must name NbtApplication", app instanceof NbtApplication);
		// The handle NbtApplication.onCreate gave DatabaseBox. DatabaseBox keeps its operators
		// for the whole process, so each test builds its own on this test's database.
		Field field = DatabaseBox.class.getDeclaredField("db");
		// The handle is private to DatabaseBox, so reflection with setAccessible is the only way
		// to read it here.
		field.setAccessible(true);
		db = (SQLiteDatabase) field.get(DatabaseBox.getInstance());
		assertNotNull("NbtApplication must hand the database to DatabaseBox", db);
		assertTrue(db.isOpen());
	}

	// ---- home grid (MasterFragment) and "more" (AllAppList) ----

	@Test
	public void gridRowsByModuleStartScreensOfTheApp() throws Exception {
		FuctionsOperator fo = new FuctionsOperator(app, db);
		Set<String> titles = new HashSet<String>();
		// Titles are collected from grid_view_item1, grid_view_item2 and onward until the first
		// missing name, whose identifier is 0, so every row's title must be one of these strings.
		for (int i = 1; ; i++) {
			int id = app.getResources().getIdentifier("grid_view_item" + i, "string", app.getPackageName());
			if (id == 0) {
				break;
			}
			titles.add(app.getString(id));
		}
		int shown = 0;
		for (String module : MODULES) {
			// Only rows of the asked module and visibility A come back, which the loop below
			// asserts for each row.
			ArrayList<FuctionsModel> rows = fo.queryFunctionsByAppTypeStateVisibility("X", module);
			assertNotNull("module " + module, rows);
			for (FuctionsModel row : rows) {
				assertEquals(module, row.getType());
				assertEquals("A", row.getvisibility());
				assertTrue("title " + row.getName(), titles.contains(row.getName()));
				// Each row needs a drawable named mode plus its app id, e.g. app id 110 needs
				// mode110.
				assertTrue("icon mode" + row.getApp_id(), app.getResources().getIdentifier(
						"mode" + row.getApp_id(), "drawable", app.getPackageName()) != 0);
				// The class is loaded from package plus class name without being initialized, just
				// to prove the row starts a real Activity.
				Class<?> screen = Class.forName(row.getPackageName() + "." + row.getClassName(), false,
						getClass().getClassLoader());
				assertTrue(screen.getName(), Activity.class.isAssignableFrom(screen));
				shown++;
			}
		}
		// At least 30 rows must be shown across all modules.
		assertTrue(shown >= 30);
		// Rows MasterFragment treats by id or by name.
		for (String appId : new String[] { "102", "110", "113", "116", "128" }) {
			assertNotNull("app_id " + appId, fo.queryFunctionsByAppId(appId));
		}
		// Row 110 is titled by grid_view_item11 and opens WebViewActivity.
		assertEquals(app.getString(R.string.grid_view_item11), fo.queryFunctionsByAppId("110").get(0).getName());
		assertEquals("WebViewActivity", fo.queryFunctionsByAppId("110").get(0).getClassName());
		assertTrue(fo.isAvailable(app.getString(R.string.grid_view_item12)));
		assertTrue(fo.isAvailable(app.getString(R.string.grid_view_item30)));
	}

	@Test
	public void moreTogglesWhatTheHomeShows() {
		FuctionsOperator fo = new FuctionsOperator(app, db);
		ArrayList<FuctionsModel> all = fo.queryAllFuctionsByVisibility();
		// The full list counts every row, visible or not, so its size equals queryFuctionsCount.
		assertEquals(fo.queryFuctionsCount(), all.size());
		FuctionsModel bus = fo.queryFunctionsByAppId("101").get(0);
		// While visible, bus row 101 comes first in the city module.
		assertEquals(bus.getName(), fo.queryFunctionsByAppTypeStateVisibility("X", "city").get(0).getName());

		// Visibility B removes the row from the grid and makes isAvailable false, yet it still
		// counts in the full list.
		bus.setvisibility("B");
		fo.updateFuctionsById(bus);
		for (FuctionsModel row : fo.queryFunctionsByAppTypeStateVisibility("X", "city")) {
			assertFalse(row.getApp_id().equals("101"));
		}
		assertFalse(fo.isAvailable(bus.getName()));
		assertEquals(all.size(), fo.queryAllFuctionsByVisibility().size());

		bus.setvisibility("A");
		fo.updateFuctionsById(bus);
		// Setting visibility back to A puts the row first again.
		assertEquals("101", fo.queryFunctionsByAppTypeStateVisibility("X", "city").get(0).getApp_id());
		assertTrue(fo.isAvailable(bus.getName()));
	}

	// ---- histories ----

	@Test
	public void coachHistoryKeepsTenNewestFirst() {
		CoachTicketHistoryRouteOperator op = new CoachTicketHistoryRouteOperator(app, db);
		// An empty history reads as null rather than as an empty list.
		assertNull(op.queryHistoryRoute());
		// Twelve inserts leave ten rows: the two oldest, D1 and D2, are gone, so D12 comes first
		// and D3 last.
		for (int i = 1; i <= 12; i++) {
			op.insertHistoryRoute(route("D" + i));
		}
		assertEquals(10, op.getHistoryRouteCount());
		ArrayList<CoachTicketStationInfo> list = op.queryHistoryRoute();
		assertEquals("D12", list.get(0).getDesStationId());
		assertEquals("D3", list.get(9).getDesStationId());
		// Adding D5 again keeps the count at ten and moves D5 to the front, with its start station
		// intact.
		op.insertHistoryRoute(route("D5"));
		assertEquals(10, op.getHistoryRouteCount());
		assertEquals("D5", op.queryHistoryRoute().get(0).getDesStationId());
		assertEquals("宁波汽车南站", op.queryHistoryRoute().get(0).getStartStation());
	}

	@Test
	public void searchHistoriesInsertOnceAndDelete() {
		BusTransferHistoryOperator transfer = new BusTransferHistoryOperator(app, db);
		transfer.insertHistory("天一广场", 29.87, 121.55, "宁波站", 29.86, 121.54, "宁波");
		// The same pair inserted twice is stored once, and the newest pair, 鼓楼, is listed first.
		transfer.insertHistory("天一广场", 29.87, 121.55, "宁波站", 29.86, 121.54, "宁波");
		transfer.insertHistory("鼓楼", 29.88, 121.55, "老外滩", 29.88, 121.56, "宁波");
		ArrayList<Map<String, Object>> rows = transfer.queryAllHistory();
		assertEquals(2, rows.size());
		assertEquals("鼓楼", rows.get(0).get("startKey"));
		// Deleting by start and end key removes one pair; the no-argument delete clears the rest,
		// after which the query gives null.
		transfer.deleteHistory("鼓楼", "老外滩");
		assertEquals(1, transfer.queryAllHistory().size());
		transfer.deleteHistory();
		assertNull(transfer.queryAllHistory());

		ConvenienceHistoryOperator convenience = new ConvenienceHistoryOperator(app, db);
		convenience.insertHistory("加油站");
		// Duplicate keywords are stored once here as well, so three inserts give two rows.
		convenience.insertHistory("加油站");
		convenience.insertHistory("银行");
		assertEquals(2, convenience.queryAllHistory().size());
		convenience.deleteHistory();
		assertNull(convenience.queryAllHistory());

		PublicTrafficHistoryOperator traffic = new PublicTrafficHistoryOperator(app, db);
		traffic.insertHistory("宁波大学", 29.9, 121.6);
		traffic.insertHistory("宁波大学", 29.9, 121.6);
		assertEquals(1, traffic.queryAllHistory().size());
		traffic.deleteHistory("宁波大学");
		assertNull(traffic.queryAllHistory());

		QueryAllCityOperator cities = new QueryAllCityOperator(app, db);
		ArrayList<CityModel> picks = new ArrayList<CityModel>();
		picks.add(city("宁波市"));
		picks.add(city("杭州市"));
		// updateHistoryCity keeps the given order, and the name sort comes back as stored.
		cities.updateHistoryCity(picks);
		ArrayList<CityModel> history = cities.queryHistoryCity();
		assertEquals("宁波市", history.get(0).getCityName());
		assertEquals("历", history.get(1).getNameSort());
		cities.deleteHistoryCity();
		assertNull(cities.queryHistoryCity());
	}

	@Test
	public void homeCompanyViolationAndHolidayRows() {
		HomeCompanyHistoryOperator home = new HomeCompanyHistoryOperator(app, db);
		ArrayList<LocationObj> at = new ArrayList<LocationObj>();
		at.add(new LocationObj("121.55", "29.87"));
		// A second save of the same type replaces the first, leaving one row; the null road name
		// keeps the earlier 天童南路 while the county takes the new value.
		home.save(new HomeCompanyObj(Config.TYRE_MY_HOME, "浙江省", "宁波市", "鄞州区", "天童南路", "", at));
		home.save(new HomeCompanyObj(Config.TYRE_MY_HOME, "浙江省", "宁波市", "江北区", null, "", at));
		assertEquals(1, home.getDate().size());
		HomeCompanyObj saved = home.getDate(Config.TYRE_MY_HOME);
		assertEquals("江北区", saved.getCOUNTY());
		assertEquals("天童南路", saved.getROADNAME());
		assertEquals("121.55", saved.getLOCATION().get(0).getLongitude());
		// Nothing was saved for the company type, so its lookup gives null.
		assertNull(home.getDate(Config.TYRE_MY_COMPANY));
		home.deleteAll();
		assertEquals(0, home.getDate().size());

		ViulationHistoryOperator cars = new ViulationHistoryOperator(app, db);
		cars.save("浙B12345", "E123456", "LSV123", "330203199001011234", "02");
		// Rows carry a string id, which update and delete take to pick the row.
		String id = (String) cars.getDate().get(0).get("id");
		cars.update(id, "浙B54321", "E123456", "LSV123", "330203199001011234", "02");
		assertEquals("浙B54321", cars.getDate().get(0).get("plateNumber"));
		cars.delete(id);
		assertEquals(0, cars.getDate().size());

		HolidayQueryOperator holiday = new HolidayQueryOperator(app, db);
		// isExist matches on the year and getHolidayRecord on year and month; after deleteHoliday
		// the lookup gives null.
		holiday.insertHoliday("1", "2015-10-01", "2015-10-07");
		assertTrue(holiday.isExist("2015"));
		assertEquals(1, holiday.getHolidayRecord("2015", "10").size());
		holiday.deleteHoliday();
		assertNull(holiday.getHolidayRecord("2015", "10"));
	}

	// ---- push messages ----

	@Test
	public void pushUnreadCountSkipsReadAndExpired() {
		PushMessageOperator pmo = new PushMessageOperator(app, db);
		// These messages expire an hour from now and stay unexpired for the whole test; the third
		// one expired a second ago and is never counted.
		long later = System.currentTimeMillis() + 3600000L;
		pmo.insertUnReadMessage(push("p1", 4, later));
		pmo.insertUnReadMessage(push("p2", 5, later));
		pmo.insertUnReadMessage(push("old", 4, System.currentTimeMillis() - 1000L));
		assertEquals(2, pmo.queryUnReadMessageCount());
		// The business count is by receiver, and only p1 has receiver 4.
		assertEquals(1, pmo.queryUnReadBusinessMessageCount(4));
		List<PushData> bus = pmo.queryUnReadBusinessMessage(4);
		assertEquals("p1", bus.get(0).getPushId());
		assertEquals(JumpTo.WEB, bus.get(0).getJumpTo().getJumpId());

		// Once p1 is read, one unread message is left, receiver 4 has no unread at all, and p1
		// heads the read list.
		pmo.updateReadMessage("p1");
		assertEquals(1, pmo.queryUnReadMessageCount());
		assertNull(pmo.queryUnReadBusinessMessage(4));
		assertEquals("p2", pmo.queryUnReadMessage().get(0).getPushId());
		assertEquals(2, pmo.queryALLReadMessage().size());
		assertEquals("p1", pmo.queryReadedMessage().get(0).getPushId());
		// The read state is stored as the text "true" in the MARK column.
		Cursor mark = db.rawQuery("SELECT MARK FROM NBT_PUSH_DATA WHERE PUSHID=?", new String[] { "p1" });
		mark.moveToFirst();
		assertEquals("true", mark.getString(0));
		mark.close();

		// deleteReadedMessage leaves one row; deleting p2 then empties the table, so the query
		// gives null.
		pmo.deleteReadedMessage();
		assertEquals(1, pmo.queryALLReadMessage().size());
		pmo.deleteMessage("p2");
		assertNull(pmo.queryALLReadMessage());
		pmo.insertUnReadMessage(push("p3", 4, later));
		pmo.deleteAllMessage();
		assertEquals(0, pmo.queryUnReadMessageCount());
	}

	// ---- city codes, filter cities, highway stations ----

	@Test
	public void cityCodeLookups() {
		TrainQueryCityOperator train = new TrainQueryCityOperator(app, db);
		// A station name gives its city's code, so both 宁波 and 宁波东 give NVH; an unknown name gives
		// null.
		assertEquals("NVH", train.queryCityCode("宁波").getCityCode());
		assertEquals("NVH", train.queryCityCode("宁波东").getCityCode());
		assertEquals("BJP", train.queryCityCode("北京").getCityCode());
		assertNull(train.queryCityCode("不存在"));
		assertSortedByLetter(trainSorts(train.queryAllCity()));

		FlightQueryCityOperator flight = new FlightQueryCityOperator(app, db);
		FlightQuery_CityModel ningbo = flight.qryCityCode("宁波");
		assertEquals("NGB", ningbo.getCityCode());
		assertEquals("历", ningbo.getNameSort());
		assertNull(flight.qryCityCode("不存在"));
		List<String> sorts = new ArrayList<String>();
		for (FlightQuery_CityModel c : flight.queryAllCity()) {
			sorts.add(c.getNameSort());
		}
		assertSortedByLetter(sorts);

		ArrayList<CityModel> all = new QueryAllCityOperator(app, db).queryAllCity();
		sorts.clear();
		for (CityModel c : all) {
			// Every city in the full list ends with 市.
			assertTrue(c.getCityName(), c.getCityName().endsWith("市"));
			sorts.add(c.getNameSort());
		}
		assertSortedByLetter(sorts);

		ArrayList<String> filter = new FilterCityOperator(app, db).queryFilterCity();
		assertTrue(filter.contains("北京"));
	}

	@Test
	public void highwayStationsHaveIds() {
		HighwayChargeOperator op = new HighwayChargeOperator(app, db);
		String[] highways = op.queryHighway();
		// There must be at least three highway names, all distinct, each with at least two
		// stations.
		assertTrue(highways.length >= 3);
		assertEquals(highways.length, new HashSet<String>(Arrays.asList(highways)).size());
		Set<Integer> ids = new HashSet<Integer>();
		int stations = 0;
		for (String highway : highways) {
			String[] names = op.queryStaion(highway);
			assertTrue(highway, names.length >= 2);
			for (String name : names) {
				int id = op.queryStaionid(name);
				assertTrue(name, id > 0);
				ids.add(id);
				stations++;
			}
		}
		// Every station id is positive and no two stations share one; an unknown name gives 0.
		assertEquals(stations, ids.size());
		assertEquals(0, op.queryStaionid("不存在"));
	}

	// ---- helpers ----

	private static CoachTicketStationInfo route(String desStationId) {
		// The start station and region are fixed and only the destination id varies, so history
		// rows differ only by it.
		CoachTicketStationInfo info = new CoachTicketStationInfo();
		info.setStartStation("宁波汽车南站");
		info.setStartStationId("330201");
		info.setDesRegion("杭州");
		info.setDesStation("杭州汽车西站 " + desStationId);
		info.setDesStationId(desStationId);
		info.setUnitID("U1");
		return info;
	}

	private static CityModel city(String name) {
		CityModel c = new CityModel();
		c.setCityName(name);
		// Every test city gets the same name sort, which the history check reads back.
		c.setNameSort("历");
		return c;
	}

	private static PushData push(String id, int receiver, long expireAt) {
		// Only the id, receiver and expiry vary; the jump, a web link to a loopback address, and
		// the other fields are fixed.
		return new PushData(id, "内容 " + id, new JumpTo(JumpTo.WEB, "http://127.0.0.1/"), 1, receiver,
				expireAt, "标题 " + id);
	}

	private static List<String> trainSorts(ArrayList<TrainCityModel> list) {
		List<String> sorts = new ArrayList<String>();
		for (TrainCityModel c : list) {
			sorts.add(c.getNameSort());
		}
		return sorts;
	}

	/** The city lists group rows by letter: one upper-case letter each, never decreasing. */
	private static void assertSortedByLetter(List<String> sorts) {
		assertTrue(sorts.size() >= 20);
		// Starting at A lets the first entry be compared too; equal letters are allowed, e.g. A,
		// A, B passes while B, A fails.
		String last = "A";
		for (String s : sorts) {
			assertTrue(s, s.length() == 1 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z');
			assertTrue(last + " > " + s, last.compareTo(s) <= 0);
			last = s;
		}
	}
}
