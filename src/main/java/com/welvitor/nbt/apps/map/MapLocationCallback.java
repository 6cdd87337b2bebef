package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 在地图上选定位置（移动地图后的中心点）时的回调
 */
public interface MapLocationCallback {

	/**
	 * @param location 选定的位置
	 */
	void onLocationPicked(LatLng location);
}
