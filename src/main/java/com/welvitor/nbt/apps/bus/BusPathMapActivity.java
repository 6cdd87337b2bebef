/*
 * Shows a bus route on a map. It reads city_name and line_name from the launching intent's extras
 * and places a RouteMapFragment in route_map_ll. The fragment is asked to search that route each
 * time the screen resumes. Tapping the left title text closes the screen.
 */
package com.welvitor.nbt.apps.bus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.transfersearch.RouteMapFragment;

public class BusPathMapActivity extends BaseActivity {

	private String cityName = null; // 城市名称
	private String routeName = null; // 线路名称
	private RouteMapFragment pathMapFragment = null; // 地图查询Fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_map);
		// The launching intent must carry extras. If the keys are missing, the names are null.
		Bundle bundle = getIntent().getExtras();
		cityName = bundle.getString("city_name");
		routeName = bundle.getString("line_name");
		((TextView) findViewById(R.id.app_left_textview))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				});
//		显示title
		((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.map));
		pathMapFragment = RouteMapFragment.newInstance("path_map");
		getSupportFragmentManager().beginTransaction().
				replace(R.id.route_map_ll, pathMapFragment).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning to this screen repeats the search. onCreate has
		// already created the fragment by this point.
		pathMapFragment.poiSearch(cityName, routeName);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
