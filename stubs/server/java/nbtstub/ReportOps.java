// Stand-in for the app's backend (test/start-up helper, not part of the app): the report-area
// operations that join tables: the official road reports marked with whether the asking user has
// saved that road, and listeners' posts signed with the poster's name; a traffic-eye article's
// content with its date as the database's timestamp text.
package nbtstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportOps {

	private ReportOps() {
	}

	/**
	 * RoadTrafficReportService.getOfficialTraffics: a page of table official_traffics (sort and
	 * page of the op); SaveFlag is 1 on the roads that the user PUB_USER_ID has saved (table
	 * my_paths: same road, city and district), else -1.
	 */
	@SuppressWarnings("unchecked")
	static Object officialTraffics(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> rows = Ops.select(store.table("official_traffics"), op, req);
		Ops.sort(rows, op.get("sort"));
		int total = rows.size();
		rows = Ops.page(rows, (Map<String, Object>) op.get("page"), req);
		String user = req.val("PUB_USER_ID");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> row = (Map<String, Object>) Json.copy(r);
			boolean saved = false;
			for (Map<String, Object> path : user == null ? new ArrayList<Map<String, Object>>()
					: store.findAll("my_paths", "USERID", user)) {
				if (Json.same(path.get("ROADNAME"), r.get("ROAD_NAME")) && Json.same(path.get("CITY"), r.get("CITY"))
						&& Json.same(path.get("COUNTY"), r.get("DISTRICT"))) {
					saved = true;
				}
			}
			row.put("SaveFlag", Json.num(saved ? 1 : -1));
			out.add(row);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("total", Json.num(total));
		reply.put("DATALIST", out);
		return reply;
	}

	/**
	 * ComplaintInfoService.addComplaintInfo: stores a listener's post (table complaints) under the
	 * name of the account PUB_USER_ID (the app sends its session token as LOGIN_NAME).
	 */
	static Object addComplaint(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> table = store.table("complaints");
		long id = 0;
		for (Map<String, Object> rec : table) {
			id = Math.max(id, Json.decimal(rec.get("ID")).longValue());
		}
		Map<String, Object> user = req.val("PUB_USER_ID") == null ? null
				: store.find("users", "PUB_USER_ID", req.val("PUB_USER_ID"));
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("ID", Json.num(id + 1));
		rec.put("PUB_USER_ID", req.val("PUB_USER_ID"));
		rec.put("LOGIN_NAME", user != null ? user.get("LOGIN_NAME") : req.val("LOGIN_NAME"));
		rec.put("COMPLAINT_CONTENT", req.val("COMPLAINT_CONTENT"));
		rec.put("STATE", "1");
		rec.put("CREATE_DATE", Ops.now());
		table.add(rec);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("result", Json.num(1));
		reply.put("RETURN_CODE", "0");
		reply.put("RETURN_STR", "发布成功");
		return reply;
	}

	/**
	 * TrafficEyeMobilePhoneService.queryNewsContent: the articles NEWS_ID names, RELEASE_DATE in
	 * the timestamp form the app cuts two characters from ("2013-05-01 10:00.0").
	 */
	@SuppressWarnings("unchecked")
	static Object newsContent(Req req, Store store, Map<String, Object> op) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : Ops.select(store.table("trafficeye_news"), op, req)) {
			Map<String, Object> row = (Map<String, Object>) Json.copy(r);
			row.put("RELEASE_DATE", String.valueOf(r.get("RELEASE_DATE")).substring(0, 16) + ".0");
			out.add(row);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("NEWSCONTENT", out);
		return reply;
	}
}
