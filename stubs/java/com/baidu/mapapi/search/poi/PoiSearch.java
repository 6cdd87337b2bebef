// Stand-in for the Baidu map SDK's PoiSearch (v3 search), which asks Baidu's servers. Here the
// answer comes from the place data file (see PlaceData): a city search finds the places and
// lines of that city whose name (or category, or address) holds the keyword; a nearby search
// finds the matching places within the radius, nearest first. The first page (pageCapacity
// entries) is delivered to the listener on the main looper, like the SDK does.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The search runs on the calling thread in this stub, unlike the SDK, which asks its servers
	 * without blocking the caller.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null || option.city == null || option.keyword == null) {
			return false;
		}
		String city = option.city;
		String keyword = option.keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		// 相关度从高到低：名称相同、名称包含、类别、地址
		for (int score = 4; score >= 1; score--) {
			for (PlaceData.Place p : PlaceData.getPlaces()) {
				if (PlaceData.sameCity(p.city, city) && PlaceData.match(p, keyword) == score) {
					found.add(toPoi(p));
				}
			}
			for (PlaceData.Line line : PlaceData.getLines()) {
				int lineScore = line.name.equals(keyword) ? 4 : (keyword.length() > 0 && line.name.contains(keyword) ? 3 : 0);
				if (PlaceData.sameCity(line.city, city) && lineScore == score) {
					found.add(toPoi(line));
				}
			}
		}
		deliver(found, option.pageCapacity);
		return true;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null || option.keyword == null) {
			return false;
		}
		LatLng center = option.location;
		List<PlaceData.Place> near = new ArrayList<PlaceData.Place>();
		for (PlaceData.Place p : PlaceData.getPlaces()) {
			if (PlaceData.distance(center, p.location) <= option.radius
					&& PlaceData.match(p, option.keyword) > 0) {
				near.add(p);
			}
		}
		PlaceData.sortByDistance(near, center);
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PlaceData.Place p : near) {
			found.add(toPoi(p));
		}
		deliver(found, option.pageCapacity);
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private void deliver(List<PoiInfo> found, int pageCapacity) {
		final PoiResult result = new PoiResult();
		result.totalPoiNum = found.size();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int n = pageCapacity > 0 ? Math.min(pageCapacity, found.size()) : found.size();
			// Only the first page is delivered here; the SDK's options also take a page number.
			result.allPoi.addAll(found.subList(0, n));
		}
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	static PoiInfo toPoi(PlaceData.Place p) {
		PoiInfo info = new PoiInfo();
		info.name = p.name;
		info.uid = p.uid;
		info.city = p.city;
		info.location = p.location;
		if (p.isBusStation()) {
			info.type = PoiInfo.POITYPE.BUS_STATION;
			info.address = PlaceData.linesAt(p);
		} else if (p.isSubwayStation()) {
			info.type = PoiInfo.POITYPE.SUBWAY_STATION;
			info.address = PlaceData.linesAt(p);
		} else {
			info.type = PoiInfo.POITYPE.POINT;
			info.address = p.address;
		}
		return info;
	}

	static PoiInfo toPoi(PlaceData.Line line) {
		// 线路 POI 没有坐标，uid 用于公交线路检索
		PoiInfo info = new PoiInfo();
		info.name = line.name;
		info.uid = line.uid;
		info.city = line.city;
		info.type = line.subway ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
		info.address = line.getStartName() + "-" + line.getEndName();
		return info;
	}
}
