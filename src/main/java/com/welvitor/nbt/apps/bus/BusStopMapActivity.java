/*
 * Shows one bus stop on a Baidu map. onCreate reads the city, stop name and description from the
 * intent extras and rewrites full-width brackets in the name. It then builds the map view and
 * requests a POI search tagged Config.BUS_STOP_SEARCH. The result comes back to mHandler, which
 * either centres the map on the returned point and adds a marker with a popup, or shows a "stop
 * not found" toast. The activity's pause, resume, destroy and state-saving calls are forwarded to
 * the map view.
 */
package com.welvitor.nbt.apps.bus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyItemizedOverlay;
import com.welvitor.nbt.apps.map.MyMapView;

/**
 * 公交站点地图
 * 
 */
public class BusStopMapActivity extends BaseActivity {
	private String 			TAG = "BusStopMapActivity";
	private MyMapView 		mapView = null;
	private String 			stopName = null;
	private String 			stopDesc = null;
	private String 			cityName = null;
	private MyItemizedOverlay myItemizedOverlay = null;
	private View 			popView = null;
	private GeoPoint 		busStopPt = null;
	private PopupOverlay 	pop = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.route_map);
		
		Bundle bundle = getIntent().getExtras();
		cityName = bundle.getString("city_name");
		//若城市名是ningbo，则需要把它转化为宁波
		if (cityName.equals("ningbo")) {
			cityName = null;
			cityName = "宁波";
		}
		stopName = bundle.getString("stop_name");
		stopDesc = bundle.getString("stop_desc");
		
		// 返回按钮的监听
		View backButton = findViewById(R.id.app_left_textview);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.map));
		
		//将全角括号转换为半角括号，便于搜索
		String tempStr;
		// The search uses half-width brackets, so "A（B）C" becomes "A(B)" and any text after the
		// closing bracket is dropped. With no closing full-width bracket, "A（B" becomes just "A(".
		int i = stopName.indexOf("（", 0);
		if (i != -1) {
			tempStr = stopName.substring(0, i);
			tempStr += "(";
			String source = stopName.substring(i + 1, stopName.length());
			int j = source.indexOf("）", 0);
			if (j != -1) {
				tempStr += source.substring(0, j);
				tempStr += ")";
			}
		} else {
			tempStr = stopName;
		}
		
		// The map view must exist before initItemizedOverlay, which attaches the marker overlay
		// and popup to mapView.
		initMapView();
		
		//向poi搜索发出请求
		MapManager.poiSearchInCity(Config.BUS_STOP_SEARCH, cityName, tempStr);
		//初始化ItemizedOverlay
		initItemizedOverlay();
	}
	
	
	
	/**
	 * 初始化MapView
	 */
	private void initMapView() {
		mapView = new MyMapView(this);
		((ViewGroup) findViewById(R.id.route_map_ll)).addView(mapView);
		mapView.setBuiltInZoomControls(true);
		
		mapView.getController().setZoom(16);
		mapView.getController().enableClick(true);
		
		//初始化百度地图
		MapManager.initMap(mHandler);
	}
	
	//处理消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A BUS_STOP_SEARCH message must carry a GeoPoint in msg.obj. Codes other than this
			// and Config.ERROR are ignored.
			if (msg.what == Config.BUS_STOP_SEARCH) {
				//展示结果
				showItemizedOverlay((GeoPoint) msg.obj);
			} else if (msg.what == Config.ERROR) {
				Toast.makeText(BusStopMapActivity.this, "找不到该站点", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 显示
	 */
	private void showItemizedOverlay(GeoPoint pt) {
		// onDestroy sets this flag before destroying the view, so a search result that arrives
		// late does not touch a destroyed map.
		if (!mapView.isDestoryed()) {
			mapView.getController().animateTo(pt);
			
			//添加ItemOverlay的数据
			addItemizedOverlayData(pt);
		}
	}
	
	/**
	 * 初始化ItemizedOverlay
	 */
	private void initItemizedOverlay() {
		Drawable marker = getResources().getDrawable(
				R.drawable.icon_bus_014);
		
		// Bounds from the intrinsic size make the marker draw at its natural size; a Drawable
		// without bounds has an empty area.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		myItemizedOverlay = new MyItemizedOverlay(marker, mapView);
		
		// The inflated popup layout is handed to the overlay together with pop, and the overlay
		// shows it when showPopView is called.
		popView = super.getLayoutInflater().inflate(R.layout.taxi_map_popup_select_site, null);
		
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		pop = new PopupOverlay(mapView, popListener);
		
		myItemizedOverlay.setPopupData(pop, popView);
		mapView.getOverlays().add(myItemizedOverlay);
	}
	
	/**
	 * 更新ItemizedOverlay的数据
	 */
	private void addItemizedOverlayData(GeoPoint pt) {
		// The stop description serves as the item's title, its snippet and the popup text.
		OverlayItem overlayItem = new OverlayItem(pt, stopDesc, stopDesc);
		myItemizedOverlay.addItem(overlayItem);
		//自动弹出气泡
		myItemizedOverlay.showPopView(pt, stopDesc);
		
		// refresh redraws the map so the new item and popup appear.
		mapView.refresh();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The flag is set before destroy so showItemizedOverlay stops using the view from this
		// point on.
		mapView.setDestoryed(true);
		
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		mapView.onRestoreInstanceState(savedInstanceState);
	}
}
