package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;

/**
 * 点击地图上的标注或地图时的回调
 */
public interface MapMarkerCallback {

	/**
	 * @param location 被点击标注的位置
	 */
	void onMarkerClicked(LatLng location);

	/**
	 * @param location 被点击的地图位置
	 */
	void onMapClicked(LatLng location);

	/**
	 * 收藏一个地点
	 * @param object 地点
	 */
	void onComprehensiveObjClicked(ComprehensiveObj object);
}
