/*
 * Adapts MyTrafficReportOverlay to two callback interfaces. The constructor hands the icon
 * resources and the map to the parent and wraps locationCallback and markerCallback in the
 * parent's listener types. It then registers a map click listener of its own. addMarker,
 * clearMarkers and destroy each forward to one parent method.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;

/**
 * 路况标注管理：按路况类型选图标画标注（见MyTrafficReportOverlay），
 * 移动地图后的中心点交给MapLocationCallback，点击标注或地图交给MapMarkerCallback
 */
public class MapMarkerManager extends MyTrafficReportOverlay {

	public MapMarkerManager(int itemImg, int jingGaoImg, int yongJiImg, int pengZhuangImg, int shiGongImg,
			int changTongImg, BaiduMap baiduMap, final MapLocationCallback locationCallback,
			final MapMarkerCallback markerCallback) {
		// The anonymous listeners capture the final callback parameters, so both callbacks must be
		// non-null when events arrive.
		super(itemImg, jingGaoImg, yongJiImg, pengZhuangImg, shiGongImg, changTongImg, baiduMap,
				new MyMapStatusUpdateListener() {
					@Override
					public void onMyMapStatusUpdateListener(LatLng latLng) {
						locationCallback.onLocationPicked(latLng);
					}
				}, new MyMarkerInterface() {
					@Override
					public void onMarkerClickListener(LatLng pt) {
						markerCallback.onMarkerClicked(pt);
					}

					// Empty, so bicycle and walking route search events from the parent are
					// dropped here.
					@Override
					public void onBicycleWalkingRouteSearchListener(LatLng pt) {
					}

					@Override
					public void onCollectionClickListener(ComprehensiveObj obj) {
						markerCallback.onComprehensiveObjClicked(obj);
					}
				});
		// Plain taps on the map are forwarded with the tapped point to onMapClicked.
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				markerCallback.onMapClicked(point);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled, and neither callback hears of them.
				return false;
			}
		});
	}

	/**
	 * 按路况类型加一个标注
	 * @param pt 位置
	 * @param type 路况类型（堵车、事故、施工、危险…）
	 */
	public void addMarker(LatLng pt, String type) {
		addItemMarker(pt, type);
	}

	/**
	 * 清除地图上的标注
	 */
	public void clearMarkers() {
		clearAllItemData();
	}

	/**
	 * 释放图标
	 */
	public void destroy() {
		// Runs the parent's onRecycle; call it when the map screen goes away.
		onRecycle();
	}
}
