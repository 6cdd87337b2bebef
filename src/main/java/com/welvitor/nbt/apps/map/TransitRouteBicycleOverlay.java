/*
 * Draws a bicycle route's markers on top of the walking-route overlay base. The start and terminal
 * hooks return null, and the start, end and intermediate points are drawn by explicit calls.
 * initOverlay must run before any add method, because the icon descriptors are null until it loads
 * them. onRecycle releases them again.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;

public class TransitRouteBicycleOverlay extends WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	
	private Context mContext;
	private BaiduMap baiduMap;
	private BitmapDescriptor bdItem;
	private BitmapDescriptor startItem;
	private BitmapDescriptor endItem;
	private int popViewId;
	
	public TransitRouteBicycleOverlay(BaiduMap baiduMap){
		super(baiduMap);
		this.baiduMap=baiduMap;
	}
	
	/**
	 * Loads the three icons used by the add methods.
	 */
	public void initOverlay(Context context, int itemImg, int viewId, int startImg, int endImg){
		this.mContext=context;
		bdItem=BitmapDescriptorFactory.fromResource(itemImg);
		popViewId=viewId;
		startItem=BitmapDescriptorFactory.fromResource(startImg);
		endItem=BitmapDescriptorFactory.fromResource(endImg);
	}
	
	public void onRecycle(){
		if(bdItem!=null){
			bdItem.recycle();
			bdItem=null;
		}
		
		if(startItem!=null){
			startItem.recycle();
			startItem=null;
		}
		
		if(endItem!=null){
			endItem.recycle();
			endItem=null;
		}
	}
	
	public void addItemMarker(LatLng pt, String title){
		// Each point gets two overlays: a marker carrying the title, and a separate 20-point text
		// label at the same position.
		OverlayOptions oOptions=new MarkerOptions().icon(bdItem).draggable(false).visible(true).position(pt).title(title);
		baiduMap.addOverlay(oOptions);
		TextOptions textOptions=new TextOptions().text(title).position(pt).fontSize(20);
		baiduMap.addOverlay(textOptions);
	}
	
	public void addStartItemMarker(LatLng pt){
		OverlayOptions oOptions=new MarkerOptions().icon(startItem).draggable(false).visible(true).position(pt);
		baiduMap.addOverlay(oOptions);
	}
	
	public void addEndItemMarker(LatLng pt){
		OverlayOptions oOptions=new MarkerOptions().icon(endItem).draggable(false).visible(true).position(pt);
		baiduMap.addOverlay(oOptions);
	}
	
	/**
	 * 清空所有Overlay
	 */
	public void clearAllItemData(){
		// BaiduMap.clear removes every overlay on the map, not just the ones added here.
		baiduMap.clear();
	}
	
	@Override
	public BitmapDescriptor getStartMarker() {
		// Both hooks return null, so the base route overlay gets no start or terminal icon from
		// them; addStartItemMarker and addEndItemMarker draw those points instead.
		return null;
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
