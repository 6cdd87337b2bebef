// Stand-in for the Baidu map SDK's GeoCoder (v3 search), which asks Baidu's servers. Here a
// reverse geocode answers from the place data file (see PlaceData): the address components of
// the nearest named place, delivered to the listener on the main looper like the SDK does.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = describe(option.location);
		PlaceData.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	static ReverseGeoCodeResult describe(LatLng pt) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = pt;
		PlaceData.Place p = PlaceData.nearest(pt);
		if (p == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
		c.province = p.province;
		c.city = p.city;
		c.district = p.district;
		c.street = p.street;
		c.streetNumber = p.streetNumber;
		result.addressDetail = c;
		// 直辖市省名与市名相同，只写一次
		result.address = (p.province.equals(p.city) ? "" : p.province) + p.city + p.district
				+ p.street + p.streetNumber;
		return result;
	}
}
