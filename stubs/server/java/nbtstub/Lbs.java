// Stand-in for the app's backend and the other hosts it calls: here Baidu's LBS cloud search
// (geosearch v3 nearby, geodata v2 poi list), which the app calls directly, answered from
// table lbs_pois: records with geotable_id, title, address, tags, location [lng, lat] and the
// table's own columns. Nearby gives the records of the geotable within radius metres of location
// ("lng,lat"), matching q (in title, address or tags) and tags, with their distance, sorted by
// sortby ("distance:1", "avg_score:-1") and paged by page_index/page_size, in Baidu's reply shape.
package nbtstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Lbs {

	private Lbs() {
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** Metres between two bus stops (GEO_LAT/GEO_LON). */
	static double distance(Map<String, Object> a, Map<String, Object> b) {
		return distance(Json.decimal(a.get("GEO_LAT")).doubleValue(), Json.decimal(a.get("GEO_LON")).doubleValue(),
				Json.decimal(b.get("GEO_LAT")).doubleValue(), Json.decimal(b.get("GEO_LON")).doubleValue());
	}

	private static double[] lngLat(Object location) {
		if (location instanceof List && ((List<?>) location).size() >= 2) {
			List<?> l = (List<?>) location;
			return new double[] { Json.decimal(l.get(0)).doubleValue(), Json.decimal(l.get(1)).doubleValue() };
		}
		return null;
	}

	private static boolean contains(Object field, String word) {
		String s = Json.text(field);
		return s != null && s.contains(word);
	}

	static boolean matchesText(Map<String, Object> rec, String q, String tags) {
		if (q != null && !q.trim().isEmpty()) {
			boolean any = false;
			for (String w : q.trim().split("\\s+")) {
				if (contains(rec.get("title"), w) || contains(rec.get("address"), w) || contains(rec.get("tags"), w)) {
					any = true;
				}
			}
			if (!any) {
				return false;
			}
		}
		if (tags != null && !tags.trim().isEmpty()) {
			boolean any = false;
			for (String t : tags.trim().split("\\s+")) {
				if (contains(rec.get("tags"), t) || contains(rec.get("title"), t)) {
					any = true;
				}
			}
			if (!any) {
				return false;
			}
		}
		return true;
	}

	/** GET /geosearch/v3/nearby */
	static Object nearby(Req req, Store store, Map<String, Object> op) {
		String table = req.val("geotable_id");
		String loc = req.val("location");
		double radius = req.dbl("radius", 1000);
		double lng = 0;
		double lat = 0;
		boolean hasLoc = false;
		if (loc != null && loc.contains(",")) {
			String[] p = loc.split(",");
			lng = Double.parseDouble(p[0].trim());
			lat = Double.parseDouble(p[1].trim());
			hasLoc = true;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : store.findAll("lbs_pois", "geotable_id", table)) {
			if (!matchesText(rec, req.val("q"), req.val("tags"))) {
				continue;
			}
			double[] p = lngLat(rec.get("location"));
			Map<String, Object> out = new LinkedHashMap<String, Object>(rec);
			if (hasLoc && p != null) {
				double d = distance(lat, lng, p[1], p[0]);
				if (d > radius) {
					continue;
				}
				out.put("distance", Json.num(Math.round(d)));
			}
			rows.add(out);
		}
		sort(rows, req.val("sortby"));
		return page(rows, req);
	}

	/** GET /geodata/v2/poi/list: the records of a geotable with the given tags. */
	static Object poiList(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : store.findAll("lbs_pois", "geotable_id", req.val("geotable_id"))) {
			if (matchesText(rec, req.val("title"), req.val("tags"))) {
				rows.add(new LinkedHashMap<String, Object>(rec));
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", Json.num(0));
		reply.put("size", Json.num(rows.size()));
		reply.put("total", Json.num(rows.size()));
		reply.put("pois", rows);
		reply.put("message", "成功");
		return reply;
	}

	private static void sort(List<Map<String, Object>> rows, String sortby) {
		if (sortby == null) {
			sortby = "distance:1";
		}
		final List<String[]> keys = new ArrayList<String[]>();
		for (String part : sortby.split("\\|")) {
			String[] kv = part.split(":");
			keys.add(new String[] { kv[0].trim(), kv.length > 1 ? kv[1].trim() : "1" });
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				for (String[] k : keys) {
					int c = Ops.compareValues(a.get(k[0]), b.get(k[0]));
					if (c != 0) {
						return "-1".equals(k[1]) ? -c : c;
					}
				}
				return 0;
			}
		});
	}

	private static Object page(List<Map<String, Object>> rows, Req req) {
		int size = Math.min(50, Math.max(1, req.integer("page_size", 10)));
		int index = Math.max(0, req.integer("page_index", 0));
		int from = Math.min(rows.size(), index * size);
		List<Map<String, Object>> pageRows = new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", Json.num(0));
		reply.put("total", Json.num(rows.size()));
		reply.put("size", Json.num(pageRows.size()));
		reply.put("contents", pageRows);
		return reply;
	}
}
