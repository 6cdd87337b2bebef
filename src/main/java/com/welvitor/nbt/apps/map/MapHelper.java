package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图辅助方法
 */
public class MapHelper {

	/**
	 * 地图视图上的像素位置换算成地理坐标
	 * @param mapView 地图
	 * @param x 像素 x
	 * @param y 像素 y
	 * @return 该位置的坐标
	 */
	public static GeoPoint fromXYtoPoint(MapView mapView, float x, float y) {
		return mapView.getProjection().fromPixels((int) x, (int) y);
	}
}
