/*
 * Turns a keyword search into a bus line lookup: poiSearch records the city and starts a search
 * there, and when results arrive the first bus-line POI's uid is searched as a line in that same
 * city. A failed search shows a long toast unless the fragment has been destroyed, and the other
 * callbacks do nothing.
 */
package com.welvitor.nbt.apps.bus.transfersearch;

import android.widget.Toast;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.BaseMapFragment;

import java.util.List;

public class RouteMapFragment extends BaseMapFragment {

	private String cityName;
	/**
	 * Set only in onDestroy, so a failure callback that arrives late skips the toast.
	 */
	private boolean isDestroy = false;

	public static RouteMapFragment newInstance(CharSequence label) {
		RouteMapFragment f = new RouteMapFragment();
		return f;
	}
	
	/**外部调用搜索地点
	 */
	public void poiSearch(String city,String keyword){
		// Stored before the search starts because poiSearchCompleted reuses it for the bus line
		// lookup.
		this.cityName = city;
		poiSearchInCity(city, keyword);
	}
	
	@Override
	public void addItemMarker(Object object) {
		
	}

	

	@Override
	public void walkSearchStart() {
		
	}

	@Override
	public void walkSearchComplete() {
		
	}

	@Override
	public void walkSearchFailed() {
		
	}

	@Override
	public void locationSearch(LatLng pt) {
		
	}

	@Override
	public void poiSearchStart() {
		
	}

	@Override
	public void poiSearchCompleted() {
		
	}

	/* 
	 * 获取到poi信息
	 */
	@Override
	public boolean poiSearchCompleted(List<PoiInfo> poiResult) {
		// Null results just return true; otherwise only the first bus-line entry triggers a
		// lookup, so results [other, line A, line B] search only line A.
		if (poiResult != null) {
			for (PoiInfo p: poiResult) {
				if(p.type==PoiInfo.POITYPE.BUS_LINE){//通过公交poi搜索路线
					busLineSearch(cityName,p.uid);
					break;
				}
			}
		}
		return true;
	}

	/* 
	 * 搜索出错,未找到
	 */
	@Override
	public void poiSearchFailed(){
		if(!isDestroy){
			Toast.makeText(getActivity(), getString(R.string.travel_prompt16), Toast.LENGTH_LONG).show();
		}
	}
	
	/* 
	 * 搜索方式
	 */
	@Override
	public String searchMode() {
		return "2";
	}


	@Override
	public void showMarkerPopInfo(Marker marker) {
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}
}
