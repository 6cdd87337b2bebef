/*
 * Base Baidu map screen that subclasses complete through abstract hooks. It builds the map and
 * points the SDK's route, POI, reverse geocode and bus line searches back at itself, then turns
 * their results into overlays or hook calls. Location fixes arrive through a Handler registered
 * with MapManager. Each fix stores the city and point and, unless UI updates are paused, centres
 * the map and calls locationSearch. searchMode() decides whether finished drags ("1") or taps and
 * list picks ("2") start a locationSearch. Searchers exist from onCreateView until onDestroy.
 */
package com.welvitor.nbt.apps.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.overlayutil.BusLineOverlay;
import com.welvitor.nbt.apps.map.overlayutil.DrivingRouteOverlay;
import com.welvitor.nbt.apps.map.overlayutil.TransitRouteOverlay;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;

import java.util.List;

public abstract class BaseMapFragment extends Fragment implements View.OnClickListener,
        OnGetRoutePlanResultListener, OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        OnGetBusLineSearchResultListener {

	/**
	 * Taken from mMapView in onCreateView and null before that, which is why enableTraffic and
	 * moveBaiduMap check it.
	 */
	protected BaiduMap baiduMap;
	private MapView mMapView;
	private GeoCoder geoCoderSearch = null;
	/**
	 * One option object is reused for every reverse geocode; geoCoderSearch overwrites its
	 * location on each call.
	 */
	private ReverseGeoCodeOption reverseGeoCoderOption = new ReverseGeoCodeOption();
	private RoutePlanSearch routePlanSearch = null;
	private DrivingRouteOverlay drivingRouteOverlay;
	private WalkingRouteOverlay walkingRouteOverlay;
	private TransitRouteOverlay transitRouteOverlay;
	private ImageView locationBtn;
	private BitmapDescriptor bdLocationSelected;
	/**
	 * Tracks the selected-point marker so showLocationMarker can remove the previous one before
	 * adding the next.
	 */
	private Marker locationSelectedMarker;

	/**
	 * Position of the last location fix; null until the first LOCATION_GEOPOINT message arrives.
	 */
	protected LatLng locationPt;
	/**
	 * Subclasses set this when they show a popup. onMapClick resets it to null, and while it is
	 * non-null a finished drag in mode "1" starts no search.
	 */
	protected InfoWindow infoWindow;

	/**
	 * Default city for in-city POI searches; each location fix replaces it with the fix's city.
	 */
	private String myCity = "宁波市";

	private PoiSearch poiSearch = null;
	/**
	 * Reused for every nearby search; poiNearbySearch sets 50 results per page and a 5000 radius
	 * on each call.
	 */
	private PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
	private EditTextBlueWithDel editText;
	private ListView poiListView;
	private MapPoiInfoAdapter poiInfoAdapter = null;

	private BusLineSearch busLineSearch = null;
	private BusLineSearchOption busLineSearchOption = new BusLineSearchOption();

	/**
	 * When true, location fixes still update locationPt and myCity but leave the location dot, the
	 * map centre and locationSearch untouched.
	 */
	private boolean locationInfoStopUIUpdateFlag = false;

	/**
	 * The mode string: "1" reacts to finished map moves, "2" to map taps and list picks, and any
	 * other value to neither.
	 */
	abstract public String searchMode();

	abstract public void locationSearch(LatLng pt);

	abstract public void showMarkerPopInfo(Marker marker);

	abstract public void poiSearchStart();

	/**
	 * Does nothing by default; onGetReverseGeoCodeResult calls it with each successful reverse
	 * geocode, so subclasses override it to use the address.
	 */
	public void geoCoderSearchComplete(ReverseGeoCodeResult result) {

	}

	abstract public void walkSearchStart();

	abstract public void walkSearchComplete();

	abstract public void walkSearchFailed();

	abstract public void addItemMarker(Object obj);
	

	abstract public void poiSearchFailed();

	// Returning true means the result was handled and the list is not shown
	public boolean poiSearchCompleted(List<PoiInfo> data) {
		// By default every non-empty result counts as handled, so the POI list appears only in
		// subclasses that override this to return false.
		return true;
	};

	abstract public void poiSearchCompleted();

	/**
	 * Listener for the search box. Blank or empty text brings the map back; any other text starts
	 * an in-city POI search in myCity, so each completed edit sends a new query.
	 */
	private EditTextWithDelInterface editInterface = new EditTextWithDelInterface() {

		@Override
		public void onTextChanged() {

		}

		@Override
		public void onAfterChanged(String text) {
			if (text == null || text.trim().length() == 0)
				switchViewByFlag(true);
			else
				poiSearchInCity(myCity, text);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.base_map_layout, null);
		mMapView = (MapView) view.findViewById(R.id.mapView);
		baiduMap = mMapView.getMap();
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMarkerClickListener(this);
		// Zoom 16 is set before any position is known; later centre moves keep this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);
		baiduMap.setMyLocationEnabled(true);

		MapManager.requestLocationUpdates();

		// Centre used until the first location fix arrives.
		LatLng pt = new LatLng(29.87572, 121.560335);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));

		bdLocationSelected = BitmapDescriptorFactory
		        .fromResource(R.drawable.icon_bus_014);

		locationBtn = (ImageView) view.findViewById(R.id.location);
		locationBtn.setOnClickListener(this);
		// A Handler made with no Looper argument binds to the creating thread, here the main
		// thread during onCreateView, so handleMessage may touch views.
		MapManager.setMsgHandler(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Config.LOCATION_GEOPOINT) {
					// Updates stop after the first fix; another fix needs the location button or
					// requestLocationUpdate.
					MapManager.stopLocationUpdates();
					BDLocation data = (BDLocation) msg.obj;
					myCity = data.getCity();
					locationPt = new LatLng(data.getLatitude(), data.getLongitude());
					if (!locationInfoStopUIUpdateFlag) {
						// Accuracy is the fix radius, and the direction is fixed at 100.
						MyLocationData locData = new MyLocationData.Builder()
						        .accuracy(data.getRadius()).direction(100)
						        .latitude(data.getLatitude())
						        .longitude(data.getLongitude()).build();
						baiduMap.setMyLocationData(locData);
						baiduMap.animateMapStatus(MapStatusUpdateFactory
						        .newLatLng(locationPt));

						locationSearch(locationPt);
					}
				}
				else if (msg.what == Config.ERROR) {
					Toast.makeText(getActivity(), "抱歉，未找到结果",
					        Toast.LENGTH_LONG).show();
				}
			}
		});

		initView(view);
		initSearcher();

		return view;
	}

	private void initView(View v) {
		// Panels are chosen by the runtime subclass's package. Only subclasses in the bus package
		// keep the search bar, and only those in the construction package show the sign layout.
		String packageName = BaseMapFragment.this.getClass().getPackage()
		        .getName();
		if (!"com.welvitor.nbt.apps.bus".equals(packageName)) 
			v.findViewById(R.id.search_linearlayout).setVisibility(View.GONE);
		
		if ("com.welvitor.nbt.apps.construction".equals(packageName)) 
			v.findViewById(R.id.sign_linearLayout).setVisibility(View.VISIBLE);

		poiListView = (ListView) v.findViewById(R.id.poi_info_list);
		// Starts with no data; onGetPoiResult fills it through refreshAdapter.
		poiInfoAdapter = new MapPoiInfoAdapter(null, getActivity());
		poiListView.setAdapter(poiInfoAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
				// The text listener is detached while the picked name is written, so setText does
				// not fire another POI search; it is attached again right after.
				editText.setOnTextChangedListener(null);
				editText.setText(poiInfo.name);
				editText.setOnTextChangedListener(editInterface);
				if (poiInfo.location != null) {
					showLocationMarker(poiInfo.location);
					baiduMap.animateMapStatus(MapStatusUpdateFactory
					        .newLatLng(poiInfo.location));
					switchViewByFlag(true);

					// In mode "2" the map is cleared, which removes the marker just drawn and any
					// subclass overlays, so the picked point is marked again and then searched
					// around.
					if ("2".equals(BaseMapFragment.this.searchMode())) {
						baiduMap.clear();
						showLocationMarker(poiInfo.location);
						locationSearch(poiInfo.location);
					}

				}
				else
					Toast.makeText(getActivity(), R.string.no_find_latlng,
					        Toast.LENGTH_SHORT).show();
			}
		});

		editText = (EditTextBlueWithDel) v.findViewById(R.id.geochoose_editText);

		editText.setOnTextChangedListener(editInterface);
		editText.setHint(getString(R.string.please_input_point));
	}

	public LatLng getMyLocation() {
		return locationPt;
	}

	public void enableTraffic() {
		if (baiduMap != null)
			baiduMap.setTrafficEnabled(true);
	}

	public void moveBaiduMap(LatLng pt) {
		if (baiduMap != null)
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
	}

	public void hideMap() {
		mMapView.setVisibility(View.GONE);
	}

	public String getMyCity() {
		return myCity;
	}

	public void hideLocationBtn() {
		locationBtn.setVisibility(View.GONE);
	}

	/**
	 * Every searcher reports back to this fragment. The public search methods depend on these
	 * instances, which exist only after onCreateView has run this.
	 */
	private void initSearcher() {

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		geoCoderSearch = GeoCoder.newInstance();
		geoCoderSearch.setOnGetGeoCodeResultListener(this);

		busLineSearch = BusLineSearch.newInstance();
		busLineSearch.setOnGetBusLineSearchResultListener(this);
	}

	public void busLineSearch(String city, String uid) {
		// The shared option keeps city and uid from the last call; each call overwrites both.
		busLineSearch.searchBusLine((busLineSearchOption.city(city).uid(uid)));
	}

	/**
	 * The map and the POI list are shown one at a time: true shows the map and hides the list,
	 * false does the reverse.
	 */
	private void switchViewByFlag(boolean isMapShow) {

		if (isMapShow) {
			mMapView.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);
		}
		else {
			poiListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
		}
	}

	public void poiNearbySearch(String key, LatLng pt) {
		// The subclass hears of the search before it is sent; the result arrives in
		// onGetPoiResult.
		poiSearchStart();
		poiNearbySearchOption.pageCapacity(50);
		poiSearch.searchNearby(poiNearbySearchOption.keyword(key).location(pt)
		        .radius(5000));
	}

	public void requestLocationUpdate() {
		MapManager.requestLocationUpdates();
	}

	public void stopLocationUpdate() {
		MapManager.stopLocationUpdates();
	}

	public void setLocationInfoStopUIUpdate(boolean flag) {
		locationInfoStopUIUpdateFlag = flag;
	}

	public void geoCoderSearch(LatLng pt) {
		// Reverse geocodes reuse the walk hooks: walkSearchStart here and walkSearchFailed in
		// onGetReverseGeoCodeResult, so subclasses handle them like route searches.
		walkSearchStart();
		geoCoderSearch.reverseGeoCode(reverseGeoCoderOption.location(pt));
	}

	public void walkingSearch(LatLng startPt, LatLng endPt) {
		walkSearchStart();
		// The previous walking overlay is removed before the new request; onGetWalkingRouteResult
		// draws the first returned line.
		removeWalkRouteOverlay();
		if (routePlanSearch != null) {
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
			        .from(PlanNode.withLocation(startPt))
			        .to(PlanNode.withLocation(endPt)));
		}
	}

	public void removeTransitRouteOverlay() {
		if (transitRouteOverlay != null)
			transitRouteOverlay.removeFromMap();
	}

	/**
	 * Replaces any earlier transit overlay; with null data the old one is removed and nothing is
	 * drawn. zoomToSpan fits the route, then the centre moves to the starting point.
	 */
	public void createTransitRouteOverlay(TransitRouteLine data) {
		removeTransitRouteOverlay();
		if (data != null) {

			transitRouteOverlay = new TransitRouteOverlay(baiduMap);
			transitRouteOverlay.setData(data);
			transitRouteOverlay.addToMap();
			transitRouteOverlay.zoomToSpan();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(data
			        .getStarting().getLocation()));
		}
	}

	/**
	 * Works like the transit version but skips zoomToSpan, so only the centre moves to the route
	 * start and the zoom stays.
	 */
	public void createDrivingRouteOverlay(DrivingRouteLine data) {
		removeDrivingRouteOverlay();
		if (data != null) {

			drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
			drivingRouteOverlay.setData(data);
			drivingRouteOverlay.addToMap();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(data
			        .getStarting().getLocation()));
		}
	}

	public void drivingSearch(LatLng startPt, LatLng endPt) {
		walkSearchStart();
		removeDrivingRouteOverlay();
		// routePlanSearch is used directly here and must already have been created by
		// initSearcher.
		routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
		        .from(PlanNode.withLocation(startPt))
		        .to(PlanNode.withLocation(endPt)));
	}

	public void removeWalkRouteOverlay() {
		if (walkingRouteOverlay != null)
			walkingRouteOverlay.removeFromMap();
	}

	public void removeDrivingRouteOverlay() {
		if (drivingRouteOverlay != null)
			drivingRouteOverlay.removeFromMap();
	}

	public void poiSearchInCity(String city, String keyword) {
		poiSearchStart();
		// A null city falls back to myCity. For example, poiSearchInCity(null, "park") searches
		// the city of the last fix, or 宁波市 before any fix.
		if (city == null)
			city = myCity;
		poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(
		        keyword));
	}

	/**
	 * Removes the previous tracked marker before adding the new one, so this method keeps one
	 * selected-point marker at a time.
	 */
	public void showLocationMarker(LatLng pt) {

		if (locationSelectedMarker != null)
			locationSelectedMarker.remove();
		OverlayOptions overlayOptions = new MarkerOptions().icon(
		        bdLocationSelected).draggable(false).visible(true).position(pt);
		locationSelectedMarker = (Marker) baiduMap.addOverlay(overlayOptions);
	}

	/**
	 * Unlike showLocationMarker, this does not remove the earlier marker; it adds one with the
	 * given icon and tracks it instead.
	 */
	public void reshowLocationMarker(LatLng pt, BitmapDescriptor bd) {
		OverlayOptions overlayOptions = new MarkerOptions().icon(bd).draggable(
		        false).visible(true).position(pt);
		locationSelectedMarker = (Marker) baiduMap.addOverlay(overlayOptions);
	}

	public void updateLocationMarker(BitmapDescriptor bd) {
		if (locationSelectedMarker != null)
			locationSelectedMarker.setIcon(bd);
	}

	/**
	 * Frees the selected-point icon; nulling it makes later calls do nothing.
	 */
	public void onRecycle() {

		if (bdLocationSelected != null) {
			bdLocationSelected.recycle();
			bdLocationSelected = null;
		}
	}

	@Override
	public void onResume() {
		// MapView needs the fragment's resume and pause calls forwarded to drive its own rendering
		// lifecycle.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onStop() {
		
		// Location updates stop whenever the fragment stops. onResume does not restart them; only
		// the location button or requestLocationUpdate does.
		MapManager.stopLocationUpdates();

		super.onStop();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The handler is unregistered first, so no later location message reaches this fragment.
		// The searchers, the map and the icon are released after it.
		MapManager.setMsgHandler(null);
		poiSearch.destroy();
		routePlanSearch.destroy();
		geoCoderSearch.destroy();
		busLineSearch.destroy();
		baiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;

		onRecycle();

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.location:
				MapManager.requestLocationUpdates();
				break;
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Returns early on a null result, an SDK error, an empty list, or a subclass returning
		// true from poiSearchCompleted(List). Only the first two call poiSearchFailed, so an empty
		// result is silent. The list overload runs only on non-empty results because of
		// short-circuiting.
		if (result == null
		        || result.error != SearchResult.ERRORNO.NO_ERROR
		        || result.getAllPoi().isEmpty() || poiSearchCompleted(result.getAllPoi())) {
			if (result == null
			        || result.error != SearchResult.ERRORNO.NO_ERROR) {
				poiSearchFailed();
				return;
			}
			else
				return;
		}

		// Here the result is unhandled and non-empty, so the map is hidden and the POIs are shown
		// in the list instead.
		switchViewByFlag(false);
		poiInfoAdapter.refreshAdapter(result.getAllPoi());
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			walkSearchFailed();
		}
		else {
			// Only the first route line is drawn, and walkSearchComplete is called after the
			// overlay is on the map.
			createDrivingRouteOverlay(result.getRouteLines().get(0));
			walkSearchComplete();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			walkSearchFailed();
		}
		else {
			// The new overlay replaces the reference; walkingSearch already removed the previous
			// one from the map.
			walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
			walkingRouteOverlay.setData(result.getRouteLines().get(0));
			walkingRouteOverlay.addToMap();
			walkSearchComplete();
		}

	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// In mode "1" the map follows drags. When movement ends and no popup is open, everything
		// is cleared, and the new centre is marked and searched.
		if ("1".equals(BaseMapFragment.this.searchMode())
		        && infoWindow == null) {
			baiduMap.clear();
			showLocationMarker(status.target);
			locationSearch(status.target);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		showMarkerPopInfo(marker);
		// Returning true reports the click as handled, after the subclass has shown its popup.
		return true;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Any map tap closes the popup and clears infoWindow, which lets mode "1" drag searches
		// run again.
		baiduMap.hideInfoWindow();
		infoWindow = null;
		if ("2".equals(BaseMapFragment.this.searchMode())) {
			showLocationMarker(point);
			locationSearch(point);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			walkSearchFailed();
		}
		else {
			geoCoderSearchComplete(result);
		}
	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {

		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), getString(R.string.travel_prompt16),
			        Toast.LENGTH_LONG).show();
			return;
		}

		// The bus line overlay becomes the marker click listener in place of this fragment, so
		// after a bus line is shown, onMarkerClick and showMarkerPopInfo no longer run for marker
		// taps.
		baiduMap.clear();
		BusLineOverlay overlay = new BusLineOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(result);
		overlay.addToMap();
		overlay.zoomToSpan();
		// After zoomToSpan fits the whole line, the centre moves to the first station.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
		        .getStations().get(0).getLocation()));

	}
}
