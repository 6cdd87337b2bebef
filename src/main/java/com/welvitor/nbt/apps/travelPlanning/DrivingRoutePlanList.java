/*
 * Shows driving plans between two places on three pages: distance-first, fee-first and time-first.
 * From there the user can open a plan on a map, pass it to navigation, or save roads from it. Each
 * page switch runs a Baidu driving search with that page's policy until the page has results, and
 * the result callback fills whichever page is current with a DrivingPlanAdapter. Saving first
 * samples coordinates from the page's chosen plan, then reverse-geocodes them one at a time, each
 * callback requesting the next, into a per-page list of distinct streets shown in a dialog.
 * Entries with state 1 are posted to the server under the logged-in user.
 */
package com.welvitor.nbt.apps.travelPlanning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.transfersearch.adapter.RouteDataAdapter;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MapNaviBaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.travelPlanning.adapter.DrivingPlanAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 自驾游路径方案列表 。
 */
public class DrivingRoutePlanList extends MapNaviBaseActivity implements ViewPagerInterface,
		OnGetGeoCoderResultListener, OnGetRoutePlanResultListener, IDrivingRouteNaviListener {
	String TAG = "DrivingRoutePlanList";
	/**
	 * Lets the anonymous listeners and the HTTP handler below use the activity as a context.
	 */
	private DrivingRoutePlanList self = this;
	/**
	 * Place names from the intent, used in the title, the plan adapters and the map selection
	 * window.
	 */
	private String start = null, end = null;
	private TextView routeName = null;
	/**
	 * Selected page: 0 is distance-first, 1 fee-first, 2 time-first; every per-page branch in this
	 * class keys on this value.
	 */
	private int currentPageIndex;
	private ExpandableListView disExpandListView;
	private ExpandableListView feeExpandListView;
	private ExpandableListView timeExpandListView;
	// 路径方案收藏
	private RouteDataAdapter routeDataAdapter;
	private AlertDialog routeCollectionDialog;
	/**
	 * Sampled coordinates of each page's chosen plan; null until the save button is first used on
	 * that page, and once filled they are kept for the life of the activity.
	 */
	private ArrayList<LatLng> drivingRouteArrayByDis;
	private ArrayList<LatLng> drivingRouteArrayByFee;
	private ArrayList<LatLng> drivingRouteArrayByTime;
	/**
	 * Points the running reverse-geocode chain walks through with objIndex; set to one of the
	 * three lists above.
	 */
	private ArrayList<LatLng> routeGeoPointData;
	/**
	 * List the dialog shows and the geocode callbacks append to; it aliases one of the three
	 * per-page lists below.
	 */
	private ArrayList<PathObj> routeData;
	/**
	 * Per-page street lists; a non-null list is shown again as is on the next save, without new
	 * geocoding.
	 */
	private ArrayList<PathObj> disRouteData;
	private ArrayList<PathObj> feeRouteData;
	private ArrayList<PathObj> timeRouteData;
	/**
	 * Cursor into routeGeoPointData, advanced by getNextPoint and reset to 0 when the dialog opens
	 * or geocoding fails.
	 */
	private int objIndex;

	// 地图逆地址编码
	private GeoCoder geoCoderSearch = null;
	/**
	 * One option object is reused for every reverse-geocode request; only its location changes.
	 */
	private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();

	// 自驾游路径规划
	private RoutePlanSearch routePlanSearch = null;
	/**
	 * Shared by the three page searches; each search overwrites the policy, origin and
	 * destination.
	 */
	private DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
	/**
	 * Null when the intent carried no usable coordinate pair.
	 */
	private LatLng startPt, endPt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_route_plan);
		// Bundle.getDouble returns 0.0 for a missing key, so a missing coordinate and a latitude
		// or longitude of exactly 0 both leave the point null.
		Bundle bundle = getIntent().getExtras();
		start = bundle.getString("start");
		end = bundle.getString("end");
		Double lat = bundle.getDouble("startLat");
		Double lng = bundle.getDouble("startLng");
		if (lat != 0 && lng != 0) {
			startPt = new LatLng(lat, lng);
		}
		lat = bundle.getDouble("endLat");
		lng = bundle.getDouble("endLng");
		if (lat != 0 && lng != 0) {
			endPt = new LatLng(lat, lng);
		}
		// Both search objects report back to this activity through the listener interfaces it
		// implements, and both are released in onDestroy.
		geoCoderSearch = GeoCoder.newInstance();
		geoCoderSearch.setOnGetGeoCodeResultListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		initProgressView();
		initView();
	}

	public void initView() {
		// Back, map and save buttons share clickListener, which dispatches on the view id.
		TextView backButton = (TextView) this.findViewById(R.id.app_left_textview);
		backButton.setOnClickListener(clickListener);

		TextView title = (TextView) this.findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.title5));

		TextView mapButton = (TextView) this.findViewById(R.id.app_right_textview);
		mapButton.setVisibility(View.VISIBLE);
		mapButton.setText(getString(R.string.map));
		mapButton.setOnClickListener(clickListener);

		findViewById(R.id.driving_route_distance_collection).setOnClickListener(clickListener);
		// The save dialog is prepared before any page loads, so showRouteCollectionList can use it
		// at any time.
		initCollectionPopupWindow();

		// Rebuilds the three pages from scratch; the same list layout is inflated once per policy,
		// in the order currentPageIndex assumes.
		ArrayList<View> viewsList = new ArrayList<View>();
		viewsList.clear();
		ViewPagerFrameworkView myViewPager = (ViewPagerFrameworkView) findViewById(R.id.driving_route_plan_viewpager);
		myViewPager.removeChildViews();
		// 最短路程
		View view = LayoutInflater.from(this).inflate(R.layout.driving_route_plan_list_view, null);
		disExpandListView = (ExpandableListView) view.findViewById(R.id.driving_route_plan_expandableListView);
		disExpandListView.setGroupIndicator(null);
		viewsList.add(view);
		// 最少费用
		View view1 = LayoutInflater.from(this).inflate(R.layout.driving_route_plan_list_view, null);
		feeExpandListView = (ExpandableListView) view1.findViewById(R.id.driving_route_plan_expandableListView);
		feeExpandListView.setGroupIndicator(null);
		viewsList.add(view1);
		// 耗时较少
		View view2 = LayoutInflater.from(this).inflate(R.layout.driving_route_plan_list_view, null);
		timeExpandListView = (ExpandableListView) view2.findViewById(R.id.driving_route_plan_expandableListView);
		timeExpandListView.setGroupIndicator(null);
		viewsList.add(view2);

		// Page changes come back through onPagerChanged, which records the index and starts that
		// page's search.
		myViewPager.setPageChangedListener(this);
		// Tab labels must follow the page order distance, fee, time that the index checks assume.
		myViewPager.initView(viewsList, getString(R.string.tabString4), getString(R.string.tabString5),
				getString(R.string.tabString1));
		myViewPager.selectByIndex(0);

		routeName = (TextView) this.findViewById(R.id.driving_route_title);
		routeName.setText(this.getString(R.string.from) + " " + start + " ➛ " + end);
	}

	/**
	 * 根据选中页签路径搜索，生成路径列表内容。
	 */
	private void createDrivingRoutePlanList() {
		// A page with no adapter has no results yet. Once a search succeeds its adapter is set and
		// the page is not searched again, while a failed search leaves it null, so returning to
		// the page tries again.
		if (currentPageIndex == 0) {
			if (disExpandListView.getAdapter() == null) {
				drivingRouteSearch(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			}
		} else if (currentPageIndex == 1) {
			if (feeExpandListView.getAdapter() == null) {
				drivingRouteSearch(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);
			}
		} else if (currentPageIndex == 2) {
			if (timeExpandListView.getAdapter() == null) {
				drivingRouteSearch(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
			}
		}
	}

	/**
	 * 搜索失败提示。
	 */
	private void promptSearchFailed() {
		// Used both when a request can't be sent and when a result comes back with an error; it
		// also hides the progress view.
		Window.confirm_ex(this, getString(R.string.title2), getString(R.string.z_search_failed),
				getString(R.string.sure));
		dismissProgressView();
	}

	/**
	 * 展开自驾方案列表。
	 */
	private void showListView(DrivingRouteResult result) {
		// A result is matched to a page only by currentPageIndex at the moment this callback runs.
		dismissProgressView();
		if (currentPageIndex == 0) {
			// The map button, save sampling and navigation later read back the result and chosen
			// plan through the adapter's getPlan and getPlanIndex.
			DrivingPlanAdapter disDrivingAdapter = new DrivingPlanAdapter(this, result, start, end, this);
			if (disExpandListView != null)
				disExpandListView.setAdapter(disDrivingAdapter);
		} else if (currentPageIndex == 1) {
			DrivingPlanAdapter feeDrivingAdapter = new DrivingPlanAdapter(this, result, start, end, this);
			if (feeExpandListView != null)
				feeExpandListView.setAdapter(feeDrivingAdapter);
		} else if (currentPageIndex == 2) {
			DrivingPlanAdapter timeDrivingAdapter = new DrivingPlanAdapter(this, result, start, end, this);
			if (timeExpandListView != null)
				timeExpandListView.setAdapter(timeDrivingAdapter);
		}
	}

	/*----------------------------------------------------路径收藏方案 begin------------------------------------------*/
	/**
	 * 保存路径方案途经点信息
	 */
	private void saveRouteGeoLatLng() {
		// The first pass picks the page's point list and returns if that list already exists or
		// the page has no plans yet. The list is created before any point is added, so a page is
		// sampled at most once.
		ArrayList<LatLng> arrayData = null;
		if (currentPageIndex == 0) {
			if (drivingRouteArrayByDis != null || disExpandListView.getExpandableListAdapter() == null) {
				return;
			}
			drivingRouteArrayByDis = new ArrayList<LatLng>();
			arrayData = drivingRouteArrayByDis;
		} else if (currentPageIndex == 1) {
			if (drivingRouteArrayByFee != null || feeExpandListView.getExpandableListAdapter() == null) {
				return;
			}
			drivingRouteArrayByFee = new ArrayList<LatLng>();
			arrayData = drivingRouteArrayByFee;
		} else if (currentPageIndex == 2) {
			if (drivingRouteArrayByTime != null || timeExpandListView.getExpandableListAdapter() == null) {
				return;
			}
			drivingRouteArrayByTime = new ArrayList<LatLng>();
			arrayData = drivingRouteArrayByTime;
		}
		// The second pass reads the result and the chosen plan index from the same page's adapter.
		DrivingRouteResult drivingRouteResult = null;
		int planIndex = 0;
		if (currentPageIndex == 0) {
			if (disExpandListView.getExpandableListAdapter() != null) {
				drivingRouteResult = ((DrivingPlanAdapter) disExpandListView.getExpandableListAdapter()).getPlan();
				planIndex = ((DrivingPlanAdapter) disExpandListView.getExpandableListAdapter()).getPlanIndex();
			}
		} else if (currentPageIndex == 1) {
			if (feeExpandListView.getExpandableListAdapter() != null) {
				drivingRouteResult = ((DrivingPlanAdapter) feeExpandListView.getExpandableListAdapter()).getPlan();
				planIndex = ((DrivingPlanAdapter) feeExpandListView.getExpandableListAdapter()).getPlanIndex();
			}
		} else if (currentPageIndex == 2) {
			if (timeExpandListView.getExpandableListAdapter() != null) {
				drivingRouteResult = ((DrivingPlanAdapter) timeExpandListView.getExpandableListAdapter()).getPlan();
				planIndex = ((DrivingPlanAdapter) timeExpandListView.getExpandableListAdapter()).getPlanIndex();
			}
		}
		if (drivingRouteResult != null) {
			List<DrivingRouteLine.DrivingStep> drivingStepList = ((DrivingRouteLine) drivingRouteResult.getRouteLines()
					.get(planIndex)).getAllStep();
			if (arrayData != null) {
				// Points go in as terminal first, then start, then points from sampled steps; the
				// reverse-geocode chain visits them in this order.
				arrayData.add(((DrivingRouteLine) drivingRouteResult.getRouteLines().get(planIndex)).getTerminal()
						.getLocation());
				arrayData.add(((DrivingRouteLine) drivingRouteResult.getRouteLines().get(planIndex)).getStarting()
						.getLocation());
				if (drivingStepList == null || drivingStepList.size() == 0) {
					;
				} else {
					// Samples at most three steps: the second, the middle and the second to last.
					// With 10 steps that is steps 1, 5 and 8; with 2 steps step 1 is taken twice;
					// with 1 step none, leaving only start and end.
					int index = 1;
					List<LatLng> wayPoints;
					if (index < drivingStepList.size()) {
						wayPoints = drivingStepList.get(index).getWayPoints();
						saveRouteCollectionList(wayPoints, arrayData);
					}
					index = drivingStepList.size() / 2;
					if (index != 0) {
						wayPoints = drivingStepList.get(index).getWayPoints();
						saveRouteCollectionList(wayPoints, arrayData);
					}
					index = drivingStepList.size() - 2;
					if (index > 0) {
						wayPoints = drivingStepList.get(index).getWayPoints();
						saveRouteCollectionList(wayPoints, arrayData);
					}
				}
			}
		}
	}

	/**
	 * 保存路径途经点信息
	 */
	private void saveRouteCollectionList(List<LatLng> wayPoints, ArrayList<LatLng> arrayData) {
		// A single way point is taken as is; otherwise up to six indices are picked, three from
		// the first half and three from the second.
		if (wayPoints.size() == 1) {
			arrayData.add(wayPoints.get(0));
		} else {
			// The first half uses index 1, a quarter of the size, and half minus 2; for 10 way
			// points that is 1, 2 and 3.
			int left = 1;
			int middle = wayPoints.size() / 2 / 2;
			int right = wayPoints.size() / 2 - 2;
			// Each check skips a negative index, such as half minus 2 for fewer than 4 points, and
			// an index equal to the size.
			if (left >= 0 && left != wayPoints.size())
				arrayData.add(wayPoints.get(left));
			if (middle >= 0 && middle != wayPoints.size())
				arrayData.add(wayPoints.get(middle));
			if (right >= 0 && right != wayPoints.size())
				arrayData.add(wayPoints.get(right));
			// The second half uses half plus 1, the second to last, and their midpoint. For 10 way
			// points left is 6, right is 8 and middle is 7, so 1, 2, 3, 6, 7 and 8 are added in
			// all. Small lists can repeat an index, and onGetReverseGeoCodeResult keeps one entry
			// per street name.
			right = wayPoints.size() - 2;
			left = wayPoints.size() / 2 + 1;
			middle = left + (right - left) / 2;
			if (left >= 0 && left != wayPoints.size())
				arrayData.add(wayPoints.get(left));
			if (middle >= 0 && middle != wayPoints.size())
				arrayData.add(wayPoints.get(middle));
			if (right >= 0 && right != wayPoints.size())
				arrayData.add(wayPoints.get(right));
		}
	}

	/**
	 * 显示路径方案收藏对话框。
	 */
	private void showRouteCollectionList() {
		// addData is given this page's whole list each time the dialog opens.
		routeDataAdapter.addData(routeData);
		routeDataAdapter.notifyDataSetChanged();
		routeCollectionDialog.show();
		// Resets the cursor so the next geocode chain starts from the first point.
		objIndex = 0;
	}

	/**
	 * 初始化路径方案收藏对话框。
	 */
	private void initCollectionPopupWindow() {
		// Built once; later calls keep the existing dialog and adapter.
		if (routeCollectionDialog == null) {
			View dialogView = getLayoutInflater().inflate(R.layout.route_collection_list, null);
			ListView dropListView = (ListView) dialogView.findViewById(R.id.route_collection_listView);
			// Starts with no data; showRouteCollectionList supplies the rows.
			routeDataAdapter = new RouteDataAdapter(this, null);
			dropListView.setAdapter(routeDataAdapter);
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
			localBuilder.setView(dialogView);
			localBuilder.setPositiveButton(R.string.travel_prompt13, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int count = 0;
					// Only checks whether any entry has state 1; the loop stops at the first such
					// entry, so count is 0 or 1.
					for (int i = 0; i < routeData.size(); i++) {
						if (Integer.valueOf(routeData.get(i).getstate().toString()) == 1) {
							count++;
							break;
						}
					}
					if (count != 0) {
						collectionRouteData(routeData);
					} else {
						Window.confirm_ex(DrivingRoutePlanList.this, getString(R.string.title2),
								getString(R.string.collection_str6), getString(R.string.sure));
					}
				}
			});
			localBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			routeCollectionDialog = localBuilder.create();
		}
	}

	/**
	 * 路径收藏
	 */
	private void collectionRouteData(ArrayList<PathObj> data) {
		// Nothing is sent and no progress view appears unless checkLogInState returns true.
		if (checkLogInState()) {
			showProgressView();
			PathCollectRequestParameters parameters = new PathCollectRequestParameters();
			parameters.setuserId(UserConfig.getInstance(this).getUserID());
			// Only entries with state 1 go into the request, in list order; the list is attached
			// to the parameters before it is filled.
			ArrayList<PathObj> list = new ArrayList<PathObj>();
			parameters.setROADS_JSON(list);
			for (PathObj obj : data) {
				if (Integer.valueOf(obj.getstate()) == 1) {
					list.add(obj);
				}
			}
			// The handler runs later, and both of its completion callbacks hide the progress view
			// shown above.
			AsyncHttpUtil.addPathInfo(this, parameters, new BaseJsonHttpResponseHandler<PathCollectResult>() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
						PathCollectResult errorResponse) {
					dismissProgressView();
					Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str1),
							getString(R.string.sure));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawResponse, PathCollectResult response) {
					dismissProgressView();
					// A missing or empty flag list gets the same message as a -1 return code.
					if (response == null || response.getADD_MYPATHS_FLAG() == null || response.getADD_MYPATHS_FLAG().isEmpty()) {
						Toast.makeText(self, getString(R.string.collection_str4), 1).show();
						return;
					}
					// Only the first flag entry is read; its return code is a string scanned
					// character by character below.
					String result = ((PathCollectInfo) response.getADD_MYPATHS_FLAG().get(0)).getRESULT()
							.getRETURN_CODE();
					if (result.equals("-1")) {
						Toast.makeText(self, getString(R.string.collection_str4), 1).show();
					} else {
						int count = 0;
						int repeat = 0;
						// Counts '0' characters into count and '2' characters into repeat, while
						// '1' and any other character are not counted. For "0102" count is 2 and
						// repeat is 1, and the count message is the one shown.
						for (int i = 0; i < result.length(); i++) {
							if (result.charAt(i) == '0') {
								count++;
							} else if (result.charAt(i) == '1' || result.charAt(i) == '2') {
								if (result.charAt(i) == '2') {
									repeat++;
								}
							}
						}
						// Messages are chosen in this order: any '0' first, then any '2', else the
						// plain message.
						if (count != 0) {
							Toast.makeText(self, getString(R.string.collection_str5) + count + "条"
									+ getString(R.string.collection_str4), 1).show();
						} else if (repeat != 0) {
							Toast.makeText(self, getString(R.string.collection_str7) + repeat + "条"
									+ getString(R.string.collection_str8), 1).show();
						} else {
							Toast.makeText(self, getString(R.string.collection_str2), 1).show();
						}
					}
				}

				@Override
				protected PathCollectResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
					// The raw body is parsed with JsonUtil for both success and failure responses.
					return (PathCollectResult) JsonUtil.jsonToBean(rawResponse, PathCollectResult.class);
				}
			});
		}
	}

	/**
	 * 逆地址编码
	 */
	private void reqBaiduAddressByGeoPoint() {
		// Relies on saveRouteGeoLatLng having run for this page; a null point list means nothing
		// could be sampled.
		if (currentPageIndex == 0) {
			if (drivingRouteArrayByDis == null) {
				Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt18),
						getString(R.string.sure));
				return;
			}
			routeGeoPointData = drivingRouteArrayByDis;
			// A street list already built for this page is shown again, with no new geocoding
			// requests.
			if (disRouteData != null) {
				routeData = disRouteData;
				showRouteCollectionList();
				return;
			}
			// A fresh list is stored before geocoding, so a chain that ends early still leaves
			// this page with a cached, possibly partial list.
			disRouteData = new ArrayList<PathObj>();
			routeData = disRouteData;

		} else if (currentPageIndex == 1) {
			if (drivingRouteArrayByFee == null) {
				Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt18),
						getString(R.string.sure));
				return;
			}
			routeGeoPointData = drivingRouteArrayByFee;
			if (feeRouteData != null) {
				routeData = feeRouteData;
				showRouteCollectionList();
				return;
			}
			feeRouteData = new ArrayList<PathObj>();
			routeData = feeRouteData;

		} else if (currentPageIndex == 2) {
			if (drivingRouteArrayByTime == null) {
				Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt18),
						getString(R.string.sure));
				return;
			}
			routeGeoPointData = drivingRouteArrayByTime;
			if (timeRouteData != null) {
				routeData = timeRouteData;
				showRouteCollectionList();
				return;
			}
			timeRouteData = new ArrayList<PathObj>();
			routeData = timeRouteData;
		}
		// Starts the chain with the first point; each later request is made from
		// onGetReverseGeoCodeResult.
		showProgressView();
		LatLng obj;
		if ((obj = getNextPoint()) != null) {
			reqBaiduReverseCode(obj);
		} else {
			// An empty point list ends here with a prompt.
			dismissProgressView();
			Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt14),
					getString(R.string.sure));
		}
	}

	/**
	 * Returns the point at objIndex and advances the cursor, or returns null once all points are
	 * used or no list is set. For 5 points it yields indices 0 to 4, then null.
	 */
	private LatLng getNextPoint() {
		LatLng obj = null;
		if (routeGeoPointData != null && objIndex <= routeGeoPointData.size() - 1) {
			obj = routeGeoPointData.get(objIndex);
			objIndex++;
		}
		return obj;
	}

	/**
	 * 发起百度地图逆地址编码请求。
	 */
	private void reqBaiduReverseCode(LatLng pt) {
		// The answer arrives in onGetReverseGeoCodeResult, which decides whether to call this
		// again.
		if (pt != null) {
			geoCoderSearch.reverseGeoCode(reverseGeoCodeOption.location(pt));
		}
	}

	/*----------------------------------------------------路径收藏方案 end------------------------------------------*/

	/**
	 * 发起路径搜索。
	 */
	private void drivingRouteSearch(DrivingRoutePlanOption.DrivingPolicy policy) {
		// Without a network connection only an info message is shown, and the page keeps no
		// adapter.
		if (!getNetworkConnectionState()) {
			Window.info(self, getString(R.string.message2));
		} else if (routePlanSearch != null) {
			PlanNode stNode = PlanNode.withLocation(startPt);
			PlanNode enNode = PlanNode.withLocation(endPt);
			// A false return from drivingSearch is treated as a failed search at once. On true,
			// the progress view stays up until onGetDrivingRouteResult handles the answer.
			boolean result = routePlanSearch.drivingSearch(drivingRoutePlanOption.policy(policy).from(stNode).to(enNode));
			if (!result) {
				promptSearchFailed();
			} else {
				showProgressView();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels pending HTTP requests tied to this activity and releases both Baidu search
		// objects before the base class tears down.
		AsyncHttpUtil.cancelRequest(this);
		geoCoderSearch.destroy();
		routePlanSearch.destroy();
		super.onDestroy();
	}

	// 页签监听事件
	@Override
	public void onPagerChanged(int index) {
		// The index is stored first because createDrivingRoutePlanList and every later callback
		// read it.
		currentPageIndex = index;
		createDrivingRoutePlanList();
	}

	// 事件监听实现
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int clickViewId = v.getId();
			switch (clickViewId) {
			case R.id.app_left_textview:
				finish();
				break;

			case R.id.app_right_textview:
				// The chosen result goes through MapManager rather than the intent; only the plan
				// index travels as an extra.
				Intent intent = new Intent(self, DrivingRouteMap.class);
				if (currentPageIndex == 0) {
					// A page with no plans shows a message and stops without starting the map
					// screen.
					if (disExpandListView.getExpandableListAdapter() == null) {
						Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
						break;
					}
					MapManager.setDrivingRouteResult(((DrivingPlanAdapter) disExpandListView.getExpandableListAdapter())
							.getPlan());
					intent.putExtra("plan_index",
							((DrivingPlanAdapter) disExpandListView.getExpandableListAdapter()).getPlanIndex());
				} else if (currentPageIndex == 1) {
					if (feeExpandListView.getExpandableListAdapter() == null) {
						Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
						break;
					}
					MapManager.setDrivingRouteResult(((DrivingPlanAdapter) feeExpandListView.getExpandableListAdapter())
							.getPlan());
					intent.putExtra("plan_index",
							((DrivingPlanAdapter) feeExpandListView.getExpandableListAdapter()).getPlanIndex());
				} else if (currentPageIndex == 2) {
					if (timeExpandListView.getExpandableListAdapter() == null) {
						Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
						break;
					}
					MapManager.setDrivingRouteResult(((DrivingPlanAdapter) timeExpandListView.getExpandableListAdapter())
							.getPlan());
					intent.putExtra("plan_index",
							((DrivingPlanAdapter) timeExpandListView.getExpandableListAdapter()).getPlanIndex());
				}
				startActivity(intent);
				break;
			case R.id.driving_route_distance_collection:
				// Ignored while the progress view is shown, so a search or geocode chain already
				// running is not started twice.
				if (!progressViewIsShown()) {
					// Sampling must come first, because reqBaiduAddressByGeoPoint reads the list
					// it fills.
					saveRouteGeoLatLng();
					reqBaiduAddressByGeoPoint();
				}
				break;
			}
		}
	};

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Success fills the current page; a null result or any error shows a toast and the failure
		// dialog.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			showListView(result);
		} else {
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_SHORT).show();
			promptSearchFailed();
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only results without an error extend the list and continue the chain.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			boolean isFound = false;
			ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
			if (routeData != null) {
				// A street rejected by VerifyUtil.isValidRouteName, or one already present by
				// ROADNAME, adds nothing, but the chain still moves on to the next point.
				if (VerifyUtil.isValidRouteName(component.street)) {
					for (int i = 0; i < routeData.size(); i++) {
						if (routeData.get(i).getROADNAME().equals(component.street)) {
							isFound = true;
							break;
						}
					}
					if (!isFound) {
						String lat = null;
						String lng = null;
						if (result.getLocation() != null) {
							lat = result.getLocation().latitude + "";
							lng = result.getLocation().longitude + "";
						}
						// New entries start with state "0". Their coordinates come from the result
						// and are left null if the result has no location.
						PathObj obj = new PathObj(component.province, component.city, component.district,
								component.street, "0", lat, lng, null);
						routeData.add(obj);
					}
				}
				// When the last point is done the dialog opens; otherwise the next request is
				// sent.
				LatLng pt = getNextPoint();
				if (pt == null) {
					showRouteCollectionList();
					dismissProgressView();
				} else {
					reqBaiduReverseCode(pt);
				}
			}
		} else {
			// On error the chain stops: whatever was collected so far is shown and the cursor is
			// reset.
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			if (routeData != null)
				showRouteCollectionList();
			objIndex = 0;
			dismissProgressView();
		}
	}

	// 监听器实现
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void drivingRouteNaviListener(View view, DrivingRouteLine routeLine) {
		// Builds the point list for navigation: the start, the exits of at most the first three
		// steps, then the terminal, skipping any that are null.
		if (routeLine != null) {
			ArrayList<LatLng> data = new ArrayList<LatLng>();
			if (routeLine.getStarting() != null)
				data.add(routeLine.getStarting().getLocation());
			if (routeLine.getAllStep() != null) {
				int i = 0;
				for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
					if (i == 3)
						break;
					if (step.getExit() != null)
						data.add(step.getExit().getLocation());
					i++;
				}
			}
			if (routeLine.getTerminal() != null)
				data.add(routeLine.getTerminal().getLocation());
			if (!data.isEmpty()) {
				// The preference code is chosen by page, falling back to 1 when the index matches
				// no page, and is passed unchanged to createMapSelectionWindow.
				int preference = 1;
				if (currentPageIndex == 0) {
					preference = 4;
				} else if (currentPageIndex == 1) {
					preference = 8;
				} else if (currentPageIndex == 2) {
					preference = 2;
				}
				// The tapped view and the place names are passed through with the points.
				createMapSelectionWindow(view, data, preference, start, end);
			}
		}
	}

}
