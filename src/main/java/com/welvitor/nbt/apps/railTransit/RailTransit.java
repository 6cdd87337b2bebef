/*
 * Hosts a two-tab rail screen whose "map" tab (index 0) and "line" tab (index 1) are each backed
 * by a fragment in one shared container. A fragment is added on its tab's first selection and
 * after that only hidden or shown, so it keeps its state. The station list and the "more" page are
 * added on top as back-stack entries, and a tab change pops them first. Fragments call back
 * through the listener interfaces: the line list hands over a line's stations, which are stored
 * here until the station fragment reads them with getRailStations.
 */
package com.welvitor.nbt.apps.railTransit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.railTransit.fragment.RailTransitLine;
import com.welvitor.nbt.apps.railTransit.fragment.RailTransitMoreFragment;
import com.welvitor.nbt.apps.railTransit.fragment.RailTransitRouteMap;
import com.welvitor.nbt.apps.railTransit.fragment.RailTransitStation;
import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.util.ArrayList;

public class RailTransit extends BaseActivity implements OnRailRouteMapListener, RailLineClickListener, View.OnClickListener {
	
	private TabHost 							tabHost;
	private TextView mTitle, btn_back;
	private FrameLayout 						tabMap,tabLine;
	private FragmentTransaction 				mFragmentTransaction;
	
	private RailTransitRouteMap 				railRouteMap;
	private RailTransitLine 					railLine;
	private RailTransitStation 					railStation;
	private RailTransitMoreFragment				railMore;	
	private ArrayList<RailStationInfo>			railStations;
	
