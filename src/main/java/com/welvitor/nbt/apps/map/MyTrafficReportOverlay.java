/*
 * Draws traffic-report markers on a map, picking one of several preloaded icons from a report-type
 * string, and passes map events on to two callback interfaces. The constructor loads every icon
 * and registers the object as the map's status-change and marker-click listener, so events reach
 * onMapStatusChangeFinish and onMarkerClick. When the camera settles, the new centre goes to the
 * status listener. A marker tap sends the marker's position to the marker listener. addItemMarker
 * must only be called before onRecycle, because onRecycle recycles the icons and sets their fields
 * to null.
 */
package com.welvitor.nbt.apps.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MyTrafficReportOverlay implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
	
	private BaiduMap baiduMap;
	private BitmapDescriptor bdItem;
	private BitmapDescriptor bdJingGaoItem;		//警告
	private BitmapDescriptor bdYongJiItem;			//拥堵
	private BitmapDescriptor bdPengZhuangItem;//碰撞
	private BitmapDescriptor bdShiGongItem;		//施工
	private BitmapDescriptor bdChangTongItem;	//畅通
	private MyMapStatusUpdateListener mapStatusUpdateInterface;
	private MyMarkerInterface markerInterface;
	
	public MyTrafficReportOverlay(int itemImg, int jingGaoImg, int yongJiImg, int pengZhuangImg, int shiGongImg, int changTongImg, BaiduMap baiduMap, MyMapStatusUpdateListener mapStatusUpdateInterface, MyMarkerInterface markerInterface){
		bdItem=BitmapDescriptorFactory.fromResource(itemImg);
		bdJingGaoItem=BitmapDescriptorFactory.fromResource(jingGaoImg);
		bdYongJiItem=BitmapDescriptorFactory.fromResource(yongJiImg);
		bdPengZhuangItem=BitmapDescriptorFactory.fromResource(pengZhuangImg);
		bdShiGongItem=BitmapDescriptorFactory.fromResource(shiGongImg);
		bdChangTongItem=BitmapDescriptorFactory.fromResource(changTongImg);
		this.baiduMap=baiduMap;
		// Registering here means the two handlers below only receive events once an instance has
		// been constructed for this map.
		this.baiduMap.setOnMapStatusChangeListener(this);
		this.baiduMap.setOnMarkerClickListener(this);
		this.mapStatusUpdateInterface=mapStatusUpdateInterface;
		this.markerInterface=markerInterface;
	}
	
	/**
	 * Each descriptor is recycled and then set to null, so a second call skips it and does
	 * nothing.
	 */
	public void onRecycle(){
		if(bdItem!=null){
			bdItem.recycle();
			bdItem=null;
		}
		
		if(bdJingGaoItem!=null){
			bdJingGaoItem.recycle();
			bdJingGaoItem=null;
		}
		
		if(bdYongJiItem!=null){
			bdYongJiItem.recycle();
			bdYongJiItem=null;
		}
		
		if(bdPengZhuangItem!=null){
			bdPengZhuangItem.recycle();
			bdPengZhuangItem=null;
		}
		
		if(bdShiGongItem!=null){
			bdShiGongItem.recycle();
			bdShiGongItem=null;
		}
		
		if(bdChangTongItem!=null){
			bdChangTongItem.recycle();
			bdChangTongItem=null;
		}
	}
	
	/**
	 * The type is compared with equals on the receiver, so a null type throws
	 * NullPointerException. For example, "堵车" selects bdYongJiItem and "事故" selects
	 * bdPengZhuangItem. Any unrecognised string falls through to the same icon as "签到". Each call
	 * adds a new non-draggable marker and never replaces an earlier one.
	 */
	public void addItemMarker(LatLng pt, String type){
		OverlayOptions oOptions;
		if(type.equals("危险")){
			oOptions=new MarkerOptions().icon(bdJingGaoItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}else if(type.equals("堵车")){
			oOptions=new MarkerOptions().icon(bdYongJiItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}else if(type.equals("事故")){
			oOptions=new MarkerOptions().icon(bdPengZhuangItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}else if(type.equals("施工")){
			oOptions=new MarkerOptions().icon(bdShiGongItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}else if(type.equals("签到")){
			oOptions=new MarkerOptions().icon(bdChangTongItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}else{
			oOptions=new MarkerOptions().icon(bdChangTongItem).draggable(false).visible(true).position(pt);
			baiduMap.addOverlay(oOptions);
		}
	}
	
	public void clearAllItemData(){
		// BaiduMap.clear removes every overlay on the map, including overlays that other code
		// added.
		baiduMap.clear();
	}

	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * Only the settled state is reported, and only its centre point (status.target); the start and
	 * in-progress callbacks are left empty.
	 */
	public void onMapStatusChangeFinish(MapStatus status) {
		if(mapStatusUpdateInterface!=null)
			mapStatusUpdateInterface.onMyMapStatusUpdateListener(status.target);
	}

	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the tap as consumed. With no callback the result stays false, so
		// the map's default click handling still runs.
		boolean result=false;
		if(markerInterface!=null){
			markerInterface.onMarkerClickListener(marker.getPosition());
			result=true;
		}
		return result;
	}
}
