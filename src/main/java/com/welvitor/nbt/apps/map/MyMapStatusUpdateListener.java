/*
 * Declares a single callback that receives one LatLng point.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 移动地图时的回调
 * 
 *
 */
public interface MyMapStatusUpdateListener {

	void onMyMapStatusUpdateListener(LatLng latLng);
}
