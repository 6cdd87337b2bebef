/*
 * Shows parking spots as markers on a Baidu map, coloured by each spot's "space" value, and passes
 * taps back to ParkMainActivity. addItem stores each spot's info map under a
 * "longitudeE6,latitudeE6" key. onTap(int) and updateItem rebuild that key from the item's point,
 * so the format must stay identical in all three places. Tapping a marker selects it, swapping it
 * to its "_2" drawable and restoring the previous one, then shows its info. onTap(GeoPoint) shows
 * a popup whose click clears every marker and asks the activity to search near the tapped point.
 */
package com.welvitor.nbt.apps.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.park.ParkMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 停车位Overlay
 */
public class ParkItemizedOverlay extends ItemizedOverlay<OverlayItem> {


	/**
	 * 保存停车位信息
	 */
	private Map<String/* 位置点 */, Map<String, Object> /* 停车位信息 */> overlayItemInforList = new HashMap<String, Map<String, Object>>();


	/**
	 * 保存弹出框
	 */
	private PopupOverlay pop;

	/**
	 * Popup视图
	 */
	private View popupView;


	
	/**
	 * 正常marker
	 */
	private Drawable marker = null;

	/**
	 * 选中时marker
	 */
	private Drawable marker1 = null;


	/**
	 * 停车地图activity
	 */
	private ParkMainActivity mActivity = null;

	/**
	 * 上一次选择的
	 */
	private OverlayItem preSelectedOverlayItem = null;
	
	/**
	 * 上一次的位置点
	 */
	private GeoPoint lastPoint;


	/**
	 * Markers for the free-space bands: space >= 40 is green, 20 to 39 is yellow, below 20 is red.
	 * The plain drawables are used when an item is not selected and the "1" drawables when it is.
	 */
	private Drawable greenMarker;
	private Drawable greenMarker1;

	private Drawable yellowMarker;
	private Drawable yellowMarker1;

	private Drawable redMarker;
	private Drawable redMarker1;

