/*
 * Callbacks for taps on a location marker and on its info window.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.model.LatLng;

public interface LocationInfoWindowInterface {
	public void onLocationClickListener(LatLng latlng);

	public void onLocationInfoWindowClickListener(LatLng latlng);

}
