/*
 * Shows a rail station's exits on a Baidu map, along with the bike-share stops near them. The flow
 * is a chain of asynchronous callbacks. onCreate starts a city POI search for the station's exits,
 * and onGetPoiResult filters the hits into railPoiData. After that, nearby bike-stop searches run
 * one exit at a time, each success starting the next. Once every exit has been searched, the
 * gathered stop ids are sent in one pile-status request, and its reply fills in counts before
 * markers are drawn. Tapping a bike marker plans a walking route from the first exit to that stop.
 */
package com.welvitor.nbt.apps.railTransit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.ItemOverlayInterface;
import com.welvitor.nbt.apps.map.MyBicycleOverlay;
import com.welvitor.nbt.apps.map.RailStationOverlay;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BicycleInfoResult;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.BicyclePilePositionInfo;
import com.welvitor.nbt.obj.BicyclePilePositionResult;
import com.welvitor.nbt.obj.ParkObj;

import java.util.ArrayList;

import org.apache.http.Header;

public class RailStationsExportMapActivity  extends  BaseActivity implements OnGetPoiSearchResultListener,
ItemOverlayInterface,OnGetRoutePlanResultListener {
	private MapView mMapView = null;
	private String stationName = null;
	/**
	 * Exit descriptions passed in the intent; showExit renders one text row per entry.
	 */
	private  ArrayList<String> exitList;
	private LinearLayout stationsExportLayout = null;
	private BaiduMap baiduMap = null;
	private PoiSearch poiSearch = null;
	/**
	 * Bike stops collected across every exit's nearby search; contains() keeps a stop found from
	 * two exits from being added twice.
	 */
	private ArrayList<BicycleObj> bicycleData = new ArrayList<BicycleObj>();
	/**
	 * Exit POIs that passed the name filter; index 0 is used both as the map centre and as the
	 * walking-route start.
	 */
	private ArrayList<PoiInfo> railPoiData = new ArrayList<PoiInfo>();
	/**
	 * Index of the next exit to query in the sequential nearby-search chain, advanced by
	 * searchNextPoi.
	 */
	private int currentIndex = 0;
	private RoutePlanSearch routePlanSearch = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rail_station_export_map_layout);
		stationName = getIntent().getStringExtra("rail_station_name");
		exitList = getIntent().getStringArrayListExtra("rail_exits");

		initProgressView();
		initMapView();
		initView();
	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.rail_station_export_bmapView);
		baiduMap = mMapView.getMap();

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 定义缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		// The zoom is set before the centre animation so the first view is already at street
		// level.
		baiduMap.setMapStatus(msu);
		LatLng pt = new LatLng(29.87572, 121.560335);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
		// The progress view stays up across the POI search, every nearby search and the pile
		// query; each end of that chain dismisses it.
		showProgressView();
		poiSearch.searchInCity((new PoiCitySearchOption()).city("宁波市").keyword(stationName + "地铁" + getString(R.string.rail_subway_exit)).pageCapacity(10));

	}

	private void initView() {
		((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.rail_export_map));
		((TextView) findViewById(R.id.app_left_textview)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		stationsExportLayout = (LinearLayout) findViewById(R.id.rail_station_export_info_layout);
		showExit();
	}

	/**
	 * Keeps only POIs whose names look like exit entries, then starts the nearby-bike chain from
	 * exit 0.
	 */
	private void showStationExportInfoOnMap(PoiResult result) {
		for (PoiInfo obj : result.getAllPoi()) {
			// For these two stations the name must contain the station name, the export string and
			// "-" as one run; for the rest, the station name and the export string plus "-" may
			// sit apart in the name.
			if (stationName.equals("高桥") ||(stationName.equals("栎社"))) {
				// 就要找出名称为 xx站出口- 的点 ，如 高桥站出口-
				if (obj.name.contains(stationName + getString(R.string.rail_station_export) + "-")) {
					railPoiData.add(obj);
				}
			} else {
				// 就要找出名称为 xx站名码字段出口- 的点
				if (obj.name.contains(stationName) && obj.name.contains(getString(R.string.rail_station_export) + "-")) {
					railPoiData.add(obj);
				}
			}
		}

		// With no matching exits there is nothing to search around, so the progress view is closed
		// here.
		if (!railPoiData.isEmpty()) {
			RailStationOverlay railOverlay = new RailStationOverlay(baiduMap);
			railOverlay.setData(railPoiData);
			railOverlay.addToMap();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(railPoiData.get(0).location));

			// Reset before starting the chain, so the first call to searchNextPoi queries
			// railPoiData[0].
			currentIndex = 0;
			searchNextPoi();
		} else {
			dismissProgressView();
		}
	}

	private void showExit() {
		for (String s : exitList) {
			View view = LayoutInflater.from(this).inflate(R.layout.rail_export_info_layout, null);
			TextView exportInfo = (TextView) view.findViewById(R.id.rail_export_info_textView);
			exportInfo.setText(s);
			stationsExportLayout.addView(view);
		}
	}

	@Override
	protected void onPause() {
		// The MapView is paused and resumed alongside the activity, as the Baidu map SDK requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pending HTTP requests tied to this activity are cancelled before the search objects and
		// map are released.
		AsyncHttpUtil.cancelRequest(this);
		// 释放检索 
		routePlanSearch.destroy();
		poiSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or any error code shows the prompt toast and ends the progress, with
		// nothing drawn.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			showStationExportInfoOnMap(result);
		} else {
			Toast.makeText(RailStationsExportMapActivity.this, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			dismissProgressView();
		}
	}

	@Override
	public void onCollectionClickListener(LatLng pt, String title,
			String desc, String contractName) {
		
		
	}

	@Override
	public void onShowDetailClickListener(LatLng pt, String title, String desc, String contractName) {
		
	}

	@Override
	public void onWalkNavigationClickListener(LatLng pt) {
		
	}

	@Override
	public void onShowParkInfo(ParkObj obj) {
		
	}

	@Override
	public void onCollectionClickListener(BicycleObj obj) {
		
	}

	@Override
	public void onBicycleSearchListener(LatLng pt) {
		
		
	}

	/**
	 * Only this overlay callback is acted on; it plans a walk to the tapped bike stop.
	 */
	@Override
	public void onBicycleWalkingRouteSearchListener(LatLng pt) {
		walkingSearch(pt);
	}

	@Override
	public void onBestLocationReverseCodeListener(LatLng pt) {
		
	}

	@Override
	public void onBestLocationSuggestionListener(LatLng pt, String keywords) {
		
	}

	@Override
	public void onGetBikeInfoCache(String arg0, View arg1) {
		
	}

	/**
	 * Sends the nearby search for the exit at currentIndex and advances the index. It returns
	 * false once every exit is done, which the success handler takes as the signal to move on to
	 * the pile query.
	 */
	private boolean searchNextPoi() {
		boolean ret = false;
		if (currentIndex < railPoiData.size()) {
			mySearchNearBy(railPoiData.get(currentIndex).location);
			currentIndex++;
			ret = true;
		}

		return ret;
	}

	/**
	 * Queries a geosearch nearby endpoint for bike stops within 500 around one point, at most 50
	 * per page. Success chains to the next exit; failure stops the whole chain.
	 */
	private  void mySearchNearBy(LatLng geoPoint) {
		String lat = "" + geoPoint.latitude;
		String lng = "" + geoPoint.longitude;
		StringBuffer url = new StringBuffer("http://" + Config.SERVER + "/geosearch/v3/nearby?");
		url.append("ak=YOUR_BAIDU_AK");

		url.append("&geotable_id=" + 111577);

		// The location parameter is written longitude first, then latitude.
		url.append("&location=").append(lng).append(",").append(lat);
		url.append("&radius=").append(500);

		url.append("&q=");
		url.append("&page_size=50");

		AsyncHttpUtil.requestLBSInfo(this, url.toString(), null, new BaseJsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable arg2, String arg3, Object arg4) {
				dismissProgressView();
			}

			@Override
			public void onSuccess(int statusCode, Header[] arg1, String arg2, Object arg3) {
				BicycleInfoResult data = (BicycleInfoResult) arg3;
				// A zero total adds nothing, but the chain still continues to the next exit below.
				if (data.gettotal() > 0) {
					for (BicycleObj info : data.getcontents()) {
						if (!bicycleData.contains(info)) {
							bicycleData.add(info);
						}
					}
				} // 获取附近单车停靠点
				// Runs only after the last exit's search has returned, so bicycleData is complete
				// here.
				if (!searchNextPoi()) {
					StringBuilder code = new StringBuilder();
					for (BicycleObj info : bicycleData) {
						// Builds a comma-separated id list with a trailing comma, e.g. "12,34,";
						// stops with a null or empty id are left out of the query but still drawn.
						if (info.getBike_site_id() != null && !info.getBike_site_id().isEmpty()) {
							code.append(info.getBike_site_id() + ",");
						}

						// Marks every stop as unknown first, so any stop the pile reply does not
						// cover keeps -1.
						info.settotalPiles(-1);
					}

					// If no stop had an id, the pile query is skipped and no bike markers are
					// drawn.
					if (code.length() != 0) {
						queryBicyclePileInfo(code.toString());
					} else {
						dismissProgressView();
					}
				}
			}

			@Override
			protected BicycleInfoResult parseResponse(String arg0, boolean arg1) throws Throwable {
				return (BicycleInfoResult) JsonUtil.jsonToBean(arg0, BicycleInfoResult.class);
			}
		});
	}

	/**
	 * Fetches live pile counts for the listed stop ids and copies them onto the matching
	 * BicycleObj entries before drawing markers.
	 */
	private void queryBicyclePileInfo(String bicycleCode) {

		String userId = "";
		if (UserConfig.getInstance(this).isLogged()) {
			userId = UserConfig.getInstance(this).getUserID();
		}
		AsyncHttpUtil.getBikeInfoCache(this, "api/bikeInfo/findBikeInfoById.json", bicycleCode, null,
				new BaseJsonHttpResponseHandler<BicyclePilePositionResult>() {

					@Override
					public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, BicyclePilePositionResult arg4) {
						dismissProgressView();
						Toast.makeText(mContext, R.string.bicycle_prompt2, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2, BicyclePilePositionResult response) {
						dismissProgressView();
						// A non-null reply with success false leaves the counts as they were and
						// still draws the markers, so totalPiles stays -1.
						if (response != null) {
							if (response.getsuccess()) {

								if (bicycleData != null) {
									boolean isFound = false;
									// For each stop, the reply list is scanned until the site ids
									// match. Non-matching entries passed on the way set the fields
									// to -1, and a later match overwrites them.
									for (BicycleObj info : bicycleData) {

										for (BicyclePilePositionInfo po : response.getbikeInfoList()) {
											if (po.getbikeSiteId().equals(info.getBike_site_id())) {
												isFound = true;
												info.setisExist(po.getisExist());
												// Integer.parseInt throws NumberFormatException if
												// the server sends a non-numeric count.
												info.setrealCount(Integer.parseInt(po.getrealCount()));
												info.settotalPiles(Integer.parseInt(po.gettotalPiles()));
												info.setvacancyCount(Integer.parseInt(po.getvacancyCount()));

												// Malfunction count starts at the pile total and
												// subtracts the positive counts. For example, total
												// 20, vacancy 8, real 10 gives 20-8-10 = 2. With
												// vacancy 0 and real 10 it gives 10. With both 0, no
												// malfunction count is set.
												int malfunction = Integer.parseInt(po.gettotalPiles());

												if (Integer.parseInt(po.getvacancyCount()) > 0) {
													malfunction = malfunction - Integer.parseInt(po.getvacancyCount());
													info.setmalfunctionCount(malfunction);
												}
												if (Integer.parseInt(po.getrealCount()) > 0) {
													malfunction = malfunction - Integer.parseInt(po.getrealCount());
													info.setmalfunctionCount(malfunction);
												}

												// Any negative vacancy or real count overrides the
												// computed value with -1.
												if (Integer.parseInt(po.getvacancyCount()) < 0 || Integer.parseInt(po.getrealCount()) < 0) {
													info.setmalfunctionCount(-1);
												}

												// Stops at the first matching entry, so that entry's
												// values are the ones kept.
												break;
											} else {
												isFound = false;
												info.setrealCount(Integer.parseInt("-1"));
												info.settotalPiles(Integer.parseInt("-1"));
												info.setvacancyCount(Integer.parseInt("-1"));
												info.setmalfunctionCount(Integer.parseInt("-1"));
											}
										}
										// No matching entry for this stop leaves it marked as
										// having unknown piles.
										if (!isFound) {
											info.settotalPiles(-1);
										}
									}

								}
							}
						} else {
							// A null reply marks every stop as unknown before drawing.
							for (BicycleObj info : bicycleData) {

								info.setrealCount(Integer.parseInt("-1"));
								info.settotalPiles(Integer.parseInt("-1"));
								info.setvacancyCount(Integer.parseInt("-1"));
								info.setmalfunctionCount(Integer.parseInt("-1"));
							}
						}

						// Markers are drawn in every success branch, with whatever counts were
						// resolved.
						showBicycleItemizedOverlay(bicycleData);

					}

					@Override
					protected BicyclePilePositionResult parseResponse(String arg0, boolean arg1) throws Throwable {
						BicyclePilePositionResult result = (BicyclePilePositionResult) JsonUtil.jsonToBean(arg0, BicyclePilePositionResult.class);
						return result;
					}
				});
	}
	/**
	 * walking search
	 *  
	 */
	private void walkingSearch(LatLng endPt) {
		showProgressView();
		// Routes always start from the first exit. With no exits, no walking search is sent.
		LatLng startPoint = null;
		if (!railPoiData.isEmpty()) {
			startPoint = railPoiData.get(0).location;
		}
		if (startPoint != null)
			// 设置起终点信息
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(startPoint)).to(PlanNode.withLocation(endPt)));
	}

	/**
	 * Adds one marker per stop to a new bicycle overlay that shares a single popup view and
	 * reports marker actions back to this activity.
	 */
	private void showBicycleItemizedOverlay(ArrayList<BicycleObj> bicycleData) {
		View itemPopView = LayoutInflater.from(this).inflate(R.layout.activity_bicycle_popup, null);
		/**
		 * 添加单车停靠点Overlay
		 */
		MyBicycleOverlay myBicycleOverlay = new MyBicycleOverlay(this, R.drawable.icon_bus_014, R.drawable.bicycle_red,
				R.drawable.bicycle_blue, R.drawable.bicycle_green, R.drawable.bicycle_brown, R.drawable.bike_blue,
				R.drawable.bike_yellow, baiduMap, null, itemPopView, this);

		LatLng pt = null;

		for (BicycleObj obj : bicycleData) {
			// The stop's location array holds longitude at index 0 and latitude at index 1, so
			// they are swapped for LatLng.
			pt = new LatLng(obj.getlocation()[1],obj.getlocation()[0]);
	
			obj.setpt(pt);
			myBicycleOverlay.addItemMarker(obj);
		}

}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}
	/**
	 * 获取步行路线信息返回的结果
	 */
	private WalkingRouteOverlay overlay = null;
	/**
	 * Draws the first returned route line. A single overlay is created on the first result and fed
	 * new data on later ones.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			dismissProgressView();

			if (overlay ==null) {
				overlay = new WalkingRouteOverlay(baiduMap);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
			} else {
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
			}

		} else {
			// A failed or empty route search shows the prompt briefly and ends the progress view.
			Toast.makeText(RailStationsExportMapActivity.this, R.string.travel_prompt16,Toast.LENGTH_SHORT).show();
			dismissProgressView();
		} 
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}
}