	/**
	 * Set true by onNewIntent when a running instance is reused, and cleared by
	 * resetNewInstanceFlag.
	 */
	private boolean isFromNewInstance=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab_new_layout);
		isFromNewInstance = false;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mTitle = (TextView)findViewById(R.id.app_title_textview);
		mTitle.setText(R.string.grid_view_item5);
		btn_back = (TextView)findViewById(R.id.app_left_textview);
		btn_back.setOnClickListener(this);
		TextView rightTextView = (TextView) findViewById(R.id.app_right_textview);
		rightTextView.setText(R.string.tabString10);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
        
        // The TabWidget is found by position, as the third child of the host's first LinearLayout,
        // so a change to that layout breaks this cast.
        TabWidget tabWidget = (TabWidget)((LinearLayout)tabHost.getChildAt(0)).getChildAt(2);     
        
        tabLine = (FrameLayout) LayoutInflater.from(this)
        						.inflate(R.layout.tab_indicator, tabWidget, false);
        // Each indicator is expected to be a FrameLayout whose first child is a RelativeLayout
        // holding the icon at index 0 and the label at index 1.
        RelativeLayout rtemp = (RelativeLayout) tabLine.getChildAt(0);
        TextView tvTab1 = (TextView) rtemp.getChildAt(1);
        ImageView iconTab1 = (ImageView) rtemp.getChildAt(0);
        iconTab1.setBackgroundResource(R.drawable.icon_rail_004);
        tvTab1.setText(R.string.busquery_line);        
        
        tabMap = (FrameLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab_indicator, tabWidget, false);
        RelativeLayout rtemp1 = (RelativeLayout) tabMap.getChildAt(0);
        TextView tvTab2 = (TextView) rtemp1.getChildAt(1);
        ImageView iconTab2 = (ImageView) rtemp1.getChildAt(0);
        iconTab2.setBackgroundResource(R.drawable.icon_rail_003);
        tvTab2.setText(R.string.rail_route_map);        
        
        // setup() must run before tabs are added, because this TabHost is found by id. The
        // listener is attached before initTab so that the first tab's selection goes through
        // onTabChanged and gets its fragment.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
        tabHost.setCurrentTab(0);
	}

	private void initTab() {
		// Tab ids double as fragment tags and must match the strings checked in onTabChanged and
		// findFragmentByTag; "map" is added first, so it is tab 0.
		TabHost.TabSpec tSpecLine = tabHost.newTabSpec("map");
		tSpecLine.setIndicator(tabMap);
		tSpecLine.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecLine);
		TabHost.TabSpec tSpecStation = tabHost.newTabSpec("line");
		tSpecStation.setIndicator(tabLine);
		tSpecStation.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecStation);
	}
	
	/**
	 * Hides both tab fragments that exist and then shows or adds the one for tabId, all in one
	 * transaction kept in mFragmentTransaction. isTabRouteMap and isTabLine append to that
	 * transaction.
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			FragmentManager fm = getSupportFragmentManager();
			// Drops any station or "more" overlay, so a tab switch always lands on the bare tab
			// content.
			resetFragment();
			railRouteMap = (RailTransitRouteMap) fm.findFragmentByTag("map");
			railLine = (RailTransitLine) fm.findFragmentByTag("line");
			mFragmentTransaction = fm.beginTransaction();
			if(railRouteMap != null){
				mFragmentTransaction.hide(railRouteMap);
			}
			if(railLine != null){
				mFragmentTransaction.hide(railLine);
			}
			if(tabId.equalsIgnoreCase("map")){
				isTabRouteMap();
			}else if(tabId.equalsIgnoreCase("line")){
				isTabLine();
			}

			// Allows the commit even if the activity's state was already saved, for example when
			// the tab changes from onNewIntent.
			mFragmentTransaction.commitAllowingStateLoss();
		}		
	};
	
	/**
	 * Adds the map fragment only when the lookup in onTabChanged found none; otherwise it re-shows
	 * the hidden one.
	 */
	private void isTabRouteMap(){
		if(railRouteMap == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new RailTransitRouteMap(), "map");
		}else{
			mFragmentTransaction.show(railRouteMap);
		}
	}
	
	private void isTabLine(){
		if(railLine == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new RailTransitLine(), "line");
		}else{
			mFragmentTransaction.show(railLine);
		}
	}
	
	/**
	 * Opens the "more" page over the current tab under back-stack name "moreb", so Back or a tab
	 * change removes it. It returns early when the page is already on screen.
	 */
	private void addMoreFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		railMore = (RailTransitMoreFragment) fm.findFragmentByTag("more");
		if(railMore==null)
			railMore = new RailTransitMoreFragment();
		else {
			if (railMore.isVisible()) { 
				return;
			}
		}
		ft.add(R.id.fragment_tab_realcontent,railMore,"more");
		ft.addToBackStack("moreb");
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * POP_BACK_STACK_INCLUSIVE removes the named entry and everything above it; a name that is not
	 * on the stack pops nothing.
	 */
	private void resetFragment(){
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack("railStation", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStack("moreb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 255 is the default meaning no tab was requested. For example, an extra of 1 selects the
		// "line" tab once, and removing the extra keeps later resumes from switching again.
		int index = getIntent().getIntExtra("fragment_index", 255);
		if(index != 255){
			tabHost.setCurrentTab(index);
			getIntent().removeExtra("fragment_index");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Cancels HTTP requests still pending for this activity so their callbacks do not arrive
		// after it is gone.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume reads the requested tab from the newest intent.
		setIntent(intent);
		// Resets to the map tab; onResume, which runs after this, may then move to a tab named in
		// the new intent.
		isFromNewInstance = true;
		tabHost.setCurrentTab(0);
	}

	@Override
	public boolean isFromNewInstance() {
		return isFromNewInstance;
	}

	@Override
	public void resetNewInstanceFlag() {
		isFromNewInstance = false;
	}
	
	@Override
	public void showRailStationFragment(ArrayList<RailStationInfo> obj) {
		railStations = obj;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		railStation = (RailTransitStation) fm.findFragmentByTag("station");
		if (railStation == null)
			railStation = new RailTransitStation();
		else {
			if (railStation.isVisible()) { 
				return;
			}
		}
		ft.add(R.id.fragment_tab_realcontent,railStation,"station"); 
		ft.addToBackStack("railStation");
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	public ArrayList<RailStationInfo> getRailStations() {
		return railStations;
	}

	@Override
	public void onClick(View view) {
		// The back text pops the top overlay (station or "more") if there is one, and finishes the
		// activity only when the back stack is empty.
		switch (view.getId()) {
		case R.id.app_left_textview:
			FragmentManager fm = getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			if(count==0)
				finish();
			else
				fm.popBackStackImmediate();
			break;
		case R.id.app_right_textview:
			addMoreFragment();
			break;
		default:
			break;
		}
	}
	
	
}
