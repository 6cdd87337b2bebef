/*
 * Manages markers on a Baidu map for choosing a taxi pickup spot. It registers itself for map and
 * marker clicks. A map tap moves a single location marker to that point with a clickable info
 * window. A marker tap shows that item's address in a pop-up or, if none is known yet, asks the
 * item listener for a reverse geocode whose result comes back through showMarkerPopInfo(LatLng,
 * String). Items are stored under their LatLng's toString text, which ties each marker to its
 * ConvenienceObj; tapping the pop-up hands the item's point and address to the listener.
 */
package com.welvitor.nbt.apps.map;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.ConvenienceObj;

import java.util.HashMap;
import java.util.Map;

public class MyBestLocationToCallTaxiOverlay implements
		BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener {

	private ItemOverlayInterface itemOverlayInterface;
	
	private BitmapDescriptor bdLocationSelected ;
	private BitmapDescriptor bdItem ;
	private BitmapDescriptor descriptor ;
		

	/**
	 * Keyed by pt.toString() of each item's position, so a second item at the same point replaces
	 * the first, and a marker finds its item only if its position prints the same text.
	 */
	private Map<String,Object> itemOverlayData = new HashMap<String,Object>();
	
	private BaiduMap baiduMap;
	private InfoWindow locationInfoWindow;
	private Marker locationSelectedMarker;
	
	private View itemPopView;
	
	private LocationInfoWindowInterface  locationInfoWindowInterface;
	
	/**
	 * Set each time an item pop-up is shown and read when that pop-up is tapped.
	 */
	private String currentItemKey;//当前气泡对应的key
	public MyBestLocationToCallTaxiOverlay(int locationSelected,
			int item,BaiduMap baiduMap,View locationSelectedView,View itemPopView,ItemOverlayInterface listener,LocationInfoWindowInterface locationListener) {
        bdLocationSelected = BitmapDescriptorFactory
                .fromResource(locationSelected);
        bdItem = BitmapDescriptorFactory
                .fromResource(item);
	    this.baiduMap = baiduMap;
        this.baiduMap.setOnMapClickListener(this);
        this.baiduMap.setOnMarkerClickListener(this);
		this.itemPopView = itemPopView;
		this.itemOverlayInterface = listener;
		descriptor = BitmapDescriptorFactory
                .fromView(locationSelectedView);
		this.locationInfoWindowInterface = locationListener;
		setItemPopViewClickListener();
	}
	
	private void setItemPopViewClickListener(){
		TextView detail = (TextView)itemPopView.findViewById(R.id.taxi_popup_detail_textview);
		// The click handler is attached only when the pop-up layout has the detail text view, the
		// same check both show methods make.
		if(detail!=null){
			itemPopView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// currentItemKey was set when this pop-up was last shown, so the tap maps back
					// to the item whose address is displayed.
					ConvenienceObj obj = (ConvenienceObj) itemOverlayData.get(currentItemKey);
					if(itemOverlayInterface!=null){
					    baiduMap.hideInfoWindow();//隐藏当前气泡
						itemOverlayInterface.onBestLocationSuggestionListener(obj.getLatLng(),obj.getAddress());
					}
				}
			});
		}
	}
	
	/**
	 * After this descriptor is null, so later showLocationMarker calls no longer build a new info
	 * window.
	 */
	public void onRecycle() {
		if (bdLocationSelected != null) {
			bdLocationSelected.recycle();
			bdLocationSelected = null;
		}
		if (bdItem != null) {
			bdItem.recycle();
			bdItem = null;
		}
		if (descriptor != null) {
			descriptor.recycle();
			descriptor = null;
		}
		itemOverlayData.clear();
	}
	
	
	public void addItemMarker(ConvenienceObj extraInfo){
		LatLng pt = extraInfo.getLatLng();
		// Stored before the marker is added so a tap on that marker can find its item.
		itemOverlayData.put(pt.toString(), extraInfo);
		OverlayOptions oOptions = new MarkerOptions()
        .icon(bdItem)
        .draggable(false)
        .visible(true)
        .position(pt);
		baiduMap.addOverlay(oOptions);
	}

	
	public void clearAllItemData(){
		// Clears every overlay on the map, the location marker included, and drops all stored
		// items.
		baiduMap.clear();
		itemOverlayData.clear();
	}
	
	
	
	public void showLocationMarker(final LatLng position){
		// Only one location marker is kept; the previous one is removed before the new one is
		// added.
		if(locationSelectedMarker!=null){
			locationSelectedMarker.remove();
		}
		
		OverlayOptions ooA = new MarkerOptions()
        .icon(bdLocationSelected)
        .draggable(false)
        .visible(true)
        .position(position);
		 locationSelectedMarker = (Marker) (baiduMap.addOverlay(ooA));
		 if(descriptor!=null){
			 // The window is rebuilt for each new position with a y offset of -47, the same as the
			 // item pop-ups, and a tap on it reports the current marker's position.
			 locationInfoWindow = new InfoWindow(descriptor, position, -47, new InfoWindow.OnInfoWindowClickListener() {
				 
				 @Override
				 public void onInfoWindowClick() {
				    if(locationInfoWindowInterface!=null){
				        locationInfoWindowInterface.onLocationInfoWindowClickListener(locationSelectedMarker.getPosition());
				    }
				 }
			 });
		 }
		 // If no descriptor ever existed, no window is shown, though the marker still is.
		 if(locationInfoWindow!=null){
			 baiduMap.showInfoWindow(locationInfoWindow);
		 }
	}
	
	
	/**
	 * 显示气泡
	 * 适用于逆地理解析的回调(主动点击图标)
	 */
	public void showMarkerPopInfo(LatLng pt,String detail){
		// Without the detail text view no address can be shown, so the call does nothing.
		if(itemPopView == null || itemPopView.findViewById(R.id.taxi_popup_detail_textview)==null){
			return;
		}
		ConvenienceObj obj = (ConvenienceObj) itemOverlayData.get(pt.toString());
		if(obj!=null){
			// Saving the address lets later taps on this marker show it directly instead of asking
			// for another geocode.
			obj.setAddress(detail);
			((TextView)itemPopView.findViewById(R.id.taxi_popup_detail_textview)).setText(detail);
			 //创建InfoWindow
			 InfoWindow mInfoWindow = new InfoWindow(itemPopView,pt, -47);
			 this.currentItemKey = pt.toString();
			 //显示InfoWindow
			 baiduMap.showInfoWindow(mInfoWindow);
		}
		
	}
	
	/**
	 * 显示气泡,并将地图中心移到该标注
	 */
	public void showMarkerPopInfo(Marker marker) {
		if (itemPopView != null && itemPopView.findViewById(R.id.taxi_popup_detail_textview)!=null) {
			LatLng pt = marker.getPosition();
			ConvenienceObj obj = (ConvenienceObj) itemOverlayData.get(pt.toString());
			if(obj!=null){
				//调用逆地理解析
				if(obj.getAddress()==null){
					// The pop-up appears later, when the geocode result arrives through the other
					// overload; returning here also skips centring the map.
					itemOverlayInterface.onBestLocationReverseCodeListener(pt);
					return;
				}
				((TextView)itemPopView.findViewById(R.id.taxi_popup_detail_textview)).setText(obj.getAddress());
				 //创建InfoWindow
				 InfoWindow mInfoWindow = new InfoWindow(itemPopView,pt, -47);
				 
				 this.currentItemKey = pt.toString();
				 //显示InfoWindow
				 baiduMap.showInfoWindow(mInfoWindow);
			}
		}
		 
		 // Runs for any tapped marker, including ones with no stored item such as the location
		 // marker.
		 baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
	}
	

	@Override
	public boolean onMarkerClick(Marker marker) {
		showMarkerPopInfo(marker);
        // Returning true marks the marker click as handled.
        return true;
	}

	@Override
	public void onMapClick(LatLng pt) {
        showLocationMarker(pt);		
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// POI taps are not acted on here.
		return false;
	}
	
}
