// Stand-in for the app's backend (test/start-up helper, not part of the app): the map-area
// operations that compute (ComprehensiveService, TakeTaxiService): bus lines at several stops,
// the direction of a line between two stops, public bikes near both ends of a walk, and the
// hour score of taxi pick-up points. Bike stations are the lbs_pois records of geotable 111577,
// taxi points those of geotable 32184 (hour_scores: 24 values).
package nbtstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapOps {

	static final String BIKE_TABLE = "111577";
	static final String TAXI_TABLE = "32184";

	private MapOps() {
	}

	/** ComprehensiveService.queryBusLineNamesByStationNames: for each comma-separated stop, its lines. */
	static Object busLineNames(Req req, Store store, Map<String, Object> op) {
		List<Object> stations = new ArrayList<Object>();
		String names = req.val("STATION_NAME");
		if (names != null) {
			for (String name : names.split(",")) {
				if (name.trim().isEmpty()) {
					continue;
				}
				List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
				java.util.Set<Object> seen = new java.util.HashSet<Object>();
				for (Map<String, Object> s : store.findAll("bus_stations", "STATION_NAME", name.trim())) {
					Map<String, Object> line = store.find("bus_lines", "BUS_LINE_ID", s.get("BUS_LINE_ID"));
					if (line != null && seen.add(line.get("BUS_LINE_ID"))) {
						Map<String, Object> l = new LinkedHashMap<String, Object>(line);
						l.put("STATION_NAME", s.get("STATION_NAME"));
						lines.add(l);
					}
				}
				Map<String, Object> st = new LinkedHashMap<String, Object>();
				st.put("STATION_NAME", name.trim());
				st.put("BUSLINES", lines);
				stations.add(st);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("SUCCESS", "true");
		reply.put("STATIONS", stations);
		return reply;
	}

	/** ComprehensiveService.queryBusLineFlag: FLAG "1" or "2", the direction going from START_STATION to END_STATION. */
	static Object lineFlag(Req req, Store store, Map<String, Object> op) {
		String flag = "1";
		Map<String, Object> line = store.find("bus_lines", "BUS_LINE_NAME", req.val("BUS_LINE_NAME"));
		if (line != null) {
			for (int f = 1; f <= 2; f++) {
				int from = -1;
				int to = -1;
				for (Map<String, Object> s : BusOps.stations(store, line.get("BUS_LINE_ID"), f)) {
					if (Json.same(s.get("STATION_NAME"), req.val("START_STATION"))) {
						from = Json.decimal(s.get("STRANK")).intValue();
					}
					if (Json.same(s.get("STATION_NAME"), req.val("END_STATION"))) {
						to = Json.decimal(s.get("STRANK")).intValue();
					}
				}
				if (from >= 0 && to > from) {
					flag = Integer.toString(f);
					break;
				}
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("FLAG", flag);
		return reply;
	}

	private static Map<String, Object> location(Object lat, Object lng, Object name) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("LAT", Json.text(lat));
		m.put("LNG", Json.text(lng));
		m.put("latitude", Json.text(lat));
		m.put("longitude", Json.text(lng));
		if (name != null) {
			m.put("NAME", name);
		}
		return m;
	}

	/** The nearest bike station within the radius of a point, or null. */
	static Map<String, Object> nearestBike(Store store, double lat, double lng, double radius) {
		Map<String, Object> best = null;
		double bestD = radius;
		for (Map<String, Object> rec : store.findAll("lbs_pois", "geotable_id", BIKE_TABLE)) {
			List<?> loc = (List<?>) rec.get("location");
			double d = Lbs.distance(lat, lng, Json.decimal(loc.get(1)).doubleValue(), Json.decimal(loc.get(0)).doubleValue());
			if (d <= bestD) {
				bestD = d;
				best = rec;
			}
		}
		return best;
	}

	/**
	 * ComprehensiveService.queryBicyclePoint: for a walk from START_POINT to END_POINT, the bike
	 * stations within 500 m of each end (START_BICYCLE, END_BICYCLE), with START_POINT echoed so
	 * the app finds the walk it asked about.
	 */
	static Object bicyclePoint(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		double sLat = req.dbl("START_POINT_LAT", 0);
		double sLng = req.dbl("START_POINT_LNG", 0);
		double eLat = req.dbl("END_POINT_LAT", 0);
		double eLng = req.dbl("END_POINT_LNG", 0);
		reply.put("START_POINT", location(req.str("START_POINT_LAT"), req.str("START_POINT_LNG"), req.val("START_POINT_NAME")));
		Map<String, Object> start = nearestBike(store, sLat, sLng, 500);
		Map<String, Object> end = nearestBike(store, eLat, eLng, 500);
		if (start != null && end != null && start != end) {
			List<?> a = (List<?>) start.get("location");
			List<?> b = (List<?>) end.get("location");
			reply.put("START_BICYCLE", location(a.get(1), a.get(0), start.get("title")));
			reply.put("END_BICYCLE", location(b.get(1), b.get(0), end.get("title")));
		}
		return reply;
	}

	/** TakeTaxiService.getPointScoreWithBaidu: the score of each named pick-up point at HOUR. */
	static Object pointScores(Req req, Store store, Map<String, Object> op) {
		List<Object> list = new ArrayList<Object>();
		int hour = req.integer("HOUR", 8);
		String names = req.val("POINTS_STR");
		if (names != null) {
			for (String name : names.split(",")) {
				for (Map<String, Object> rec : store.findAll("lbs_pois", "title", name.trim())) {
					if (!Json.same(rec.get("geotable_id"), TAXI_TABLE)) {
						continue;
					}
					Object score = rec.get("avg_score");
					if (rec.get("hour_scores") instanceof List && ((List<?>) rec.get("hour_scores")).size() > hour && hour >= 0) {
						score = ((List<?>) rec.get("hour_scores")).get(hour);
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("ID", name.trim());
					m.put("scoreLog", Json.text(score));
					list.add(m);
					break;
				}
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("DATALIST", list);
		return reply;
	}
}
