/*
 * Baidu map item overlay that shows a popup bubble with the item's title when an item is tapped.
 * Tapping anywhere on the map hides the bubble. setPopupData must be called before any tap,
 * because both tap paths use pop, and the item path also uses view.
 */
package com.welvitor.nbt.apps.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	
	private PopupOverlay pop;
	private View view;
	String TAG = "MyItemizedOverlay";

	public MyItemizedOverlay(Drawable drawable, MapView mapView) {
		super(drawable, mapView);
	}

	public void setPopupData(PopupOverlay pop,View view){
		this.pop =pop;
		this.view=view;
	}
	/**
	 * 初始化气泡数据
	 * @param pt
	 * @param address
	 */
	public void showPopView(GeoPoint pt, String address) {
		pop.hidePop();
		// The address goes into the select-site TextView of the stored popup view. If the view has
		// no such TextView, the popup stays hidden.
		TextView detailTextView = (TextView) view.findViewById(R.id.taxi_popup_select_site_textview);
		if(detailTextView != null){
			detailTextView.setText(null);
			detailTextView.setText(address);

			// The view is rendered to a bitmap only after the new text is set, so the snapshot
			// carries this address.
			pop.showPopup(BMapUtil.getBitmapFromView(view), pt, 28);
		}
	}
	
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		showPopView(item.getPoint(),item.getTitle());
		// Returning true marks the item tap as handled.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		pop.hidePop();
		return super.onTap(pt, mapView);
	}
}
