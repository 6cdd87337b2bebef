// Stand-in for the Baidu map SDK's MKOfflineMapListener (v3): told of offline map events (type, and for
// MKOfflineMap.TYPE_DOWNLOAD_UPDATE the city id whose download progressed).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
