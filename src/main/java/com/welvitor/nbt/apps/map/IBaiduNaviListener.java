/*
 * Callback that plans a route from a start point to an end point.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;

public interface IBaiduNaviListener {
    public void routeplanToNavi(LatLng sNode, LatLng eNode);

}
