// Stand-in for the app's backend (test/start-up helper, not part of the app): the metro
// operations (CoachTrackService, AdSubwayStationTimeService, ComprehensiveService subway names).
// Tables: metro_lines (SUBWAY_ID, SUBWAY_NAME, FIRST_TIME, LAST_TIME, HEADWAY minutes),
// metro_stations (SUBWAY_ID, SUBWAY_STATION_ID, SUBWAY_STATION_NAME, SEQ along the line, ...;
// stations of the same name on two lines are a transfer), metro_exits.
package nbtstub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

final class MetroOps {

	private MetroOps() {
	}

	static List<Map<String, Object>> lineStations(Store store, Object subwayId) {
		List<Map<String, Object>> list = store.findAll("metro_stations", "SUBWAY_ID", subwayId);
		Ops.sort(list, "SEQ");
		return list;
	}

	/** CoachTrackService.qryTrackAllStations: every line with its stations. */
	static Object allLines(Req req, Store store, Map<String, Object> op) {
		List<Object> lines = new ArrayList<Object>();
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>(store.table("metro_lines"));
		Ops.sort(ls, "SUBWAY_ID");
		for (Map<String, Object> line : ls) {
			Map<String, Object> l = new LinkedHashMap<String, Object>();
			l.put("subwayId", Json.text(line.get("SUBWAY_ID")));
			l.put("subwayName", line.get("SUBWAY_NAME"));
			l.put("stationData", lineStations(store, line.get("SUBWAY_ID")));
			lines.add(l);
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("dataList", lines);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", Boolean.TRUE);
		reply.put("result", result);
		return reply;
	}

	/** CoachTrackService.qryStationsDetial: a station with its exits and first/last trains each way (direction "[terminus站]"). */
	static Object stationDetail(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Map<String, Object> st = store.find("metro_stations", "SUBWAY_STATION_ID", req.val("SUBWAY_STATION_ID"));
		if (st == null) {
			reply.put("success", Boolean.FALSE);
			return reply;
		}
		List<Map<String, Object>> stations = lineStations(store, st.get("SUBWAY_ID"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("subwayId", st.get("SUBWAY_ID"));
		r.put("subwayName", st.get("SUBWAY_NAME"));
		r.put("subwayStationName", st.get("SUBWAY_STATION_NAME"));
		r.put("subwayStationId", Json.num(Json.decimal(st.get("SUBWAY_STATION_ID")).longValue()));
		r.put("dataList", store.findAll("metro_exits", "SUBWAY_STATION_ID", st.get("SUBWAY_STATION_ID")));
		List<Object> times = new ArrayList<Object>();
		Map<String, Object> up = new LinkedHashMap<String, Object>();
		up.put("drivDirection", "[" + stations.get(stations.size() - 1).get("SUBWAY_STATION_NAME") + "站]");
		up.put("drivTime", st.get("FORD_TIME"));
		times.add(up);
		Map<String, Object> down = new LinkedHashMap<String, Object>();
		down.put("drivDirection", "[" + stations.get(0).get("SUBWAY_STATION_NAME") + "站]");
		down.put("drivTime", st.get("BACK_TIME"));
		times.add(down);
		r.put("timeData", times);
		reply.put("success", Boolean.TRUE);
		reply.put("result", r);
		return reply;
	}

	/** ComprehensiveService.qrySubWayNamesBySubwayStations: the line of each comma-separated station id. */
	static Object subwayNames(Req req, Store store, Map<String, Object> op) {
		List<Object> list = new ArrayList<Object>();
		String ids = req.val("SUBWAY_STATION_ID");
		if (ids != null) {
			for (String id : ids.split(",")) {
				Map<String, Object> st = store.find("metro_stations", "SUBWAY_STATION_ID", id.trim());
				if (st == null) {
					continue;
				}
				Map<String, Object> sub = new LinkedHashMap<String, Object>();
				sub.put("SUBWAY_ID", Json.text(st.get("SUBWAY_ID")));
				sub.put("SUBWAY_NAME", st.get("SUBWAY_NAME"));
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("SUBWAY_STATION_ID", id.trim());
				m.put("SUBWAY", sub);
				list.add(m);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("SUCCESS", Boolean.TRUE);
		reply.put("STATIONS", list);
		return reply;
	}

	private static int minutes(Object hhmm) {
		String[] p = Json.text(hhmm).split(":");
		return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
	}

	private static Map<String, Object> nextTrain(Map<String, Object> line, int offset, int now, String towards) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		int first = minutes(line.get("FIRST_TIME")) + offset;
		int last = minutes(line.get("LAST_TIME")) + offset;
		int headway = Json.decimal(line.get("HEADWAY")).intValue();
		if (now > last) {
			m.put("time", "");
			m.put("message", "开往" + towards + "：今日末班车已过");
		} else {
			int next = now <= first ? first : first + ((now - first + headway - 1) / headway) * headway;
			m.put("time", String.format("%02d:%02d", next / 60, next % 60));
			m.put("message", "开往" + towards + "：" + (next - now) + "分钟后到站（" + m.get("time") + "）");
		}
		return m;
	}

	/** AdSubwayStationTimeService.getSubwayStationTime: the next train each way from now. */
	static Object stationTime(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("SUBWAY_ID", req.val("SUBWAY_ID"));
		reply.put("SUBWAY_STATION_ID", req.val("SUBWAY_STATION_ID"));
		Map<String, Object> st = store.find("metro_stations", "SUBWAY_STATION_ID", req.val("SUBWAY_STATION_ID"));
		Map<String, Object> line = st == null ? null : store.find("metro_lines", "SUBWAY_ID", st.get("SUBWAY_ID"));
		if (line == null) {
			reply.put("FLAG", "0");
			return reply;
		}
		List<Map<String, Object>> stations = lineStations(store, st.get("SUBWAY_ID"));
		int index = stations.indexOf(st);
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		reply.put("FLAG", "1");
		reply.put("up", nextTrain(line, index * 2, now, Json.text(stations.get(stations.size() - 1).get("SUBWAY_STATION_NAME"))));
		reply.put("down", nextTrain(line, (stations.size() - 1 - index) * 2, now, Json.text(stations.get(0).get("SUBWAY_STATION_NAME"))));
		return reply;
	}

	/** CoachTrackService.qryPathBySE: the route between two stations (fewest stops, transfers weigh three). */
	static Object route(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> all = store.table("metro_stations");
		Map<String, Object> from = store.find("metro_stations", "SUBWAY_STATION_ID", req.val("START_STATION_ID"));
		Map<String, Object> to = store.find("metro_stations", "SUBWAY_STATION_ID", req.val("END_STATION_ID"));
		if (from == null || to == null || Json.same(from.get("SUBWAY_STATION_NAME"), to.get("SUBWAY_STATION_NAME"))) {
			reply.put("success", Boolean.FALSE);
			reply.put("result", new ArrayList<Object>());
			return reply;
		}
		final Map<Map<String, Object>, Integer> cost = new HashMap<Map<String, Object>, Integer>();
		Map<Map<String, Object>, Map<String, Object>> prev = new HashMap<Map<String, Object>, Map<String, Object>>();
		PriorityQueue<Map<String, Object>> queue = new PriorityQueue<Map<String, Object>>(16,
				new java.util.Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return cost.get(a) - cost.get(b);
					}
				});
		for (Map<String, Object> s : all) {
			if (Json.same(s.get("SUBWAY_STATION_NAME"), from.get("SUBWAY_STATION_NAME"))) {
				cost.put(s, 0);
				queue.add(s);
			}
		}
		while (!queue.isEmpty()) {
			Map<String, Object> s = queue.poll();
			int c = cost.get(s);
			List<Map<String, Object>> neighbours = new ArrayList<Map<String, Object>>();
			List<Integer> weights = new ArrayList<Integer>();
			List<Map<String, Object>> line = lineStations(store, s.get("SUBWAY_ID"));
			int i = line.indexOf(s);
			if (i > 0) {
				neighbours.add(line.get(i - 1));
				weights.add(1);
			}
			if (i + 1 < line.size()) {
				neighbours.add(line.get(i + 1));
				weights.add(1);
			}
			for (Map<String, Object> t : all) {
				if (t != s && Json.same(t.get("SUBWAY_STATION_NAME"), s.get("SUBWAY_STATION_NAME"))) {
					neighbours.add(t);
					weights.add(3);
				}
			}
			for (int k = 0; k < neighbours.size(); k++) {
				Map<String, Object> n = neighbours.get(k);
				int nc = c + weights.get(k);
				if (!cost.containsKey(n) || nc < cost.get(n)) {
					cost.put(n, nc);
					prev.put(n, s);
					queue.remove(n);
					queue.add(n);
				}
			}
		}
		Map<String, Object> end = null;
		for (Map<String, Object> s : all) {
			if (Json.same(s.get("SUBWAY_STATION_NAME"), to.get("SUBWAY_STATION_NAME")) && cost.containsKey(s)
					&& (end == null || cost.get(s) < cost.get(end))) {
				end = s;
			}
		}
		if (end == null) {
			reply.put("success", Boolean.FALSE);
			reply.put("result", new ArrayList<Object>());
			return reply;
		}
		List<Map<String, Object>> path = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s = end; s != null; s = prev.get(s)) {
			path.add(s);
		}
		Collections.reverse(path);
		// one entry a station; a change of line keeps the station once, on the new line, flagged Y
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> stationOf = new ArrayList<Map<String, Object>>();
		int transfers = 0;
		for (int i = 0; i < path.size(); i++) {
			Map<String, Object> s = path.get(i);
			boolean change = i > 0 && Json.same(path.get(i - 1).get("SUBWAY_STATION_NAME"), s.get("SUBWAY_STATION_NAME"));
			Map<String, Object> step = new LinkedHashMap<String, Object>();
			step.put("subwayId", Json.num(Json.decimal(s.get("SUBWAY_ID")).longValue()));
			step.put("subwayLine", s.get("SUBWAY_NAME"));
			step.put("stationName", s.get("SUBWAY_STATION_NAME"));
			step.put("stationId", Json.num(Json.decimal(s.get("SUBWAY_STATION_ID")).longValue()));
			step.put("transferFlag", change ? "Y" : "N");
			if (change) {
				transfers++;
				steps.set(steps.size() - 1, step);
				stationOf.set(stationOf.size() - 1, s);
			} else if (i == 0 && path.size() > 1 && Json.same(path.get(1).get("SUBWAY_STATION_NAME"), s.get("SUBWAY_STATION_NAME"))) {
				continue;
			} else {
				steps.add(step);
				stationOf.add(s);
			}
		}
		// stops and direction of each segment, written on its first station
		int stops = steps.size() - 1;
		for (int i = 0; i < steps.size(); i++) {
			int j = i + 1;
			while (j < steps.size() && !"Y".equals(steps.get(j).get("transferFlag"))) {
				j++;
			}
			int segEnd = Math.min(j, steps.size() - 1);
			int count = segEnd - i;
			steps.get(i).put("afterfewStops", Json.num(Math.max(count, 0)));
			String towards = "";
			if (i + 1 < stationOf.size()) {
				List<Map<String, Object>> line = lineStations(store, stationOf.get(i).get("SUBWAY_ID"));
				int a = line.indexOf(stationOf.get(i));
				int b = line.indexOf(stationOf.get(i + 1));
				towards = Json.text((b > a ? line.get(line.size() - 1) : line.get(0)).get("SUBWAY_STATION_NAME"));
			}
			steps.get(i).put("drivDirection", towards.isEmpty() ? "" : "开往" + towards + "方向");
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("dataList", steps);
		info.put("stationnum", Integer.toString(stops));
		info.put("transferNum", Json.num(transfers));
		info.put("price", Integer.toString(stops <= 4 ? 2 : stops <= 9 ? 3 : stops <= 15 ? 4 : 5));
		info.put("time", Json.num(stops * 3 + transfers * 5));
		List<Object> result = new ArrayList<Object>();
		result.add(info);
		reply.put("success", Boolean.TRUE);
		reply.put("result", result);
		return reply;
	}
}
