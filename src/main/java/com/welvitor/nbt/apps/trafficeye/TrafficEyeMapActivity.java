/*
 * Shows a map with the traffic layer on and one marker per traffic camera, and starts
 * VideoPlayerActivity with the chosen camera's RTSP address under "rtsp_url". Three parallel lists
 * built in initDataSet hold names, stream URLs and points. They stay aligned by index, so marker
 * i, dialog row i and URL i are the same camera. A camera is picked either by tapping its marker
 * and then its popup, or from a dialog list opened by a button. onCreate fixes the build order of
 * lists, markers, popup and dialog.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.BMapUtil;
import com.welvitor.nbt.apps.map.MyMapView;
import com.welvitor.nbt.apps.vlcplayer.VideoPlayerActivity;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

/**
 * 实时路况
 *
 */
public class TrafficEyeMapActivity extends BaseActivity implements IRule{

	/**存放覆盖物的列表*/
	private ArrayList<OverlayItem> mItems = null;
	
	private MyMapView mapView = null;
	private MyOverlay mOverlay;
	private MyLocationOverlay mLocationOverlay = null;
	private OverlayItem mCurItem = null;
	private LocationData locData;
	private PopupOverlay pop;
	private int currentIndex = 0;
	
	private ListView trafficList;
	private TextView popupText = null;	
	private View viewCache = null;
	private AlertDialog dropAlertDialog;
	private View popupView;
	private String rtspUrl;
	private ArrayList<String> rtsturls;
	private ArrayList<String> names;
	private ArrayList<GeoPoint> geoPoint;
	
	private Button mList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficeye_map_layout);
		// Must run first: addOverlayToMap calls geoPoint.size() and initDialog binds names, so
		// both need the lists filled.
		initDataSet();
		initMapView();
		addOverlayToMap();
		// Creates pop, popupText and viewCache, which MyOverlay.onTap uses, so this has to finish
		// before a marker can be tapped.
		initOverlay();
		initDialog();
		// Fixed starting center; the isDestoryed guard skips map calls once onDestroy has marked
		// the view.
		GeoPoint pt1 = new GeoPoint(29874671, 121552134);
		if (!mapView.isDestoryed()) {
			mapView.getController().setCenter(pt1);
			mapView.refresh();
		}
	}
	
	private void initDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.drop_list, null);
		ListView mListView = (ListView) view.findViewById(R.id.drop_list);
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.trafficeye_video_list_item, names);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes rtsturls directly because the adapter lists names, whose order
				// matches.
				rtspUrl = rtsturls.get(position);
				System.out.println(rtspUrl);
				Intent i = new Intent(TrafficEyeMapActivity.this, VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("rtsp_url", rtspUrl);
				i.putExtras(bundle);
				startActivity(i);
				dropAlertDialog.dismiss();
			}
		});
		dialog.setView(view);
		dropAlertDialog = dialog.create();
		mList = (Button) findViewById(R.id.video_list_button);
		mList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Keeps a repeated tap from calling show on a dialog already on screen.
				if (!dropAlertDialog.isShowing()) {
					dropAlertDialog.show();
				}
			}
		});
	}

	/**
	 * 地图初始化操作
	 * */
	private void initMapView() {
		mapView = (MyMapView)findViewById(R.id.video_location_mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().enableClick(true);
		mapView.getController().setZoom(14);
		mapView.setTraffic(true);
		findViewById(R.id.activity_title_bar_back).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View arg0) {
								finish();
							}
						});
		TextView titleText = (TextView)findViewById(R.id.activity_title_text);
		titleText.setText(getString(R.string.grid_view_item22));
	}
	
	/**
	 * 初始化覆盖物
	 */
	private void initOverlay() {
		viewCache = getLayoutInflater().inflate(R.layout.trafficeye_video_map_popup, null);
		popupText = (TextView) viewCache.findViewById(R.id.taxi_popup_detail_textview);
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_taxi_001), mapView);
		PopupClickListener popListener = new PopupClickListener() {
			public void onClickedPopup(int index) {
				// Uses currentIndex from the last marker tap rather than the index argument. The
				// popup is built from a one-element bitmap array, so the index it reports refers
				// to that image, not to a camera.
				rtspUrl = rtsturls.get(currentIndex);
				System.out.println(rtspUrl);
				Intent i = new Intent(TrafficEyeMapActivity.this, VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("rtsp_url", rtspUrl);
				i.putExtras(bundle);
				startActivity(i);
			}
		};
		pop = new PopupOverlay(mapView, popListener);
	}

	/**
	 * 添加覆盖物到地图上
	 * */
	private void addOverlayToMap() {
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_trafficeye_video), mapView);
		// Items are added in list order with the name as title, so the index later passed to onTap
		// matches the lists; tapping the third marker gives index 2 and URL rtsturls.get(2).
		for (int i = 0; i < geoPoint.size(); i++) {
			OverlayItem item = new OverlayItem(geoPoint.get(i), names.get(i), null);
			mOverlay.addItem(item);
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		if (!mapView.isDestoryed()) {
			mapView.getOverlays().add(mOverlay);
			mapView.refresh();
		}
	}

	/**
	 * Marker layer that drives the popup: a marker tap records the item and its index and shows
	 * its title above it; a tap that hits no marker hides the popup.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;
			popupText.setText(getItem(index).getTitle());
			currentIndex = index;
 			// The bitmap is taken from viewCache after its text is updated, so the popup carries
 			// the tapped camera's name.
 			Bitmap[] bitMaps = {
					BMapUtil.getBitmapFromView(viewCache)
			};
			pop.showPopup(bitMaps,item.getPoint(),32);
			// Returning true marks the marker tap as handled.
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView){
			if (pop != null){
				pop.hidePop();
			}
			return false;
		}
	}

	@Override
	public void initDataSet() {
		names = new ArrayList<String>();
		rtsturls = new ArrayList<String>();
		geoPoint = new ArrayList<GeoPoint>();
		names.add("解放桥西");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=" +
				"121500000100000077-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp = new GeoPoint(29884422, 121558265);
		geoPoint.add(gp);
		
		names.add("中兴路通途路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=121500000100000080-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp1 = new GeoPoint(29884919, 121595042);
		geoPoint.add(gp1);
		
		names.add("中山西路解放南路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=121500000100000090-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp2 = new GeoPoint(29879158, 121554990);
		geoPoint.add(gp2);
		
		names.add("中山东路中兴路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=121500000100000098-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp3 = new GeoPoint(29870022, 121588039);
		geoPoint.add(gp3);
		
		names.add("环城北路大闸路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=121500000100000106-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp4 = new GeoPoint(29903871, 121557107);
		geoPoint.add(gp4);
		
		names.add("兴宁桥西");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=" +
				"YOUR_USER_ID&PuId-ChanelId=121500000100000111-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp5 = new GeoPoint(29865337, 121556697);
		geoPoint.add(gp5);
	}

	@Override
	public void initContent() {
	}

	@Override
	public void initEvent() {	
	}

	@Override
	public void initHandler() {	
	}

	@Override
	public void initView() {
	}
	
	@Override
	public void onResume() {
		// The map view is resumed, and in onPause paused, before the superclass call, so it
		// follows the activity lifecycle.
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves and restores its own state in the same bundle as the activity.
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The destroyed flag is set before destroy() so the isDestoryed() guards in this class
		// skip map calls afterward.
		mapView.setDestoryed(true);
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void initView(View v) {

	}
}
