// Stand-in helper behind the Baidu search services (no class of the SDK): the stand-ins answer from
// the place data file baidu/places.json on the class path (places with name, tags, address fields
// and BD09LL position; bus and subway lines as lists of stop names) instead of Baidu's servers.
// It also holds the distance math and the main-looper delivery that the search classes share.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {

	/** 数据文件（类路径资源） */
	public static final String DATA_FILE = "baidu/places.json";

	public static final String TAG_BUS_STATION = "公交站";
	public static final String TAG_SUBWAY_STATION = "地铁站";

	/** 一个地点 */
	public static class Place {
		public String name;
		public List<String> tags = new ArrayList<String>();
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
		public String address;
		public String phone;
		public LatLng location;
		public String uid;

		public boolean hasTag(String tag) {
			return tags.contains(tag);
		}

		public boolean isBusStation() {
			return hasTag(TAG_BUS_STATION);
		}

		public boolean isSubwayStation() {
			return hasTag(TAG_SUBWAY_STATION);
		}
	}

	/** 一条公交或地铁线路（一个方向） */
	public static class Line {
		public String uid;
		public String name;
		public boolean subway;
		public String city;
		public List<Place> stops = new ArrayList<Place>();

		public String getStartName() {
			return stops.isEmpty() ? "" : stops.get(0).name;
		}

		public String getEndName() {
			return stops.isEmpty() ? "" : stops.get(stops.size() - 1).name;
		}
	}

	private static List<Place> places;
	private static List<Line> lines;
	private static Handler mainHandler;

	private PlaceData() {
	}

	public static synchronized List<Place> getPlaces() {
		load();
		return places;
	}

	/** 全部线路，每条线路两个方向（反方向的 uid 为原 uid 加 "_r"） */
	public static synchronized List<Line> getLines() {
		load();
		return lines;
	}

	public static Line findLine(String uid) {
		if (uid == null) {
			return null;
		}
		for (Line line : getLines()) {
			if (uid.equals(line.uid)) {
				return line;
			}
		}
		return null;
	}

	/** 经过某站点的线路名，以 ";" 分隔（百度站点 POI 的地址即为线路列表） */
	public static String linesAt(Place station) {
		StringBuilder sb = new StringBuilder();
		List<String> names = new ArrayList<String>();
		for (Line line : getLines()) {
			if (line.stops.contains(station) && !names.contains(line.name)) {
				names.add(line.name);
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(line.name);
			}
		}
		return sb.toString();
	}

	private static void load() {
		if (places != null) {
			return;
		}
		List<Place> ps = new ArrayList<Place>();
		List<Line> ls = new ArrayList<Line>();
		try {
			InputStream in = PlaceData.class.getClassLoader().getResourceAsStream(DATA_FILE);
			if (in == null) {
				throw new IllegalStateException("missing class path resource " + DATA_FILE);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject root = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			JSONArray arr = root.getJSONArray("places");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Place p = new Place();
				p.name = o.getString("name");
				JSONArray tags = o.optJSONArray("tags");
				if (tags != null) {
					for (int j = 0; j < tags.length(); j++) {
						p.tags.add(tags.getString(j));
					}
				}
				p.province = o.optString("province", "");
				p.city = o.optString("city", "");
				p.district = o.optString("district", "");
				p.street = o.optString("street", "");
				p.streetNumber = o.optString("streetNumber", "");
				p.address = o.optString("address", p.district + p.street + p.streetNumber);
				p.phone = o.optString("phone", "");
				p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
				p.uid = o.optString("uid", uidOf(p));
				ps.add(p);
			}
			JSONArray larr = root.getJSONArray("lines");
			for (int i = 0; i < larr.length(); i++) {
				JSONObject o = larr.getJSONObject(i);
				Line line = new Line();
				line.uid = o.getString("uid");
				line.name = o.getString("name");
				line.subway = "subway".equals(o.optString("type"));
				line.city = o.optString("city", "");
				String stationTag = line.subway ? TAG_SUBWAY_STATION : TAG_BUS_STATION;
				JSONArray stops = o.getJSONArray("stops");
				for (int j = 0; j < stops.length(); j++) {
					Place stop = null;
					for (Place p : ps) {
						if (p.name.equals(stops.getString(j)) && p.hasTag(stationTag)
								&& sameCity(p.city, line.city)) {
							stop = p;
							break;
						}
					}
					if (stop == null) {
						throw new IllegalStateException("line " + line.name + ": no " + stationTag
								+ " named " + stops.getString(j));
					}
					line.stops.add(stop);
				}
				ls.add(line);
				Line back = new Line();
				back.uid = line.uid + "_r";
				back.name = line.name;
				back.subway = line.subway;
				back.city = line.city;
				back.stops.addAll(line.stops);
				Collections.reverse(back.stops);
				ls.add(back);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
		places = ps;
		lines = ls;
	}

	private static String uidOf(Place p) {
		String key = p.name + "|" + p.tags + "|" + p.location.latitude + "," + p.location.longitude;
		return Integer.toHexString(key.hashCode());
	}

	/** 城市名比较，"宁波" 与 "宁波市" 视为同一城市 */
	public static boolean sameCity(String a, String b) {
		return normalizeCity(a).equals(normalizeCity(b));
	}

	private static String normalizeCity(String city) {
		if (city == null) {
			return "";
		}
		String c = city.trim();
		if (c.endsWith("市") && c.length() > 1) {
			c = c.substring(0, c.length() - 1);
		}
		return c;
	}

	/**
	 * 关键字是否匹配地点：名称或地址包含关键字；或关键字等于某个类别（如 "加油站"）；
	 * 或关键字由类别和名称的一部分组成（如 "鼓楼地铁出口" = 名称含 "鼓楼" 且类别为 "地铁出口"）。
	 * 返回匹配程度，0 为不匹配，越大越相关。
	 */
	public static int match(Place p, String keyword) {
		if (keyword == null) {
			return 0;
		}
		String k = keyword.trim();
		if (k.length() == 0) {
			return 0;
		}
		if (p.name.equals(k)) {
			return 4;
		}
		if (p.name.contains(k)) {
			return 3;
		}
		for (String tag : p.tags) {
			if (tag.equals(k)) {
				return 2;
			}
		}
		for (String tag : p.tags) {
			if (k.contains(tag)) {
				String rest = k.replace(tag, "").trim();
				if (rest.length() > 0 && p.name.contains(rest)) {
					return 2;
				}
			}
		}
		// 关键字末尾的站名后缀（如 "鼓楼站"）
		if (k.length() > 1 && k.endsWith("站") && (p.isBusStation() || p.isSubwayStation())
				&& p.name.equals(k.substring(0, k.length() - 1))) {
			return 2;
		}
		if (p.address != null && p.address.contains(k)) {
			return 1;
		}
		return 0;
	}

	/** 离给定位置最近的地点 */
	public static Place nearest(LatLng pt) {
		Place best = null;
		double bestDist = Double.MAX_VALUE;
		for (Place p : getPlaces()) {
			double d = distance(pt, p.location);
			if (d < bestDist) {
				bestDist = d;
				best = p;
			}
		}
		return best;
	}

	/** 按与给定位置的距离排序 */
	public static void sortByDistance(List<Place> list, final LatLng pt) {
		Collections.sort(list, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(pt, a.location), distance(pt, b.location));
			}
		});
	}

	/** 两点间球面距离（米，haversine） */
	public static double distance(LatLng a, LatLng b) {
		double r = 6371000.0;
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/** 由 a 指向 b 的方位角（度，正北为 0，顺时针） */
	public static double bearing(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		double deg = Math.toDegrees(Math.atan2(y, x));
		return (deg + 360.0) % 360.0;
	}

	/** 在 a、b 之间按约 step 米插点（含两端） */
	public static List<LatLng> interpolate(LatLng a, LatLng b, double step) {
		List<LatLng> pts = new ArrayList<LatLng>();
		double d = distance(a, b);
		int n = (int) Math.min(30, Math.max(1, Math.ceil(d / step)));
		for (int i = 0; i <= n; i++) {
			double f = (double) i / n;
			pts.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f,
					a.longitude + (b.longitude - a.longitude) * f));
		}
		return pts;
	}

	/** 像百度 SDK 一样，在主线程（主 Looper）上异步回调 */
	public static void deliver(Runnable r) {
		mainHandler().post(r);
	}

	public static Handler mainHandler() {
		synchronized (PlaceData.class) {
			if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			return mainHandler;
		}
	}
}
