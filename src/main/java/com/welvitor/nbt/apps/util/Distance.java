/*
 * Computes great-circle distance with the haversine formula and an earth radius of 6378137 metres.
 */
package com.welvitor.nbt.apps.util;

/**
 * 两点间距离
 */
public class Distance {

	/** 地球半径（米） */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两个经纬度点之间的球面距离（米）
	 */
	public static double GetShortDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// s is the central angle in radians, scaled by the radius to metres; arguments take
		// longitude before latitude.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
