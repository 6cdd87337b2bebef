package com.welvitor.nbt.apps.travelPlanning;

import android.view.View;

import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 地图相关的回调接口
 */
public interface IDrivingRouteNaviListener {
	/**
	 * 查询地图
	 * @param drivingRoutePlanLine  线路数据
	 */
	void drivingRouteNaviListener(View view,DrivingRouteLine drivingRoutePlanLine);
}
