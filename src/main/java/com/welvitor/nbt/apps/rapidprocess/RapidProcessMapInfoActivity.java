/*
 * Shows a Baidu map with a fixed set of rapid-claim locations as tappable markers, plus the
 * device's own position. onCreate builds the place list, sets the layout, wires the back button,
 * sets up the map and location layer, adds the marker overlay and then prepares the popup that
 * marker taps use. Location results reach mHandler through MapManager, and the first fix stops
 * further updates and moves the location layer. Tapping a marker draws the popup view, holding
 * that place's text, into a bitmap and shows it above the marker; the map-point tap handler hides
 * it.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.BMapUtil;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapView;
import com.welvitor.nbt.apps.rapidprocess.obj.MyPlaceInfo;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class RapidProcessMapInfoActivity extends BaseActivity implements IRule {

	private LocationData locData;
	/**
	 * Copy of the marker overlay's items, filled once after every place has been added.
	 */
	private ArrayList<OverlayItem> mItems = null;
	private MyMapView mapView = null;
	private MyLocationOverlay mLocationOverlay = null;
	private MyOverlay mOverlay;
	private PopupOverlay pop;
	private TextView popupText;
	private View popupView;
	
	/**
	 * Place list built in initDataSet; addOverlayToMap turns each entry into exactly one marker.
	 */
	private ArrayList<MyPlaceInfo> alPlaceInfos ; 
	
	/**
	 * Dispatches results posted by MapManager by message code: a REVERSE_GEOCODE result goes to
	 * saveReverseGeoCode, and ERROR shows a not-found toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Config.LOCATION_GEOPOINT){
				// Updates stop on the first fix, so the location layer shows that one position and
				// later fixes do not move it.
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation)msg.obj);
			}else if (msg.what == Config.REVERSE_GEOCODE){
				saveReverseGeoCode((MKAddrInfo)msg.obj);
			}else if (msg.what == Config.ERROR){
				Toast.makeText(RapidProcessMapInfoActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void showMyLocation(BDLocation data) {
		 // Baidu GeoPoint takes integer microdegrees, so a latitude of 29.87536 becomes 29875360;
		 // the cast truncates toward zero.
		 GeoPoint pt = new GeoPoint((int)(data.getLatitude() * 1E6),
				 (int)(data.getLongitude() * 1E6));

		 
		 
		// locData is the same object handed to mLocationOverlay in initMapView; it is filled in
		// place and set again so the overlay picks up the new values.
		locData.latitude = data.getLatitude();
		 locData.longitude = data.getLongitude();
		 locData.accuracy = data.getRadius();
		 locData.direction = data.getDerect();
		 mLocationOverlay.setData(locData);
		 
		 mapView.refresh();
		
		 mapView.getController().animateTo(pt);
		
		 //29.875360,121.620862
		 GeoPoint pt1 = new GeoPoint(29875360,121620862);
		 // This second animation targets a fixed point, so the view ends up centred there rather
		 // than on the fix.
		 mapView.getController().animateTo(pt1);
		 mapView.refresh();
	}

	private void saveReverseGeoCode(MKAddrInfo addrInfo) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the place list must exist before addOverlayToMap, the layout must be set
		// before any findViewById, and mapView must be found in initMapView before markers or the
		// popup overlay are attached to it.
		initDataSet();
		initContent();
		initView();
		initMapView();
		addOverlayToMap();
		initOverlay();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_placemapinfo);
	}

	@Override
	public void initView() {
		Button button = (Button)findViewById(R.id.rapid_process_placemapinfo_back);
		//设置返回按钮事件
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		
	}

	@Override
	public void initDataSet() {
		alPlaceInfos = new ArrayList<MyPlaceInfo>();
		MyPlaceInfo mp = new MyPlaceInfo("江东海晏北路交通事故快赔点",
				"浙江省宁波市江东区海晏北路", "13800000001", 29.877865, 121.625246);
		alPlaceInfos.add(mp);
		
		MyPlaceInfo mp1 = new MyPlaceInfo("江东世纪大道交通事故快赔点",
				"浙江省宁波市江东区世纪大道", "13800000002", 29.879932, 121.614862);
		alPlaceInfos.add(mp1);

		MyPlaceInfo mp2 = new MyPlaceInfo("江东惊驾东路快赔点",
				"浙江省宁波市江东区惊驾东路", "13800000003", 29.871132, 121.619102);
		alPlaceInfos.add(mp2);

		MyPlaceInfo mp3 = new MyPlaceInfo("江东民安路快赔点", "浙江省宁波市江东区民安路792-794",
				"13800000004", 29.877208, 121.606346);
		alPlaceInfos.add(mp3);
		
		MyPlaceInfo mp4 = new MyPlaceInfo("江东通途路快赔点",
				"浙江省宁波市江东区通途路", "13800000002", 29.883095, 121.619820);
		alPlaceInfos.add(mp4);
		
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initHandler() {
		
	}
	

	/**
	 * 添加地点覆盖物
	 */
	private void addOverlayToMap() {
		// All markers share one drawable, and the overlay is bound to mapView, so initMapView has
		// to run first.
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_rapid_process_mark1), mapView);
		
		// Each marker's title packs name, address and phone onto separate lines, and onTap shows
		// that title as the popup text.
		for(MyPlaceInfo placeitem:alPlaceInfos)
		{
			// 创建图形,并设定标注物
			OverlayItem item = new OverlayItem(new GeoPoint(
					(int) (placeitem.getLatitude() * 1e6), (int) (placeitem
					.getLongtitude() * 1e6)), placeitem
					.getName()
					+"\n"+placeitem.getAddress()+"\n"+placeitem.getPhone(), null);
			
			// 将覆盖物添加到地图上
			mOverlay.addItem(item);
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());

		// The overlay is added after all its items, then refresh redraws the map so the markers
		// appear.
		mapView.getOverlays().add(mOverlay);
		mapView.refresh();
	}

	/**
	 * 覆盖物
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * Marker tap: the popup layout is drawn into a bitmap because PopupOverlay shows bitmaps,
		 * not live views, and 32 is the offset passed with the marker's point. This relies on pop
		 * and popupText, which are set in initOverlay.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			popupText.setText(getItem(index).getTitle());
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupView) };
			pop.showPopup(bitMaps, item.getPoint(), 32);
			
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	
	/**
	 * 初始化popup
	 */
	private void initOverlay() {
		// Inflated without a parent because it is never attached to a window; it is only rendered
		// to a bitmap in onTap.
		popupView = getLayoutInflater().inflate(R.layout.activity_rapid_show_map_popup, null);
		popupText = (TextView) popupView.findViewById(R.id.rapid_process_detail_textview);
		// Clicks on a popup that is already showing are ignored.
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

			}
		};
		pop = new PopupOverlay(mapView, popListener);
	}

	
	private void initMapView() {
		mapView = (MyMapView) findViewById(R.id.rapid_process_mapinfo_mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().enableClick(true);
		// Zoom 16 is only the starting level; the built-in controls let the user change it.
		mapView.getController().setZoom(16);
		
		//初始化地图
		MapManager.initMap(mHandler);
		// The handler was registered with MapManager just above, so creating the client and
		// requesting updates starts the fixes that mHandler consumes.
		MapManager.createLocationClient();
		MapManager.requestLocationUpdates();
		
		// 定位图层初始化
		locData = new LocationData();
		// locData starts empty, and showMyLocation fills it when the first fix arrives.
		mLocationOverlay = new MyLocationOverlay(mapView);
		 mLocationOverlay.setData(locData);
		 mapView.getOverlays().add(mLocationOverlay);
		 mapView.refresh();
	}
	
	@Override
	public void onDestroy() {
		// The destroyed flag is set on MyMapView before the map view is released, and both steps
		// run before super.onDestroy.
		mapView.setDestoryed(true);
		mapView.destroy();
		super.onDestroy();
	}

	
	@Override
	public void onPause() {
		// Pause and resume are forwarded so the map view follows the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void initView(View v) {

	}
}
