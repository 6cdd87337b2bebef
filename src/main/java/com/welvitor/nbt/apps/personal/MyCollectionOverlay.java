/*
 * Lets the user choose a point by tapping the map. Each tap shows a confirm bubble at that point
 * and remembers it. Clicking the bubble removes the overlay's items, hides the bubble and passes
 * the remembered point to the activity through setNewPt. The bubble view is inflated once and
 * redrawn into a bitmap on every tap.
 */
package com.welvitor.nbt.apps.personal;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.BMapUtil;

public class MyCollectionOverlay extends ItemizedOverlay<OverlayItem>{

	private MyCollectionMapSettingActivity activity;
	private String TAG = "MyCollectionOverlay";
	private PopupOverlay pop;
	private View popupView;
	private GeoPoint lastPoint;
	public MyCollectionOverlay(Drawable drawable, MapView mapView,MyCollectionMapSettingActivity activity) {
		super(drawable, mapView);
		
		this.activity = activity;
		initPop();

	}
	
	/**
	 * 初始化泡泡
	 */
	private void initPop(){
		popupView = activity.getLayoutInflater().inflate(R.layout.taxi_map_popup_select_site, null);
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			
			public void onClickedPopup(int index) {
				Log.d(TAG, "onClickedPopup index=" + index);
				removeAll();
				
				if(pop != null){
					pop.hidePop();
				}
				
				activity.setNewPt(lastPoint);
			}
		});
		
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		Log.d(TAG, "onTap pt mapview");
		
		if(activity != null){
			TextView selectSiteTextView = (TextView) popupView.findViewById(R.id.taxi_popup_select_site_textview);
			selectSiteTextView.setText(activity.getString(R.string.click_confirmation) + activity.getTitleText() + activity.getString(R.string.location));
			pop.showPopup(BMapUtil.getBitmapFromView(popupView), pt, 0);
			lastPoint = pt;
	
		}
		
		super.onTap(pt, mapView);
		
		return true;
	}
	
	public void hidePop(){	
		
		if(pop != null){
			pop.hidePop();
		}
	}

}
