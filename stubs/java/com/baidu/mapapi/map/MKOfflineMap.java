// Stand-in for the Baidu map SDK's MKOfflineMap (v2): the old offline map manager. It works on the same
// per-city downloads and city list as the v3 stand-in (com.baidu.mapapi.map.offline.MKOfflineMap), which
// it uses, giving the results in the v2 types.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOfflineMap {
	private final com.baidu.mapapi.map.offline.MKOfflineMap offline = new com.baidu.mapapi.map.offline.MKOfflineMap();

	public boolean init(MapController controller, final MKOfflineMapListener listener) {
		return offline.init(new com.baidu.mapapi.map.offline.MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {
				if (listener != null) {
					listener.onGetOfflineMapState(type, state);
				}
			}
		});
	}

	public void destroy() {
		offline.destroy();
	}

	private static MKOLSearchRecord record(com.baidu.mapapi.map.offline.MKOLSearchRecord r) {
		MKOLSearchRecord v2 = new MKOLSearchRecord();
		v2.cityID = r.cityID;
		v2.cityName = r.cityName;
		v2.size = (int) r.size;
		v2.cityType = r.cityType;
		v2.childCities = records(r.childCities);
		return v2;
	}

	private static ArrayList<MKOLSearchRecord> records(ArrayList<com.baidu.mapapi.map.offline.MKOLSearchRecord> list) {
		if (list == null) {
			return null;
		}
		ArrayList<MKOLSearchRecord> v2 = new ArrayList<MKOLSearchRecord>();
		for (com.baidu.mapapi.map.offline.MKOLSearchRecord r : list) {
			v2.add(record(r));
		}
		return v2;
	}

	private static MKOLUpdateElement element(com.baidu.mapapi.map.offline.MKOLUpdateElement e) {
		if (e == null) {
			return null;
		}
		MKOLUpdateElement v2 = new MKOLUpdateElement();
		v2.cityID = e.cityID;
		v2.cityName = e.cityName;
		v2.ratio = e.ratio;
		v2.update = e.update;
		return v2;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return records(offline.getHotCityList());
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return records(offline.getOfflineCityList());
	}

	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		return records(offline.searchCity(name));
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<com.baidu.mapapi.map.offline.MKOLUpdateElement> all = offline.getAllUpdateInfo();
		if (all == null) {
			return null;
		}
		ArrayList<MKOLUpdateElement> v2 = new ArrayList<MKOLUpdateElement>();
		for (com.baidu.mapapi.map.offline.MKOLUpdateElement e : all) {
			v2.add(element(e));
		}
		return v2;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return element(offline.getUpdateInfo(cityID));
	}

	public boolean start(int cityID) {
		return offline.start(cityID);
	}

	public boolean pause(int cityID) {
		return offline.pause(cityID);
	}

	public boolean remove(int cityID) {
		return offline.remove(cityID);
	}

	/** Imports packages copied to storage by hand; the stand-in fetches and stores none, so it finds none. */
	public int scan() {
		return 0;
	}
}
