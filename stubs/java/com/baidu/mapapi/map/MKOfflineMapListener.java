// Stand-in for the Baidu map SDK's MKOfflineMapListener (v2): told of offline map events (type 0 download
// progress with the city id, type 6 packages added).
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
