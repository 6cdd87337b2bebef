/*
 * Draws bicycle-point markers on a Baidu map and shows a popup for whichever marker or empty map
 * spot is tapped. addItem stores each point's info map under its "uid", and showPop later looks it
 * up by the item's snippet, so a marker gets its popup only when its snippet equals that uid.
 * Tapping bare map shows a search popup and remembers the point; tapping a marker shows its name,
 * distance and a navigation icon. The isSearch flag records which popup is showing, and the popup
 * click handler reads it to decide which BicycleActivity method to call.
 */
package com.welvitor.nbt.apps.bicycle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.util.HashMap;
import java.util.Map;

public class BicycleItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Holds the info for each marker, keyed by uid. Adding the same uid a second time overwrites
	 * its entry.
	 */
	private Map<String,Map<String,Object>> overlayItemInfoList = new HashMap<String,Map<String,Object>>();
	
	private String TAG = "MyCollectionOverlay";
	
	private TextView nameText, distanceText;
	private View popupView;
	private OverlayItem selectedOverlayItem=null;
	private PopupOverlay pop;
	
	private BicycleActivity activity;
	private Bitmap searchPopBitmap;//自定义构建数据
	private GeoPoint lastPoint;//记录最后搜索点的坐标
	private boolean isSearch=false;
	private Bitmap navigationBitmap;
	
	public BicycleItemizedOverlay(Drawable defaultMarker, MapView mapview, BicycleActivity activity) {
		super(defaultMarker, mapview);
		this.activity = activity;
		//构建自定义View
		initSearchPopBitmap();
		//初始化Pop
		initPop();
	}
	
	private void initPop(){
		popupView = activity.getLayoutInflater().inflate(R.layout.activity_bicycle_popup, null);
		nameText = (TextView)popupView.findViewById(R.id.bicycle_detail_name);
		distanceText = (TextView)popupView.findViewById(R.id.bicycle_detail_distance);
		navigationBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.z_icon_bicycle_line);
		pop = new PopupOverlay(mMapView,new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				hidePop();
				// Index 0 means the search popup only while isSearch is set. On an item popup,
				// index 0 is the info view, and clicking it just closes the popup.
				if(index==0 && isSearch){
					isSearch = false;
					activity.mySearchNearByPoi("", lastPoint);
				}else if(index==1){
					hidePop();
					activity.walkingSearch();
				}
			}
		});
	}

	//搜索弹出框设置
	private void initSearchPopBitmap(){
		View view = activity.getLayoutInflater().inflate(R.layout.taxi_map_popup_select_site, null);

		TextView textView = (TextView)view.findViewById(R.id.taxi_popup_select_site_textview);

		textView.setText(activity.getString(R.string.convenience_str7));
		searchPopBitmap = BMapUtil.getBitmapFromView(view);
	}
	
	@Override
	public boolean onTap(GeoPoint geopoint, MapView mapview) {
		Log.d(TAG, "onTap(GeoPoint geopoint, MapView mapview)");
		super.onTap(geopoint, mapview);
		hidePop();
		showPop(geopoint);
		return false;
	}
	
	@Override
	protected boolean onTap(int i) {
		Log.d(TAG, "onTap(int i)");
		super.onTap(i);
		hidePop();
		OverlayItem item = getItem(i);
		setSelectedOverlayItem(item);
    	showPop(item);
		return false;
	}
	
	public void showPop(OverlayItem item){
    	isSearch = false;
    	Log.d(TAG, item.getSnippet());
    	// The lookup uses the snippet as the key. A marker whose snippet is not a stored uid logs
    	// a message and shows nothing.
    	Map<String, Object> itemInfo = overlayItemInfoList.get(item.getSnippet());
    	if(null==itemInfo){
    		Log.d(TAG, "没有获得数据");
    		return;
    	}
    	nameText.setText("："+itemInfo.get("name").toString());
    	// The distance is shown with a meter unit suffix appended.
    	distanceText.setText("："+itemInfo.get("distance").toString()+"米");

    	// The info view is rendered into a bitmap again on each call, so the newly set name and
    	// distance appear. The navigation icon becomes click index 1.
    	Bitmap[] bitMaps = {
    	        BMapUtil.getBitmapFromView(popupView),navigationBitmap
    	}; 
    	pop.showPopup(bitMaps, item.getPoint(),32);
    	// Recentres the map on the tapped marker.
    	mMapView.getController().animateTo(item.getPoint());
    }
	
	public void showPop(GeoPoint geopoint){
    	isSearch=true;
    	lastPoint = geopoint;
    	pop.showPopup(searchPopBitmap, geopoint, 0);
    }
	
	public void hidePop(){
		if(null!=pop)
			pop.hidePop();
	}

	public void setSelectedOverlayItem(OverlayItem item){
		if (null==item) {
			return;
		}
		if(item==selectedOverlayItem){
			return;
		}
		if(selectedOverlayItem!=null){
			selectedOverlayItem = null;
		}
		selectedOverlayItem = item;
	}
	
	public OverlayItem getSelectedOverlayItem(){
		return selectedOverlayItem;
	}
	
	public void addItem(OverlayItem item,Map<String,Object> info){
		String key = info.get("uid").toString();
		Log.d(TAG, key);
		overlayItemInfoList.put(key, info);
		// Anchors the marker image at its bottom centre, so the tip of the pin sits on the
		// coordinate.
		boundCenterBottom(item);
		super.addItem(item);
	}

	@Override
	public boolean removeAll() {
		hidePop();
		// Clearing the selection here stops getSelectedOverlayItem from returning a marker that is
		// no longer on the map.
		selectedOverlayItem=null;
		return super.removeAll();
	}
	
	
}
