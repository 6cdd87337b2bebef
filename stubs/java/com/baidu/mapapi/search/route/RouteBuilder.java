// Stand-in helper behind the Baidu route search (no class of the SDK): builds the walking,
// driving and transit routes that Baidu's servers would plan, from the two given points and the
// place data file (see PlaceData). Distances are computed from the points (haversine), durations
// from a speed per mode; street names come from the nearest named place; transit routes ride the
// bus and subway lines of the data (one line, or two with a transfer), ranked per policy.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

public final class RouteBuilder {

	/** 速度（米/秒） */
	static final double WALK_SPEED = 1.2;
	static final double BUS_SPEED = 20000.0 / 3600;
	static final double SUBWAY_SPEED = 35000.0 / 3600;
	static final double DRIVE_SPEED_DIS = 30000.0 / 3600;
	static final double DRIVE_SPEED_FEE = 35000.0 / 3600;
	static final double DRIVE_SPEED_TIME = 45000.0 / 3600;
	/** 每站停靠时间、候车时间（秒） */
	static final int STOP_SECONDS = 30;
	static final int BUS_WAIT_SECONDS = 300;
	static final int SUBWAY_WAIT_SECONDS = 180;
	/** 上下车步行、换乘步行的最远距离（米） */
	static final double MAX_END_WALK = 1500;
	static final double MAX_TRANSFER_WALK = 500;
	/** 起终点太近（米） */
	static final double TOO_NEAR = 200;
	static final int MAX_TRANSIT_LINES = 5;

	private RouteBuilder() {
	}

	// ---------------------------------------------------------------- 步行

	public static WalkingRouteResult walking(LatLng from, LatLng to) {
		WalkingRouteResult result = new WalkingRouteResult();
		result.routeLines.add(legLine(new WalkingRouteLine(), WalkingRouteLine.WalkingStep::new,
				lLegs(from, to, true), WALK_SPEED, "步行", from, to));
		return result;
	}

	// ---------------------------------------------------------------- 驾车

