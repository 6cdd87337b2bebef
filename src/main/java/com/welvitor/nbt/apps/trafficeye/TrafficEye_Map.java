/*
 * Shows a map of fixed traffic camera locations; tapping a marker opens a popup whose click starts
 * VideoPlayerActivity with that camera's RTSP URL, and a list button offers the same cameras in a
 * dialog. initDataSet, run from onAttach, fills three parallel lists (names, rtsturls, geoPoint)
 * that must stay index-aligned, because marker taps, popup clicks and dialog rows all look up the
 * URL by position. onCreateView then builds the map, the markers, the popup and the dialog, in
 * that order. Location fixes arrive through mHandler. onDestroyView flags the map as destroyed so
 * that later callbacks skip redrawing it.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.BMapUtil;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapView;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.vlcplayer.VideoPlayerActivity;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class TrafficEye_Map extends Fragment implements IRule {

	/**
	 * Snapshot of the overlay's markers, copied after addOverlayToMap has added one item per
	 * camera.
	 */
	private ArrayList<OverlayItem> mItems = null;
	private MyMapView mapView = null;
	private MyLocationOverlay mLocationOverlay = null;
	private MyOverlay mOverlay;
	private OverlayItem mCurItem = null;
	/**
	 * Index of the most recently tapped marker; the popup click uses it to index rtsturls, which
	 * works only while marker order matches list order.
	 */
	private int currentIndex = 0;
	private ListView trafficList;
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view
	private View viewCache = null;
	private Button mList = null;
	private View popupView;
	private LocationData locData;
	private AlertDialog dropAlertDialog;

	private ArrayList<String> names;
	private ArrayList<String> rtsturls;
	private ArrayList<GeoPoint> geoPoint;

	/**
	 * Marker layer: a tap on an item shows the popup bubble for it, and a tap on empty map hides
	 * the bubble.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			// Records the tapped item and its index so the later popup click knows which camera
			// was chosen.
			mCurItem = item;
			popupText.setText(getItem(index).getTitle());
			currentIndex = index;
			// The popup is drawn from a bitmap rendered from viewCache, after popupText has been
			// updated, so the bubble shows the tapped item's title.
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(viewCache) };
			pop.showPopup(bitMaps, item.getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {//对地图上的事件处理
			// pop is only created in initOverlay, so the check avoids a null dereference if the
			// map is tapped before then.
			if (pop != null) {
				pop.hidePop();
			}
			// Returning false leaves the tap unconsumed, so the map can keep handling it.
			return false;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on msg.what: a location fix, a reverse-geocode result, or an error that
			// shows a toast.
			if (msg.what == Config.LOCATION_GEOPOINT) {
				// Updates are stopped on the first fix, so only one location message recentres the
				// map.
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation) msg.obj);
			} else if (msg.what == Config.REVERSE_GEOCODE) {
				saveReverseGeoCode((MKAddrInfo) msg.obj);
			} else if (msg.what == Config.ERROR) {
				Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	private void showMyLocation(BDLocation data) {
		// Degrees are scaled to integer microdegrees, e.g. latitude 30.5 becomes 30500000.
		GeoPoint loc = new GeoPoint((int) (data.getLatitude() * 1E6), (int) (data
				.getLongitude() * 1E6));
		// Fills the shared locData object that initMapView already attached to mLocationOverlay,
		// then hands it back with setData.
		locData.latitude = data.getLatitude();
		locData.longitude = data.getLongitude();
		locData.accuracy = data.getRadius();
		locData.direction = data.getDerect();
		mLocationOverlay.setData(locData);
		
		// A fixed point in the same microdegree units; the camera animates to it, not to loc.
		GeoPoint pt1 = new GeoPoint(29874671, 121552134);
		// Skips map calls once onDestroyView has set the destroyed flag, since a location message
		// can arrive after the view is gone.
		if(!mapView.isDestoryed()){
			mapView.getController().animateTo(pt1);
			mapView.refresh();
		}
	}

	private void saveReverseGeoCode(MKAddrInfo addrInfo) {
	}

	/**
	 * Loads the camera lists before onCreateView runs, because the markers and the dialog adapter
	 * are built from them.
	 */
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		initDataSet();
		LogUtils.e("TrafficEye_Map", "onAttach");
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.taxi_map_popup, null);
	}

	/**
	 * Needs mapView from initMapView and the lists from initDataSet; it adds one marker per
	 * geoPoint entry, indexing names in step, so names must be at least as long.
	 */
	private void addOverlayToMap() {
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_trafficeye_video), mapView);
		
		for(int i=0; i<geoPoint.size(); i++){
			OverlayItem item = new OverlayItem(geoPoint.get(i), names.get(i), null);
			mOverlay.addItem(item);
		}
		
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		// Same destroyed-map guard as in showMyLocation.
		if(!mapView.isDestoryed()){
			mapView.getOverlays().add(mOverlay);
			mapView.refresh();
		}
	}

	/**
	 * Creates viewCache, popupText and pop, which MyOverlay.onTap uses; they must exist before the
	 * user can tap a marker.
	 */
	private void initOverlay(View v) {
		viewCache = getActivity().getLayoutInflater().inflate(
				R.layout.trafficeye_video_map_popup, null);
		popupText = (TextView) viewCache
				.findViewById(R.id.taxi_popup_detail_textview);
		mOverlay = new MyOverlay(getActivity().getResources().getDrawable(
				R.drawable.icon_taxi_001), mapView);

		PopupClickListener popListener = new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				// The URL comes from currentIndex, set by the last marker tap, not from the
				// popup's own index argument.
				rtspUrl = rtsturls.get(currentIndex);
				System.out.println(rtspUrl);
				Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("rtsp_url", rtspUrl);
				i.putExtras(bundle);
				startActivity(i);
			}
		};

		pop = new PopupOverlay(mapView, popListener);

	}

	private String rtspUrl;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("TrafficEye_Map", "onCreate");
	}

	/**
	 * Order matters: initMapView sets mapView, which addOverlayToMap and initOverlay both need,
	 * and initDialog needs the view that holds the list button.
	 */
	public android.view.View onCreateView(
			android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.trafficeye_map_layout, container, false);
		initMapView(v);
		addOverlayToMap();
		initOverlay(v);
		this.initDialog(v);
		LogUtils.e("TrafficEye_Map", "onCreateView");
		return v;
	}

	/**
	 * 初始化dialog
	 * @param v
	 */
	private void initDialog(View v){
		// Builds a dialog listing names; a row's position indexes rtsturls, so the list order must
		// match the names order.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View viewDialog = getActivity().getLayoutInflater().inflate(
				R.layout.drop_list, null);
		ListView dropList = (ListView) viewDialog.findViewById(R.id.drop_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.trafficeye_video_list_item,
				names);
		dropList.setAdapter(adapter);
		dropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				rtspUrl = rtsturls.get(position);
				System.out.println(rtspUrl);
				Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("rtsp_url", rtspUrl);
				i.putExtras(bundle);
				startActivity(i);
				// Dismisses the dialog after starting the player so it is closed when the user
				// comes back.
				dropAlertDialog.dismiss();
			}
		});
		builder.setView(viewDialog);
		dropAlertDialog = builder.create();
		mList = (Button) v.findViewById(R.id.video_list_button);
		mList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard prevents showing the same dialog twice on repeated button presses.
				if (!dropAlertDialog.isShowing()) {
					dropAlertDialog.show();
				}
			}
		});
	}
	
	/**
	 * 获取mapview 上的控件
	 * @param v
	 */
	private void initMapView(View v) {
		// Configures the map with zoom controls, click handling, zoom level 14 and a traffic
		// layer, then starts location updates that reach mHandler.
		mapView = (MyMapView) v.findViewById(R.id.video_location_mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().enableClick(true);
		mapView.getController().setZoom(14);
		mapView.setTraffic(true);
		// mHandler is passed to MapManager here, so the fixes handled in handleMessage start after
		// this call.
		MapManager.initMap(mHandler);
		MapManager.createLocationClient();
		MapManager.requestLocationUpdates();
		// locData is created before any fix arrives, because showMyLocation writes into this same
		// object.
		locData = new LocationData();
		mLocationOverlay = new MyLocationOverlay(mapView);
		mLocationOverlay.setData(locData);
		if(!mapView.isDestoryed()){
			mapView.getOverlays().add(mLocationOverlay);
			mapView.refresh();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.e("TrafficEye_Map", "onActivityCreated");
	}

	public void onDetach() {
		LogUtils.e("TrafficEye_Map", "onDetach");
		super.onDetach();
	}

	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.e("TrafficEye_Map", "onConfigurationChanged");
	}

	public boolean onContextItemSelected(android.view.MenuItem item) {
		LogUtils.e("TrafficEye_Map", "onContextItemSelected");
		return super.onContextItemSelected(item);
	}

	public void onCreateContextMenu(android.view.ContextMenu menu,
			android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		LogUtils.e("TrafficEye_Map", "onCreateContextMenu");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public void onCreateOptionsMenu(android.view.Menu menu,
			android.view.MenuInflater inflater) {
		LogUtils.e("TrafficEye_Map", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void onDestroy() {
		LogUtils.e("TrafficEye_Map", "onDestroy");
		super.onDestroy();
	}

	public void onDestroyOptionsMenu() {
		LogUtils.e("TrafficEye_News", "onDestroyOptionsMenu");
		super.onDestroyOptionsMenu();
	}

	public void onDestroyView() {
		// The flag is set before destroy, so code that checks isDestoryed skips the map from this
		// point on.
		mapView.setDestoryed(true);
		mapView.destroy();
		super.onDestroyView();
	}

	public void onHiddenChanged(boolean hidden) {
		LogUtils.e("TrafficEye_News", "onHiddenChanged");
		super.onHiddenChanged(hidden);
	}

	public void onInflate(android.app.Activity activity,
			android.util.AttributeSet attrs, android.os.Bundle savedInstanceState) {
		LogUtils.e("TrafficEye_News", "onInflate");
		super.onInflate(activity, attrs, savedInstanceState);
	}

	public void onLowMemory() {
		LogUtils.e("TrafficEye_News", "onLowMemory");
		super.onLowMemory();
	}

	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		LogUtils.e("TrafficEye_News", "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}

	public void onOptionsMenuClosed(android.view.Menu menu) {
		LogUtils.e("TrafficEye_News", "onOptionsMenuClosed");
		super.onOptionsMenuClosed(menu);
	}

	public void onPause() {
		// Forwards the pause to the map view so it can suspend its own work while the fragment is
		// paused.
		mapView.onPause();
		LogUtils.e("TrafficEye_News", "onPause");
		super.onPause();
	}

	public void onPrepareOptionsMenu(android.view.Menu menu) {
		LogUtils.e("TrafficEye_News", "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	}

	public void onResume() {
		// Resumes the map view in step with the fragment lifecycle.
		mapView.onResume();
		LogUtils.e("TrafficEye_Map", "onResume");
		super.onResume();
	}

	public void onSaveInstanceState(android.os.Bundle outState) {
		LogUtils.e("TrafficEye_Map", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	public void onStart() {
		LogUtils.e("TrafficEye_Map", "onStart");
		super.onStart();
	}

	public void onStop() {
		LogUtils.e("TrafficEye_Map", "onStop");
		super.onStop();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initDataSet() {
		// New lists on each call, so a repeat attach replaces the camera entries instead of
		// appending duplicates.
		names = new ArrayList<String>();
		rtsturls = new ArrayList<String>();
		geoPoint = new ArrayList<GeoPoint>();
		
		// Each camera adds one name, one URL and one point in the same order, keeping the three
		// lists aligned; URLs combine Config.SERVER with a per-camera channel query, and points
		// are in microdegrees.
		names.add("解放桥西");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000077-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp = new GeoPoint(29884422,
				121558265);
		geoPoint.add(gp);
		
		names.add("中兴路通途路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000080-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp1 = new GeoPoint(29884919,
				121595042);
		geoPoint.add(gp1);
		
		names.add("中山西路解放南路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000090-01&PlayMethod=0&StreamingType=0");
		GeoPoint gp2 = new GeoPoint(29879158,
				121554990);
		geoPoint.add(gp2);
		
		names.add("中山东路中兴路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000098-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp3 = new GeoPoint(29870022,
				121588039);
		geoPoint.add(gp3);
		
		names.add("环城北路大闸路口");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000106-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp4 = new GeoPoint(29903871,
				121557107);
		geoPoint.add(gp4);
		
		names.add("兴宁桥西");
		rtsturls.add("RTSP://" + Config.SERVER + "/service?userid=YOUR_USER_ID&PuId-ChanelId=121500000100000111-02&PlayMethod=0&StreamingType=0");
		GeoPoint gp5 = new GeoPoint(29865337,
				121556697);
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
	public void initView(View v) {

	}
}
