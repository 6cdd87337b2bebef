/*
 * Turns JSON response strings into the arrays, objects, counts and maps that callers use, with one
 * method per response kind. Most methods parse the whole string and fetch one named array or
 * value. On a JSONException they print the stack trace and return null (or 0 for the sale-days
 * count), so callers must check the result rather than catch. splitDuarTimeBusLive and
 * splitRealTimeInfo first pass the string through splitDesData, which Base64-decodes the
 * CRYPTOGRAPH field and decrypts it with DESUtile and Config.getDESKey(), and then parse the plain
 * text. Callers get the one shared object through getInstance, and the methods keep no state
 * between calls.
 */
package com.welvitor.nbt.common;

import android.util.Base64;

import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.DESUtile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSplitMaster {
	private String TAG = ProtocolSplitMaster.class.getSimpleName();
	public static ProtocolSplitMaster instance = null;
	/**
	 * Key names read from response objects. Several methods share one key, such as DATALIST or
	 * CONTENT, so methods with different names can return the same array for the same input.
	 */
	private final String SALE_DAYS = "SALEDAYS";
	private final String HOT_STATION = "HOTSTATIONLIST";
	private final String SELL_STATIONS = "SellStations";
	private final String END_REGION = "Areas";
	private final String END_STATIONS = "EndStations";
	private final String BUSES = "BUSES";
	private final String TICKETSPEOPLE = "TICKETSPEOPLE";
	private String ORDERS = "ORDERS";
	private final String CONTENT = "contents";
	private final String DATALIST = "DATALIST";
	private static final String BusWays = "BusWays";
	private static final String StationList = "StationList";
	private static final String PathStops = "PathStops";
	private static final String PathList = "PathList";
	private static final String AIRCITY = "AIRCITY";
	private static final String DATA = "DATA_LIST";

	/**
	 * Private so that instances come from getInstance.
	 */
	private ProtocolSplitMaster() {

	}

	/**
	 * Creates the shared instance on the first call and returns that object afterwards; it is
	 * synchronized so two threads making the first call at the same moment do not each construct
	 * one.
	 */
	public static synchronized ProtocolSplitMaster getInstance() {
		if (null == instance) {
			instance = new ProtocolSplitMaster();
		}
		return instance;
	}

	/**
	 * Returns the NEWSLIST array. An absent key or an explicit JSON null gives null without an
	 * exception, while a non-array value or a string that is not a JSON object is caught and also
	 * gives null.
	 */
	public JSONArray splitNewList(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("NEWSLIST")) {
				jsonArray = jsonObj.getJSONArray("NEWSLIST");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Same guarded lookup for NEWSCONTENT; jsonArray starts at null, so a missing or null key
	 * simply leaves it null.
	 */
	public JSONArray splitNewIDs(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("NEWSCONTENT")) {
				jsonArray = jsonObj.getJSONArray("NEWSCONTENT");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分路况信息
	 *
	 * @param json
	 * @return
	 */
	public JSONArray splitRoadTraffic(String json) {
		// Reads DATALIST behind the isNull guard, so a response without the key returns null
		// quietly instead of printing a stack trace.
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("DATALIST")) {
				jsonArray = jsonObj.getJSONArray("DATALIST");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分视频路况信息
	 *
	 * @param json
	 * @return
	 */
	public JSONArray splitVideoTraffic(String json) {
		// A null result means USERCHANNELS was absent, JSON null or not an array, or the input did
		// not parse.
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("USERCHANNELS")) {
				jsonArray = jsonObj.getJSONArray("USERCHANNELS");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Returns the SALEDAYS integer. days starts at 0 and stays 0 when the key is missing or the
	 * input does not parse, so a caller cannot tell a failure from a real zero.
	 */
	public int splitSellDays(String json) {
		JSONObject jsonObj;
		int days = 0;
		try {
			jsonObj = new JSONObject(json);
			days = jsonObj.getInt(SALE_DAYS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * 拆分热门路线
	 */
	public JSONArray splitHotRoute(String json) {
		// Unlike the isNull-guarded methods, getJSONArray here throws when HOTSTATIONLIST is
		// absent, and the catch turns that into a printed trace and a null return. Most methods
		// below follow this shape with a different key.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(HOT_STATION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取出发站信息
	 */
	public JSONArray splitSellStations(String json) {
		// The SellStations key is mixed case, unlike most keys here, and JSON key lookup is case
		// sensitive.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(SELL_STATIONS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取目的地站信息
	 */
	public JSONArray splitEndRegion(String json) {
		// Reads Areas, while splitEndStations reads EndStations; the two share a doc comment but
		// not a key.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(END_REGION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取目的地站信息
	 */
	public JSONArray splitEndStations(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(END_STATIONS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取车次信息
	 */
	public JSONArray splitQryBuses(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(BUSES);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取乘车人信息
	 */
	public JSONArray splitQryTicketsPeople(String json) {
		// Reads TICKETSPEOPLE, the same key as splitDefaultTicketsPeople, so both return equal
		// arrays for one input.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(TICKETSPEOPLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取缺省乘车人信息
	 */
	public JSONArray splitDefaultTicketsPeople(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(TICKETSPEOPLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 添加乘车人信息
	 */
	public JSONObject splitGetResultInsertTicketPeople(String json) {
		// Returns the whole parsed object without picking a field, leaving the caller to read the
		// result keys; null when the string does not parse as a JSON object.
		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取我的汽车站订单
	 */
	public JSONObject splitGetOrder(String json) {
		// Same whole-object parse as splitGetResultInsertTicketPeople; splitGetOrderTRANSNUM and
		// splitGetBusTimeObjectV2 behave the same way.
		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取我的汽车站订单
	 */
	public JSONObject splitGetOrderTRANSNUM(String json) {
		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取我的汽车站订单
	 */
	public JSONArray splitGetMyOrder(String json) {
		// Reads the key held in the ORDERS field.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(ORDERS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取汽车站名称
	 */
	public JSONArray splitBusWays(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(BusWays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取汽车站名称
	 */
	public JSONArray splitStationList(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(StationList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取时刻表
	 */
	public JSONArray splitPathStops(String json) {
		// A null string skips parsing and returns null; any other failure is caught as in the
		// sibling methods.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			if (json != null) {
				jsonObj = new JSONObject(json);
				jsonArray = jsonObj.getJSONArray(PathStops);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 获取时刻表
	 */
	public JSONArray splitPathList(String json) {
		// Differs from splitPathStops in the key and in having no null-input check.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(PathList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分机场代码
	 */
	public JSONArray splitAirCityCode(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(AIRCITY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分城市
	 */
	public JSONArray splitAirOutandInInfo(String json) {
		// PORTINFO is read behind the isNull guard, so an absent or JSON-null key returns null
		// without a trace.
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("PORTINFO")) {
				jsonArray = jsonObj.getJSONArray("PORTINFO");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * INOUTCITY has no guard, so a missing key prints a trace before null is returned.
	 */
	public JSONArray splitAirOutandInCity(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("INOUTCITY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分提醒
	 */
	public JSONArray splitReminderInfo(String json) {
		// QUERY_REMINDERINFO_FLAG is expected to hold an array, not a flag value; a non-array
		// value is caught and returns null.
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("QUERY_REMINDERINFO_FLAG")) {
				jsonArray = jsonObj.getJSONArray("QUERY_REMINDERINFO_FLAG");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public JSONArray splitTrafficResultInfo(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("QUERY_TRAFFICRESULT_FLAG")) {
				jsonArray = jsonObj.getJSONArray("QUERY_TRAFFICRESULT_FLAG");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * splitTrafficDetailShareInfo reads the same QUERY_TRAFFICSHARE_FLAG key, so the two give
	 * equal results for one input.
	 */
	public JSONArray splitTrafficShareInfo(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("QUERY_TRAFFICSHARE_FLAG")) {
				jsonArray = jsonObj.getJSONArray("QUERY_TRAFFICSHARE_FLAG");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public JSONArray splitTrafficDetailShareInfo(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("QUERY_TRAFFICSHARE_FLAG")) {
				jsonArray = jsonObj.getJSONArray("QUERY_TRAFFICSHARE_FLAG");
			} else {
				jsonArray = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分附近车站列表
	 */
	public JSONArray splitGetCoordinateContent(String json) {
		// Reads the contents key, the same key as splitGetConvenienceData.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(CONTENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分便民服务列表
	 */
	public JSONArray splitGetConvenienceData(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(CONTENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public JSONArray splitGetResultOfAddMyPoiInfo(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("ADD_MYPOI_FLAG");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Combines both guards: a null string returns null without parsing, and a missing or JSON-null
	 * DATALIST returns null without an exception. splitQueryLiveBusLine is identical.
	 */
	public JSONArray splitLiveBusInfo(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			if (json != null) {
				jsonObj = new JSONObject(json);
				if (!jsonObj.isNull(DATALIST)) {
					jsonArray = jsonObj.getJSONArray(DATALIST);
				} else {
					jsonArray = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public JSONArray splitQueryLiveBusLine(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			if (json != null) {
				jsonObj = new JSONObject(json);
				if (!jsonObj.isNull(DATALIST)) {
					jsonArray = jsonObj.getJSONArray(DATALIST);
				} else {
					jsonArray = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * The payload is encrypted: splitDesData turns the CRYPTOGRAPH field into a plain JSON string,
	 * which is then parsed for DURAS.
	 */
	public JSONArray splitDuarTimeBusLive(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			if (json != null) {
				// splitDesData returns null when decoding or decryption fails; the catch of
				// Exception below handles whatever the parse of that result raises, so the method
				// returns null instead of throwing.
				String mstr = splitDesData(json);
				jsonObj = new JSONObject(mstr);
				if (!jsonObj.isNull("DURAS")) {
					jsonArray = jsonObj.getJSONArray("DURAS");
				} else {
					jsonArray = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Reads the lowercase pois key.
	 */
	public JSONArray splitGetStationData(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("pois");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 我的路线添加
	 *
	 * @param json
	 * @return
	 */
	public JSONArray splitGetResultOfAddMyPathsInfo(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("ADD_MYPATHS_FLAG");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分周围车站查班车公交车时间
	 */

	public Map<String, Object> splitGetBusTimeObject(String json) {
		// Example: LINE_NAME 12 with BUS_TIMES {START_TIME 06:30, END_TIME 22:00} gives a map of
		// Line = 12 and Time = 06:30-22:00.
		JSONObject jsonObj;
		JSONObject subObj;
		Map<String, Object> busTimeObject = null;
		try {
			jsonObj = new JSONObject(json);
			subObj = jsonObj.getJSONObject("BUS_TIMES");
			// The map exists before the fields are read, so a missing LINE_NAME returns an empty
			// map, and a missing START_TIME or END_TIME returns a map holding only Line. A missing
			// BUS_TIMES throws earlier and returns null.
			busTimeObject = new HashMap<String, Object>();
			// Line keeps the raw value from get, so it is a number or a string depending on the
			// response.
			busTimeObject.put("Line", jsonObj.get("LINE_NAME"));
			busTimeObject.put("Time", subObj.getString("START_TIME") + "-"
					+ subObj.getString("END_TIME"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return busTimeObject;
	}

	public JSONObject splitGetBusTimeObjectV2(String json) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 拆分百度接口返回值
	 */
	public Map<String, Object> splitGetBaiduCoordinate(String json) {
		// The response is accepted when its error field equals 0; any other value, or a missing
		// error field, returns null.
		JSONObject jsonObj;
		Map<String, Object> map = null;
		try {
			jsonObj = new JSONObject(json);
			if (jsonObj.getInt("error") == 0) {
				map = new HashMap<String, Object>();
				// x is stored as lng and y as lat. The map exists before either read, so a missing
				// x gives an empty map and a missing y gives a map with only lng.
				map.put("lng", jsonObj.get("x"));
				map.put("lat", jsonObj.get("y"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析location pois数据
	 *
	 * @param json
	 * @return
	 */
	public ArrayList<String> splitGetLocationPoiInfo(String json) {
		// Collects the name string of each object in the p array, in array order: p = [{name: A},
		// {name: B}] gives [A, B].
		JSONObject jsonObj;
		JSONArray jsonArray;
		ArrayList<String> poiList = null;
		String poiStr = "name";
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("p");
			if (jsonArray != null) {
				poiList = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// If element i fails, the list keeps names 0 to i-1. poiList was assigned
					// before the loop, so that partial list is returned.
					poiList.add(jsonArray.getJSONObject(i).getString(poiStr));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return poiList;
	}

	/**
	 * Reads lowercase dataList, distinct from the DATALIST key used elsewhere; splitGetNbtTraffics
	 * reads the same key.
	 */
	public JSONArray splitGetContentList(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("dataList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 枚举返回我的公交站
	 */

	public JSONArray splitGetMyBusStation(String json) {
		// Unguarded DATALIST lookup, like splitGetOfficialTraffics, splitBusCustomInfo and
		// splitNBTNews, so all four return equal arrays for one input.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(DATALIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析官方公交线路
	 */
	public JSONArray splitGetOfficialTraffics(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray(DATALIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析百姓直通车公交线路
	 */
	public JSONArray splitGetNbtTraffics(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("dataList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析历史购票路线
	 */
	public JSONArray splitBuyTicketHistoryRoute(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			// The DATA constant holds the key DATA_LIST.
			jsonArray = jsonObj.getJSONArray(DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析查询所属区域下车站信息（二）
	 */
	public JSONArray splitQryTrackStations(String json) {
		// TRACK_STATIONS_INFO is also read by splitQryStationsDetial.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("TRACK_STATIONS_INFO");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析公交接口
	 *
	 * @QryStationsDetial
	 */
	public JSONArray splitQryStationsDetial(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("TRACK_STATIONS_INFO");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 删除我的路线
	 *
	 * @param json
	 * @return
	 */
	public JSONObject splitGetResultOfDeleteMyPathInfo(String json) {
		// Returns the RESULT object of the first element of DELETE_MYPATH_FLAG, and later elements
		// are ignored. An empty array makes getJSONObject(0) throw, so the method returns null.
		JSONObject jsonObj = null;
		JSONObject subObj = null;
		try {
			jsonObj = new JSONObject(json);
			JSONArray jsonArray = jsonObj.getJSONArray("DELETE_MYPATH_FLAG");
			if (jsonArray != null) {
				subObj = jsonArray.getJSONObject(0).getJSONObject("RESULT");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subObj;
	}

	/**
	 * 车辆定制查询 customBusQry
	 */
	public JSONArray splitBusCustomInfo(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("DATALIST");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 订阅服务消息接口
	 */
	public JSONArray splitNBTNews(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("DATALIST");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 枚举返回线路详细信息
	 */
	public JSONArray splitGetDetailLineList(String json) {
		// BUS_LINES holds the array returned here; null when it is absent or not an array.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("BUS_LINES");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 枚举返回线路详细信息
	 */
	public JSONArray splitGetDetailStationList(String json) {
		// STATIONS is the same key read by splitGetLineInfoByStationName and
		// splitGetComprehensiveInfos.
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("STATIONS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 枚举根据站点名称查线路信息（二）
	 */
	public JSONArray splitGetLineInfoByStationName(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("STATIONS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Same decrypt-then-parse path as splitDuarTimeBusLive, reading VEHICLE_POS instead of DURAS.
	 */
	public JSONArray splitRealTimeInfo(String json) {
		JSONObject jsonObj;
		JSONArray jsonArray = null;
		try {
			if (json != null) {
				String mstr = splitDesData(json);
				jsonObj = new JSONObject(mstr);
				if (!jsonObj.isNull("VEHICLE_POS")) {
					jsonArray = jsonObj.getJSONArray("VEHICLE_POS");
				} else {
					jsonArray = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 拆分综合查询站点列表
	 *
	 * @param json
	 * @return
	 */
	public JSONArray splitGetComprehensiveInfos(String json) {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		try {
			jsonObj = new JSONObject(json);
			jsonArray = jsonObj.getJSONArray("STATIONS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Decodes the Base64 "CRYPTOGRAPH" field and DES-decrypts it to a UTF-8 string.
	 */
	public String splitDesData(String json) {
		// Returns null for null input or on any failure in parsing, decoding or decryption;
		// callers then parse the returned text as JSON.
		String mstr = null;
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				byte[] datas = null;
				byte[] data = null;
				// The CRYPTOGRAPH string is turned into UTF-8 bytes and Base64-decoded with the
				// DEFAULT flags before decryption.
				datas = Base64
						.decode(jsonObj.getString("CRYPTOGRAPH").getBytes(
								"utf-8"), Base64.DEFAULT);
				// The decoded bytes are decrypted with DESUtile.decrypt using the key from
				// Config.getDESKey(), and the resulting bytes are read back as UTF-8 text.
				data = DESUtile.decrypt(datas, Config.getDESKey());
				mstr = new String(data, "utf-8");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mstr;
	}

}
