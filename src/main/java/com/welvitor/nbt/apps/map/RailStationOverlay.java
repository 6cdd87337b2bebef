/*
 * Supplies one station marker per PoiInfo passed to setData, for the OverlayManager base class to
 * collect through getOverlayOptions. Every marker uses the same drawable. Marker and polyline
 * clicks are reported as not handled.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/** 用于显示地铁的Overlay
 */
public class RailStationOverlay extends OverlayManager {

	private ArrayList<PoiInfo> mPoiData = null;

    public RailStationOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置地铁数据
     * @param data  传入结果
     */
    public void setData(ArrayList<PoiInfo> data) {
        this.mPoiData = data;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> markerList = null;
		// If setData has not been called, or was given null, this returns null instead of an empty
		// list.
		if(mPoiData == null){
			return markerList;
		}
		PoiInfo poi;
		int nSize = mPoiData.size();
		markerList = new ArrayList<OverlayOptions>();
		OverlayOptions oo;
		for(int i = 0; i < nSize; i++) {
			poi = mPoiData.get(i);
			// A new BitmapDescriptor is created from the resource for each point, so the icons are
			// not shared between markers.
			oo = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).position(poi.location);
			markerList.add(oo);
		}
		return markerList;
    }

    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click for other listeners or for the map's default handling.
        return false;
    }
    
    @Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
    }
}
