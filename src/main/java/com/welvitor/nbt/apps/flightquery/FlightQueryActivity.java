/*
 * Hosts a three-tab flight query screen whose tabs show time, trends and bus fragments in the
 * fragment_tab_realcontent container. onCreate reads optional startCity and endCity extras, then
 * sets the layout, creates the tab listener and builds the tabs, in that order. Each tab indicator
 * is inflated from tab_indicator and filled by child position: an ImageView at index 0 and a
 * TextView at index 1 of its RelativeLayout. On each tab change the listener opens one fragment
 * transaction, detaches every tab fragment it finds by tag, then attaches or adds only the
 * selected one. The tab ids "time", "trends" and "bus" double as the fragment tags.
 */
package com.welvitor.nbt.apps.flightquery;

import android.os.Bundle;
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
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.IRule;

public class FlightQueryActivity extends BaseActivity implements IRule {

	private LinearLayout bottom_layout;

	public TextView btn_back;
	private TextView mTitle;

	private TabHost tabHost;
	private TabWidget tabWidget;
	private FrameLayout tabTime;
	private FrameLayout tabTrends;
	private FrameLayout tabBus;
	private TabHost.OnTabChangeListener tabChangeListener;
	private FragmentTransaction mFragmentTransaction;
	private FlightQuery_Time mTimeFragment;
	private FlightQuery_Trends mTrendsFragment;
	private FlightQuery_Bus mBusFragment;

	/**
	 * 1, 2 or 3 after a known tab was shown; 0 until then.
	 */
	private int CURRENT_TAB = 0;

	/**
	 * Public and filled from the launching intent; Bundle.getString leaves them null when a key is
	 * missing, and they stay null without extras.
	 */
	public String startCity;
	public String endCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            startCity = bundle.getString("startCity");
            endCity = bundle.getString("endCity");
        }
		initContent();
		// initEvent must run before initView, because initView registers tabChangeListener, which
		// would still be null otherwise.
		initEvent();
		initView();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void initContent() {
		
		setContentView(R.layout.fragment_tab_layout);
	}

	@Override
	public void initView() {
		
		mTitle = (TextView)findViewById(R.id.app_title_textview);
		mTitle.setText(R.string.grid_view_item10);
		
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		// 找到TabHost
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// This local TabWidget, not the field, is the parent used to inflate the indicators; it is
		// found by position as the third child of the TabHost's first LinearLayout, so it depends
		// on that layout's child order.
		TabWidget tabWidget = (TabWidget) ((LinearLayout) this.tabHost
				.getChildAt(0)).getChildAt(2);
		this.tabTime = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rltab = (RelativeLayout) this.tabTime.getChildAt(0);
		TextView tv_tab1 = (TextView) rltab.getChildAt(1);
		ImageView iv = (ImageView) rltab.getChildAt(0);
		iv.setBackgroundResource(R.drawable.btn_flight_2);
		tv_tab1.setText(R.string.flightquery_time);

		this.tabTrends = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rltab2 = (RelativeLayout) this.tabTrends.getChildAt(0);
		TextView tv_tab2 = (TextView) rltab2.getChildAt(1);
		ImageView iv2 = (ImageView) rltab2.getChildAt(0);
		iv2.setBackgroundResource(R.drawable.btn_flight_1);
		tv_tab2.setText(R.string.flightquery_trends);
		this.tabBus = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rltab3 = (RelativeLayout) this.tabBus.getChildAt(0);
		TextView tv_tab3 = (TextView) rltab3.getChildAt(1);
		ImageView iv3 = (ImageView) rltab3.getChildAt(0);
		iv3.setBackgroundResource(R.drawable.btn_flight_3);
		tv_tab3.setText(R.string.flightquery_bus);
		// setup must come before any addTab call on a TabHost found with findViewById.
		tabHost.setup();
		tabHost.setCurrentTab(0);
		// The listener is registered before the tabs are added so it is already in place for the
		// first tab selection.
		tabHost.setOnTabChangedListener(tabChangeListener);
		initTab();
		tabHost.setCurrentTab(0);
        
        btn_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		
		tabChangeListener = new TabChangeListener();
	}

	@Override
	public void initHandler() {
	}

	private class TabChangeListener implements TabHost.OnTabChangeListener {
		public void onTabChanged(String tabId) {
			// Fragments are looked up by tag each time rather than kept from earlier calls, so the
			// fields always match what the FragmentManager holds.
			FragmentManager fm = getSupportFragmentManager();
			mTimeFragment = (FlightQuery_Time) fm.findFragmentByTag("time");
			mTrendsFragment = (FlightQuery_Trends) fm
					.findFragmentByTag("trends");
			mBusFragment = (FlightQuery_Bus) fm.findFragmentByTag("bus");
			mFragmentTransaction = fm.beginTransaction();

			// Detaching all present fragments first leaves only the one attached below visible in
			// the shared container.
			if (mTimeFragment != null) {
				mFragmentTransaction.detach(mTimeFragment);
			}
			if (mTrendsFragment != null) {
				mFragmentTransaction.detach(mTrendsFragment);
			}
			if (mBusFragment != null) {
				mFragmentTransaction.detach(mBusFragment);
			}
			if (tabId.equalsIgnoreCase("time")) {
				isTime();
				CURRENT_TAB = 1;

			} else if (tabId.equalsIgnoreCase("trends")) {
				isTabTrends();
                CURRENT_TAB = 2;
				
			} else if (tabId.equalsIgnoreCase("bus")) {
				isTabBus();
                CURRENT_TAB = 3;
			}
			else {
				switch (CURRENT_TAB) {
				case 1:
					isTime();
					break;
				case 2:
					isTabTrends();
					break;
				case 3:
					isTabBus();
					break;
				default:
					isTime();
					break;
				}
			}
			// A single commit applies the detaches and the one attach or add together.
			mFragmentTransaction.commit();
		}
	}

	/**
	 * Relies on onTabChanged having just set mFragmentTransaction and mTimeFragment; it adds a new
	 * fragment under tag "time" on first use and reattaches the existing one after that.
	 */
	public void isTime() {
		if (mTimeFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent,
					new FlightQuery_Time(), "time");
		} else {
			mFragmentTransaction.attach(mTimeFragment);
		}
	}

	public void isTabTrends() {
		if (mTrendsFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent,
					new FlightQuery_Trends(), "trends");
		} else {
			mFragmentTransaction.attach(mTrendsFragment);
		}
	}

	public void isTabBus() {
		if (mBusFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent,
					new FlightQuery_Bus(), "bus");
		} else {
			mFragmentTransaction.attach(mBusFragment);
		}
	}

	/**
	 * Each tab id must match the tags checked in onTabChanged and used by the add calls; the
	 * DummyTabContent views are placeholders because the real content is the fragment in
	 * fragment_tab_realcontent.
	 */
	public void initTab() {
		TabHost.TabSpec timeSpec = tabHost.newTabSpec("time");
		timeSpec.setIndicator(tabTime);

		timeSpec.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(timeSpec);

		TabHost.TabSpec trendsSpec = tabHost.newTabSpec("trends");
		trendsSpec.setIndicator(tabTrends);

		trendsSpec.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(trendsSpec);

		TabHost.TabSpec busSpec = tabHost.newTabSpec("bus");
		busSpec.setIndicator(tabBus);

		busSpec.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(busSpec);

	}
	@Override
	public void initView(View view) {
	}
}
