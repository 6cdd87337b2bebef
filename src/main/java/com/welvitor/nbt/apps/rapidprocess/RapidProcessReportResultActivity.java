/*
 * Shows a reported accident's result: it fills text fields from a fixed accident record, draws the
 * accident point and a fixed list of claim points as markers on a map, and starts location updates
 * whose first fix is drawn as the user's position. onCreate builds the data first, then the layout
 * and text views, then the map, then the marker overlays, and last the popup view used when a
 * marker is tapped. Location, reverse-geocode and error results arrive as messages on mHandler.
 * The activity's pause, resume and destroy calls are passed on to the map view.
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
import com.welvitor.nbt.apps.rapidprocess.obj.MyAccidentInfo;
import com.welvitor.nbt.apps.rapidprocess.obj.MyPlaceInfo;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class RapidProcessReportResultActivity extends BaseActivity implements IRule{

	// 定位相关  
	private MyLocationOverlay mLocationOverlay = null;
	/**
	 * Shared with mLocationOverlay in initMapView; showMyLocation changes its fields and hands it
	 * back through setData.
	 */
	private LocationData locData = null;
	
	private MyAccidentInfo ma;
	/**
	 * Fixed accident position in microdegrees, used for the accident marker.
	 */
	private GeoPoint mCurrentGeoPoint;
	private ArrayList<MyPlaceInfo> alPlaceInfos;
	private ArrayList<OverlayItem> mItems = null;// 地图上所有点的标记信息
	private MyMapView mapView = null;// 地图
	/**
	 * Overlay of claim-point markers; the accident marker sits in a separate local overlay built
	 * in addOverlayToMap.
	 */
	private MyOverlay mOverlay;
	/**
	 * Created in initOverlay; MyOverlay's tap on empty map area checks it for null before hiding
	 * it.
	 */
	private PopupOverlay pop = null;
	private TextView popupText;
	/**
	 * Inflated once and rendered to a bitmap on each marker tap, so a text change in popupText
	 * appears in the next popup.
	 */
	private View popupView;

    /**
	 * 地图上我的位置
	 * @param data
	 */
	private void showMyLocation(BDLocation data){
		// Degrees are scaled by 1e6 and truncated to int, e.g. 29.877865 becomes 29877865.
		GeoPoint pt = new GeoPoint((int) (data.getLatitude() * 1e6), (int) (data
				.getLongitude() * 1e6));
		locData.latitude = data.getLatitude();
		locData.longitude = data.getLongitude();
		// 设置定位精度
		locData.accuracy = data.getRadius();
		// 设置定位方向
		locData.direction = data.getDerect();
		// 显示定位数据
		mLocationOverlay.setData(locData);
		// 更新定位数据
		mapView.refresh();
		// 移动地图到定位点
		mapView.getController().animateTo(pt);
		// 再移动到当前事故点
		GeoPoint pt1 = new GeoPoint(29875360, 121620862);
		// This animateTo follows straight after the first one, so the map ends centred on the
		// accident point, which holds the same values as mCurrentGeoPoint.
		mapView.getController().animateTo(pt1);		
		mapView.refresh();
	}
	
	/**
	 * 反地理编码结果，当前不做处理
	 * @param addrInfo
	 */
	private void saveReverseGeoCode(MKAddrInfo addrInfo){

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Config.LOCATION_GEOPOINT) {
				// 定位
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation) msg.obj);
			} else if (msg.what == Config.REVERSE_GEOCODE) {
				// 反地理编码
				saveReverseGeoCode((MKAddrInfo) msg.obj);
			} else if (msg.what == Config.ERROR) {
				// 出错
                Toast.makeText(RapidProcessReportResultActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();

			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDataSet must run before initView, which reads ma, and initMapView must run before
        // addOverlayToMap, which adds overlays to mapView.
        initDataSet();
        initContent();
        initView();
        initMapView();
    	addOverlayToMap();
    	initOverlay();
    }

	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_reportresult);

	}

	@Override
	public void initView() {
		Button backBtn = (Button) findViewById(R.id.rapid_process_reportresult_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView id = (TextView) findViewById(R.id.rapid_process_reportresult_id);
		id.setText(getResources().getString(R.string.rapid_process_id) + ma.getAccidentID());

		TextView time = (TextView) findViewById(R.id.rapid_process_reportresult_time);
		time.setText(getResources().getString(R.string.rapid_process_time) + ma.getAccidentTime());

		TextView palce = (TextView) findViewById(R.id.rapid_process_reportresult_address);
		palce.setText(getResources().getString(R.string.rapid_process_place) + ma.getAccidentPlace());
	}


	@Override
	public void initDataSet() {
		
		//快赔点列表
		alPlaceInfos = new ArrayList<MyPlaceInfo>();
		// Coordinates are in degrees; addOverlayToMap scales them to microdegrees.
		MyPlaceInfo mp = new MyPlaceInfo("江东海晏北路交通事故快赔点", "浙江省宁波市江东区海晏北路" , "13800000001", 29.877865, 121.625246);
		alPlaceInfos.add(mp);
		MyPlaceInfo mp1 = new MyPlaceInfo("江东世纪大道交通事故快赔点", "浙江省宁波市江东区世纪大道" , "13800000002", 29.879932, 121.614862);
		alPlaceInfos.add(mp1);
		MyPlaceInfo mp2 = new MyPlaceInfo("江东惊驾东路快赔点", "浙江省宁波市江东区惊驾东路" , "13800000003", 29.871132, 121.619102);
		alPlaceInfos.add(mp2);
		MyPlaceInfo mp3 = new MyPlaceInfo("江东民安路快赔点", "浙江省宁波市江东区民安路792-794" , "13800000004", 29.877208, 121.606346);
		alPlaceInfos.add(mp3);
		MyPlaceInfo mp4 = new MyPlaceInfo("江东通途路快赔点", "浙江省宁波市江东区通途路" , "13800000002", 29.883095, 121.61982);
		alPlaceInfos.add(mp4);
		MyPlaceInfo mp5 = new MyPlaceInfo("江东通途路快赔点", "浙江省宁波市江东区通途路" , "13800000002", 29.883095, 121.61982);
		alPlaceInfos.add(mp5);
		
		//当前事故点
		ma = new MyAccidentInfo("00000003", "2013年9月6日 13:30", "宁波国际会展中心", "");
		mCurrentGeoPoint = new GeoPoint(29875360, 121620862);
		
	}

	
	@Override
	public void initEvent() {

	}
	@Override
	public void initHandler() {
		
	}
	private void addOverlayToMap(){
		
		//当前事故点
        MyOverlay mOverlay2 = new MyOverlay(getResources().getDrawable(R.drawable.icon_rapid_process_mark2), mapView);
		// The title is null, so tapping this marker shows a popup with empty text.
		OverlayItem item2 = new OverlayItem(mCurrentGeoPoint, null, null);
		mOverlay2.addItem(item2);
		
		//快赔点
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_rapid_process_mark1), mapView);
		
		for (MyPlaceInfo placeitem : alPlaceInfos) {

			// The title joins name, address and phone on separate lines; onTap copies it into the
			// popup text.
			OverlayItem item = new OverlayItem(new GeoPoint((int)(placeitem.getLatitude()*1e6),(int)(placeitem.getLongtitude()*1e6)), placeitem.getName()+"\n"+placeitem.getAddress()+"\n"+placeitem.getPhone(), null);
			// 把marker添加到图层上
			mOverlay.addItem(item);
		}
		
		mItems = new ArrayList<OverlayItem>();
		// The accident item comes first, then the claim points in list order.
		mItems.addAll(mOverlay2.getAllItem());
		mItems.addAll(mOverlay.getAllItem());
		
		mapView.getOverlays().add(mOverlay2);
		mapView.getOverlays().add(mOverlay);
		mapView.refresh();
		}

	 /**
		 * 
		 *         自定义图层
		 */
		public class MyOverlay extends ItemizedOverlay {

			public MyOverlay(Drawable defaultMarker, MapView mapView) {
				super(defaultMarker, mapView);
			}

			@Override
			public boolean onTap(int index) {
				OverlayItem item = getItem(index);
				// The text is set before the view is rendered to a bitmap, so the popup shows this
				// item's title.
				popupText.setText(getItem(index).getTitle());
				Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupView) };
				pop.showPopup(bitMaps, item.getPoint(), 32);
				return true;
			}

			@Override
			public boolean onTap(GeoPoint pt, MapView mMapView) {
				// Taps away from any marker hide an open popup and return false, leaving the tap
				// unconsumed.
				if (pop != null) {
					pop.hidePop();
				}
				return false;
			}

		}
		
	private void initOverlay() {
		popupView = getLayoutInflater().inflate(R.layout.activity_rapid_show_map_popup, null);
		popupText = (TextView) popupView.findViewById(R.id.rapid_process_detail_textview);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		pop = new PopupOverlay(mapView, popListener);
	}
	
	//初始化地图
	private void initMapView() {
		mapView = (MyMapView) findViewById(R.id.rapid_process_mapview);
		// 设置启用内置的缩放控件
		mapView.setBuiltInZoomControls(true);
		// 获取地图控制器
		mapView.getController().enableClick(true);
		// Zoom level 16 is set before any location or marker arrives.
		mapView.getController().setZoom(16);
		// 初始化地图
		MapManager.initMap(mHandler);
		MapManager.createLocationClient();
		MapManager.requestLocationUpdates();
		
		//定位
		// 定位数据
		locData = new LocationData();
		// Shows locData, which stays empty until showMyLocation fills it.
		mLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		mLocationOverlay.setData(locData);
		// 添加定位图层
		mapView.getOverlays().add(mLocationOverlay);
		// 更新图层数据执行刷新后生效
		mapView.refresh();
		
	}

	
	@Override
	public void onDestroy() {
		// The map view is flagged and destroyed before super.onDestroy runs.
		mapView.setDestoryed(true);
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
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
