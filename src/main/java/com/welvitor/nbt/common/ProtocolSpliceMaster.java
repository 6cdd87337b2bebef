/*
 * Builds the request bodies the app sends to its backend. Each list-returning method packs its
 * arguments into one JSON object, adds a SERVICE_NAME key naming a backend service and a method
 * key naming the operation, and wraps the serialized JSON as the single form field PG_Data in a
 * new list of name-value pairs. Callers get the one shared object from getInstance. No method
 * writes shared state, so the methods can be called in any order, though some read a device id
 * through DeviceUuidFactory. Two methods, spliceQryStationData and spliceCoordinateConvertToBaidu,
 * return a ready query string instead of a list.
 */
package com.welvitor.nbt.common;

import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.obj.BicycleObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance can construct this class. Apart from the key constants it holds nothing, so
 * each builder's result depends only on its arguments and, in a few methods, the device id.
 */
public class ProtocolSpliceMaster {

	/**
	 * Being private, the constructor stops other classes from calling new.
	 */
	private ProtocolSpliceMaster() {

	}

	/**
	 * Stays null until the first getInstance call. Code that reads this public field directly
	 * before then gets null, so go through getInstance.
	 */
	public static ProtocolSpliceMaster instance = null;

	/**
	 * The synchronized modifier locks on the class, so two threads racing on the first call cannot
	 * both see null and create two objects. Every later call returns the same object but still
	 * takes the lock.
	 */
	public synchronized static ProtocolSpliceMaster getInstance() {
		if (instance == null) {
			instance = new ProtocolSpliceMaster();
		}
		return instance;
	}

	/**
	*ROW_SET_FORMATTER
	*PAGE_SIZE 每页记录数
 	*PAGE_INDEX 页码（当前第几页）
	*SECTION_CODE 栏目编号
	*SERVICE_NAME 服务类名
	*method 服务方法
	*
	*以下protcol 的参数是指与后台交互的key
	*/
	private final String PAGE_SIZE = "PAGE_SIZE";
	/**
	 * These keys are instance fields, unlike the static key fields declared further down. It is
	 * the string value, not the field name, that appears in the JSON.
	 */
	private final String PAGE_INDEX = "PAGE_INDEX";
	private final String FORMATTER_SET = "ROW_SET_FORMATTER";
	private final String SECTION_CODE = "SECTION_CODE";
	private final String SERVICE_NAME = "SERVICE_NAME";
	private final String METHOD_NAME = "method";
	/**
	 * SEARCHFLAG holds the key text FLAG. That is the same text spliceAirOutCommand and several
	 * bus builders write as a literal.
	 */
	private final String SEARCHNAME = "SEARCHNAME";
	private final String SEARCHID = "SEARCHID";
	private final String SEARCHFLAG = "FLAG";
	private final String SEARCH_TYPE = "SEARCH_TYPE";
	private final String DEPART_DATE = "DEPART_DATE";
	private final String ARRIVE_CITY = "ARRIVE_CITY";
	private final String DEPART_CITY = "DEPART_CITY";
	private final String AIRLINE_DIBIT_CODE = "AIRLINE_DIBIT_CODE";
	private final String SEND_TICKET_CITY = "SEND_TICKET_CITY";
	private final String BOOK_DATE = "BOOK_DATE";
	private final String ORDER_BY = "ORDER_BY";
	private final String DIRECTION = "DIRECTION";
	private final String RADIUS = "radius";
	private final String GEO_TABLE_ID = "geotable_id";
	private final String AK = "ak";
	private final String LOCATION = "location";
	private final String POINTS_STR = "POINTS_STR";
	private final String HOUR = "HOUR";
	/**
	 * PAGESIZE is the lowercase key page_size, a different key from PAGE_SIZE above, so the two
	 * cannot stand in for each other in a payload.
	 */
	private final String PAGESIZE = "page_size";
	private final String SORTBY = "sortby";
	
