package com.welvitor.nbt.apps.travelPlanning.fragment;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Supplies the current city and point, falling back to a default city and that city's point when
 * no location fix exists, so callers always get a value.
 */
public interface LocationListener {
	/**
	 * 设置定位城市<br>
	 * <b>如果定位</b><br>
	 * 设置定位城市 <br>
	 * <b>如果未定位</b><br>
	 * 设置默认城市名称 <br>
	 * @param city
	 */
    void setLocationCity(String city);
	
	/**
	 * 获取定位城市<br>
	 * <b>如果定位</b><br>
	 * 返回定位城市名称 <br>
	 * <b>如果未定位</b><br>
	 * 返回默认城市名称 <br>
	 * @return 城市名称
	 */
    String getLocationCity();
	 /**
	 * 获取定位定点<p>
	 *   如果定位，返回定位地点，类型: GeoPoint<br>
	 *   如果未定位，返回城市地址对应的地点,类型: GeoPoint<br>
	 * @return 地点
	 */
     GeoPoint getLocationGeoPoint();
}
