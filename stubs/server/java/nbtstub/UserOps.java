// Stand-in for the app's backend (test/start-up helper, not part of the app): the personal-area
// operations that compute: the password-recovery code, saving several roads at once, the saved
// roads with their current state, and the travel-secretary list of a user's saved roads with
// their report counts.
package nbtstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserOps {

	private static final Random RANDOM = new Random();

	private UserOps() {
	}

	/**
	 * RegisterCustInfoService.sendValidationCode: a new 6-digit code for the account whose phone
	 * or e-mail is SEND_ADDR (kept in table validation_codes), answered with the account id.
	 */
	static Object sendCode(Req req, Store store, Map<String, Object> op) {
		String addr = req.val("SEND_ADDR");
		Map<String, Object> user = addr == null ? null : store.find("users", "TEL", addr);
		if (user == null && addr != null) {
			user = store.find("users", "E_MAIL", addr);
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if (user == null) {
			result.put("RETURN_CODE", "-1");
			result.put("RETURN_STR", "this email is not used registed");
		} else {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("SEND_ADDR", addr);
			rec.put("VALIDATION_CODE", code);
			rec.put("PUB_USER_ID", user.get("PUB_USER_ID"));
			rec.put("CREATE_DATE", Ops.now());
			store.table("validation_codes").add(rec);
			result.put("RETURN_CODE", "0");
			result.put("RETURN_STR", "success");
			result.put("VALIDATION_CODE", code);
			result.put("PUB_USER_IDS", user.get("PUB_USER_ID"));
			reply.put("SEND_ADDR", addr);
		}
		reply.put("DATALIST", result);
		return reply;
	}

	/**
	 * IndividualCenterService.addMyPathInfo: saves each road of ROADS_JSON for USERID; the return
	 * code has two characters a road: "1," saved, "2," saved before.
	 */
	@SuppressWarnings("unchecked")
	static Object addPaths(Req req, Store store, Map<String, Object> op) {
		String user = req.val("USERID");
		StringBuilder code = new StringBuilder();
		Object roads = req.get("ROADS_JSON");
		if (roads instanceof String) {
			roads = Json.parse((String) roads);
		}
		List<Map<String, Object>> table = store.table("my_paths");
		if (user != null && roads instanceof List) {
			for (Object o : (List<Object>) roads) {
				Map<String, Object> road = (Map<String, Object>) o;
				boolean found = false;
				for (Map<String, Object> rec : table) {
					if (Json.same(rec.get("USERID"), user) && Json.same(rec.get("ROADNAME"), road.get("ROADNAME"))
							&& Json.same(rec.get("CITY"), road.get("CITY")) && Json.same(rec.get("COUNTY"), road.get("COUNTY"))) {
						found = true;
					}
				}
				if (found) {
					code.append("2,");
					continue;
				}
				Map<String, Object> rec = new LinkedHashMap<String, Object>();
				rec.put("USERID", user);
				for (String f : new String[] { "PROVINCE", "CITY", "COUNTY", "ROADNAME", "geoLat", "geoLon", "TRAFFIC_OFFICAL_ID" }) {
					rec.put(f, road.get(f) == null ? "" : road.get(f));
				}
				rec.put("DESC", "A");
				rec.put("CREATE_DATE", Ops.now());
				table.add(rec);
				code.append("1,");
			}
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("RETURN_CODE", code.length() == 0 ? "-1" : code.toString());
		result.put("RETURN_STR", code.length() == 0 ? "fail" : "success");
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("RESULT", result);
		List<Object> flag = new ArrayList<Object>();
		flag.add(item);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("ADD_MYPATHS_FLAG", flag);
		return reply;
	}

	/** A road's current state: a letter A-E from table road_conditions, A (clear) when it has none. */
	static Object roadState(Store store, Object road) {
		Map<String, Object> cond = store.find("road_conditions", "ROADNAME", road);
		return cond == null ? "A" : cond.get("DESCRIBE");
	}

	/**
	 * IndividualCenterService.queryRoadInfoByPage: a page of the user's saved roads (where, sort
	 * and page of the op), each with the road's current state (DESC, from table road_conditions as
	 * in trafficResult) rather than the one stored when it was saved.
	 */
	@SuppressWarnings("unchecked")
	static Object pathsByPage(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> rows = Ops.select(store.table("my_paths"), op, req);
		Ops.sort(rows, op.get("sort"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : Ops.page(rows, (Map<String, Object>) op.get("page"), req)) {
			Map<String, Object> row = (Map<String, Object>) Json.copy(r);
			row.put("DESC", roadState(store, r.get("ROADNAME")));
			out.add(row);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if (!out.isEmpty()) {
			reply.put("QUERY_MYPATH_BYPAGE", out);
		}
		reply.put("TOTAL", rows.size());
		reply.put("success", true);
		return reply;
	}

	/**
	 * IndividualCenterService.queryTrafficResultInfoNew: the user's saved roads, each with the
	 * number of road reports on it (NUM) and its state (DESCRIBE, a letter A-E from table road_conditions:
	 * A clear, B jammed, C slow, D road works, E accident).
	 */
	static Object trafficResult(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> path : store.findAll("my_paths", "USERID", req.val("USERID"))) {
			int num = 0;
			for (Map<String, Object> r : store.table("traffic_reports")) {
				if (Json.same(r.get("roadname"), path.get("ROADNAME"))) {
					num++;
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("PROVINCE", path.get("PROVINCE"));
			row.put("CITY", path.get("CITY"));
			row.put("COUNTY", path.get("COUNTY"));
			row.put("ROADNAME", path.get("ROADNAME"));
			row.put("NUM", Integer.toString(num));
			row.put("DESCRIBE", roadState(store, path.get("ROADNAME")));
			rows.add(row);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("QUERY_TRAFFICRESULT_FLAG", rows);
		return reply;
	}

	/**
	 * ActivCodeCheckService.addActivCodeCheck: accepts a promotion code of table promotion_codes
	 * once a device (imei); the use is kept in table activ_code_checks.
	 */
	static Object promotion(Req req, Store store, Map<String, Object> op) {
		String code = req.val("spreadCode");
		String imei = req.val("imei");
		Map<String, Object> known = code == null ? null : store.find("promotion_codes", "spreadCode", code.toUpperCase());
		String message = null;
		if (known == null) {
			message = "推广码不存在";
		} else {
			for (Map<String, Object> used : store.table("activ_code_checks")) {
				if (Json.same(used.get("imei"), imei)) {
					message = "该设备已参加过推广活动";
				}
			}
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		if (message == null) {
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("spreadCode", known.get("spreadCode"));
			rec.put("imei", imei);
			rec.put("pubUserId", req.val("pubUserId"));
			rec.put("channel", req.val("channel"));
			rec.put("sysType", req.val("sysType"));
			rec.put("CREATE_DATE", Ops.now());
			store.table("activ_code_checks").add(rec);
			result.put("success", "true");
			result.put("message", "推广码提交成功");
		} else {
			result.put("success", "false");
			result.put("message", message);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("RESULT", result);
		return reply;
	}
}
