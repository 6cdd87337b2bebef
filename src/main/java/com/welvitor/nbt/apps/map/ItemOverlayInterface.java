/*
 * Callbacks a map overlay fires for item taps: collecting, detail display, walking navigation,
 * bicycle and park info, best-location suggestions and bike-info cache lookups.
 */
package com.welvitor.nbt.apps.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.ParkObj;

public interface ItemOverlayInterface {
	public void onCollectionClickListener(LatLng latLng, String name,
                                          String address, String itemId);

	public void onWalkNavigationClickListener(LatLng pt);
	
	public void onShowDetailClickListener(LatLng latLng, String name,
                                          String address, String itemId);

	/**
	 * Overload of the collect callback that takes a full bicycle object instead of separate
	 * fields.
	 */
	public void onCollectionClickListener(BicycleObj bicycle);

	public void onShowParkInfo(ParkObj extraInfo);

	public void onBicycleSearchListener(LatLng pt);

	public void onBestLocationSuggestionListener(LatLng pt, String info);

	public void onBestLocationReverseCodeListener(LatLng pt);

	public void onBicycleWalkingRouteSearchListener(LatLng pt);

	public void onGetBikeInfoCache(String key, View collectionView);
}
