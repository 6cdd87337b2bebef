/*
 * Shows parking lots on a map around a point. Each location fix from MapManager arrives in
 * locationHandler, which sets the location dot and, unless the screen was opened for one saved
 * lot, pans there and runs a nearby POI search. onGetPoiResult turns the hits into ParkObj items,
 * and showParks rebuilds the marker overlay and parkList, which is the list that backs the list
 * popup. Tapping a list row, a marker or a legacy overlay callback ends in onShowParkInfo, which
 * fills the info panel. The map view's lifecycle calls are passed on from onResume, onPause and
 * onDestroy, and onDestroy also releases the search and the overlay.
 */
package com.welvitor.nbt.apps.park;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.ItemOverlayInterface;
import com.welvitor.nbt.apps.map.LocationInfoWindowInterface;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyParkOverlay;
import com.welvitor.nbt.apps.park.adapter.ParkAdapter;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.ParkObj;

import java.util.ArrayList;
import java.util.Map;

/**
 * 停车场地图：在定位点（或地图上选定的地点）周边查找停车场，以标注和列表显示，点击显示名称和地址。
 * 从收藏进入时（extras POINTNAME、LATITUDE、LONGITUDE、TYPE）只显示该停车场。
 */
public class ParkMainActivity extends BaseActivity implements ItemOverlayInterface,
		LocationInfoWindowInterface, OnGetPoiSearchResultListener {

	/** 周边查找的半径（米） */
	private static final int SEARCH_RADIUS = 2000;
	/** 周边查找的关键字 */
	private static final String PARK_KEYWORD = "停车场";

	private MapView mapView;
	private BaiduMap baiduMap;
	private MyParkOverlay parkOverlay;
	private PoiSearch poiSearch;
	/**
	 * Never reassigned: showParks and the failure branch of onGetPoiResult clear and refill this
	 * list in place, then call notifyDataSetChanged on the adapter built from it.
	 */
	private ArrayList<ParkObj> parkList = new ArrayList<ParkObj>();
	private ParkAdapter parkAdapter;
	private PopupWindow listPopupWindow;
	private View infoLayout;
	private TextView infoNameText;
	private TextView infoAddressText;
	/** 是否从收藏进入（只显示一个停车场） */
	private boolean position = false;

	/**
	 * Gets messages from MapManager once it is registered through setMsgHandler; for
	 * LOCATION_GEOPOINT, msg.obj is cast to BDLocation, and any what value other than that and
	 * ERROR is ignored.
	 */
	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Config.LOCATION_GEOPOINT) {
				// 每次请求只取一次定位
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation) msg.obj);
			} else if (msg.what == Config.ERROR) {
				Toast.makeText(ParkMainActivity.this, getString(R.string.travel_prompt16), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_main);
		initProgressView();
		initView();
		initMap();

		// This comes after initView and initMap because showParks needs parkOverlay and
		// parkAdapter, and onShowParkInfo needs the info views.
		Bundle bundle = getIntent().getExtras();
		// Only the presence of TYPE is checked, not its value. Setting position makes later
		// location fixes skip panning and searching, so the map stays on this lot.
		if (bundle != null && bundle.getString("TYPE") != null) {
			position = true;
			ParkObj obj = new ParkObj();
			obj.setTitle(bundle.getString("POINTNAME"));
			LatLng pt = new LatLng(bundle.getDouble("LATITUDE"), bundle.getDouble("LONGITUDE"));
			obj.setParkPt(pt);
			// The location array holds longitude first and then latitude, the same order
			// onGetPoiResult uses.
			obj.setLocation(new String[] { String.valueOf(pt.longitude), String.valueOf(pt.latitude) });
			ArrayList<ParkObj> data = new ArrayList<ParkObj>();
			data.add(obj);
			showParks(data);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pt));
			onShowParkInfo(obj);
		}
		// Location is requested in saved-lot mode as well, because showMyLocation always updates
		// the location dot even when it skips the search.
		MapManager.setMsgHandler(locationHandler);
		MapManager.requestLocationUpdates();
	}

	private void initView() {
		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.park_main_title);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView listButton = (TextView) findViewById(R.id.app_right_textview);
		listButton.setText(R.string.list);
		listButton.setVisibility(View.VISIBLE);
		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty parkList gives a toast instead of an empty popup. This covers the time
				// before the first search and any search that failed.
				if (parkList.isEmpty()) {
					Toast.makeText(ParkMainActivity.this, getString(R.string.park_main_none), Toast.LENGTH_SHORT).show();
				} else {
					listPopupWindow.showAtLocation(mapView, Gravity.CENTER_VERTICAL, 0, 0);
				}
			}
		});
		// Each press registers the handler again and asks for a fix. The handler stops updates
		// after one fix, so one press yields one new fix, and it only searches again when position
		// is false.
		findViewById(R.id.park_main_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapManager.setMsgHandler(locationHandler);
				MapManager.requestLocationUpdates();
			}
		});
		infoLayout = findViewById(R.id.park_main_info);
		infoNameText = (TextView) findViewById(R.id.park_main_info_name);
		infoAddressText = (TextView) findViewById(R.id.park_main_info_address);

		View listView = LayoutInflater.from(this).inflate(R.layout.park_list, null);
		ListView parkListView = (ListView) listView.findViewById(R.id.parkListView2);
		parkAdapter = new ParkAdapter(this, parkList);
		parkListView.setAdapter(parkAdapter);
		// Closes the popup first, then selects the lot's marker on the overlay, pans to it and
		// shows its name and address.
		parkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				listPopupWindow.dismiss();
				ParkObj obj = (ParkObj) parent.getItemAtPosition(index);
				parkOverlay.setSelectedOverlayItem((Marker) obj.getParkMarker());
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(obj.getLatLng()));
				onShowParkInfo(obj);
			}
		});
		listPopupWindow = Window.createPopWindow(listView, this);
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.park_main_mapview);
		baiduMap = mapView.getMap();
		// Zoom is set before the first center. Both are placeholders until showMyLocation or the
		// saved-lot branch in onCreate moves the map.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		baiduMap.setMyLocationEnabled(true);
		// 定位前先显示宁波市中心
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(29.875720, 121.560335)));

		poiSearch = PoiSearch.newInstance();
		// Search results come back asynchronously to onGetPoiResult on this activity.
		poiSearch.setOnGetPoiSearchResultListener(this);

		// This view shows the convenience_str7 text and is handed to MyParkOverlay together with
		// this activity for both callback interfaces; its click comes back through
		// onLocationInfoWindowClickListener.
		View selectSiteView = LayoutInflater.from(this).inflate(R.layout.taxi_map_popup_select_site, null);
		((TextView) selectSiteView.findViewById(R.id.taxi_popup_select_site_textview))
				.setText(getString(R.string.convenience_str7));
		parkOverlay = new MyParkOverlay(R.drawable.icon_bus_014,
				R.drawable.busquery_park, R.drawable.busquery_park,
				R.drawable.park_green, R.drawable.park_green_2,
				R.drawable.park_yellow, R.drawable.park_yellow_2,
				R.drawable.park_red, R.drawable.park_red_2,
				R.drawable.busquery_park, R.drawable.busquery_park,
				R.drawable.park_green, R.drawable.park_green_2,
				R.drawable.park_yellow, R.drawable.park_yellow_2,
				R.drawable.park_red, R.drawable.park_red_2,
				baiduMap, selectSiteView, this, this);
	}

	private void showMyLocation(BDLocation data) {
		LatLng pt = new LatLng(data.getLatitude(), data.getLongitude());
		// The accuracy radius comes from the fix, so the location dot is drawn even when position
		// is true.
		baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(data.getRadius())
				.latitude(data.getLatitude()).longitude(data.getLongitude()).build());
		// 从收藏进入时地图停在该停车场
		if (!position) {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
			// An empty cateId means the search uses the bare park keyword.
			mySearchNearByPoi("", pt);
		}
	}

	/**
	 * 查找某点周边的停车场
	 * @param cateId 附加的关键字（可为空）
	 * @param pt 中心点
	 */
	public void mySearchNearByPoi(String cateId, LatLng pt) {
		// Returning before showProgressView means a null point never leaves a spinner with no
		// search behind it.
		if (pt == null) {
			return;
		}
		// The spinner is dismissed in onGetPoiResult. The info panel is hidden because the lot it
		// shows may not be in the new results.
		showProgressView();
		infoLayout.setVisibility(View.GONE);
		// A null or empty cateId gives just PARK_KEYWORD; a cateId of "X" gives PARK_KEYWORD +
		// "X". Only the first page is requested, so at most 50 lots within 2000 m are returned.
		poiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(PARK_KEYWORD + (cateId == null ? "" : cateId))
				.location(pt).radius(SEARCH_RADIUS).pageCapacity(50));
	}

	/**
	 * 旧版(v2)停车位图层ParkItemizedOverlay的回调：查找某点周边的停车场
	 */
	public void mySearchNearByPoi(String cateId, GeoPoint pt) {
		// Turns microdegrees into degrees. For example, getLatitudeE6() of 30123456 becomes
		// 30.123456.
		mySearchNearByPoi(cateId, new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6));
	}

	/**
	 * 旧版(v2)停车位图层ParkItemizedOverlay的回调：显示停车场信息（键 title、address、space）
	 */
	public void showParkInfo(Map<String, Object> info) {
		if (info == null) {
			return;
		}
		ParkObj obj = new ParkObj();
		// A missing title or address key leaves that field null. onShowParkInfo turns a null
		// address into an empty string.
		obj.setTitle(info.get("title") != null ? info.get("title").toString() : null);
		obj.setAddress(info.get("address") != null ? info.get("address").toString() : null);
		if (info.get("space") != null) {
			// The space value is parsed from its string form. If the key is absent, the ParkObj
			// default is left in place.
			obj.setAVAILABLE_PARK_SPACE(Integer.valueOf(info.get("space").toString()));
		}
		onShowParkInfo(obj);
	}

	private void showParks(ArrayList<ParkObj> data) {
		// Old markers and list entries are removed first, so each call replaces the results rather
		// than adding to them.
		parkOverlay.clearAllItemData();
		parkList.clear();
		for (ParkObj obj : data) {
			Marker marker = parkOverlay.addItemMarker(obj);
			// The marker is stored on the lot and its item is then refreshed on the overlay.
			obj.setMapMarker(marker);
			parkOverlay.updateItem(marker);
			parkList.add(obj);
		}
		parkAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The spinner is dismissed before any branch, so it also goes away when the search fails.
		dismissProgressView();
		// A null result, an error code or no POIs all clear the markers and the list. This way
		// stale lots from an earlier search are not left showing next to the toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
			parkOverlay.clearAllItemData();
			parkList.clear();
			parkAdapter.notifyDataSetChanged();
			Toast.makeText(this, getString(R.string.park_main_none), Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<ParkObj> data = new ArrayList<ParkObj>();
		for (PoiInfo info : result.getAllPoi()) {
			ParkObj obj = new ParkObj();
			obj.setpark_id(info.uid);
			obj.setTitle(info.name);
			obj.setAddress(info.address);
			obj.setCity(info.city);
			obj.setParkPt(info.location);
			obj.setLocation(new String[] { String.valueOf(info.location.longitude),
					String.valueOf(info.location.latitude) });
			data.add(obj);
		}
		showParks(data);
	}

	/**
	 * Only nearby search results are handled; detail and indoor results are ignored.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * 点击停车场标注：显示名称和地址
	 */
	@Override
	public void onShowParkInfo(ParkObj obj) {
		// The address line gets the space count appended only when it is zero or more. For
		// example, a null address with 5 spaces shows two spaces followed by park_main_space
		// formatted with 5.
		if (obj == null) {
			return;
		}
		infoNameText.setText(obj.getTitle());
		String address = obj.getAddress() != null ? obj.getAddress() : "";
		if (obj.getAVAILABLE_PARK_SPACE() >= 0) {
			address = address + "  " + getString(R.string.park_main_space, obj.getAVAILABLE_PARK_SPACE());
		}
		infoAddressText.setText(address);
		infoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击“在此处搜索”：在选定的地点周边查找
	 */
	@Override
	public void onLocationInfoWindowClickListener(LatLng location) {
		// This runs regardless of position, since that flag only controls searches triggered by
		// location fixes.
		baiduMap.hideInfoWindow();
		mySearchNearByPoi("", location);
	}

	/**
	 * This callback and the ones below it have no behavior on this screen.
	 */
	@Override
	public void onLocationClickListener(LatLng location) {
	}

	@Override
	public void onCollectionClickListener(LatLng latLng, String name, String address, String itemId) {
	}

	@Override
	public void onWalkNavigationClickListener(LatLng pt) {
	}

	@Override
	public void onShowDetailClickListener(LatLng latLng, String name, String address, String itemId) {
	}

	@Override
	public void onCollectionClickListener(BicycleObj bicycle) {
	}

	@Override
	public void onBicycleSearchListener(LatLng pt) {
	}

	@Override
	public void onBestLocationSuggestionListener(LatLng pt, String info) {
	}

	@Override
	public void onBestLocationReverseCodeListener(LatLng pt) {
	}

	@Override
	public void onBicycleWalkingRouteSearchListener(LatLng pt) {
	}

	@Override
	public void onGetBikeInfoCache(String key, View collectionView) {
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Location updates stop while paused. onResume does not restart them, so a new fix is only
		// requested by the location button or a fresh onCreate.
		MapManager.stopLocationUpdates();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The search is destroyed and the overlay recycled before the map view itself is
		// destroyed.
		poiSearch.destroy();
		parkOverlay.myParkOverlayRecycle();
		mapView.onDestroy();
		super.onDestroy();
	}
}
