/*
 * Shows subway, bus and shared-bicycle stations within a chosen radius of the user, either as
 * three collapsible lists or as markers on a map. A location fix, or a map move after a 2-second
 * pause, calls searchComprehensiveTravelNearBy, which starts a fixed chain of callbacks: subway
 * geosearch, then subway details, then bus geosearch, then bus line details, then bicycle
 * geosearch, then pile status. Each step starts the next from its success callback, and all steps
 * write into the shared overlay and adapter lists. myLocation, preLocation, radiusValue and status
 * are shared by the handlers, the dialog and the searches. The progress view is shown at the start
 * of the chain and dismissed after the subway step or on a failure.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.ProgressViewListener;
import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.comprehensivetravelmode.adapter.BicycleNearByAdapter;
import com.welvitor.nbt.apps.comprehensivetravelmode.adapter.BusNearByAdapter;
import com.welvitor.nbt.apps.comprehensivetravelmode.adapter.SubWayNearByAdapter;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.BusContent;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComSubwayInfo;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComSubwayResult;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveBusInfo;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.GetBusInfoResult;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.SearchBusResult;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.SearchSubwayResult;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.SubwayContent;
import com.welvitor.nbt.apps.comprehensivetravelmode.view.ChooseListOrMap;
import com.welvitor.nbt.apps.map.ComprehensiveTravelOverlay;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapStatusUpdateListener;
import com.welvitor.nbt.apps.map.MyMarkerInterface;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.railTransit.RailStationDetailActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PointCollectionRequestParameters;
import com.welvitor.nbt.obj.BicycleInfoResult;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.BicyclePilePositionInfo;
import com.welvitor.nbt.obj.BicyclePilePositionResult;
import com.welvitor.nbt.obj.ServPosCollectionResult;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 综合出行之周边
 * 
 */
