/*
 * Declares three callbacks: two receive a map point, and the third receives a ComprehensiveObj to
 * collect.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;

/**
 * 点击地图上的marker后的回调接口
 * 
 *
 */
public interface MyMarkerInterface {
	void onMarkerClickListener(LatLng pt);
	void onBicycleWalkingRouteSearchListener(LatLng pt);
	void onCollectionClickListener(ComprehensiveObj obj);
}
