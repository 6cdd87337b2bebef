/*
 * Lets route-planning map screens query and reset a new-instance flag.
 */
package com.welvitor.nbt.apps.railTransit;

/**
 * 路线规划，出站入站地图，接口
 */
public interface OnRailRouteMapListener {
    void resetNewInstanceFlag();

    boolean isFromNewInstance();

}
