/*
 * Map item overlay shared by a map fragment and a taxi-location activity. The owner passed to the
 * constructor decides what taps do. Extra data per item is stored under a "longitudeE6,latitudeE6"
 * key so a tapped point can find its title. Tapping an item shows a three-part popup and reports
 * it to the fragment, or starts reverse geocoding for the taxi activity. Tapping the map elsewhere
 * shows the second popup view with a select-site prompt and reports the point as popup type 1.
 * setPopupData must run before item taps.
 */
package com.welvitor.nbt.apps.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.convenience.fragment.MapFragment;
import com.welvitor.nbt.apps.taxi.TheBestLocationToCallTaxi;

import java.util.HashMap;
import java.util.Map;

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	
	private android.graphics.Bitmap collectionBitmap;
	private Bitmap navigationBitmap;
	private PopupOverlay pop;
	private View view;
	private View secondView;
	private GeoPoint reverseGeoPoint;
	private TheBestLocationToCallTaxi taxiActivity;
	private MapFragment mapFragment;
	private String TAG = "MyOverlay";
	/**
	 * Keys are exact E6 coordinates, so adding data twice at one point replaces the first map.
	 * Example: longitudeE6 120000000 and latitudeE6 30000000 give the key "120000000,30000000".
	 */
	private Map<String,Map> overlayItemInforList = new HashMap<String, Map>();

	public MyOverlay(Drawable     drawable,MapView mapView) {
		super(drawable,mapView);
	}
	public MyOverlay(Drawable drawable, MapView mapView, MapFragment fragment) {
		super(drawable,mapView);
		this.mapFragment = fragment;
	}
	public MyOverlay(Drawable drawable, MapView mapView, TheBestLocationToCallTaxi activity) {
		super(drawable,mapView);
		this.taxiActivity = activity;
	}
	
	public void setPopupData(PopupOverlay pop,View view){
		this.pop =pop;
		this.view=view;
	}
	
	public void setPopupData(PopupOverlay pop,View viewRes1,View viewRes2){
		this.pop   =   pop;
		this.view  =   viewRes1;
		this.secondView = viewRes2;
	}
	
	public void setPopupData(PopupOverlay pop,View viewRes1,View viewRes2,Bitmap bitmapRes1, Bitmap bitmapRes2){
		this.pop   =   pop;
		this.view  =   viewRes1;
		this.secondView = viewRes2;
		this.collectionBitmap = bitmapRes1;
		this.navigationBitmap = bitmapRes2;
	}
	
	public void addOverlayData(GeoPoint pt, Map data){
		String key = String.valueOf(pt.getLongitudeE6()) + "," + String.valueOf(pt.getLatitudeE6());
		overlayItemInforList.put(key, data);
	}
	
	/**
	 * Returns null when no data was added for exactly this point.
	 */
	public Map<String, Object> getOverlayData(GeoPoint pt){
		String key = String.valueOf(pt.getLongitudeE6()) + "," + String.valueOf(pt.getLatitudeE6());
		return overlayItemInforList.get(key);
	}
	
	/**
	 * 初始化气泡数据
	 * @param pt
	 * @param address
	 */
	public void showPopView(GeoPoint pt, String address) {
		TextView detailTextView = (TextView) view.findViewById(R.id.taxi_popup_detail_textview);
		if(detailTextView != null){
			detailTextView.setText(address);
			pop.showPopup(BMapUtil.getBitmapFromView(view), pt, 28);
			if(taxiActivity != null){
				// Reports reverseGeoPoint, the point saved when an item tap started reverse
				// geocoding, rather than pt, with popup type 2.
				taxiActivity.setPopType(reverseGeoPoint, address,2);
			}
		}
	}
	/**
	 * Handles two cases, each with its own TextView. The fragment case looks up the popup title
	 * view, and the taxi case looks up the detail view. Each block is skipped when its TextView is
	 * not in the stored view.
	 */
	private void showPopView(GeoPoint pt) {
		pop.hidePop();
		TextView titleTextView = (TextView) view.findViewById(R.id.conv_popup_title_textview);
		if(titleTextView != null){
			Map data = getOverlayData(pt);
			// Without stored data for the point, the method returns here, so neither the popup nor
			// reverse geocoding happens.
			if(data == null){
				return;
			}
			titleTextView.setText(data.get("title").toString());
			// Three bitmaps, in this order: the collection icon, the rendered title view and the
			// navigation icon.
			Bitmap[] bps = {this.collectionBitmap, BMapUtil.getBitmapFromView(view), this.navigationBitmap};
			
			pop.showPopup(bps, pt, 33);
			// Popup type 2 marks an item popup, while the empty-map tap path below reports type 1.
			mapFragment.setPopType(pt, 2);
			mapFragment.setPointName( titleTextView.getText().toString());
		}
		TextView detailTextView = (TextView) view.findViewById(R.id.taxi_popup_detail_textview);
		if(detailTextView != null){
			if(taxiActivity != null){
				// Saved so the later showPopView(pt, address) call reports the point the address
				// was requested for.
				reverseGeoPoint = pt;
				taxiActivity.reverseGeoCode(pt);
			}
		}
	}
	
	public void selectItemOverlay(GeoPoint pt){
		// Lets callers open an item's popup by coordinates without a tap. The point must match a
		// key stored by addOverlayData, or nothing is shown.
		pop.hidePop();
		showPopView(pt);
	}
	
	@Override
	public boolean onTap(int index) {
		OverlayItem item = getItem(index);
		GeoPoint pt = item.getPoint();
		showPopView(pt);
		return true;
	}
	
	
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		if(pop != null){
			pop.hidePop();
		}
		if(this.secondView != null){
			TextView selectSiteTextView = (TextView) this.secondView.findViewById(R.id.taxi_popup_select_site_textview);
			if(this.taxiActivity != null){
				// The prompt text comes from the taxi activity or the fragment. If neither owner
				// is set, the tap only hides the popup.
				selectSiteTextView.setText(this.taxiActivity.getString(R.string.taxi_str5));
				pop.showPopup(BMapUtil.getBitmapFromView(this.secondView), pt, 28);
				taxiActivity.setPopType(pt, null,1);
			}else if(this.mapFragment != null){
				selectSiteTextView.setText(this.mapFragment.getString(R.string.convenience_str7));
				pop.showPopup(BMapUtil.getBitmapFromView(this.secondView), pt, 28);
				mapFragment.setPopType(pt, 1);
			}
		}
		// Returning false leaves the tap unconsumed, so the map or other overlays may still handle
		// it.
		return false;
	}

}