public class ComprehensiveTravelNearbyFragment extends Fragment implements IRule,
        MyMapStatusUpdateListener, MyMarkerInterface, OnGetRoutePlanResultListener {

	/**
	 * Adapter for the subway list; it holds subwayContents, so clearing or filling that list
	 * changes what it displays.
	 */
	private SubWayNearByAdapter subwayAdapter;
	private ListView subwayList;
	private ArrayList<SubwayContent> subwayContents;
	/**
	 * The three isXxxShow flags track whether each list is expanded, and flip on each tap of its
	 * header.
	 */
	private boolean isSubwayListShow = true;

	private ImageView subwayImg;
	private LinearLayout subwayTip;
	private ImageView busImg;
	private LinearLayout busTip;
	private ImageView bicycleImg;
	private LinearLayout bicycleTip;

	private BusNearByAdapter busAdapter;
	private ArrayList<BusContent> busContents;
	private ListView busList;
	private boolean isBusListShow = true;

	private BicycleNearByAdapter bicycleAdapter;
	/**
	 * Last bicycle geosearch response; its BicycleObj items are updated in place when pile status
	 * arrives.
	 */
	private BicycleInfoResult bicycleContents;
	private ListView bicycleList;
	private boolean isBicycleShow = true;
	private String userId;

	private TextView back;
	private TextView circle;

	private ChooseListOrMap listOrMap;
	private ScrollView listInfo;

	private RelativeLayout noLocationTip;

	private MapView mapView;
	private BaiduMap baiduMap = null;
	private ComprehensiveTravelOverlay overlay;

	private MyDialog radiusSettingDialog = null;
	private RadioButton radiusRadioButton1 = null;
	private RadioButton radiusRadioButton2 = null;
	private RadioButton radiusRadioButton3 = null;
	private RadioButton radiusRadioButton4 = null;

	/**
	 * Search radius in metres, read from preferences in initContent and changed by the radius
	 * dialog to 500, 1000, 1500 or 2000.
	 */
	private int radiusValue = 0;// 查询距离

	/**
	 * MSG_MOVE_EVENT is the debounced map-move search; MSG_REQUEST asks for a location or a
	 * refresh on resume.
	 */
	private static final int MSG_MOVE_EVENT = 1;
	private static final int MSG_REQUEST = 2;

	/**
	 * Read by changeViewByStatus; other values leave the visibility unchanged.
	 */
	private int status = 1; // 1 为列表显示;2为地图显示

	/**
	 * Null until the first location fix; several paths skip searching while it is null.
	 */
	private LatLng myLocation = null;// 我的位置
	/**
	 * Centre of the last search; a new search at exactly the same coordinates is skipped.
	 */
	private LatLng preLocation = null;// 上一次的地点
	/**
	 * Latest map centre from onMyMapStatusUpdateListener; it becomes myLocation when the debounced
	 * move fires and is the walking-route start when set.
	 */
	private LatLng startPoint;
	private static final String TAG = "ComprehensiveTravelNearbyFragment";

	private InfoWindow infoWindow;
	/**
	 * Set in onPause and cleared in onResume; the bus and bicycle callbacks check it before
	 * touching their adapters.
	 */
	private boolean isOnPause = false;

	private static final boolean isNeedTest = false;

	private RoutePlanSearch routePlanSearch = null;
	// 步行路线规划
	private WalkingRouteOverlay walkingRouteOverlay;

	/**
	 * Host activity cast in onAttach; every network callback uses it to show or hide the progress
	 * indicator.
	 */
	private ProgressViewListener progressViewListener;

	@Override
	public void onAttach(Activity activity) {
		// The host must implement ProgressViewListener, otherwise attaching fails with a
		// ClassCastException that names the activity.
		try {
			progressViewListener = (ProgressViewListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement progressViewListener");
		}

		// Adapters are built here, before any view exists, so onCreateView can attach them to the
		// lists right away.
		subwayContents = new ArrayList<SubwayContent>();
		subwayAdapter = new SubWayNearByAdapter(getActivity(), subwayContents);

		busContents = new ArrayList<BusContent>();
		busAdapter = new BusNearByAdapter(getActivity(), busContents);

		// The bicycle adapter starts with no data and is filled later through refreshData.
		bicycleAdapter = new BicycleNearByAdapter(getActivity(), null);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreateView");
		View view = inflater.inflate(
				R.layout.activity_comprehensivetravel_nearby_layout, null);
		back = (TextView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_left_textview);
		circle = (TextView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_right_textview);
		listOrMap = (ChooseListOrMap) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_title);
		listInfo = (ScrollView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_scroll);
		 subwayList = (ListView) view
		 .findViewById(R.id.activty_comprehensivetravel_nearby_layout_subway);
		 busList = (ListView) view
		 .findViewById(R.id.activty_comprehensivetravel_nearby_layout_bus);
		 bicycleList = (ListView) view
		 .findViewById(R.id.activty_comprehensivetravel_nearby_layout_bicycle);

		subwayList = (ListView) view.findViewById(R.id.activty_comprehensivetravel_nearby_layout_subway);
		busList = (ListView) view.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bus);
		bicycleList = (ListView) view.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bicycle);
		subwayTip = (LinearLayout) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_subway_tip);
		busTip = (LinearLayout) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bus_tip);
		bicycleTip = (LinearLayout) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bicycle_tip);

		subwayImg = (ImageView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_subway_tip_img);
		busImg = (ImageView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bus_tip_img);
		bicycleImg = (ImageView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bicycle_tip_img);

		noLocationTip = (RelativeLayout) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_rl);
		mapView = (MapView) view
				.findViewById(R.id.activty_comprehensivetravel_nearby_layout_map);

		subwayList.setAdapter(subwayAdapter);
		busList.setAdapter(busAdapter);
		bicycleList.setAdapter(bicycleAdapter);

		// Order matters: initEvent needs the views found above, and initMapView creates the
		// overlay and route search that the search methods and onDestroy use.
		initContent();
		initEvent();
		initMapView();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		LogUtils.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		isOnPause = false;
		LogUtils.d(TAG, "onResume");
		mapView.onResume();
		// Clearing first keeps a repeated resume from queuing two requests; the handler either
		// asks for a location or re-runs the search.
		mHandler.removeMessages(MSG_REQUEST);
		mHandler.sendEmptyMessage(MSG_REQUEST);
		super.onResume();
	}

	/**
	 * 根据状态改变界面
	 *
	 */
	private void changeViewByStatus() {
		// In both modes the no-location tip is hidden, because this runs only once a location is
		// known.
		switch (status) {
		case 1:
			mapView.setVisibility(View.GONE);
			noLocationTip.setVisibility(View.GONE);
			listInfo.setVisibility(View.VISIBLE);
			break;

		case 2:
			mapView.setVisibility(View.VISIBLE);
			noLocationTip.setVisibility(View.GONE);
			listInfo.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取相应电子站牌对应的自行车桩子的信息(实时状态)
	 *
	 * @param bike_site_id
	 */
	private void getBicyclePilesData(String bike_site_id) {
		// Asks for live dock status of every site in bike_site_id, a comma-separated id list, and
		// merges it into bicycleContents before adding the bicycle markers.
		if (UserConfig.getInstance(getActivity()).isLogged()) {
			userId = UserConfig.getInstance(getActivity()).getUserID();
		}
		AsyncHttpUtil.getBikeInfoCache(getActivity(), "api/bikeInfo/findBikeInfoById.json",
				bike_site_id, null, new BaseJsonHttpResponseHandler<BicyclePilePositionResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
                            BicyclePilePositionResult errorResponse) {
						progressViewListener.dismissProgressView();
						Toast.makeText(getActivity(), R.string.bicycle_prompt2,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawResponse, BicyclePilePositionResult response) {
						progressViewListener.dismissProgressView();
						boolean isFound = false;
						// Each site is matched against the returned list by bike site id; -1 in
						// any count marks the value as unknown.
						if (response.getsuccess()) {
							// Non-matching entries before the match write the -1 values and clear
							// isFound; the match then overwrites them and breaks, so isFound is
							// true only when a match ended the inner loop.
							if (bicycleContents.getcontents() != null) {
								for (BicycleObj info : bicycleContents
										.getcontents()) {
									for (BicyclePilePositionInfo po : response
											.getbikeInfoList()) {
										if (po.getbikeSiteId().equals(
												info.getBike_site_id())) {
											info.setisExist(po.getisExist());
											info.setrealCount(Integer
													.parseInt(po
															.getrealCount()));
											info.settotalPiles(Integer
													.parseInt(po
															.gettotalPiles()));
											info.setvacancyCount(Integer
													.parseInt(po
															.getvacancyCount()));
											// Faulty docks are total minus vacancies minus bikes
											// present: with 20 total, 8 vacant and 10 bikes, 20-8
											// gives 12 and 12-10 gives 2. When both counts are 0,
											// the malfunction count is not set here.
											int mFault = Integer.parseInt(po
													.gettotalPiles());
											if (Integer.parseInt(po
													.getvacancyCount()) > 0) {
												mFault = mFault
														- Integer
																.parseInt(po
																		.getvacancyCount());
												info.setmalfunctionCount(mFault);
											}
											if (Integer.parseInt(po
													.getrealCount()) > 0) {
												mFault = mFault
														- Integer
																.parseInt(po
																		.getrealCount());
												info.setmalfunctionCount(mFault);
											}
											// A negative vacancy or bike count makes the fault
											// figure meaningless, so it is marked -1.
											if (Integer.parseInt(po
													.getvacancyCount()) < 0
													|| Integer.parseInt(po
															.getrealCount()) < 0)
												info.setmalfunctionCount(-1);
											isFound = true;
											break;
										} else {
											isFound = false;
											info.setrealCount(Integer
													.parseInt("-1"));
											info.settotalPiles(Integer
													.parseInt("-1"));
											info.setvacancyCount(Integer
													.parseInt("-1"));
											info.setmalfunctionCount(Integer
													.parseInt("-1"));
										}
									}
									// Sites with no match in the response keep an unknown pile
									// total.
									if (!isFound)
										info.settotalPiles(-1);
								}
							}
							// Markers are added only once status has been merged. The list adapter
							// is not refreshed again here and keeps the objects it got in
							// searchBicycleNearBy.
							showBicycleItemizedOverlay(bicycleContents);
						} else {
							// When the server reports failure, every site is marked unknown but
							// still gets a marker.
							for (BicycleObj info : bicycleContents
									.getcontents()) {
								info.setrealCount(Integer.parseInt("-1"));
								info.settotalPiles(Integer.parseInt("-1"));
								info.setvacancyCount(Integer.parseInt("-1"));
								info.setmalfunctionCount(Integer.parseInt("-1"));
							}
							showBicycleItemizedOverlay(bicycleContents);
						}
					}

					@Override
					protected BicyclePilePositionResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// Both the success and failure paths parse the raw body into the same
						// result type.
						BicyclePilePositionResult result = (BicyclePilePositionResult) JsonUtil
								.jsonToBean(rawJsonData,
										BicyclePilePositionResult.class);
						return result;
					}
				});
	}

	/**
	 * Adds one bicycle marker per site. location[1] is latitude and location[0] is longitude,
	 * matching the lng,lat order used in the geosearch query.
	 */
	private void showBicycleItemizedOverlay(BicycleInfoResult bicycleInfo) {
		for (BicycleObj obj : bicycleInfo.getcontents()) {
			overlay.addItemMarker(new LatLng(obj.getlocation()[1], obj
					.getlocation()[0]), "自行车", new ComprehensiveObj("自行车", obj
					.getaddress(), obj.gettitle(), obj.getlocation()[1],
					obj.getlocation()[0], obj.getstopsID(), obj.getrealCount(),
					obj.getvacancyCount(), obj.getmalfunctionCount(), obj
							.getbikeSiteName(), obj.getbikeSiteCode(),
					obj.gettotalPiles(), obj.getisExist()));
		}
	}

	/**
	 * 查找周边的综合交通信息
	 * 
	 * @param geoPoint
	 *            中心点
	 * @param radius
	 *            半径
	 */
	private void searchComprehensiveTravelNearBy(LatLng geoPoint, int radius) {
		// Skips the whole chain when the centre has not moved. preLocation is updated either way,
		// and the chain uses the field radiusValue, not the radius argument.
		if (preLocation == null
				|| !(preLocation.latitude == geoPoint.latitude && preLocation.longitude == geoPoint.longitude)) {
			// Old markers are cleared and the user marker is put back before the subway step
			// starts the chain again.
			overlay.clearAllItemData();
			if (myLocation != null)
				overlay.addMyItem(myLocation);
			searchSubwayNearBy(geoPoint, radiusValue);

		}
		preLocation = geoPoint;
	}

	/**
	 * 查找该geopoint周边的共享自行车
	 * 
	 * @param geoPoint
	 *            中心点
	 * @param radius
	 *            半径
	 */
	private void searchBicycleNearBy(LatLng geoPoint, int radius) {
		// Runs last in the chain, started from the bus step. It fetches up to 50 bicycle sites
		// sorted by distance and then asks for their pile status.
		String query_latitude = geoPoint.latitude + "";
		String query_longitude = geoPoint.longitude + "";
		StringBuffer buffer = new StringBuffer(
				"http://" + Config.SERVER + "/geosearch/v3/nearby?");
		buffer.append("ak=YOUR_BAIDU_MAP_AK");
		buffer.append("&geotable_id=111577");
		// The query puts longitude first, as location=lng,lat.
		buffer.append("&location=").append(query_longitude).append(",")
				.append(query_latitude);
		buffer.append("&radius=").append(radius);
		buffer.append("&sortby=distance:1");
		buffer.append("&q=&page_size=50");
		AsyncHttpUtil.requestLBSInfo(getActivity(), buffer.toString(), null,
				new BaseJsonHttpResponseHandler<BicycleInfoResult>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
                            BicycleInfoResult errorResponse) {

						// The progress view is dismissed here as well.
						Window.confirm_ex(getActivity(),
								getString(R.string.title2),
								getString(R.string.message2),
								getString(R.string.sure));
						progressViewListener.dismissProgressView();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawResponse, BicycleInfoResult response) {
						bicycleContents = response;
						// Each site starts with an unknown pile total until getBicyclePilesData
						// fills it. The id list keeps a trailing comma, for example "12,34,".
						if (bicycleContents.gettotal() > 0) {
							StringBuilder bicyclelist = new StringBuilder();
							for (BicycleObj bc : bicycleContents.getcontents()) {
								bicyclelist.append(bc.getBike_site_id() + ",");
								bc.settotalPiles(-1);
							}
							getBicyclePilesData(bicyclelist.toString());
						}
						// The list is refreshed with the sites at once, before pile status
						// arrives, and only while the fragment is not paused.
						if (!isOnPause)
							bicycleAdapter.refreshData(bicycleContents
									.getcontents());
					}

					@Override
					protected BicycleInfoResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						BicycleInfoResult result = (BicycleInfoResult) JsonUtil
								.jsonToBean(rawJsonData,
										BicycleInfoResult.class);
						return result;
					}
				});
	}

	/**
	 * 根据设置的距离值搜索附近的公交站点信息
	 *
	 * @param geoPoint
	 *            中心点
	 * @param radius
	 *            半径
	 */
	private void searchBusNearBy(final LatLng geoPoint, int radius) {
		// Second step of the chain: it finds up to 50 bus stations, asks for the lines serving
		// them, and then starts the bicycle search.
		String query_latitude = geoPoint.latitude + "";
		String query_longitude = geoPoint.longitude + "";
		StringBuffer buffer = new StringBuffer(
				"http://" + Config.SERVER + "/geosearch/v3/nearby?");
		buffer.append("ak=YOUR_BAIDU_MAP_AK");
		buffer.append("&geotable_id=88662");
		buffer.append("&location=").append(query_longitude).append(",")
				.append(query_latitude);
		buffer.append("&radius=").append(radius);
		buffer.append("&sortby=distance:1");
		buffer.append("&q=&page_size=50");
		AsyncHttpUtil.requestLBSInfo(getActivity(), buffer.toString(), null,
				new BaseJsonHttpResponseHandler<SearchBusResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
                            SearchBusResult errorResponse) {
						Window.confirm_ex(getActivity(),
								getString(R.string.title2),
								getString(R.string.message2),
								getString(R.string.sure));
						progressViewListener.dismissProgressView();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawResponse,
                            SearchBusResult response) {
						SearchBusResult result = response;
						// The bus list is emptied on every successful response, so stale stations
						// disappear even when the new result is empty.
						busContents.clear();
						// With null contents no bus detail request is made, so the else branch
						// below starts the bicycle search.
						if (result.getContents() != null) {
							String requestNames = "";
							for (int i = 0; i < result.getContents().size(); i++) {
								// Stations that contains() already finds in the list are skipped.
								// Titles are joined with commas, for example "A,B,C", to form the
								// line-detail request.
								if (!busContents
										.contains(result.getContents().get(i))) {
									busContents
											.add(result.getContents().get(i));
									if (i == 0)
										requestNames = result.getContents()
												.get(i).getTitle();
									else
										requestNames = requestNames
												+ ","
												+ result.getContents().get(i)
														.getTitle();
								}
							}
							AsyncHttpUtil
									.comprehensiveBusInofs(
											getActivity(),
											requestNames,
											new BaseJsonHttpResponseHandler<GetBusInfoResult>() {
												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														Throwable throwable,
														String responseString,
                                                        GetBusInfoResult errorResponse) {
													Window.confirm_ex(
															getActivity(),
															getString(R.string.title2),
															getString(R.string.message2),
															getString(R.string.sure));
													progressViewListener.dismissProgressView();
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														String rawResponse,
														GetBusInfoResult response) {
													// The bicycle step starts before the bus lines are
													// processed. If the line request fails, the bicycle
													// search never runs.
													searchBicycleNearBy(
															geoPoint,
															radiusValue);
													if (response != null
															&& response
																	.getSTATIONS() != null) {
														// Returned stations are paired with busContents by
														// position, so the response must list stations in
														// the same order as requestNames. Each description
														// becomes the line names joined with a full-width
														// comma.
														int i = 0;
														for (GetBusInfoResult.BusLinesResult jobj : response
																.getSTATIONS()) {
															if (jobj
																	.getBUSLINES() != null) {
																String subways = "";
																int j = 0;
																for (ComprehensiveBusInfo joba : jobj.getBUSLINES()) {
																	if (j == 0)
																		subways = joba
																				.getBUS_LINE_NAME();
																	else
																		subways = subways
																				+ "，"
																				+ joba.getBUS_LINE_NAME();
																	j++;
																}
																busContents
																		.get(i)
																		.setDescription(
																				subways);
															}
															i++;
														}
													}
													// Every bus station gets a marker, with location
													// index 1 parsed as latitude and index 0 as
													// longitude. A station with no returned lines keeps
													// its earlier description.
													for (BusContent bc : busContents) {
														ComprehensiveObj cObj = new ComprehensiveObj(
																"公交",
																bc.getTitle(),
																bc.getDistance(),
																bc.getDescription(),
																bc.getTitle());
														cObj.setStationId(bc
																.getStation_id());
														overlay.addItemMarker(
																new LatLng(Double
																		.parseDouble(bc
																				.getLocation()
																				.get(1)),
																		Double.parseDouble(bc
																				.getLocation()
																				.get(0))),
																"公交", cObj);
													}
													if (!isOnPause)
														busAdapter
																.notifyDataSetChanged();
												}

												@Override
												protected GetBusInfoResult parseResponse(
														String rawJsonData,
														boolean isFailure)
														throws Throwable {
													GetBusInfoResult result = (GetBusInfoResult) JsonUtil
															.jsonToBean(
																	rawJsonData,
																	GetBusInfoResult.class);
													return result;
												}
											});
						} else {
							searchBicycleNearBy(geoPoint, radiusValue);
						}
					}

					@Override
					protected SearchBusResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						SearchBusResult result = (SearchBusResult) JsonUtil
								.jsonToBean(rawJsonData,
										SearchBusResult.class);
						return result;
					}
				});
	}

	/**
	 * 根据设置的距离值搜索附近的地铁站点信息
	 * 
	 * @param geoPoint
	 *            中心点
	 * @param radius
	 *            半径
	 */
	private void searchSubwayNearBy(final LatLng geoPoint, int radius) {
		// First step of the chain: it shows the progress view, finds up to 50 subway stations,
		// fetches their details, and then starts the bus search.
		String query_latitude = geoPoint.latitude + "";
		String query_longitude = geoPoint.longitude + "";
		progressViewListener.showProgressView();
		StringBuffer buffer = new StringBuffer(
				"http://" + Config.SERVER + "/geosearch/v3/nearby?");
		buffer.append("ak=YOUR_BAIDU_MAP_AK");
		buffer.append("&geotable_id=88669");
		buffer.append("&location=").append(query_longitude).append(",")
				.append(query_latitude);
		buffer.append("&radius=").append(radius);
		buffer.append("&sortby=distance:1");
		buffer.append("&q=&page_size=50");
		AsyncHttpUtil.requestLBSInfo(getActivity(), buffer.toString(), null,
				new BaseJsonHttpResponseHandler<SearchSubwayResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
                            SearchSubwayResult errorResponse) {
						Window.confirm_ex(getActivity(),
								getString(R.string.title2),
								getString(R.string.message2),
								getString(R.string.sure));
						progressViewListener.dismissProgressView();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawResponse,
                            SearchSubwayResult response) {
						final SearchSubwayResult result = response;
						subwayContents.clear();
						// With null contents no subway detail request is made, so the else
						// branch below starts the bus search and dismisses the progress view.
						if (result.getContents() != null) {
							// Station ids are joined with commas, for example "101,102", to form
							// the detail request.
							String requestID = "";
							for (int i = 0; i < result.getContents().size(); i++) {
								if (i == 0)
									requestID = result.getContents().get(i)
											.getsubway_station_id();
								else
									requestID = requestID
											+ ","
											+ result.getContents().get(i)
													.getsubway_station_id();
							}
							AsyncHttpUtil
									.comprehensiveSubwayInofs(
											getActivity(),
											requestID,
											new BaseJsonHttpResponseHandler<ComSubwayResult>() {

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														Throwable throwable,
														String responseString,
                                                        ComSubwayResult errorResponse) {
													Window.confirm_ex(
															getActivity(),
															getString(R.string.title2),
															getString(R.string.message2),
															getString(R.string.sure));
													progressViewListener.dismissProgressView();
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														String rawResponse,
														ComSubwayResult response) {
													
													// The bus step starts before the subway response is
													// processed. If the detail request fails, the bus
													// and bicycle searches never run.
													searchBusNearBy(geoPoint,
															radiusValue);

													if (response != null
															&& response
																	.getSTATIONS() != null) {
														// For each returned station, the first content with
														// an equal station id takes its subway name as its
														// description.
														for (ComSubwayInfo info : response
																.getSTATIONS()) {
															for (SubwayContent content : result
																	.getContents()) {
																if (content
																		.getsubway_station_id()
																		.equals(info.getSUBWAY_STATION_ID())) {
																	content.setdescription(info.getSUBWAY()
																			.getSUBWAY_NAME());
																	break;
																}
															}
														}
													}
													// Markers use location index 1 as latitude and index
													// 0 as longitude. The content list is filled only
													// after the descriptions are set, so the adapter
													// sees the final text.
													for (SubwayContent bc : result
															.getContents()) {
														overlay.addItemMarker(
																new LatLng(
																		Double.parseDouble(bc
																				.getlocation()
																				.get(1)),
																		Double.parseDouble(bc
																				.getlocation()
																				.get(0))),
																"地铁",
																new ComprehensiveObj(
																		"地铁", bc
																				.getsubway_id(),
																		bc.getsubway_station_id(),
																		bc.gettitle(),
																		bc.getdescription(),
																		bc.gettitle()));
													}
													subwayContents
															.addAll(result
																	.getContents());
													subwayAdapter
															.notifyDataSetChanged();
													progressViewListener.dismissProgressView();
												}

												@Override
												protected ComSubwayResult parseResponse(
														String rawJsonData,
														boolean isFailure)
														throws Throwable {
													ComSubwayResult result = (ComSubwayResult) JsonUtil
															.jsonToBean(
																	rawJsonData,
																	ComSubwayResult.class);
													return result;
												}

											});
						} else {
							progressViewListener.dismissProgressView();
							searchBusNearBy(geoPoint, radiusValue);
						}
					}

					@Override
					protected SearchSubwayResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						SearchSubwayResult result = (SearchSubwayResult) JsonUtil
								.jsonToBean(rawJsonData,
										SearchSubwayResult.class);
						return result;
					}
				});
	}

	@Override
	public void onPause() {
		// Stops location updates and drops any pending request. Searches already in flight still
		// complete, but the isOnPause check keeps them from refreshing the bus and bicycle lists.
		isOnPause = true;
		MapManager.stopLocationUpdates();
		mapView.onPause();
		mHandler.removeMessages(MSG_REQUEST);
		LogUtils.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtils.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initContent() {
		// The title shows the saved radius, for example title1 + "-500" + title2.
		radiusValue = PopWindowSharedPreferenceManager.getInstance(
				getActivity()).getComprehensiveTravelRadiusSetting();
		circle.setText(getString(R.string.comprehensive_travel_title1) + "-"
				+ radiusValue
				+ getString(R.string.comprehensive_travel_title2));
	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initEvent() {
		// Back closes the host activity, not just this fragment.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initRadiusSettingDialog();
			}
		});
		subwayTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each header toggles its list between GONE and VISIBLE and swaps the arrow icon
				// to match.
				if (isSubwayListShow) {
					subwayList.setVisibility(View.GONE);
					isSubwayListShow = false;
					subwayImg.setImageResource(R.drawable.icon_bus_007);
				} else {
					subwayList.setVisibility(View.VISIBLE);
					isSubwayListShow = true;
					subwayImg.setImageResource(R.drawable.icon_bus_009);
				}
			}
		});
		busTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBusListShow) {
					busList.setVisibility(View.GONE);
					isBusListShow = false;
					busImg.setImageResource(R.drawable.icon_bus_007);
				} else {
					busList.setVisibility(View.VISIBLE);
					isBusListShow = true;
					busImg.setImageResource(R.drawable.icon_bus_009);
				}
			}
		});
		bicycleTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBicycleShow) {
					bicycleList.setVisibility(View.GONE);
					isBicycleShow = false;
					bicycleImg.setImageResource(R.drawable.icon_bus_007);
				} else {
					bicycleList.setVisibility(View.VISIBLE);
					isBicycleShow = true;
					bicycleImg.setImageResource(R.drawable.icon_bus_009);
				}
			}
		});
		subwayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(),
						RailStationDetailActivity.class);
				// subway_id is parsed as an int, so a non-numeric id throws a
				// NumberFormatException when the row is tapped.
				SubwayContent info = (SubwayContent) parent
						.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("subway_station_name", info.gettitle());
				bundle.putString("subway_station_id",
						info.getsubway_station_id());
				bundle.putInt("subway_id", Integer.parseInt(info.getsubway_id()));
				bundle.putBoolean("comprehensivetravel_flag", true);

				it.putExtras(bundle);
				startActivity(it);
			}
		});

		bicycleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BicycleObj info = (BicycleObj) parent
						.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("title", info.gettitle());
				bundle.putString("address", info.getaddress());
				bundle.putString("stopsId", info.getstopsID());
				// lat and lng are passed as strings taken from location[1] and location[0].
				bundle.putString("lat", String.valueOf(info.getlocation()[1]));
				bundle.putString("lng", String.valueOf(info.getlocation()[0]));
				bundle.putString("bike_site_id", info.getBike_site_id());
				startActivity(new Intent(getActivity(), BicycleActivity.class)
						.putExtras(bundle));
			}
		});

		busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(),
						ComprehensiveBusInfoActivity.class);
				BusContent info = (BusContent) parent
						.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("stationname", info.getTitle());
				bundle.putString("stationid", info.getStation_id());
				bundle.putString("distance", info.getDistance());
				it.putExtras(bundle);
				startActivity(it);
			}
		});

		listOrMap.setOnClick(onCheckChange, 0);
	}

	/**
	 * Both tabs store the mode first. Without a location the view switch waits for showMyLocation;
	 * with one, the view switches and the search re-runs, which the preLocation check skips if the
	 * centre is unchanged.
	 */
	ChooseListOrMap.IOnCheckedChange onCheckChange = new ChooseListOrMap.IOnCheckedChange() {

		@Override
		public void leftOnClick(int checkId) {
			status = 1;
			if (myLocation != null) {
				changeViewByStatus();
				searchComprehensiveTravelNearBy(myLocation, radiusValue);
			}
		}

		@Override
		public void rightOnClick(int checkId) {
			status = 2;
			if (myLocation != null) {
				changeViewByStatus();
				searchComprehensiveTravelNearBy(myLocation, radiusValue);
			}
		}

	};

	/**
	 * Main-thread handler that runs the debounced map-move search and the resume request.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MOVE_EVENT:
				// The map centre after a move becomes the search centre and the user marker
				// position.
				myLocation = startPoint;
				searchComprehensiveTravelNearBy(startPoint, radiusValue);
				overlay.addMyItem(startPoint);
				break;
			case MSG_REQUEST:
				// Without a fix, location updates are requested and the fix arrives through the
				// MapManager handler in initMapView.
				if (myLocation == null)
					MapManager.requestLocationUpdates();
				else {
					changeViewByStatus();
					searchComprehensiveTravelNearBy(myLocation, radiusValue);
				}

				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		// Pending moves are removed so the handler cannot search against a destroyed overlay. The
		// map view is destroyed last, after its overlays and map contents are cleared.
		mHandler.removeMessages(MSG_MOVE_EVENT);
		routePlanSearch.destroy();
		overlay.clearAllItemData();
		overlay.onRecycle();
		baiduMap.clear();
		mapView.onDestroy();
		LogUtils.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		LogUtils.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	/**
	 * 初始化设置查询半径dialog
	 */
	private void initRadiusSettingDialog() {
		// The dialog is created once and reused. Each opening re-reads the saved radius and
		// re-binds the buttons and listeners.
		int oldRadius = PopWindowSharedPreferenceManager.getInstance(
				getActivity()).getComprehensiveTravelRadiusSetting();

		if (radiusSettingDialog == null)
			radiusSettingDialog = new MyDialog(getActivity(),
					R.style.MyDialog,
					R.layout.activity_comprehensivetravel_radius_setting);
		radiusSettingDialog.show();

		RadioGroup radiusRadioGroup = (RadioGroup) radiusSettingDialog
				.findViewById(R.id.call_taxi_radius_radioGroup);

		radiusSettingDialog.findViewById(R.id.radius_setting_sure)
				.setOnClickListener(clicklistener);
		radiusSettingDialog.findViewById(R.id.radius_setting_cancel)
				.setOnClickListener(clicklistener);

		radiusRadioButton1 = (RadioButton) radiusSettingDialog
				.findViewById(R.id.radius_radiobutton1);
		radiusRadioButton2 = (RadioButton) radiusSettingDialog
				.findViewById(R.id.radius_radiobutton2);
		radiusRadioButton3 = (RadioButton) radiusSettingDialog
				.findViewById(R.id.radius_radiobutton3);
		radiusRadioButton4 = (RadioButton) radiusSettingDialog
				.findViewById(R.id.radius_radiobutton4);
		radiusRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radius_radiobutton1) {
							radioButtonCheckedChange(true, false, false, false);
						} else if (checkedId == R.id.radius_radiobutton2) {
							radioButtonCheckedChange(false, true, false, false);
						} else if (checkedId == R.id.radius_radiobutton3) {
							radioButtonCheckedChange(false, false, true, false);
						} else if (checkedId == R.id.radius_radiobutton4) {
							radioButtonCheckedChange(false, false, false, true);
						}
					}
				});
		// Pre-selects the saved radius. A saved value other than the four options leaves every
		// button unselected.
		if (oldRadius == 500) {
			radioButtonCheckedChange(true, false, false, false);
		} else if (oldRadius == 1000) {
			radioButtonCheckedChange(false, true, false, false);
		} else if (oldRadius == 1500) {
			radioButtonCheckedChange(false, false, true, false);
		} else if (oldRadius == 2000) {
			radioButtonCheckedChange(false, false, false, true);
		}
	}

	/**
	 * Resets all four buttons, then highlights the first true flag and sets radiusValue from it.
	 * setChecked can fire the group listener, which calls back with the same flags; that second
	 * call finds the button already checked, so it goes no further.
	 */
	private void radioButtonCheckedChange(boolean checked1, boolean checked2,
			boolean checked3, boolean checked4) {

		radiusRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radiusRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radiusRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		radiusRadioButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		radiusRadioButton1.setTextColor(Color.parseColor("#000000"));
		radiusRadioButton2.setTextColor(Color.parseColor("#000000"));
		radiusRadioButton3.setTextColor(Color.parseColor("#000000"));
		radiusRadioButton4.setTextColor(Color.parseColor("#000000"));

		if (checked1) {
			radiusRadioButton1.setChecked(true);
			radiusRadioButton1.setTextColor(Color.parseColor("#007BDA"));
			radiusValue = 500;
			radiusRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_right_016, 0);
		} else if (checked2) {
			radiusRadioButton2.setChecked(true);
			radiusRadioButton2.setTextColor(Color.parseColor("#007BDA"));
			radiusValue = 1000;
			radiusRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_right_016, 0);
		} else if (checked3) {
			radiusRadioButton3.setChecked(true);
			radiusRadioButton3.setTextColor(Color.parseColor("#007BDA"));
			radiusValue = 1500;
			radiusRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_right_016, 0);
		} else if (checked4) {
			radiusRadioButton4.setChecked(true);
			radiusRadioButton4.setTextColor(Color.parseColor("#007BDA"));
			radiusValue = 2000;
			radiusRadioButton4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_right_016, 0);
		}
	}

	private android.view.View.OnClickListener clicklistener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radius_setting_cancel:
				radiusSettingDialog.dismiss();
				break;
			case R.id.radius_setting_sure:
				// The chosen radius is saved, and preLocation is cleared so the search below runs
				// even at an unchanged centre.
				PopWindowSharedPreferenceManager.getInstance(getActivity())
						.saveComprehensiveTravelRadiusSetting(radiusValue);// 保存设置的距离值
				radiusSettingDialog.dismiss();
				circle.setText("周边" + "-" + radiusValue + "米");
				preLocation = null;
				if (myLocation != null)
					searchComprehensiveTravelNearBy(myLocation, radiusValue);// 重新刷新地图标点
				break;

			default:
				break;
			}
		}
	};

	private void initMapView() {
		baiduMap = mapView.getMap();
		// The map starts at zoom level 17.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		// Location results come back through this handler. The first fix stops updates, making
		// each request a one-shot fix.
		MapManager.setMsgHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Config.LOCATION_GEOPOINT) {
					MapManager.stopLocationUpdates();
					showMyLocation((BDLocation) msg.obj);
				} else if (msg.what == Config.ERROR) {
					Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		View itemPopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_comprehensivetravel_popup, null);

		View bicycleItemPopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_bicycle_popup, null);

		// The overlay receives this fragment as both its map-status listener and its marker
		// listener, which is how map moves, walking-route requests and collection taps reach this
		// class.
		overlay = new ComprehensiveTravelOverlay(this.getActivity(),
				R.drawable.comprehensive_me, R.drawable.comprehensive_subway,
				R.drawable.comprehensive_bus, R.drawable.bicycle_red,
				R.drawable.bicycle_blue, R.drawable.bicycle_green,
				R.drawable.bicycle_brown, itemPopView, bicycleItemPopView,
				baiduMap, this, this);
		baiduMap.setMyLocationEnabled(true);
		MapManager.requestLocationUpdates();
	}

	private void showMyLocation(BDLocation data) {
		myLocation = new LatLng(data.getLatitude(), data.getLongitude());

		// The location data carries the fix accuracy and a fixed direction of 100.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(data.getRadius()).direction(100).latitude(data.getLatitude())
				.longitude(data.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newLatLng(myLocation));
		// Switches to the stored list or map mode now that a location exists, then starts the
		// search chain.
		changeViewByStatus();
		searchComprehensiveTravelNearBy(myLocation, radiusValue);
	}

	/**
	 * 步行路线搜索
	 * 
	 * @param endPt
	 */
	private void walkingSearch(LatLng endPt) {
		// Only one walking route is shown at a time; the previous overlay is removed first.
		if (walkingRouteOverlay != null) {
			walkingRouteOverlay.removeFromMap();
		}
		progressViewListener.showProgressView();
		// The route starts from the last map centre when the map has moved, otherwise from the
		// location fix.
		if (startPoint != null)
			routePlanSearch
					.walkingSearch(new WalkingRoutePlanOption().from(
							PlanNode.withLocation(startPoint)).to(
							PlanNode.withLocation(endPt)));
		else
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(
					PlanNode.withLocation(myLocation)).to(
					PlanNode.withLocation(endPt)));
	}

	@Override
	public void onMarkerClickListener(LatLng pt) {
	}

	@Override
	public void onMyMapStatusUpdateListener(LatLng point) {
		startPoint = point;
		mHandler.removeMessages(MSG_MOVE_EVENT);
		// Each map move restarts a 2-second timer, so a search runs only after the map has stayed
		// still for 2 seconds.
		mHandler.sendEmptyMessageDelayed(MSG_MOVE_EVENT, 2000);
	}

	/**
	 * 判断是否已经登录
	 * 
	 * @return
	 */
	private boolean checkLogInState() {
		// Returns at once. When not signed in it returns false and shows a dialog whose confirm
		// button opens the sign-in screen.
		boolean isLogin = false;
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		if (!userConfig.isLogged()) {
			Window.confirm(getActivity(), getString(R.string.title9),
					getString(R.string.coach_ticket_str123),
					new com.welvitor.nbt.common.Callback() {

						@Override
						public void handle(Object obj) {
							Intent intent = new Intent(getActivity(),
									SignInActivity.class);
							startActivity(intent);
						}

						@Override
						public void error(Object obj) {
						}
					}, null, getString(R.string.sure),
					getString(R.string.cancel));
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	@Override
	public void onCollectionClickListener(
			final ComprehensiveObj comprehensiveObj) {
		if (checkLogInState()) {
			// getisExist chooses between two actions: an existing favourite is deleted by stopsID,
			// and any other site is added.
			if (comprehensiveObj.getisExist()) {
				progressViewListener.showProgressView();
				AsyncHttpUtil
						.deleteMyCollectionBicycle(
								getActivity(),
								UserConfig.getInstance(getActivity())
										.getUserID(),
								comprehensiveObj.getstopsID(),
								new BaseJsonHttpResponseHandler<Object>() {
									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											Throwable throwable,
											String responseString,
                                            Object errorResponse) {
										progressViewListener.dismissProgressView();
										Toast.makeText(
												getActivity(),
												getString(R.string.travel_prompt17),
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											String rawResponse,
                                            Object response) {
										progressViewListener.dismissProgressView();
										// The delete response body is not parsed; a success
										// callback alone marks the site as not favourited.
										comprehensiveObj.setisExist(false);
									}

									@Override
									protected Object parseResponse(
											String rawJsonData, boolean isFailure)
											throws Throwable {
										return null;
									}
								});
			} else {
				progressViewListener.showProgressView();
				final PointCollectionRequestParameters emp = new PointCollectionRequestParameters(
						comprehensiveObj.getTitle(), String.valueOf(comprehensiveObj
								.getLati()), String.valueOf(comprehensiveObj.getLongti()),
						UserConfig.getInstance(getActivity()).getUserID(),
						null, comprehensiveObj.getDescription(), "ZXC");
				emp.setKindId(comprehensiveObj.getstopsID());
				AsyncHttpUtil.collectionPoint(getActivity(), emp,
						new BaseJsonHttpResponseHandler<ServPosCollectionResult>() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									String responseString,
                                    ServPosCollectionResult errorResponse) {
								progressViewListener.dismissProgressView();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String rawResponse,
									ServPosCollectionResult response) {
								progressViewListener.dismissProgressView();
								ServPosCollectionResult resultObj = response;
								// Only the first ADD_MYPOI_FLAG entry is read. "REPEAT" means the
								// site is already saved; any other code is parsed as an integer,
								// where a value above 0 means saved and other values mean failure.
								// A non-numeric code throws.
								if (resultObj.getADD_MYPOI_FLAG() != null) {
									String result = resultObj
											.getADD_MYPOI_FLAG().get(0)
											.getRESULT().getRETURN_CODE();
									if (result.equals("REPEAT")) {
										Toast.makeText(getActivity(), R.string.collection_str3,
												Toast.LENGTH_LONG).show();
										comprehensiveObj.setisExist(true);
									} else {
										if (Integer.valueOf(result) > 0) {
											Toast.makeText(getActivity(), R.string.collection_str2,
													Toast.LENGTH_LONG).show();
											comprehensiveObj.setisExist(true);
										} else {
											Toast.makeText(getActivity(), R.string.collection_str4,
													Toast.LENGTH_LONG).show();
											comprehensiveObj.setisExist(false);
										}
									}
								}
							}

							@Override
							protected ServPosCollectionResult parseResponse(
									String rawJsonData, boolean isFailure)
									throws Throwable {
								ServPosCollectionResult result = (ServPosCollectionResult) JsonUtil
										.jsonToBean(rawJsonData,
												ServPosCollectionResult.class);
								return result;
							}
						});
			}
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// On a null result or any error code, the progress view is dismissed and no route is
		// drawn.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), R.string.travel_prompt16,
					Toast.LENGTH_SHORT).show();
			progressViewListener.dismissProgressView();
		} else {
			progressViewListener.dismissProgressView();
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
				// Only the first returned route line is drawn, and its overlay is kept so the next
				// search can remove it.
				walkingRouteOverlay.setData(result.getRouteLines().get(0));
				walkingRouteOverlay.addToMap();
			}
		}
	}

	@Override
	public void onBicycleWalkingRouteSearchListener(LatLng latLng) {
		walkingSearch(latLng);
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}
}