	/**
	 * Paging goes into a nested object under ROW_SET_FORMATTER as JSON numbers, not at the top
	 * level. For example, pageSize 10, pageIndex 2 and sectionCode A1 give ROW_SET_FORMATTER
	 * {PAGE_SIZE:10, PAGE_INDEX:2} beside SECTION_CODE A1 and the two routing keys. The signature
	 * takes size before index.
	 */
	public ArrayList<NameValuePair> spliceNewList(int pageSize, int pageIndex, String sectionCode) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonSubObj = new JSONObject();
		try {
			jsonSubObj.put(PAGE_SIZE, pageSize);
			jsonSubObj.put(PAGE_INDEX, pageIndex);
			jsonObj.put(FORMATTER_SET, jsonSubObj);
			jsonObj.put(SECTION_CODE, sectionCode);
			jsonObj.put(SERVICE_NAME, "TrafficEyeMobilePhoneService");
			jsonObj.put(METHOD_NAME, "queryNewsList");
			// The object is serialized once and becomes the value of the single PG_Data pair,
			// which is the only entry the list ever holds. Every builder below ends the same way.
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			// org.json's put throws JSONException for a null key or a non-finite double. The catch
			// turns that into an empty list, which a caller must read as a failed build rather
			// than as an empty query.
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 根据新闻编号查询新闻内容
	 */
	public ArrayList<NameValuePair> spliceNewIDs(String NewIDs, String sectionCode) {
		// Uses literal keys with the same text as the SECTION_CODE, SERVICE_NAME and METHOD_NAME
		// constants, so the JSON matches what the constants would produce.
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// With org.json, putting a null value removes the key instead of storing null. Here
			// and in every builder, a null argument leaves its key out of the payload. NewIDs is
			// sent as one string, with no splitting or joining.
			jsonObj.put("NEWS_ID", NewIDs);
			jsonObj.put("SECTION_CODE", sectionCode);
			jsonObj.put("SERVICE_NAME", "TrafficEyeMobilePhoneService");
			jsonObj.put("method", "queryNewsContent");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceRoadTrafficList(int pageSize, int pageIndex) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The page number is sent one higher than passed, so callers pass a zero-based index:
			// pageIndex 0 becomes the string 1. Both values are strings here, unlike the numeric
			// paging of spliceNewList. An index of Integer.MAX_VALUE wraps to a negative number
			// before conversion.
			jsonObj.put("PAGE_SIZE", String.valueOf(pageSize));
			jsonObj.put("PAGE_INDEX", String.valueOf((pageIndex + 1)));

			jsonObj.put("TYPE", "ROAD");
			jsonObj.put("SERVICE_NAME", "RoadCurrentInfoService");
			jsonObj.put("method", "RoadTrafficQry");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * Takes no arguments. The payload holds only the service and method keys.
	 */
	public ArrayList<NameValuePair> spliceVideoList() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("SERVICE_NAME", "CmsRtspAdapterService");
			jsonObj.put("method", "getRtspInfos");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 获取可售天数
	 */
	public ArrayList<NameValuePair> spliceSellDaysList() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// spliceSellDaysList and spliceHotRouteList differ only in the method value; both send
			// nothing but the two routing keys.
			jsonObj.put("SERVICE_NAME", "CoachTicketService");
			jsonObj.put("method", "getSaleDays");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取热门路线列表
	 */
	public ArrayList<NameValuePair> spliceHotRouteList() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("SERVICE_NAME", "CoachTicketService");
			jsonObj.put("method", "qryHotStation");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取始发站列表
	 */
	public ArrayList<NameValuePair> spliceSellStationList(int pageSize, int pageIndex) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonSubObj = new JSONObject();
		try {
			// Same nested ROW_SET_FORMATTER paging, as numbers, as spliceNewList.
			// spliceEndRegionList and spliceEndStationList build it the same way for the same
			// CoachTicketService.
			jsonSubObj.put(PAGE_SIZE, pageSize);
			jsonSubObj.put(PAGE_INDEX, pageIndex);
			jsonObj.put(FORMATTER_SET, jsonSubObj);
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qrySellStations");
			System.out.println(jsonObj + "-------------json");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 根据始发站获取目的地区域列表
	 */
	public ArrayList<NameValuePair> spliceEndRegionList(int pageSize, int pageIndex, String id, String unitId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonSubObj = new JSONObject();
		try {
			jsonSubObj.put(PAGE_SIZE, pageSize);
			jsonSubObj.put(PAGE_INDEX, pageIndex);
			jsonObj.put(FORMATTER_SET, jsonSubObj);
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryEndAreas");
			// SELL_STATION_ID is one of the static keys declared below this method, which Java
			// allows for static fields. The UnitID key is a mixed-case literal, so changing its
			// case changes the key sent.
			jsonObj.put(SELL_STATION_ID, id);
			jsonObj.put("UnitID", unitId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 根据始发站和目的地区域获取终点站列表
	 */
	public ArrayList<NameValuePair> spliceEndStationList(int pageSize, int pageIndex, String id, String toCity, String unitId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonSubObj = new JSONObject();
		try {
			jsonSubObj.put(PAGE_SIZE, pageSize);
			jsonSubObj.put(PAGE_INDEX, pageIndex);
			jsonObj.put(FORMATTER_SET, jsonSubObj);
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryEndStations");
			jsonObj.put(SELL_STATION_ID, id);
			// Adds toCity under ENDAREANAME to the same station id and UnitID keys that
			// spliceEndRegionList sends, with method qryEndStations.
			jsonObj.put(END_AREA_NAME, toCity);
			jsonObj.put("UnitID", unitId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * These static keys are package-private and not final, so any class in this package can assign
	 * them and alter the key used by every later request. Both the coach ticket builders above and
	 * the ones below read them.
	 */
	static String SELL_STATION_ID = "SELLSTATIONID";
	static String END_AREA_NAME = "ENDAREANAME";
	static String END_STATION_ID = "ENDSTATIONID";
	static String DATE = "DATE";

	/**
	 * 查询班次
	 */
	public ArrayList<NameValuePair> spliceBusesList(String date, String fromId, String toId, String unitId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryBuses");
			// fromId is sent under SELLSTATIONID and toId under ENDSTATIONID. The date string goes
			// in unchanged, so its format is up to the caller. date is the first parameter, ahead
			// of the two ids.
			jsonObj.put(SELL_STATION_ID, fromId);
			jsonObj.put(END_STATION_ID, toId);
			jsonObj.put(DATE, date);
			jsonObj.put("UnitID", unitId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取乘车人列表
	 */
	static String PERSON_TYPE = "CONTACT_PERSON_TYPE";
	/**
	 * USER_ID writes the key PUB_USER_ID, while the field named PUB_USER_ID further down writes
	 * PUBUSERID. Field names and key texts are crossed, so choose a field by its value.
	 */
	static String USER_ID = "PUB_USER_ID";

	public ArrayList<NameValuePair> spliceTicketsPeopleList(String userId, String personType) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryTicketsPeople");
			// qryTicketsPeople is also the method of spliceDefaultTicketPeople, which adds
			// IS_DEFAULT to these same two keys.
			jsonObj.put(PERSON_TYPE, personType);
			jsonObj.put(USER_ID, userId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 删除乘车人
	 */

	static String ID_NBR = "ID_NBR";

	public ArrayList<NameValuePair> spliceDelTicketPeople(String userId, String key, String personType) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "delTicketPeople");
			jsonObj.put(PERSON_TYPE, personType);
			jsonObj.put(USER_ID, userId);
			// The parameter named key travels under ID_NBR, the same key the modify and insert
			// builders write from their own key parameter.
			jsonObj.put(ID_NBR, key);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 修改乘车人
	 */
	static String CONTACT_NAME = "CONTACT_NAME";
	static String CONTACT_TEL = "CONTACT_TEL";
	static String CONTACT_ADDR = "CONTACT_ADDR";
	static String IS_DEFAULT = "IS_DEFAULT";

	/**
	 * spliceModTicketPeople and spliceNewTicketPeople send the same keys with the same values and
	 * differ only in the method value, modTicketPeople versus insTicketPeople. Keep them in step
	 * when changing the field set, or the two payloads drift apart.
	 */
	public ArrayList<NameValuePair> spliceModTicketPeople(String userId, String personType, String name, String tel, String address, String isDefault, String key) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "modTicketPeople");
			jsonObj.put(PERSON_TYPE, personType);
			jsonObj.put(USER_ID, userId);
			// key is sent under ID_NBR, the key spliceDelTicketPeople uses too. isDefault is a
			// string, not a JSON boolean.
			jsonObj.put(ID_NBR, key);
			jsonObj.put(CONTACT_NAME, name);
			jsonObj.put(CONTACT_TEL, tel);
			jsonObj.put(CONTACT_ADDR, address);
			jsonObj.put(IS_DEFAULT, isDefault);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 新增乘车人
	 */
	public ArrayList<NameValuePair> spliceNewTicketPeople(String userId, String personType, String name, String tel, String address, String isDefault, String key) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "insTicketPeople");
			jsonObj.put(PERSON_TYPE, personType);
			jsonObj.put(USER_ID, userId);
			jsonObj.put(ID_NBR, key);
			jsonObj.put(CONTACT_NAME, name);
			jsonObj.put(CONTACT_TEL, tel);
			jsonObj.put(CONTACT_ADDR, address);
			jsonObj.put(IS_DEFAULT, isDefault);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 下单
	 */
	static String BUS_ID = "ID";
	static String ROUTE_NAME = "ROUTERNAME";
	static String FROM_STATION = "SELLSTATIONNAME";
	/**
	 * FROM_STATION_ID and TO_STATION_ID hold the same text as SELL_STATION_ID and END_STATION_ID,
	 * so orders and bus queries name the station ids with identical keys.
	 */
	static String FROM_STATION_ID = "SELLSTATIONID";
	static String TO_STATION = "ENDSTATIONNAME";
	static String TO_STATION_ID = "ENDSTATIONID";
	static String FULL_TICKET_COUNT = "FULLTICKETCOUNT";
	static String FULL_TICKET_PRICE = "FULLTICKETPRICE";
	static String HALF_TICKET_COUNT = "HALFTICKETCOUNT";
	static String HALF_TICKET_PRICE = "HALFTICKETPRICE";
	static String CHILDREN_COUNT = "CHILDRENCOUNT";
	static String TIME = "TIME";
	static String SEAT_TYPE = "SEATTYPE";
	static String ID_CARD = "IDCARD";
	static String MOBILE_NUM = "MOBILENUM";
	static String TOTAL_AMT = "TOTALAMT";
	/**
	 * PUBUSERID, without underscores, is used only by spliceMakeOrder. Other builders send the
	 * user under PUB_USER_ID, USERID, pubUserId or userId.
	 */
	static String PUB_USER_ID = "PUBUSERID";

	/**
	 * Ticket counts are ints and become JSON numbers, while both prices are strings passed through
	 * unchanged and totalAMT is a double. Because put rejects a NaN or infinite double with
	 * JSONException, such a totalAMT yields an empty list. The parameter named Key fills IDCARD,
	 * and receiverName fills NAME beside the separate IDCARDS and NAMES strings.
	 */
	public ArrayList<NameValuePair> spliceMakeOrder(String userId, String busId, String route, String fromStation, String toStation, int fullTicketCount, String fullTicketPrice, int halfTicketCount,
			String halfTicketPrice, int childrenCount, String fromStationId, String toStationId, String time, String seatType, String Key, String mobileNum, String receiverName, String idcards,
			String names, double totalAMT, String desRegion, String unitId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "makeOrder");
			jsonObj.put(PUB_USER_ID, userId);
			jsonObj.put(BUS_ID, busId);
			jsonObj.put(ROUTE_NAME, route);
			jsonObj.put(FROM_STATION, fromStation);
			jsonObj.put(TO_STATION, toStation);
			jsonObj.put(FULL_TICKET_COUNT, fullTicketCount);
			jsonObj.put(FULL_TICKET_PRICE, fullTicketPrice);
			jsonObj.put(HALF_TICKET_COUNT, halfTicketCount);
			jsonObj.put(HALF_TICKET_PRICE, halfTicketPrice);
			jsonObj.put(CHILDREN_COUNT, childrenCount);
			jsonObj.put(FROM_STATION_ID, fromStationId);
			jsonObj.put(TO_STATION_ID, toStationId);
			jsonObj.put(TIME, time);
			jsonObj.put(SEAT_TYPE, seatType);
			jsonObj.put(ID_CARD, Key);
			jsonObj.put(MOBILE_NUM, mobileNum);
			jsonObj.put("NAME", receiverName);
			jsonObj.put("IDCARDS", idcards);
			jsonObj.put("NAMES", names);
			jsonObj.put(TOTAL_AMT, totalAMT);
			// desRegion is sent as ENDCITYNAME. UnitID uses the same mixed-case literal as the
			// station lookups.
			jsonObj.put("ENDCITYNAME", desRegion);
			jsonObj.put("UnitID", unitId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询乘车人(获取默认)
	 */
	public ArrayList<NameValuePair> spliceDefaultTicketPeople(String userId, String personType, String isDefault) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryTicketsPeople");
			jsonObj.put(PERSON_TYPE, personType);
			jsonObj.put(USER_ID, userId);
			// Same service and method as spliceTicketsPeopleList with IS_DEFAULT added. A null
			// isDefault drops that key and yields exactly that method's payload.
			jsonObj.put(IS_DEFAULT, isDefault);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 购票
	 */
	static String ORDER_ID = "ORDERID";
	/**
	 * ORDER_ID is shared with spliceCancelOrder, and spliceUpdateOrderState writes the same texts,
	 * ORDERID and BUSORDERID, as literals.
	 */
	static String BUS_ORDER_ID = "BUSORDERID";
	static String SUM = "ORDERAMOUNT";

	/**
	 * sum is given in yuan and sent in fen as a double, rounded to the nearest whole fen. For
	 * example, 12.5 is sent as 1250.0.
	 */
	public ArrayList<NameValuePair> splicePurchaseTicketByOrder(String orderId, String busOrderId, double sum) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "purchase");
			jsonObj.put(ORDER_ID, orderId);
			jsonObj.put(BUS_ORDER_ID, busOrderId);
			// 金额换算为分
			jsonObj.put(SUM, (double) Math.round(sum * 100));
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 取消订单
	 */
	public ArrayList<NameValuePair> spliceCancelOrder(String orderId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "cancelOrder");
			// Only the order id is sent, under ORDERID. spliceModifyTicketOrderState sends
			// ORDER_ID with an underscore instead.
			jsonObj.put(ORDER_ID, orderId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询我的订单，state 作为服务方法名传入
	 */
	public ArrayList<NameValuePair> spliceQryMyOrder(String userId, String state, int pageIndex, int pageSize) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "ScoreService");
			// The caller's string picks the ScoreService operation, so one builder serves several
			// operations. Paging sits at the top level as numbers, and the signature takes
			// pageIndex before pageSize, the reverse of spliceNewList.
			jsonObj.put(METHOD_NAME, state);
			jsonObj.put(USER_ID, userId);
			jsonObj.put(PAGE_INDEX, pageIndex);
			jsonObj.put(PAGE_SIZE, pageSize);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询个人订单
	 */
	static String ORDER_STATE = "ORDER_STATE";

	public List<NameValuePair> spliceQryPrivateOrderList(String userId, String type) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Keys are literals: ORDER_STATE matches the static field declared above, and
			// PUB_USER_ID matches the text of USER_ID. The declared return type is List while an
			// ArrayList is built.
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put("ORDER_STATE", type);
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "qryPrivateOrder");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询线路
	 */
	public ArrayList<NameValuePair> spliceLineCommand(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The search text goes under SEARCHNAME as passed, with no trimming or escaping here
			// beyond JSON serialization.
			jsonObj.put(SEARCHNAME, mSearchName);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "queryPath");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 公交查询——从线路查询站点
	 */
	public ArrayList<NameValuePair> spliceLineContentCommand(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// SEARCHFLAG writes the key FLAG with the string 1. spliceStationListCommand sends
			// SEARCHNAME to SmartBusService without this flag.
			jsonObj.put(SEARCHFLAG, "1");
			jsonObj.put(SEARCHNAME, mSearchName);
			jsonObj.put(SERVICE_NAME, "SmartBusService");
			jsonObj.put(METHOD_NAME, "queryStationByPath");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	*新公交查询
	*/
	public ArrayList<NameValuePair> spliceNewLineContentCommand(String id, String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("PUB_USER_ID", id);
			// A new DeviceUuidFactory is built from the application context on each call, and its
			// getDeviceUuid result becomes DEVICE_ID. The login, oauth login, logout, device
			// registration and line-info builders do the same.
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());
			jsonObj.put("lineName", mSearchName);
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			jsonObj.put(METHOD_NAME, "getBusInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	*查询公交到站信息
	*/
	public ArrayList<NameValuePair> spliceTimeDuarCommand(String lineName, String stationName, String startName, String endName, String l2, int strank, int strankd, int scount, int flagsx) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("lineName", lineName);// 线路名称
			jsonObj.put("stationName", stationName);// 所查询的站点名称
			jsonObj.put("startName", startName);// 起点名称
			jsonObj.put("endName", endName);// 终点名称
			jsonObj.put("l2", l2);// 唯一标识
			// The four int arguments are sent as decimal strings; for example, strank 5 becomes
			// the string 5. The save and delete builders below send these same nine fields in the
			// same form.
			jsonObj.put("strank", String.valueOf(strank));// 站点的序号
			jsonObj.put("strankd", String.valueOf(strankd));// 方向
			jsonObj.put("scount", String.valueOf(scount));// 站点个数
			jsonObj.put("flagsx", String.valueOf(flagsx));// 路线方向
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			jsonObj.put(METHOD_NAME, "getBusDura2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	*保存用户所选的公交
	*/
	public ArrayList<NameValuePair> spliceSaveUserBusLineCommand(String pubUserId, String lineId, String lineName, String stationName, String startName, String endName, String l2, int strank, int strankd, int scount, int flagsx) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Same nine line fields as spliceTimeDuarCommand plus pubUserId and lineId.
			// spliceDelUserBusLineCommand sends the identical set with only the method changed.
			jsonObj.put("pubUserId", pubUserId);// 公共用户ID
			jsonObj.put("lineId", lineId);// 线路编号
			jsonObj.put("lineName", lineName);// 线路名称
			jsonObj.put("stationName", stationName);// 站点名称
			jsonObj.put("startName", startName);// 起点名称
			jsonObj.put("endName", endName);// 终点名称
			jsonObj.put("l2", l2);// 唯一标识
			jsonObj.put("strank", String.valueOf(strank));// 序号
			jsonObj.put("strankd", String.valueOf(strankd));// 方向
			jsonObj.put("scount", String.valueOf(scount));// 站点个数
			jsonObj.put("flagsx", String.valueOf(flagsx));// 路线方向
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			jsonObj.put(METHOD_NAME, "saveUserBusLine");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	*删除用户收藏的公交
	*/
	public ArrayList<NameValuePair> spliceDelUserBusLineCommand(String pubUserId, String lineId, String lineName, String stationName, String startName, String endName, String l2, int strank, int strankd,
			int scount, int flagsx) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pubUserId", pubUserId);// 公共用户ID
			jsonObj.put("lineId", lineId);// 线路编号
			jsonObj.put("lineName", lineName);// 线路名称
			jsonObj.put("stationName", stationName);// 站点名称
			jsonObj.put("startName", startName);// 起点名称
			jsonObj.put("endName", endName);// 终点名称
			jsonObj.put("l2", l2);// 唯一标识
			jsonObj.put("strank", String.valueOf(strank));// 序号
			jsonObj.put("strankd", String.valueOf(strankd));// 方向
			jsonObj.put("scount", String.valueOf(scount));// 站点个数
			jsonObj.put("flagsx", String.valueOf(flagsx));// 路线方向
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			// delUserBusLine is the only value that differs from the save builder's payload.
			jsonObj.put(METHOD_NAME, "delUserBusLine");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	*查询用户已收藏的公交线路
	*/
	public ArrayList<NameValuePair> spliceQueryUserBusLineCommand(String pubUserId, String lineId, String lineName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pubUserId", pubUserId);// 公共用户ID
			jsonObj.put("lineId", lineId);// 线路编号
			jsonObj.put("lineName", lineName);// 线路名称
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			// queryUserBusLine is also the method of spliceQryMyBusStation, which sends only
			// pubUserId. Here lineId and lineName are added.
			jsonObj.put(METHOD_NAME, "queryUserBusLine");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 模糊搜索站点
	 */
	public ArrayList<NameValuePair> spliceStationListCommand(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Uses the same SEARCHNAME key as the line search, routed to queryStation on
			// SmartBusService.
			jsonObj.put(SEARCHNAME, mSearchName);
			jsonObj.put(SERVICE_NAME, "SmartBusService");
			jsonObj.put(METHOD_NAME, "queryStation");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 根据站点编号查询经过的线路
	 */
	public ArrayList<NameValuePair> spliceStationCommand(String mSearchID) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// SEARCHID carries the station id string, with the method queryPathByStation2 fixed.
			jsonObj.put(SEARCHID, mSearchID);
			jsonObj.put(SERVICE_NAME, "SmartBusService");
			jsonObj.put(METHOD_NAME, "queryPathByStation2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 请求公交实时信息
	 */
	public ArrayList<NameValuePair> spliceBusqueryLiveCommand(String linename) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// getBusInfoCache here and getBusInfoCache2 in the next builder take the same
			// LINE_NAME key, so the two payloads differ only in the method value.
			jsonObj.put("LINE_NAME", linename);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "getBusInfoCache");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 请求公交实时信息
	 */
	public ArrayList<NameValuePair> spliceBusqueryLiveCommand_New(String linename) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("LINE_NAME", linename);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "getBusInfoCache2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 模糊搜索飞机
	 */
	public ArrayList<NameValuePair> spliceAirPlanCommand(String mSearchCityName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The city search text goes under the shared SEARCHNAME key, routed to
			// AirlineTicketAdapterService. spliceTrainCityCommand does the same for the train
			// service.
			jsonObj.put(SEARCHNAME, mSearchCityName);
			jsonObj.put(SERVICE_NAME, "AirlineTicketAdapterService");
			jsonObj.put(METHOD_NAME, "queryAirCity");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 获取进出港城市
	 */
	public ArrayList<NameValuePair> spliceAirInOutCityCommand() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// No arguments; only the routing keys are sent.
			jsonObj.put(SERVICE_NAME, "AirlineTicketAdapterService");
			jsonObj.put(METHOD_NAME, "getInOutCity");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceAirOutCommand(String flag) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Uses a literal FLAG, the same text as the SEARCHFLAG constant. The flag string goes
			// through unchanged.
			jsonObj.put("FLAG", flag);
			jsonObj.put(SERVICE_NAME, "AirlineTicketAdapterService");
			jsonObj.put(METHOD_NAME, "getInOutPortInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceAirInOutWithFilterCommand(String cityName, String flag) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Adds TARGET_CITY to the same FLAG and calls the filtered variant
			// getInOutPortInfoWithFilter.
			jsonObj.put("TARGET_CITY", cityName);
			jsonObj.put("FLAG", flag);
			jsonObj.put(SERVICE_NAME, "AirlineTicketAdapterService");
			jsonObj.put(METHOD_NAME, "getInOutPortInfoWithFilter");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取飞机班次
	 */
	public ArrayList<NameValuePair> spliceAirInfoCommand(String departCity, String arriveCity, String departDate) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// These literal keys have the same text as the private constants at the top of the
			// class. departCity is repeated as SEND_TICKET_CITY and departDate as BOOK_DATE, so
			// each value appears twice. Results are requested ordered by DepartTime, ASC.
			jsonObj.put("SEARCH_TYPE", "S");
			jsonObj.put("DEPART_CITY", departCity);
			jsonObj.put("ARRIVE_CITY", arriveCity);
			jsonObj.put("DEPART_DATE", departDate);
			jsonObj.put("AIRLINE_DIBIT_CODE", "");
			jsonObj.put("SEND_TICKET_CITY", departCity);
			jsonObj.put("BOOK_DATE", departDate);
			jsonObj.put("ORDER_BY", "DepartTime");
			jsonObj.put("DIRECTION", "ASC");
			jsonObj.put(SERVICE_NAME, "AirlineTicketAdapterService");
			jsonObj.put(METHOD_NAME, "getFlightInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 获取交通秘书提醒信息
	 */
	public ArrayList<NameValuePair> spliceReminderInfoCommand(String userId, String flag) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// flag is sent as IS_INDEX_PAGE exactly as passed.
			jsonObj.put("USERID", userId);
			jsonObj.put("IS_INDEX_PAGE", flag);
			jsonObj.put(SERVICE_NAME, "TransportationSecretaryService");
			jsonObj.put(METHOD_NAME, "queryRealTrafficInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 获取交通秘书信息
	 * 根据user_id获取个人中心界面展示的收藏地点、线路、航班、车次信息
	 */
	public ArrayList<NameValuePair> spliceTraffInfoCommand(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// spliceTraffInfoCommand_NEW builds exactly this payload: same service, method and
			// single USERID key.
			jsonObj.put("USERID", userId);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryTrafficResultInfoNew");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取交通秘书信息
	 */
	public ArrayList<NameValuePair> spliceTraffInfoCommand_NEW(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryTrafficResultInfoNew");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 添加交通秘书信息
	 */
	public ArrayList<NameValuePair> spliceAddTrafficDetailInfoCommand(String userId, String level, String province, String city, String county, String roadname, String lat, String lng, String expect, String bigPhoto1, String bigPhoto2, String bigPhoto3, String smallPhoto1, String smallPhoto2, String smallPhoto3) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// level goes under MSG and expect under EXCEPT_END_TIME, and coordinates stay strings.
			// The three large and three small photo paths have numbered keys, so a caller with
			// fewer photos can pass null for the rest, and those keys are left out.
			jsonObj.put("MSG", level);
			jsonObj.put("USERID", userId);
			jsonObj.put("PROVINCE", province);
			jsonObj.put("CITY", city);
			jsonObj.put("COUNTY", county);
			jsonObj.put("ROADNAME", roadname);
			jsonObj.put("LAT", lat);
			jsonObj.put("LNG", lng);
			jsonObj.put("EXCEPT_END_TIME", expect);
			jsonObj.put("IMAGEPATH1", bigPhoto1);
			jsonObj.put("IMAGEPATH2", bigPhoto2);
			jsonObj.put("IMAGEPATH3", bigPhoto3);
			jsonObj.put("SMALLIMAGEPATH1", smallPhoto1);
			jsonObj.put("SMALLIMAGEPATH2", smallPhoto2);
			jsonObj.put("SMALLIMAGEPATH3", smallPhoto3);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "addTrafficResultInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 根据省、市、区县及道路信息，
	 * 查询该道路的交通分享信息
	 */
	public ArrayList<NameValuePair> spliceTrafficDetailInfoCommand(String province, String city, String county, String roadname) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Uses uppercase PROVINCE, CITY, COUNTY and ROADNAME. The secretary share builder
			// further down sends the same location under lowercase keys.
			jsonObj.put("PROVINCE", province);
			jsonObj.put("CITY", city);
			jsonObj.put("COUNTY", county);
			jsonObj.put("ROADNAME", roadname);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryTrafficShareListInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 拼接百度LBS云检索的请求参数
	 */
	public String spliceQryStationData(String tags) {
		// Returns a query string rather than a list. tags is appended as is, without URL encoding,
		// so a value containing & or = splits into extra parameters unless the caller encodes it
		// first. A null tags appends the text null.
		String request = "geotable_id=YOUR_GEOTABLE_ID&ak=YOUR_BAIDU_AK&tags=" + tags;
		return request;
	}


	/**
	 * 注册
	 */
	public ArrayList<NameValuePair> spliceRegistList(String userName, String password, String phoneNumber, String email, String clientUserId, String channelId, String versionName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// OPERTYPE, DEVICE_TYPE and STATE are fixed to A. The parameters run userName,
			// password, phoneNumber, email, and they are all Strings, so swapped arguments compile
			// and send the wrong values.
			jsonObj.put("OPERTYPE", "A");
			jsonObj.put("LOGIN_NAME", userName);
			jsonObj.put("TEL", phoneNumber);
			jsonObj.put("E_MAIL", email);
			jsonObj.put("PASSWORD", password);
			jsonObj.put("CLIENT_USER_ID", clientUserId);
			jsonObj.put("CHANNEL_ID", channelId);
			jsonObj.put("DEVICE_TYPE", "A");
			jsonObj.put("VERSION", versionName);
			jsonObj.put("STATE", "A");
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "addUser");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 登录
	 */
	public ArrayList<NameValuePair> spliceSignInList(String userName, String password, String clientUserId, String channelId, String versionName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Sends the same CLIENT_USER_ID, CHANNEL_ID, DEVICE_TYPE and VERSION keys as
			// registration and adds DEVICE_ID, which registration leaves out.
			jsonObj.put("LOGIN_NAME", userName);
			jsonObj.put("PASSWORD", password);
			jsonObj.put("CLIENT_USER_ID", clientUserId);
			jsonObj.put("CHANNEL_ID", channelId);
			jsonObj.put("DEVICE_TYPE", "A");
			jsonObj.put("VERSION", versionName);
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "login");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 第三方登录
	 */
	public ArrayList<NameValuePair> spliceSignInListOauth(String oauthType, String oauthId, String clientUserId, String channelId, String versionName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// OAUTH_TYPE and OPENID take the place of LOGIN_NAME and PASSWORD. The remaining keys
			// match spliceSignInList, with the method oauthLogin.
			jsonObj.put("OAUTH_TYPE", oauthType);
			jsonObj.put("OPENID", oauthId);
			jsonObj.put("CLIENT_USER_ID", clientUserId);
			jsonObj.put("CHANNEL_ID", channelId);
			jsonObj.put("DEVICE_TYPE", "A");
			jsonObj.put("VERSION", versionName);
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "oauthLogin");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
			System.out.println("oauthLogin:" + jsonObj.toString());
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 退出登录
	 */
	public List<NameValuePair> spliceLogoutList(String pubUserId, String clientUserId, String channelId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// DEVICE_ID is put after the method key. The order of puts does not change the JSON
			// content, only the final key set does.
			jsonObj.put("PUB_USER_ID", pubUserId);
			jsonObj.put("CLIENT_USER_ID", clientUserId);
			jsonObj.put("CHANNEL_ID", channelId);
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "logout");
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 修改密码(1)
	 */
	public ArrayList<NameValuePair> spliceChangePasswordList(String oldPassword, String newPassword, String TEL) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The three-argument overload takes the old password first. It sends both passwords
			// with TEL to RegisterCustMongoService setPassword, with VALIDATION_METHOD fixed to
			// OLD_PASSWORD.
			jsonObj.put("TEL", TEL);
			jsonObj.put("OLD_PASSWORD", oldPassword);
			jsonObj.put("NEW_PASSWORD", newPassword);
			jsonObj.put("VALIDATION_METHOD", "OLD_PASSWORD");
			jsonObj.put(SERVICE_NAME, "RegisterCustMongoService");
			jsonObj.put(METHOD_NAME, "setPassword");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 修改密码（2）
	 */
	public ArrayList<NameValuePair> spliceChangePasswordList(String newPassword, String objectId) {
		// The two-argument overload takes the new password first and objectId second. It sends
		// objectId as PUB_USER_ID to a different service, RegisterCustMgrServ resetUserPwd, with
		// no old password. Both overloads take only Strings, so the argument count alone decides
		// which request is built.
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("PUB_USER_ID", objectId);
			jsonObj.put("PASSWORD", newPassword);
			jsonObj.put(SERVICE_NAME, "RegisterCustMgrServ");
			jsonObj.put(METHOD_NAME, "resetUserPwd");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 短信 验证码
	 * String phoneNum
	 */
	public List<NameValuePair> spliceSendValidationCodeList(String phoneNum) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The phone number goes under SEND_ADDR with NOTIFY_METHOD set to the string 1. The
			// email check below reuses SEND_ADDR for the address.
			jsonObj.put("SEND_ADDR", phoneNum);
			jsonObj.put("NOTIFY_METHOD", "1");
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "sendValidationCode");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 *邮箱 验证码
	 */
	public List<NameValuePair> spliceCodeValidationList(String codeNum, String mail) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Parameters arrive code first and address second. The address goes under SEND_ADDR,
			// the key the SMS builder uses, and VALIDATION_METHOD is fixed to E_MAIL.
			jsonObj.put("SEND_ADDR", mail);
			jsonObj.put("VALIDATION_CODE", codeNum);
			jsonObj.put("VALIDATION_METHOD", "E_MAIL");
			jsonObj.put(SERVICE_NAME, "RegisterCustMongoService");
			jsonObj.put(METHOD_NAME, "codeValidation");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取我的收藏地点
	 */
	public List<NameValuePair> spliceMyLifeInfoList(String userId, String type) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// type is passed through as TYPE. The save and delete builders use the same USERID and
			// TYPE pair, so the same type string must be used across the three.
			jsonObj.put("USERID", userId);
			jsonObj.put("TYPE", type);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryMyLifeInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 保存我的收藏地点
	 */
	public List<NameValuePair> spliceSaveMyLifeInfoList(String userId, String latitude, String longitude, String type, String province, String city, String district, String roadName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			jsonObj.put("TYPE", type);
			// Coordinates stay strings as given, and district is sent under COUNTY.
			jsonObj.put("LAT", latitude);
			jsonObj.put("LNG", longitude);
			jsonObj.put("PROVINCE", province);
			jsonObj.put("CITY", city);
			jsonObj.put("COUNTY", district);
			jsonObj.put("ROADNAME", roadName);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "saveMyLifeInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 删除我的收藏地点
	 */
	public List<NameValuePair> spliceDeleteMyLifeInfoList(String userId, String type) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Only USERID and TYPE are sent, no coordinates.
			jsonObj.put("USERID", userId);
			jsonObj.put("TYPE", type);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "deleteMyLifeInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 分页获取收藏点信息
	 */
	public List<NameValuePair> spliceMyPoiInfoByPageList(String userId, int pageIndex, int pageSize) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			// Paging values become decimal strings through string concatenation; for example,
			// pageIndex 1 and pageSize 20 give 1 and 20 as strings. No TYPE is sent, unlike
			// spliceGetMyCollectionBicycle, which calls the same method with TYPE ZXC and no
			// paging.
			jsonObj.put(PAGE_INDEX, "" + pageIndex);
			jsonObj.put(PAGE_SIZE, "" + pageSize);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryMyPoiInfoByPage");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 删除我的收藏地点
	 */
	public List<NameValuePair> spliceDeleteMyPoiInfoList(String userId, String pointName, String type, String lng, String lat) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			// Point name, type and both coordinates go as strings to deleteMyPoiInfoNew. These
			// keys are a subset of those spliceCollectBikeInfo writes with addMyPoiInfoNew.
			jsonObj.put("POINTNAME", pointName);
			jsonObj.put("TYPE", type);
			jsonObj.put("LNG", lng);
			jsonObj.put("LAT", lat);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "deleteMyPoiInfoNew");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 分页获取我的收藏路线信息
	 */
	public List<NameValuePair> spliceRoadInfoByPageList(String userId, int pageIndex, int pageSize) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			// Same string paging as spliceMyPoiInfoByPageList, routed to queryRoadInfoByPage.
			jsonObj.put(PAGE_INDEX, "" + pageIndex);
			jsonObj.put(PAGE_SIZE, "" + pageSize);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryRoadInfoByPage");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询上下班的班时及坐标点
	 */
	public List<NameValuePair> spliceQueryWorkDayInfoList(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			// Only the user id is needed to read the stored workday entry.
			jsonObj.put(METHOD_NAME, "queryWorkDayInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 清除上下班的班时及坐标点
	 */
	public List<NameValuePair> spliceClearWorkDayInfoList(String userId, String type) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("USERID", userId);
			// TYPE is passed through, so one type can be cleared without touching the other
			// entries.
			jsonObj.put("TYPE", type);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "clearWorkDayInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 保存上下班的班时及坐标点
	 */
	public List<NameValuePair> spliceSaveWorkDayInfoList(String userId, String startLatitude, String startLongitude, String endLatitude, String endLongitude, String updateTs, String actionTime, String type,
			String clientUserId, String channelId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Start and end coordinates, UPDATE_TS and ACTION_TIME are strings passed through.
			// clientUserId goes under PUSH_USERID and channelId under PUSH_CHANNELID with
			// PUSH_METHOD fixed. The last two parameters come user id first, channel id second.
			jsonObj.put("USERID", userId);
			jsonObj.put("STARTLAT", startLatitude);
			jsonObj.put("STARTLNG", startLongitude);
			jsonObj.put("ENDLAT", endLatitude);
			jsonObj.put("ENDLNG", endLongitude);
			jsonObj.put("UPDATE_TS", updateTs);
			jsonObj.put("ACTION_TIME", actionTime);
			jsonObj.put("TYPE", type);
			jsonObj.put("PUSH_CHANNELID", channelId);
			jsonObj.put("PUSH_METHOD", "AndroidNotify");
			jsonObj.put("PUSH_USERID", clientUserId);
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "saveWorkDayInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 模糊搜索车站
	 */
	public List<NameValuePair> spliceTrainCityCommand(String mSearchCityName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Same SEARCHNAME key as the air city search, routed to queryTrainCity.
			jsonObj.put(SEARCHNAME, mSearchCityName);
			jsonObj.put(SERVICE_NAME, "TrainTicketAdapterService");
			jsonObj.put(METHOD_NAME, "queryTrainCity");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取交通违法信息
	 */
	public List<NameValuePair> spliceRoadTrafficOffenseList(String hphm, String hpzl,
			String sfzmhm, String carframeNumber, String dateStart, String dateEnd, int pageIndex, int pageSize) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The plate fields go under HPHM and HPZL and carframeNumber under CLSBDM, with both
			// dates as passed. Paging is sent as decimal strings built by concatenation.
			jsonObj.put("HPHM", hphm);
			jsonObj.put("HPZL", hpzl);
			jsonObj.put("CLSBDM", carframeNumber);
			jsonObj.put("DATE_START", dateStart);
			jsonObj.put("DATE_END", dateEnd);
			jsonObj.put(PAGE_INDEX, "" + pageIndex);
			jsonObj.put(PAGE_SIZE, "" + pageSize);
			jsonObj.put(SERVICE_NAME, "RoadtrafficlawinfoService");
			jsonObj.put(METHOD_NAME, "RoadTrafficOffenseQry");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 营销事件接口，提交推广码信息
	 */
	public ArrayList<NameValuePair> spliceSetPromotionActivitiesInfo(String userId, String imei, String channel, String promotionCode, String sysType) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Keys here are camel case: userId goes out as pubUserId and promotionCode as
			// spreadCode.
			jsonObj.put("channel", channel);
			jsonObj.put("imei", imei);
			jsonObj.put("pubUserId", userId);
			jsonObj.put("spreadCode", promotionCode);
			jsonObj.put("sysType", sysType);
			jsonObj.put(SERVICE_NAME, "ActivCodeCheckService");
			jsonObj.put(METHOD_NAME, "addActivCodeCheck");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetComplaintInfo(String index, String size) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// STATE is the JSON number 1, while index and size are strings passed through
			// unchanged.
			jsonObj.put("STATE", 1);
			jsonObj.put(PAGE_INDEX, index);
			jsonObj.put(PAGE_SIZE, size);
			jsonObj.put(SERVICE_NAME, "ComplaintInfoService");
			jsonObj.put(METHOD_NAME, "getComplaintInfos");

			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceSendComplaint(String userId, String userName, String content) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The user's id, login name and complaint text go under uppercase keys to
			// addComplaintInfo.
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put("LOGIN_NAME", userName);
			jsonObj.put("COMPLAINT_CONTENT", content);
			jsonObj.put(SERVICE_NAME, "ComplaintInfoService");
			jsonObj.put(METHOD_NAME, "addComplaintInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceAddUserMessageInfo(String userId, String userName, String msg, String audioPath, String tel) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Keys are mixed case: userId, userName, message and tel in camel case, but AUDIO_PATH
			// in uppercase.
			jsonObj.put("userId", userId);
			jsonObj.put("userName", userName);
			jsonObj.put("message", msg);
			jsonObj.put("AUDIO_PATH", audioPath);
			jsonObj.put("tel", tel);
			jsonObj.put(SERVICE_NAME, "CustMessageService");
			jsonObj.put(METHOD_NAME, "addCustMessage");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceQryBuyTicketHistoryRoute(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Only the user id is sent, to RegisterOrderMgrService rather than the coach ticket
			// service.
			jsonObj.put(SERVICE_NAME, "RegisterOrderMgrService");
			jsonObj.put(METHOD_NAME, "qryHistoryOrder");
			jsonObj.put("PUB_USER_ID", userId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceModifyTicketOrderState(String userId, String orderId, String orderState) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "updateOrderState");
			// Sends ORDER_ID with an underscore, unlike the ORDERID key of the purchase and cancel
			// builders, though both carry an order id.
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put("ORDER_ID", orderId);
			jsonObj.put("ORDER_STATE", orderState);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceQryTrackStations() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTrackService");
			// No arguments; returns the request for all track stations.
			jsonObj.put(METHOD_NAME, "qryTrackAllStations");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceQryStationsDetial(int subwayId, int stationId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTrackService");
			jsonObj.put(METHOD_NAME, "qryStationsDetial");
			// stationId is sent as a JSON number under SUBWAY_STATION_ID.
			jsonObj.put("SUBWAY_STATION_ID", stationId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetVoteList(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CustomBusService");
			// Sends the user under PUB_USER_ID to findUserBusRecrs.
			jsonObj.put(METHOD_NAME, "findUserBusRecrs");
			jsonObj.put("PUB_USER_ID", userId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetStatisticsInfoOfBus(String lineId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CustomBusService");
			jsonObj.put(METHOD_NAME, "chartData");
			// lineId goes through as a string under CUMZ_BUS_LINE_ID.
			jsonObj.put("CUMZ_BUS_LINE_ID", lineId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetDetailLineList(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The line name goes under BUS_LINE_NAME, the same key the real-time line builders
			// use.
			jsonObj.put("BUS_LINE_NAME", mSearchName);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "queryBusLines");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetDetailStationList(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// The station lookup and the lines-by-station builder both use the STATION_NAME key,
			// with different methods.
			jsonObj.put("STATION_NAME", mSearchName);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "queryBusStations");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetLineInfoByStation(String mSearchName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Same STATION_NAME key as the station search, with method queryBusLinesByStationName.
			jsonObj.put("STATION_NAME", mSearchName);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "queryBusLinesByStationName");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 *查询公交线路信息
	 */
	public ArrayList<NameValuePair> spliceGetRealTimeBusLineInfo(String id, int mSearchId, String mSearchName, int flag) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// 公共用户ID
			jsonObj.put("PUB_USER_ID", id);

			// 设备编号
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());

			// mSearchId and flag are ints and go as JSON numbers, and ADV_FLAG is always the
			// number 1. Compare spliceGetRealTimeInfo, which sends BUS_LINE_ID as a string.
			jsonObj.put("BUS_LINE_NAME", mSearchName);
			jsonObj.put("BUS_LINE_ID", mSearchId);
			jsonObj.put("FLAG", flag);
			jsonObj.put("ADV_FLAG", 1);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "queryBusLineInfo2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
			System.out.println("queryBusLineInfo: " + jsonObj.toString());
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询公交线路实时位置信息
	 */
	public ArrayList<NameValuePair> spliceGetRealTimeInfo(String lineid, String linename, int flag) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// lineid is a string here, while flag goes as a JSON number under FLAG.
			jsonObj.put("BUS_LINE_ID", lineid);
			jsonObj.put("BUS_LINE_NAME", linename);
			jsonObj.put("FLAG", flag);
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "getBusLineVehiclePos2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询公交预计到站时间
	 */
	public ArrayList<NameValuePair> spliceTimeDuarEstimated(String lineid, String lineName, String stationid, String stationName, int strank, int flagsx) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("BUS_LINE_ID", lineid);
			jsonObj.put("BUS_LINE_NAME", lineName);
			jsonObj.put("STATION_ID", stationid);
			jsonObj.put("STATION_NAME", stationName);
			// strank is a decimal string, and flagsx is sent as a string under FLAG, whereas
			// spliceGetRealTimeInfo sends FLAG as a number.
			jsonObj.put("STRANK", String.valueOf(strank));
			jsonObj.put("FLAG", String.valueOf(flagsx));
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			jsonObj.put(METHOD_NAME, "getEstimatedTime2");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 * 查询公交线路途经站点
	 */
	public ArrayList<NameValuePair> SpliceQryBusLinePassStations(String lineName, String startStation, String endStation) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Line name plus start and end station names go under uppercase keys to
			// ComprehensiveService.
			jsonObj.put(SERVICE_NAME, "ComprehensiveService");
			jsonObj.put(METHOD_NAME, "queryBusLinePassStations");
			jsonObj.put("BUS_LINE_NAME", lineName);
			jsonObj.put("START_STATION", startStation);
			jsonObj.put("END_STATION", endStation);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取当前车次的剩余座位信息
	 */
	public ArrayList<NameValuePair> SpliceGetRemaindSeatNum(int orderId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "OrderPayService");
			jsonObj.put(METHOD_NAME, "findResidueSeatNum");
			// orderId is an int and goes as a JSON number under ORDER_ID.
			jsonObj.put("ORDER_ID", orderId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 收藏公共自行车站点
	 */
	public ArrayList<NameValuePair> spliceCollectBikeInfo(BicycleObj obj, String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "addMyPoiInfoNew");
			jsonObj.put("USERID", userId);
			// obj must be non-null with a non-null point. Only JSONException is caught, so a
			// NullPointerException from gettitle or getpt reaches the caller. Coordinates are
			// written through String.valueOf; for example, longitude 121.5 becomes the string
			// 121.5.
			jsonObj.put("POINTNAME", obj.gettitle());
			jsonObj.put("LNG", String.valueOf(obj.getpt().longitude));
			jsonObj.put("LAT", String.valueOf(obj.getpt().latitude));
			// spliceGetMyCollectionBicycle filters on this same TYPE value ZXC, so the two must
			// change together.
			jsonObj.put("TYPE", "ZXC");
			jsonObj.put("ADDRESS", obj.getaddress());
			jsonObj.put("KINDID", obj.getstopsID());
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));

		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取我收藏的公共自行车站点信息
	 */
	public ArrayList<NameValuePair> spliceGetMyCollectionBicycle(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "IndividualCenterService");
			jsonObj.put(METHOD_NAME, "queryMyPoiInfoByPage");
			// Calls queryMyPoiInfoByPage with TYPE ZXC and no paging keys, matching the type
			// spliceCollectBikeInfo stores.
			jsonObj.put("TYPE", "ZXC");
			jsonObj.put("USERID", userId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));

		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 获取DESkey
	 */
	public ArrayList<NameValuePair> spliceGetDESkey() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "BusInfoService");
			// No arguments; only the routing keys are sent.
			jsonObj.put(METHOD_NAME, "getDESKey");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));

		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 将订单状态更新为已支付
	 */
	public ArrayList<NameValuePair> spliceUpdateOrderState(String orderId, String busOrderId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "CoachTicketService");
			jsonObj.put(METHOD_NAME, "updateStateForPaied");
			// The literal keys ORDERID and BUSORDERID equal the ORDER_ID and BUS_ORDER_ID
			// constants used by splicePurchaseTicketByOrder, so both builders carry the ids under
			// the same keys.
			jsonObj.put("ORDERID", orderId);
			jsonObj.put("BUSORDERID", busOrderId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询应用的更新版本
	 */
	public ArrayList<NameValuePair> spliceQryUpdateAppVersion(String curAppVersion) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(SERVICE_NAME, "BaseConfigService");
			jsonObj.put(METHOD_NAME, "qryUpdateAppVersion");

			// APP_CODE and PLATFORM_TYPE are fixed; only the current version string varies.
			jsonObj.put("APP_CODE", "TIS_PUB_MA");
			jsonObj.put("PLATFORM_TYPE", "ANDROID");
			jsonObj.put("CUR_APP_VERSION", curAppVersion);

			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 查询版本更新内容列表
	 */
	public ArrayList<NameValuePair> spliceQryUpdateContent() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// No arguments; returns the version list request.
			jsonObj.put(SERVICE_NAME, "VersionMgrService");
			jsonObj.put(METHOD_NAME, "qryVersionList");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 *查询公交班次时间
	 */
	public ArrayList<NameValuePair> spliceBusqueryTime(String linename, String stationName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// getBusTimes is keyed on line and station name. spliceBusqueryTimeV2 sends FLAGSX as
			// a number to getBusTimes2 and no station.
			jsonObj.put("LINE_NAME", linename);
			jsonObj.put(SERVICE_NAME, "SmartBusService");
			jsonObj.put(METHOD_NAME, "getBusTimes");
			jsonObj.put("STATION_NAME", stationName);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 *查询公交班次时间
	 */
	public ArrayList<NameValuePair> spliceBusqueryTimeV2(String linename, int flagsx) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("LINE_NAME", linename);
			jsonObj.put(SERVICE_NAME, "SmartBusService");
			jsonObj.put(METHOD_NAME, "getBusTimes2");
			jsonObj.put("FLAGSX", flagsx);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> splicePushDeviceInfo(String userId, String cUserId, String channelId, String version) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Same device fields as login, with PUB_USER_ID, sent to regDevice. DEVICE_ID again
			// comes from a fresh DeviceUuidFactory.
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put("CLIENT_USER_ID", cUserId);
			jsonObj.put("CHANNEL_ID", channelId);
			jsonObj.put("DEVICE_TYPE", "A");
			jsonObj.put("VERSION", version);
			jsonObj.put(SERVICE_NAME, "RegisterCustInfoService");
			jsonObj.put(METHOD_NAME, "regDevice");
			jsonObj.put("DEVICE_ID", new DeviceUuidFactory(NbtApplication.getAppContext()).getDeviceUuid());
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	/**
	 * 拼接坐标转换为百度坐标的请求参数
	 */
	public String spliceCoordinateConvertToBaidu(double lat, double lng) {
		// Returns a query string, not a list. x takes the longitude and y the latitude, so the
		// output swaps the (lat, lng) argument order. Doubles use Java's default text: lat 29.5
		// and lng 121.25 give from=0&to=4&x=121.25&y=29.5, and 0.0001 would appear as 1.0E-4.
		String request = "from=0&to=4&x=" + lng + "&y=" + lat;
		return request;
	}

	public ArrayList<NameValuePair> spliceGetContentList() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// No arguments; only the routing keys are sent.
			jsonObj.put(SERVICE_NAME, "MessagePushService");
			jsonObj.put(METHOD_NAME, "getShareContent");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceQryMyBusStation(String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Sends only pubUserId to queryUserBusLine, the method spliceQueryUserBusLineCommand
			// calls with extra line keys.
			jsonObj.put(SERVICE_NAME, "BusDuraService");
			jsonObj.put(METHOD_NAME, "queryUserBusLine");
			jsonObj.put("pubUserId", userId);
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetOfficialTraffics(String index, String size, String userId) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Paging strings pass through unchanged, and PUB_USER_ID is added for
			// getOfficialTraffics.
			jsonObj.put(PAGE_INDEX, index);
			jsonObj.put(PAGE_SIZE, size);
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "getOfficialTraffics");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetNbtTraffics(String index, String size) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(PAGE_INDEX, index);
			jsonObj.put(PAGE_SIZE, size);
			// CHECK_STATE and IS_DETAIL are fixed to the string 1. spliceGetTraffics calls the
			// same method with CHECK_STATE only and no paging, and the secretary share builder
			// adds location filters.
			jsonObj.put("CHECK_STATE", "1");
			jsonObj.put("IS_DETAIL", "1");
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "getTraffics");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetTraffics() {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// No paging keys, only CHECK_STATE, for the same getTraffics method.
			jsonObj.put("CHECK_STATE", "1");
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "getTraffics");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceAddTrafficReportInfoCommand(String userId, String userName, String level, String adress, String lat, String lng, String expect, String audioPath, String bigPath, String smallPath, String msgDetail, String province, String city, String county, String roadname) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			//上报的交通类型
			jsonObj.put("TYPE", level);
			jsonObj.put("DESCRIPTION", msgDetail);
			//预计结束时间
			jsonObj.put("END_TIME", expect);
			//经度
			jsonObj.put("LONGITUDE", lng);
			//纬度
			jsonObj.put("LATITUDE", lat);
			//音频
			jsonObj.put("AUDIO_PATH", audioPath);
			// EXCEPT_END_TIME repeats the value already sent as END_TIME, so both keys always
			// carry the same value.
			jsonObj.put("EXCEPT_END_TIME", expect);
			// One big and one small picture path each, unlike the three-per-size layout of
			// spliceAddTrafficDetailInfoCommand.
			jsonObj.put("BIG_PIC_PATH", bigPath);
			jsonObj.put("SMALL_PIC_PATH", smallPath);
			jsonObj.put("PUB_USER_ID", userId);
			jsonObj.put("LOGIN_NAME", userName);
			//上报者地址
			jsonObj.put("ADDRESS", adress);
			//上报事件的省级
			jsonObj.put("province", province);
			//上报事件的市级
			jsonObj.put("city", city);
			//上报事件的县级区
			jsonObj.put("county", county);
			//上报事件的道路
			jsonObj.put("roadname", roadname);

			// The location keys above are lowercase, the same spelling the secretary share query
			// sends to getTraffics.
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "addTrafficResultInfo");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceEvaluateTrafficById(String id, String reviewUserId, String reviewType, String good, String bad) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// trafficId, reviewUserId and reviewType are camel case, while good and bad go under
			// uppercase GOOD_REVIEWS and BAD_REVIEWS as strings.
			jsonObj.put("trafficId", id);
			jsonObj.put("reviewUserId", reviewUserId);
			jsonObj.put("reviewType", reviewType);
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "editTrafficReviews");
			jsonObj.put("GOOD_REVIEWS", good);
			jsonObj.put("BAD_REVIEWS", bad);

			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetTrafficById(String id) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Uses the same camel-case trafficId key as the review builder.
			jsonObj.put("trafficId", id);
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "getTrafficById");

			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}


	/**
	 *交通秘书的线路分享
	 */
	public ArrayList<NameValuePair> spliceGetNbtTraffics_SecretaryShareInfo(String index, String size, String province, String city, String county, String roadname) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {

			// Lowercase location keys plus the paging and fixed CHECK_STATE and IS_DETAIL of
			// spliceGetNbtTraffics, all sent to getTraffics.
			jsonObj.put("province", province);
			jsonObj.put("city", city);
			jsonObj.put("county", county);
			jsonObj.put("roadname", roadname);
			jsonObj.put(PAGE_INDEX, index);
			jsonObj.put(PAGE_SIZE, size);
			jsonObj.put("CHECK_STATE", "1");
			jsonObj.put("IS_DETAIL", "1");
			jsonObj.put(SERVICE_NAME, "RoadTrafficReportService");
			jsonObj.put(METHOD_NAME, "getTraffics");
			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

	public ArrayList<NameValuePair> spliceGetActivitiesNotice(String index, String size) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		try {
			// Paging strings pass through unchanged to getActivNotices.
			jsonObj.put(PAGE_INDEX, index);
			jsonObj.put(PAGE_SIZE, size);
			jsonObj.put(SERVICE_NAME, "ActivNoticeService");
			jsonObj.put(METHOD_NAME, "getActivNotices");

			localArrayList.add(new BasicNameValuePair("PG_Data", jsonObj.toString()));
		} catch (JSONException e) {
			localArrayList.clear();
		}
		return localArrayList;
	}

}
