/*
 * Puts same-icon markers at given points on a map and, when a move finishes, hands the new centre
 * to a listener. The constructor loads the icon once and registers this object as the map's
 * status-change listener; addItemMarker reuses that icon, and onRecycle frees it.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MyEmptyCarOverlay implements
        BaiduMap.OnMapStatusChangeListener{
    private BaiduMap baiduMap;
    private MyMapStatusUpdateListener mapStatusUpdateInterface;
    private BitmapDescriptor bdItem;

    public MyEmptyCarOverlay(int itemImg, BaiduMap baiduMap,
                        
                       MyMapStatusUpdateListener mapStatusListener){
        bdItem = BitmapDescriptorFactory.fromResource(itemImg);

        this.baiduMap = baiduMap;
        this.baiduMap.setOnMapStatusChangeListener(this);

        mapStatusUpdateInterface = mapStatusListener;

    }

    public void onRecycle() {
        if(bdItem != null){
            bdItem.recycle();
            bdItem = null;
        }

    }

    public void addItemMarker(LatLng point) {
        OverlayOptions oOptions = new MarkerOptions().icon(bdItem)
                .draggable(false).visible(true).position(point);

        baiduMap.addOverlay(oOptions);
    }


    public void clearAllItemData() {
        // clear() removes every overlay on the map, not only the markers added here.
        baiduMap.clear();
    }


    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only the new centre is passed on; with no listener, a finished move does nothing.
        if(mapStatusUpdateInterface != null){
            mapStatusUpdateInterface.onMyMapStatusUpdateListener(status.target);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }
}
