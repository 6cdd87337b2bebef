/*
 * Places taxi markers and own-location markers on a Baidu map, using two icons loaded once from
 * resource ids. Each add method returns the new Marker, so the caller can keep it and later move
 * it with updateMyLocationItemMarker instead of adding another. onRecycle frees and nulls both
 * icons, so markers should only be added before it runs. clearAllItemData removes every overlay on
 * the map, including markers the caller still holds.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 出租车运动中覆盖物地图
 * 
 * 
 */
public class MyMovingTaxiOverlay {
	
	private BitmapDescriptor myLocationItem;
	private BitmapDescriptor taxiItem;

	private BaiduMap baiduMap;
	public MyMovingTaxiOverlay(int locationImg, int taxiImg, BaiduMap baiduMap) {
		myLocationItem = BitmapDescriptorFactory.fromResource(locationImg);
		taxiItem = BitmapDescriptorFactory.fromResource(taxiImg);
		this.baiduMap = baiduMap;
	}
	
	public void onRecycle() {
		if (myLocationItem != null) {
			myLocationItem.recycle();
			myLocationItem = null;
		}
		
		if (taxiItem != null) {
			taxiItem.recycle();
			taxiItem = null;
		}
	}
	
	public Marker addMovingTaxiItemMarker(LatLng pt){
		OverlayOptions oOptions = new MarkerOptions()
		.icon(taxiItem)
		.draggable(false)
		.visible(true)
		.position(pt);
		return (Marker)baiduMap.addOverlay(oOptions);
	}
	
	public Marker addMyLocationItemMarker(LatLng pt){
		OverlayOptions oOptions = new MarkerOptions()
		.icon(myLocationItem)
		.draggable(false)
		.visible(true)
		.position(pt);
		return (Marker)baiduMap.addOverlay(oOptions);
	}
	
	public void updateMyLocationItemMarker(Marker marker, LatLng pt) {
		marker.setPosition(pt);
	}
	
	public void clearAllItemData() {
		baiduMap.clear();
	}
}
