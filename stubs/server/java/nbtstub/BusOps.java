// Stand-in for the app's backend (test/start-up helper, not part of the app): the bus operations
// that join tables or compute (real-time line, arrival estimates, lines at a stop). Tables:
// bus_lines, bus_stations (one record per line, direction FLAG 1/2 and stop; STRANK from 0),
// bus_vehicles (STRANK of the stop a bus is heading to, POSITION 0, or standing at, POSITION 1),
// ads (RECEIVER_TYPE L line ads, C common ads, S stop ads).
package nbtstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BusOps {

	/** Seconds a bus needs from one stop to the next, and to reach a stop it is heading to. */
	private static final int SECONDS_PER_STOP = 150;
	private static final int SECONDS_TO_HEADED_STOP = 60;

	private BusOps() {
	}

	/** The line by a non-zero BUS_LINE_ID, else by BUS_LINE_NAME. */
	static Map<String, Object> line(Req req, Store store) {
		String id = req.val("BUS_LINE_ID");
		if (id != null && !"0".equals(id)) {
			Map<String, Object> line = store.find("bus_lines", "BUS_LINE_ID", id);
			if (line != null) {
				return line;
			}
		}
		String name = req.val("BUS_LINE_NAME");
		return name == null ? null : store.find("bus_lines", "BUS_LINE_NAME", name);
	}

	static int flag(Req req) {
		int flag = req.integer("FLAG", 1);
		return flag == 2 ? 2 : 1;
	}

	static List<Map<String, Object>> stations(Store store, Object lineId, int flag) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : store.findAll("bus_stations", "BUS_LINE_ID", lineId)) {
			if (Json.same(s.get("FLAG"), flag)) {
				out.add(s);
			}
		}
		Ops.sort(out, "STRANK");
		return out;
	}

	private static List<Map<String, Object>> ads(Store store, String type, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ad : store.findAll("ads", "RECEIVER_TYPE", type)) {
			if (field == null || Json.same(ad.get(field), value)) {
				out.add(ad);
			}
		}
		return out;
	}

	/** BusInfoService.queryBusLineInfo2: the line with the stops of one direction and its ads. */
	static Object lineInfo(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Map<String, Object> line = line(req, store);
		if (line == null) {
			return reply;
		}
		int flag = flag(req);
		Map<String, Object> info = new LinkedHashMap<String, Object>(line);
		info.put("FLAG", Json.num(flag));
		List<Map<String, Object>> stops = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : stations(store, line.get("BUS_LINE_ID"), flag)) {
			Map<String, Object> stop = new LinkedHashMap<String, Object>(s);
			List<Map<String, Object>> stopAds = ads(store, "S", "STATION_ID", s.get("STATION_ID"));
			if (!stopAds.isEmpty()) {
				stop.put("ADV_STATION", stopAds);
			}
			stops.add(stop);
		}
		if (!stops.isEmpty()) {
			info.put("STATIONS", stops);
		}
		List<Map<String, Object>> lineAds = ads(store, "L", "BUS_LINE_ID", line.get("BUS_LINE_ID"));
		if (!lineAds.isEmpty()) {
			info.put("ADV_LINE", lineAds);
		}
		List<Map<String, Object>> common = ads(store, "C", null, null);
		if (!common.isEmpty()) {
			info.put("ADV_COMMON", common);
		}
		reply.put("BUS_LINE", info);
		return reply;
	}

	/**
	 * The coming buses for stop number strank of a line direction, nearest first: each with DURA
	 * (seconds), STATIONS (stops still to pass) and distance (metres along the stops).
	 */
	static List<Map<String, Object>> durations(Store store, Object lineId, int flag, int strank) {
		List<Map<String, Object>> stops = stations(store, lineId, flag);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : store.findAll("bus_vehicles", "BUS_LINE_ID", lineId)) {
			if (!Json.same(v.get("FLAG"), flag)) {
				continue;
			}
			int at = Json.decimal(v.get("STRANK")).intValue();
			int position = Json.decimal(v.get("POSITION")).intValue();
			if (at > strank) {
				continue;
			}
			int left = strank - at;
			int dura = left * SECONDS_PER_STOP + (position == 0 ? SECONDS_TO_HEADED_STOP : 0);
			double metres = 0;
			for (int i = Math.max(at, 0); i < strank && i + 1 < stops.size(); i++) {
				metres += Lbs.distance(stops.get(i), stops.get(i + 1));
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("DURA", Json.num(dura));
			d.put("STATIONS", Json.num(left));
			d.put("distance", Json.num(Math.round(metres)));
			out.add(d);
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Ops.compareValues(a.get("DURA"), b.get("DURA"));
			}
		});
		return out;
	}

	/** BusInfoService.getEstimatedTime2: the next two buses for a stop (DURA -1 when none). */
	static Object estimatedTime(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> line = line(req, store);
		int flag = flag(req);
		int strank = req.integer("STRANK", 0);
		List<Map<String, Object>> duras = line == null ? new ArrayList<Map<String, Object>>()
				: durations(store, line.get("BUS_LINE_ID"), flag, strank);
		if (duras.size() > 2) {
			duras = new ArrayList<Map<String, Object>>(duras.subList(0, 2));
		}
		if (duras.isEmpty()) {
			Map<String, Object> none = new LinkedHashMap<String, Object>();
			none.put("DURA", Json.num(-1));
			none.put("STATIONS", Json.num(-1));
			none.put("distance", Json.num(-1));
			duras.add(none);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", Boolean.TRUE);
		reply.put("BUS_LINE_NAME", line == null ? req.val("BUS_LINE_NAME") : line.get("BUS_LINE_NAME"));
		reply.put("STATION_NAME", req.val("STATION_NAME"));
		reply.put("STRANK", Json.num(strank));
		reply.put("busLineName", reply.get("BUS_LINE_NAME"));
		reply.put("stationName", reply.get("STATION_NAME"));
		reply.put("strank", Integer.toString(strank));
		reply.put("DURAS", duras);
		return reply;
	}

	/**
	 * BusInfoService.queryBusLinesByStationName: every line direction that stops at the named
	 * stop, with the stop's number and the next bus (DURA seconds, STATIONS stops; -1 when none).
	 */
	static Object linesAtStation(Req req, Store store, Map<String, Object> op) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String name = req.val("STATION_NAME");
		for (Map<String, Object> s : store.findAll("bus_stations", "STATION_NAME", name)) {
			Map<String, Object> line = store.find("bus_lines", "BUS_LINE_ID", s.get("BUS_LINE_ID"));
			if (line == null) {
				continue;
			}
			int flag = Json.decimal(s.get("FLAG")).intValue();
			int strank = Json.decimal(s.get("STRANK")).intValue();
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("BUS_LINE_ID", line.get("BUS_LINE_ID"));
			r.put("BUS_LINE_NAME", line.get("BUS_LINE_NAME"));
			r.put("FLAG", Json.num(flag));
			r.put("STATION_ID", s.get("STATION_ID"));
			r.put("STATION_NAME", s.get("STATION_NAME"));
			r.put("START_STATION", flag == 1 ? line.get("START_STATION") : line.get("END_STATION"));
			r.put("END_STATION", flag == 1 ? line.get("END_STATION") : line.get("START_STATION"));
			r.put("START_TIME", line.get("START_TIME"));
			r.put("END_TIME", line.get("END_TIME"));
			r.put("STRANK", Json.num(strank));
			List<Map<String, Object>> d = durations(store, line.get("BUS_LINE_ID"), flag, strank);
			r.put("DURA", d.isEmpty() ? Json.num(-1) : d.get(0).get("DURA"));
			r.put("STATIONS", d.isEmpty() ? Json.num(-1) : d.get(0).get("STATIONS"));
			rows.add(r);
		}
		Ops.sort(rows, java.util.Arrays.<Object>asList("BUS_LINE_ID", "FLAG"));
		Object template = op.get("reply");
		if (rows.isEmpty() && op.containsKey("empty")) {
			template = op.get("empty");
		}
		return Ops.render(template, req, rows, rows.size());
	}
}