	public ParkItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}

	/**
	 * 停车位图层构造函数
	 * 
	 * @param mark
	 *            正常marker
	 * @param mapView
	 * @param markerSelect
	 *            选中marker
	 * @param activity
	 *            停车地图activity
	 */
	public ParkItemizedOverlay(Drawable mark, MapView mapView,
			Drawable markerSelect, ParkMainActivity activity) {
		super(mark, mapView);
		mMapView = mapView;
		this.marker = mark;
		this.marker1 = markerSelect;
		this.mActivity = activity;
		greenMarker = activity.getResources().getDrawable(R.drawable.park_green);
		yellowMarker = activity.getResources().getDrawable(R.drawable.park_yellow);
		redMarker = activity.getResources().getDrawable(R.drawable.park_red);

		greenMarker1 = activity.getResources().getDrawable(R.drawable.park_green_2);
		yellowMarker1 = activity.getResources().getDrawable(R.drawable.park_yellow_2);
		redMarker1 = activity.getResources().getDrawable(R.drawable.park_red_2);

		// Must run after mActivity and the map field are set, because it inflates with the
		// activity and attaches the popup to the map.
		initPop();
	}

	/**
	 * 初始化弹出框
	 */
	private void initPop() {
		popupView = mActivity.getLayoutInflater().inflate(
				R.layout.taxi_map_popup_select_site, null);

		pop = new PopupOverlay(mMapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				// Clearing all items also drops the selection through the removeAll override. The
				// search then uses lastPoint, the point of the most recent map tap.
				removeAll();
				if(null != pop) {
					pop.hidePop();
				}
				mActivity.mySearchNearByPoi("",lastPoint);
			}
		});

	}

	@Override
	public boolean removeAll() {
		preSelectedOverlayItem = null;
		return super.removeAll();
	}

	/**
	 * 添加停车位位置图标
	 * 
	 * @param overlayitem
	 *            位置图标
	 * @param taxiInfor
	 *            停车位信息
	 */
	public void addItem(OverlayItem overlayitem, Map<String, Object> taxiInfor) {

		GeoPoint gp = overlayitem.getPoint();

		// The key is the point's longitude and latitude E6 integers joined by a comma, e.g.
		// "121552134,29874671". Two items at the same point share one entry, and the later info
		// overwrites the earlier.
		String key = String.valueOf(gp.getLongitudeE6()) + "," + gp.getLatitudeE6();

		overlayItemInforList.put(key, taxiInfor);

		// space must be an integer in text form, since it goes through
		// Integer.valueOf(toString()). For example 40 gives green, 25 gives yellow and 19 gives
		// red. With no space the item keeps the overlay's default marker.
		Object space = taxiInfor.get("space");

		if (space != null) {
			int s = Integer.valueOf(space.toString());
			if(s >= 40){
				overlayitem.setMarker(greenMarker);
			}else if(s < 40 && s >=20 ) {
				overlayitem.setMarker(yellowMarker);
			}else if(s < 20){
				overlayitem.setMarker(redMarker);
			}
		}
		boundCenterBottom(overlayitem);
		super.addItem(overlayitem);
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		// The superclass result is discarded, and this method always returns false.
		super.onTap(arg0, arg1);
		if (null != mActivity) {
			TextView selectSiteTextView = (TextView)popupView.findViewById(R.id.taxi_popup_select_site_textview);
			selectSiteTextView
					.setText(mActivity.getString(R.string.convenience_str7));
			pop.showPopup(BMapUtil.getBitmapFromView(popupView), arg0, 0);
			lastPoint = arg0;
		}
		return false;
	}

	/**
	 * 单击事件
	 * 
	 * @param index
	 */
	@Override
	protected boolean onTap(int index) {
		hidePop();
		// 控制哪个item被选中
		OverlayItem overlayitem = getItem(index);

		setSelectedOverlayItem(overlayitem);

		GeoPoint gp = overlayitem.getPoint();

		String key = String.valueOf(gp.getLongitudeE6()) + "," + gp.getLatitudeE6();

		mActivity.showParkInfo(overlayItemInforList.get(key));
		return true;
	}
	/**
	 * 隐藏弹出框
	 */
	public void hidePop() {
		if (pop != null) {
			pop.hidePop();
		}
	}

	/**
	 * 获取选中的item
	 * 
	 * @return
	 */
	public OverlayItem getSelectedOverlayItem() {
		return preSelectedOverlayItem;
	}

	/**
	 * 设置当前选中的Item,只允许有一个item Selected,将之前选中的还原,并选中当前的item
	 * 
	 * @param selectedItem
	 */
	public void setSelectedOverlayItem(OverlayItem selectedItem) {
		// Reselecting the same item does nothing. The old item is cleared from
		// preSelectedOverlayItem before it is updated, because updateItem judges selection by
		// comparing with that field; otherwise the old item would keep its selected marker.
		if (selectedItem != preSelectedOverlayItem) {
			if (preSelectedOverlayItem != null) {
				OverlayItem tempSelectedOverlayItem = preSelectedOverlayItem;
				preSelectedOverlayItem = null;
				updateItem(tempSelectedOverlayItem);
			}
			preSelectedOverlayItem = selectedItem;
			updateItem(preSelectedOverlayItem);
		}
	}

	@Override
	public boolean updateItem(OverlayItem arg0) {
		boolean result = false;
		if (null != arg0) {

			GeoPoint gp = arg0.getPoint();

			String key = String.valueOf(gp.getLongitudeE6()) + "," + gp.getLatitudeE6();

			Map map = overlayItemInforList.get(key);
			Object space = map.get("space");

			// Selection is judged by identity. For example, space 25 gives yellowMarker1 when
			// selected and yellowMarker otherwise. With no space the constructor's
			// mark/markerSelect pair is used.
			boolean selected = arg0 == preSelectedOverlayItem;
			if (space != null) {
				int s = Integer.valueOf(space.toString());
				if(s >= 40){
					arg0.setMarker(selected? greenMarker1:greenMarker);
				}else if(s < 40 && s >=20 ) {
					arg0.setMarker(selected? yellowMarker1:yellowMarker);
				}else if(s < 20){
					arg0.setMarker(selected ? redMarker1:redMarker);
				}
			} else {
				arg0.setMarker(selected?marker1:marker);
			}
			result = super.updateItem(arg0);
		}
		return result;
	}
}
