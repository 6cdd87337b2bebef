/*
 * Plans and draws a walking route between a start and an end point taken from the launching
 * intent's extras, optionally split at two bicycle stations. onCreate reads the extras, places
 * markers through the bicycle overlay and starts the first walking search. The search module then
 * calls onGetWalkingRouteResult, which draws each result and, driven by walkFlag, starts the next
 * leg. With both station names present, the legs run from the start to the first station, then
 * station to station, then the second station to the end, and each is drawn as a green polyline.
 * Otherwise one start-to-end result is drawn with the library's walking route overlay.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.map.TransitRouteBicycleOverlay;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能换乘步行导航
 */
public class IntelligentTransferWalkNavigation extends BaseActivity implements
		OnGetRoutePlanResultListener {

	/**
	 * Held so the result callback can use the activity as the Toast context.
	 */
	private IntelligentTransferWalkNavigation self = this;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	RoutePlanSearch mSearch = null; // 搜索模块

	private LatLng startPt;// 起点坐标
	private LatLng endPt;// 终点坐标
	/**
	 * The two station points are set only when their station names are in the extras, and they
	 * form the middle nodes of the split search.
	 */
	private LatLng startBicyclePt;
	private LatLng endBicyclePt;

	/**
	 * Created in initView, and it must exist before onCreate places the start, end and station
	 * markers on it.
	 */
	private TransitRouteBicycleOverlay bicycleOverlay;

	// 3..0: 经自行车站点的分段步行搜索剩余段数；255: 起点到终点的单段搜索
	private int walkFlag = 255;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligent_transfer_walk_navigation);
		mapView = (MapView) findViewById(R.id.intelligent_transfer_walk_navigation_mapView);
		baiduMap = mapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// Registered before any walkingSearch call, so every walking result comes back to
		// onGetWalkingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);

		initProgressView();
		// initView creates bicycleOverlay, which the marker calls below use, so it has to run
		// before the extras are read.
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle.getDoubleArray("start_pt") != null) {
			// Each coordinate arrives as a double array read as index 0 for latitude and index 1
			// for longitude, which is LatLng's constructor order.
			startPt = new LatLng(bundle.getDoubleArray("start_pt")[0],
					bundle.getDoubleArray("start_pt")[1]);
			bicycleOverlay.addStartItemMarker(startPt);
		}

		if (bundle.getDoubleArray("end_pt") != null) {
			endPt = new LatLng(bundle.getDoubleArray("end_pt")[0],
					bundle.getDoubleArray("end_pt")[1]);
			bicycleOverlay.addEndItemMarker(endPt);
		}

		if (bundle.getString("start_bicycle_name") != null) {
			// A station's point is read only when its name is present, and the name also becomes
			// that marker's label.
			startBicyclePt = new LatLng(bundle.getDoubleArray("start_bicycle_pt")[0],
					bundle.getDoubleArray("start_bicycle_pt")[1]);
			bicycleOverlay.addItemMarker(startBicyclePt,
					bundle.getString("start_bicycle_name"));
		}

		if (bundle.getString("end_bicycle_name") != null) {
			endBicyclePt = new LatLng(bundle.getDoubleArray("end_bicycle_pt")[0],
					bundle.getDoubleArray("end_bicycle_pt")[1]);
			bicycleOverlay.addItemMarker(endBicyclePt,
					bundle.getString("end_bicycle_name"));
		}

		if (bundle.getString("start_bicycle_name") != null
				&& bundle.getString("end_bicycle_name") != null) {
			// Three legs remain. Only the first leg, from the start to the first station, is
			// requested here, and the callback chains the other two.
			walkFlag = 3;
			PlanNode stNode = PlanNode.withLocation(startPt);
			PlanNode enNode = PlanNode.withLocation(startBicyclePt);
			showProgressView();
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(
					enNode));
		} else {
			// 255 lies outside 1..3, so the callback neither counts down nor chains another
			// search, and this single result is final.
			walkFlag = 255;
			PlanNode stNode = PlanNode.withLocation(startPt);
			PlanNode enNode = PlanNode.withLocation(endPt);

			showProgressView();
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(
					enNode));
		}

	}

	private void initView() {
		findViewById(R.id.app_left_textview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});
		((TextView) findViewById(R.id.app_title_textview))
				.setText(getString(R.string.route_plan));
		bicycleOverlay = new TransitRouteBicycleOverlay(baiduMap);
		bicycleOverlay
				.initOverlay(IntelligentTransferWalkNavigation.this,
						R.drawable.comprehensive_bike,
						R.layout.taxi_map_popup_select_site,
						R.drawable.icon_rail_002, R.drawable.icon_rail_005);
	}

	/**
	 * Only walking searches are issued, so the other route-type callbacks are left empty.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// On a failed result the toast shows and the progress view is dismissed; walkFlag is not
		// advanced and no further leg is searched.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			dismissProgressView();
			Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_SHORT)
					.show();
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (walkFlag == 255) {

				// This is the single-search case. Only the first route line is drawn, and the
				// overlay also receives marker clicks and fits the camera to the route.
				dismissProgressView();
				WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
				baiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} else {

				// This is a leg of the split search. The way points of every step of the first
				// route line are joined into one green polyline. A result with no route lines
				// draws nothing but still advances the countdown below.
				if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
					PolylineOptions polylineOption = new PolylineOptions().color(Color.GREEN);
					List<LatLng> polyList = new ArrayList<LatLng>();
					WalkingRouteLine wrl = result.getRouteLines().get(0);
					for (WalkingRouteLine.WalkingStep wsl : wrl.getAllStep()) {
						polyList.addAll(wsl.getWayPoints());
					}
					polylineOption.points(polyList);
					baiduMap.addOverlay(polylineOption);
				}
			}
			// Countdown trace: the first leg's result arrives with 3, which becomes 2 and requests
			// station to station. The next result turns 2 into 1 and requests the second station
			// to the end. The last result turns 1 into 0, requests nothing and falls into the
			// block below.
			if (walkFlag > 0 && walkFlag <= 3) {
				walkFlag--;
				if (walkFlag == 2) {
					PlanNode stNode = PlanNode.withLocation(startBicyclePt);
					PlanNode enNode = PlanNode.withLocation(endBicyclePt);
					mSearch.walkingSearch((new WalkingRoutePlanOption()).from(
							stNode).to(enNode));
				} else if (walkFlag == 1) {
					PlanNode stNode = PlanNode.withLocation(endBicyclePt);
					PlanNode enNode = PlanNode.withLocation(endPt);
					mSearch.walkingSearch((new WalkingRoutePlanOption()).from(
							stNode).to(enNode));
				}
			}
			// Reached only after the third leg. The map is centred on the start point at the
			// current zoom instead of being fitted to the legs.
			if (walkFlag == 0) {
				dismissProgressView();
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startPt));
			}
		}

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The search module, the overlay's markers and data, and the map view are each released
		// here, matching what onCreate and initView set up.
		mSearch.destroy();
		bicycleOverlay.onRecycle();
		bicycleOverlay.clearAllItemData();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

	}

}
