// Stand-in for the Baidu map SDK's MKOfflineMap (v3): the offline map manager. The city list (id, name,
// type, size, hot) comes from stubs/resources/baidu/offline_cities.txt. Downloads are kept per city for
// the whole process (shared by all instances, as the SDK keeps them on storage): start(cityId) starts or
// resumes one, which then progresses over time on the main looper (a tenth of the package every
// half second) and is reported to every initialised listener as TYPE_DOWNLOAD_UPDATE with the city id;
// pause stops it, remove drops it. Nothing is really fetched or stored.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	/**
	 * This stub never sends TYPE_NEW_OFFLINE; the SDK reports it when it finds newly installed
	 * offline packages.
	 */
	public static final int TYPE_NEW_OFFLINE = 6;

	private static final String CITY_LIST = "baidu/offline_cities.txt";
	private static final long TICK_MS = 500;
	private static final int TICKS = 10;

	/** One package of the city list. */
	private static class City {
		int id;
		String name;
		int type;
		long size;
		int parent;
		boolean hot;
	}

	/** One city's download. */
	private static class Download {
		City city;
		long done;
		boolean running;
	}

	private static List<City> cities;
	private static final Map<Integer, Download> downloads = new LinkedHashMap<Integer, Download>();
	private static final List<MKOfflineMap> inited = new ArrayList<MKOfflineMap>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		if (!inited.contains(this)) {
			inited.add(this);
		}
		return true;
	}

	/** Stops listening; once no manager is left, running downloads pause. */
	public void destroy() {
		inited.remove(this);
		listener = null;
		if (inited.isEmpty()) {
			for (Download d : downloads.values()) {
				d.running = false;
			}
		}
	}

	private static synchronized List<City> cities() {
		if (cities == null) {
			List<City> list = new ArrayList<City>();
			InputStream in = MKOfflineMap.class.getClassLoader().getResourceAsStream(CITY_LIST);
			if (in != null) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						if (line.trim().length() == 0 || line.startsWith("#")) {
							continue;
						}
						String[] f = line.split("\t");
						City c = new City();
						c.id = Integer.parseInt(f[0].trim());
						c.name = f[1].trim();
						c.type = Integer.parseInt(f[2].trim());
						c.size = Long.parseLong(f[3].trim());
						c.parent = Integer.parseInt(f[4].trim());
						c.hot = "1".equals(f[5].trim());
						list.add(c);
					}
					reader.close();
				} catch (IOException e) {
					throw new RuntimeException("cannot read " + CITY_LIST, e);
				}
			}
			cities = list;
		}
		return cities;
	}

	private static City city(int id) {
		for (City c : cities()) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static MKOLSearchRecord record(City c) {
		MKOLSearchRecord r = new MKOLSearchRecord();
		r.cityID = c.id;
		r.cityName = c.name;
		r.size = c.size;
		r.cityType = c.type;
		if (c.type == 1) {
			r.childCities = new ArrayList<MKOLSearchRecord>();
			for (City child : cities()) {
				if (child.parent == c.id) {
					r.childCities.add(record(child));
				}
			}
		}
		return r;
	}

	/** The top-level packages (country overview, municipalities, provinces with their cities). */
	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (City c : cities()) {
			if (c.parent == 0) {
				list.add(record(c));
			}
		}
		return list;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (City c : cities()) {
			if (c.hot) {
				list.add(record(c));
			}
		}
		return list;
	}

	/** The packages whose name contains the given name; null when none does. */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		String key = name == null ? "" : name.trim();
		if (key.length() > 0) {
			for (City c : cities()) {
				if (c.name.contains(key)) {
					list.add(record(c));
				}
			}
		}
		return list.isEmpty() ? null : list;
	}

	private static MKOLUpdateElement element(Download d) {
		MKOLUpdateElement e = new MKOLUpdateElement();
		e.cityID = d.city.id;
		e.cityName = d.city.name;
		e.ratio = d.city.size == 0 ? 100 : (int) (d.done * 100 / d.city.size);
		// Always false here, so no package ever shows as updatable; the SDK sets it when a newer
		// package exists.
		e.update = false;
		return e;
	}

	/** Every city downloaded or downloading; null when there is none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		if (downloads.isEmpty()) {
			return null;
		}
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (Download d : downloads.values()) {
			list.add(element(d));
		}
		return list;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		Download d = downloads.get(cityID);
		return d == null ? null : element(d);
	}

	/** Starts or resumes the city's download; false for an unknown city or a finished one. */
	public boolean start(int cityID) {
		City c = city(cityID);
		if (c == null) {
			return false;
		}
		Download d = downloads.get(cityID);
		if (d == null) {
			d = new Download();
			d.city = c;
			downloads.put(cityID, d);
		}
		if (d.done >= c.size) {
			return false;
		}
		d.running = true;
		handler.removeCallbacks(TICK);
		handler.postDelayed(TICK, TICK_MS);
		return true;
	}

	public boolean pause(int cityID) {
		Download d = downloads.get(cityID);
		if (d == null || !d.running) {
			return false;
		}
		d.running = false;
		return true;
	}

	public boolean remove(int cityID) {
		return downloads.remove(cityID) != null;
	}

	private static final Runnable TICK = new Runnable() {
		@Override
		public void run() {
			List<Integer> progressed = new ArrayList<Integer>();
			for (Download d : downloads.values()) {
				if (d.running) {
					d.done = Math.min(d.city.size, d.done + Math.max(1, (d.city.size + TICKS - 1) / TICKS));
					if (d.done >= d.city.size) {
						d.running = false;
					}
					progressed.add(d.city.id);
				}
			}
			boolean more = false;
			for (Download d : downloads.values()) {
				more |= d.running;
			}
			if (more) {
				handler.postDelayed(this, TICK_MS);
			}
			for (Integer id : progressed) {
				for (MKOfflineMap map : new ArrayList<MKOfflineMap>(inited)) {
					if (map.listener != null) {
						map.listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, id);
					}
				}
			}
		}
	};
}
