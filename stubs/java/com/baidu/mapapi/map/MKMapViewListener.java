// Stand-in for the Baidu map SDK's MKMapViewListener (v2): events of a MapView (see MapView and MapController
// for when the stand-in sends them).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();
}
