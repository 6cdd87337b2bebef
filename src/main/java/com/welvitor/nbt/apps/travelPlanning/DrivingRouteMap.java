/*
 * Shows one driving plan on a map. onCreate reads plan_index from the intent, 0 by default, and
 * attaches a RouteMapFragment; onResume then reads the shared DrivingRouteResult from MapManager
 * and draws the chosen route line.
 */
package com.welvitor.nbt.apps.travelPlanning;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.transfersearch.RouteMapFragment;
import com.welvitor.nbt.apps.map.MapManager;

/**
 * 自驾方案地图：在地图上画出 MapManager 中驾车结果的第 plan_index 条方案
 */
public class DrivingRouteMap extends BaseActivity {

	private int planIndex = 0;
	private RouteMapFragment routeMapFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_map);
		planIndex = getIntent().getIntExtra("plan_index", 0);

		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.map));

		routeMapFragment = RouteMapFragment.newInstance("driving_route_map");
		// commit schedules the replacement; the route itself is drawn in onResume.
		getSupportFragmentManager().beginTransaction().replace(R.id.route_map_ll, routeMapFragment).commit();
	}

	@Override
	public void onResume() {
		// 定位结果不再移动地图，地图停在路线上
		routeMapFragment.setLocationInfoStopUIUpdate(true);
		DrivingRouteResult result = MapManager.getDrivingRouteResult();
		// A missing result, no lines, or an index past the end draws nothing, e.g. plan_index 3
		// with three lines (indexes 0 to 2) is skipped.
		if (result != null && result.getRouteLines() != null && planIndex < result.getRouteLines().size()) {
			routeMapFragment.createDrivingRouteOverlay(result.getRouteLines().get(planIndex));
		}
		super.onResume();
	}
}