	public static DrivingRouteResult driving(LatLng from, LatLng to, DrivingRoutePlanOption.DrivingPolicy policy) {
		DrivingRouteResult result = new DrivingRouteResult();
		List<List<LatLng>> legs;
		double speed;
		// Unlike the SDK, which plans over the road network, each policy here only picks a path
		// shape and a fixed speed; e.g. 9000 m at the time-first 45 km/h (12.5 m/s) takes 9000 /
		// 12.5 = 720 s.
		if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST) {
			// 最短距离：沿两点连线行驶
			legs = straightLegs(from, to);
			speed = DRIVE_SPEED_DIS;
		} else if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST) {
			// 少收费：先南北向、再东西向的普通道路
			legs = lLegs(from, to, false);
			speed = DRIVE_SPEED_FEE;
		} else {
			// 时间优先：先东西向、再南北向的快速路
			legs = lLegs(from, to, true);
			speed = DRIVE_SPEED_TIME;
		}
		result.routeLines.add(legLine(new DrivingRouteLine(), DrivingRouteLine.DrivingStep::new,
				legs, speed, "行驶", from, to));
		return result;
	}

	/**
	 * 步行、驾车路线：每段折线一个路段，按 speed（米/秒）计时，verb 为路段说明里的动作
	 */
	private static <S extends LegStep, L extends RouteLine<S>> L legLine(L line, Supplier<S> newStep,
			List<List<LatLng>> legs, double speed, String verb, LatLng from, LatLng to) {
		List<S> steps = new ArrayList<S>();
		int distance = 0;
		int duration = 0;
		double lastBearing = -1;
		for (int i = 0; i < legs.size(); i++) {
			List<LatLng> leg = legs.get(i);
			LatLng a = leg.get(0);
			LatLng b = leg.get(leg.size() - 1);
			double d = PlaceData.distance(a, b);
			double bearing = PlaceData.bearing(a, b);
			S step = newStep.get();
			step.setDistance((int) Math.round(d));
			step.setDuration((int) Math.round(d / speed));
			step.setWayPoints(leg);
			step.entrance = node(i == 0 ? "起点" : null, a);
			step.exit = node(i == legs.size() - 1 ? "终点" : null, b);
			step.direction = (int) Math.round(bearing) % 360;
			step.instructions = instruction(i == 0, lastBearing, bearing, streetNear(a, b), verb, d)
					+ (i == legs.size() - 1 ? ",到达终点" : "");
			lastBearing = bearing;
			distance += step.getDistance();
			duration += step.getDuration();
			steps.add(step);
		}
		line.setStarting(node("起点", from));
		line.setTerminal(node("终点", to));
		line.setDistance(distance);
		line.setDuration(duration);
		line.setSteps(steps);
		return line;
	}

	// ---------------------------------------------------------------- 公交

	/** 一段乘车：线路 line 上从第 board 站到第 alight 站 */
	private static class Ride {
		final PlaceData.Line line;
		final int board;
		final int alight;

		Ride(PlaceData.Line line, int board, int alight) {
			this.line = line;
			this.board = board;
			this.alight = alight;
		}

		PlaceData.Place boardStop() {
			return line.stops.get(board);
		}

		PlaceData.Place alightStop() {
			return line.stops.get(alight);
		}

		double distance() {
			double d = 0;
			for (int k = board; k < alight; k++) {
				d += PlaceData.distance(line.stops.get(k).location, line.stops.get(k + 1).location);
			}
			return d;
		}

		int duration() {
			double speed = line.subway ? SUBWAY_SPEED : BUS_SPEED;
			// Ride time here is a fixed-speed estimate rather than a server answer: a bus ride of
			// 2000 m over 4 stops takes 2000 / 5.56 = 360 s, plus 4 × 30 s of stops, plus the 300
			// s wait, which is 780 s.
			return (int) Math.round(distance() / speed) + (alight - board) * STOP_SECONDS
					+ (line.subway ? SUBWAY_WAIT_SECONDS : BUS_WAIT_SECONDS);
		}
	}

	/** 一个方案：一到两段乘车 */
	private static class Plan {
		final List<Ride> rides = new ArrayList<Ride>();
		double walk;
		int duration;

		String key() {
			StringBuilder sb = new StringBuilder();
			for (Ride r : rides) {
				sb.append(r.line.name).append('/');
			}
			return sb.toString();
		}
	}

	public static TransitRouteResult transit(LatLng from, LatLng to, String city,
			TransitRoutePlanOption.TransitPolicy policy) {
		TransitRouteResult result = new TransitRouteResult();
		double direct = PlaceData.distance(from, to);
		if (direct < TOO_NEAR) {
			result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
			return result;
		}
		List<PlaceData.Line> lines = new ArrayList<PlaceData.Line>();
		for (PlaceData.Line line : PlaceData.getLines()) {
			if (city == null || PlaceData.sameCity(line.city, city)) {
				lines.add(line);
			}
		}
		List<Plan> plans = new ArrayList<Plan>();
		// 直达
		for (PlaceData.Line l1 : lines) {
			for (int i = 0; i < l1.stops.size(); i++) {
				double w1 = PlaceData.distance(from, l1.stops.get(i).location);
				if (w1 > MAX_END_WALK) {
					continue;
				}
				for (int j = i + 1; j < l1.stops.size(); j++) {
					double w2 = PlaceData.distance(l1.stops.get(j).location, to);
					// A one-line plan is kept only when both walks stay within 1500 m and together
					// are shorter than the straight distance, so points with no such stops nearby
					// end with RESULT_NOT_FOUND.
					if (w2 > MAX_END_WALK || w1 + w2 >= direct) {
						continue;
					}
					Plan p = new Plan();
					p.rides.add(new Ride(l1, i, j));
					plans.add(finish(p, from, to));
				}
			}
		}
		// 换乘一次
		for (PlaceData.Line l1 : lines) {
			for (PlaceData.Line l2 : lines) {
				if (l1.name.equals(l2.name)) {
					continue;
				}
				for (int i = 0; i < l1.stops.size(); i++) {
					double w1 = PlaceData.distance(from, l1.stops.get(i).location);
					if (w1 > MAX_END_WALK) {
						continue;
					}
					for (int t1 = i + 1; t1 < l1.stops.size(); t1++) {
						for (int t2 = 0; t2 < l2.stops.size(); t2++) {
							double wt = PlaceData.distance(l1.stops.get(t1).location, l2.stops.get(t2).location);
							if (wt > MAX_TRANSFER_WALK) {
								continue;
							}
							for (int j = t2 + 1; j < l2.stops.size(); j++) {
								double w2 = PlaceData.distance(l2.stops.get(j).location, to);
								if (w2 > MAX_END_WALK || w1 + wt + w2 >= direct) {
									continue;
								}
								Plan p = new Plan();
								p.rides.add(new Ride(l1, i, t1));
								p.rides.add(new Ride(l2, t2, j));
								plans.add(finish(p, from, to));
							}
						}
					}
				}
			}
		}
		Collections.sort(plans, comparator(policy));
		Set<String> seen = new HashSet<String>();
		for (Plan p : plans) {
			// At most five lines come back, and plans riding the same line names are kept once,
			// the best-ranked one since the list is sorted first, so fewer than five may be
			// returned.
			if (result.routeLines.size() >= MAX_TRANSIT_LINES) {
				break;
			}
			if (seen.add(p.key())) {
				result.routeLines.add(toLine(p, from, to));
			}
		}
		if (result.routeLines.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		return result;
	}

	private static Plan finish(Plan p, LatLng from, LatLng to) {
		LatLng here = from;
		double walk = 0;
		int duration = 0;
		for (Ride r : p.rides) {
			walk += PlaceData.distance(here, r.boardStop().location);
			duration += r.duration();
			here = r.alightStop().location;
		}
		walk += PlaceData.distance(here, to);
		p.walk = walk;
		p.duration = duration + (int) Math.round(walk / WALK_SPEED);
		return p;
	}

	private static Comparator<Plan> comparator(final TransitRoutePlanOption.TransitPolicy policy) {
		return new Comparator<Plan>() {
			@Override
			public int compare(Plan a, Plan b) {
				if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST
						&& a.rides.size() != b.rides.size()) {
					return a.rides.size() - b.rides.size();
				}
				if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST
						&& Math.round(a.walk) != Math.round(b.walk)) {
					return Double.compare(a.walk, b.walk);
				}
				return a.duration - b.duration;
			}
		};
	}

	private static TransitRouteLine toLine(Plan p, LatLng from, LatLng to) {
		TransitRouteLine line = new TransitRouteLine();
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		LatLng here = from;
		String hereName = "起点";
		int distance = 0;
		int duration = 0;
		for (Ride r : p.rides) {
			PlaceData.Place board = r.boardStop();
			PlaceData.Place alight = r.alightStop();
			steps.add(walkStep(here, hereName, board.location, board.name, stationName(board.name)));

			TransitRouteLine.TransitStep ride = new TransitRouteLine.TransitStep();
			double d = r.distance();
			ride.setDistance((int) Math.round(d));
			ride.setDuration(r.duration());
			List<LatLng> pts = new ArrayList<LatLng>();
			for (int k = r.board; k <= r.alight; k++) {
				pts.add(r.line.stops.get(k).location);
			}
			ride.setWayPoints(pts);
			ride.entrance = node(board.name, board.location);
			ride.exit = node(alight.name, alight.location);
			VehicleInfo vehicle = new VehicleInfo();
			vehicle.setTitle(r.line.name);
			vehicle.setUid(r.line.uid);
			vehicle.setPassStationNum(r.alight - r.board);
			ride.vehicleInfo = vehicle;
			ride.stepType = r.line.subway ? TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY
					: TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE;
			ride.instructions = "乘坐" + r.line.name + ",经过" + (r.alight - r.board) + "站,到达"
					+ stationName(alight.name);
			steps.add(ride);
			here = alight.location;
			hereName = alight.name;
		}
		steps.add(walkStep(here, hereName, to, "终点", "终点站"));
		for (TransitRouteLine.TransitStep s : steps) {
			distance += s.getDistance();
			duration += s.getDuration();
		}
		// 候车时间计入乘车段，故总时长取方案时长
		line.setStarting(node("起点", from));
		line.setTerminal(node("终点", to));
		line.setDistance(distance);
		line.setDuration(Math.max(duration, p.duration));
		line.setSteps(steps);
		return line;
	}

	private static TransitRouteLine.TransitStep walkStep(LatLng a, String aName, LatLng b, String bName, String target) {
		TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
		double d = PlaceData.distance(a, b);
		step.setDistance((int) Math.round(d));
		step.setDuration((int) Math.round(d / WALK_SPEED));
		// Walking steps are straight lines interpolated between the two points, not paths along
		// streets as the SDK returns.
		step.setWayPoints(PlaceData.interpolate(a, b, 50));
		step.entrance = node(aName, a);
		step.exit = node(bName, b);
		step.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
		step.instructions = "步行" + Math.round(d) + "米,到达" + target;
		return step;
	}

	/** 站名，以 "站" 结尾 */
	private static String stationName(String name) {
		return name.endsWith("站") ? name : name + "站";
	}

	// ---------------------------------------------------------------- 公用

	static RouteNode node(String title, LatLng pt) {
		RouteNode n = new RouteNode();
		n.setTitle(title);
		n.setLocation(pt);
		return n;
	}

	/** 两段折线：eastWestFirst 为真时先沿东西向、再沿南北向；过短的段省去 */
	private static List<List<LatLng>> lLegs(LatLng from, LatLng to, boolean eastWestFirst) {
		// The corner makes an L-shaped path in place of a road route; with eastWestFirst it keeps
		// the start latitude and takes the end longitude, so the first leg runs east or west.
		LatLng corner = eastWestFirst ? new LatLng(from.latitude, to.longitude)
				: new LatLng(to.latitude, from.longitude);
		List<List<LatLng>> legs = new ArrayList<List<LatLng>>();
		if (PlaceData.distance(from, corner) >= 1) {
			legs.add(PlaceData.interpolate(from, corner, 50));
		}
		if (PlaceData.distance(corner, to) >= 1) {
			legs.add(PlaceData.interpolate(corner, to, 50));
		}
		if (legs.isEmpty()) {
			legs.add(PlaceData.interpolate(from, to, 50));
		}
		return legs;
	}

	/** 沿连线分两段（以中点为界），较短时一段 */
	private static List<List<LatLng>> straightLegs(LatLng from, LatLng to) {
		List<List<LatLng>> legs = new ArrayList<List<LatLng>>();
		if (PlaceData.distance(from, to) < 500) {
			legs.add(PlaceData.interpolate(from, to, 50));
		} else {
			LatLng mid = new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2);
			legs.add(PlaceData.interpolate(from, mid, 50));
			legs.add(PlaceData.interpolate(mid, to, 50));
		}
		return legs;
	}

	/** 路段中点附近地点所在的街道 */
	private static String streetNear(LatLng a, LatLng b) {
		LatLng mid = new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
		PlaceData.Place p = PlaceData.nearest(mid);
		// Street names come only from the place data file; when no place lies within 3000 m of the
		// leg's midpoint, or that place has no street, the fixed placeholder name is used.
		if (p == null || p.street.length() == 0 || PlaceData.distance(mid, p.location) > 3000) {
			return "无名路";
		}
		return p.street;
	}

	private static String instruction(boolean first, double lastBearing, double bearing, String street,
			String verb, double distance) {
		if (first) {
			return "从起点向" + direction(bearing) + "出发,沿" + street + verb + distanceText(distance);
		}
		return turn(lastBearing, bearing) + "进入" + street + "," + verb + distanceText(distance);
	}

	private static String direction(double bearing) {
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		return names[(int) Math.round(bearing / 45.0) % 8];
	}

	private static String turn(double from, double to) {
		double delta = ((to - from) % 360 + 540) % 360 - 180;
		if (Math.abs(delta) < 20) {
			return "直行";
		}
		if (Math.abs(delta) > 160) {
			return "调头";
		}
		return delta > 0 ? "右转" : "左转";
	}

	private static String distanceText(double meters) {
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		return String.format(Locale.CHINA, "%.1f公里", meters / 1000);
	}
}
