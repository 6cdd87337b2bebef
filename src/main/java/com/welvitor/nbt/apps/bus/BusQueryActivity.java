/*
 * Hosts the bus query screen as three tabs whose content is fragments swapped in and out, not
 * TabHost content. onCreate runs initContent, initEvent and initView in that order. The layout
 * must exist before views are found, and the tab-change listener must exist before initView
 * registers it. The listener finds the three fragments by tag, detaches all of them, and attaches
 * or adds the one for the chosen tab in a single transaction. Tab ids differ from what each tab
 * shows: "transfer" shows BusQuery_Line, "line" shows BusQuery_Station and "station" shows
 * BusQuery_Transfer, matching the indicator labels set in initView.
 */
package com.welvitor.nbt.apps.bus;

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
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.Des;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.IRule;

/**
 * 公交查询界面
 */
public class BusQueryActivity extends BaseActivity implements IRule {
	private TabWidget tabWidget;
	private FrameLayout tabWireless;
	private FrameLayout tabTransfer;
	private FrameLayout tabLine;
	private FrameLayout tabStation;
	private TabHost tabHost;
	private LinearLayout bottom_layout;
	private TextView mTitle;
	private TextView btn_back;
	private FragmentTransaction mFragmentTransaction;// fragment事务管理
	private BusQuery_Transfer mTransferFragment;// 换乘fragment
	private BusQuery_Line mLineFragment;// 线路fragment
	private BusQuery_Station mStationFragment;// 站点fragment
	private TabHost.OnTabChangeListener tabChangeListener;// tab切换事件处理
	/**
	 * Holds 1, 2 or 3 for the last shown line, station or transfer fragment, and 0 until a tab has
	 * been chosen.
	 */
	private int CURRENT_TAB = 0;// 记录当前选中的tab
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initEvent();
		initView();

		// Sets up the DES key only when Config has none yet.
		if (null == Config.getDESKey()) {
			Des.initDESKey();
		}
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
		
		mTitle = (TextView) findViewById(R.id.app_title_textview);
		mTitle.setText(R.string.grid_view_item2);
		btn_back = (TextView) findViewById(R.id.app_left_textview);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// This local tabWidget, taken as the third child of the TabHost's first LinearLayout,
		// hides the field. It serves only as the parent for inflating the indicators, so the
		// layout must keep that child order.
		TabWidget tabWidget = (TabWidget) ((LinearLayout) tabHost
				.getChildAt(0)).getChildAt(2);
		// 添加换乘tab
		tabTransfer = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		// Each indicator's RelativeLayout holds the icon at child 0 and the label at child 1. The
		// same order holds for all three tabs.
		RelativeLayout rtemp = (RelativeLayout) tabTransfer.getChildAt(0);
		TextView tvTab1 = (TextView) rtemp.getChildAt(1);
		ImageView imageView = (ImageView) rtemp.getChildAt(0);
		imageView.setBackgroundResource(R.drawable.btn_busquery_line);
		tvTab1.setText(R.string.busquery_line);
		// 添加线路tab
		tabLine = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp1 = (RelativeLayout) tabLine.getChildAt(0);
		TextView tvTab2 = (TextView) rtemp1.getChildAt(1);
		ImageView imageView1 = (ImageView) rtemp1.getChildAt(0);
		imageView1.setBackgroundResource(R.drawable.btn_busquery_station);
		tvTab2.setText(R.string.busquery_station);
		// 添加站点tab
		tabStation = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp2 = (RelativeLayout) tabStation.getChildAt(0);
		TextView tvTab3 = (TextView) rtemp2.getChildAt(1);
		ImageView imageView2 = (ImageView) rtemp2.getChildAt(0);
		imageView2.setBackgroundResource(R.drawable.btn_busquery_transfer);
		tvTab3.setText(R.string.busquery_transfer);
		// setup must run before any tab is added.
		tabHost.setup();
		tabHost.setCurrentTab(0);
		// Registered before initTab because TabHost selects the first tab added and fires this
		// listener, which attaches the first fragment. The earlier setCurrentTab(0) is ignored
		// because no tab exists yet.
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
		tabChangeListener = new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Fragments are looked up by tag on every change rather than kept from before, so
				// fragments the manager restored are found as well.
				FragmentManager fm = getSupportFragmentManager();
				mTransferFragment = (BusQuery_Transfer) fm
						.findFragmentByTag("transfer");
				mLineFragment = (BusQuery_Line) fm
						.findFragmentByTag("line");
				mStationFragment = (BusQuery_Station) fm
						.findFragmentByTag("station");
				// 开启事物
				mFragmentTransaction = fm.beginTransaction();
				// 隐藏所有fragment
				if (mTransferFragment != null) {
					// Detach keeps the fragment in the manager but destroys its view, so a later
					// attach rebuilds the view without creating a new fragment.
					mFragmentTransaction.detach(mTransferFragment);
				}
				if (mLineFragment != null) {
					mFragmentTransaction.detach(mLineFragment);
				}
				if (mStationFragment != null) {
					mFragmentTransaction.detach(mStationFragment);
				}
				if (tabId.equalsIgnoreCase("transfer")) {
					// 选中线路查询
					isTabLine();
					CURRENT_TAB = 1;
				} else if (tabId.equalsIgnoreCase("line")) {
					// 选中站点查询
					isTabStation();
					CURRENT_TAB = 2;
				} else if (tabId.equalsIgnoreCase("station")) {
					// 选中换乘查询
					isTransfer();
					CURRENT_TAB = 3;
				} else {
					switch (CURRENT_TAB) {
					case 1:
						isTabLine();
						break;
					case 2:
						isTabStation();
						break;
					case 3:
						isTransfer();
						break;
					default:
						isTabLine();
						break;
					}
				}
				// Allows the commit even after the activity has saved its state, in which case
				// this switch is not kept if the activity is later restored.
				mFragmentTransaction.commitAllowingStateLoss();
			}
		};
	}

	@Override
	public void initHandler() {

	}

	// 选中换乘
	public void isTransfer() {
		// Must only be called from the listener, which has just refreshed the field and opened
		// mFragmentTransaction. Null means no fragment has this tag, so one is added under the
		// same tag the listener searches for.
		if (mTransferFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent,
					new BusQuery_Transfer(), "transfer");
		} else {
			mFragmentTransaction.attach(mTransferFragment);
		}
	}

	// 选中线路
	public void isTabLine() {
		// Same rule as isTransfer: call only inside the listener's open transaction.
		if (mLineFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent,
					new BusQuery_Line(), "line");
		} else {
			mFragmentTransaction.attach(mLineFragment);
		}
	}

	// 选中站点
	public void isTabStation() {
		// Same rule as isTransfer: call only inside the listener's open transaction.
		if (mStationFragment == null) {
			mFragmentTransaction
					.add(R.id.fragment_tab_realcontent,
							new BusQuery_Station(), "station");

		} else {
			mFragmentTransaction.attach(mStationFragment);
		}
	}

	/**
	 * These tab ids are the strings the listener matches. DummyTabContent gives TabHost a content
	 * view, while the real content goes in fragment_tab_realcontent.
	 */
	public void initTab() {
		TabHost.TabSpec tSpecTransfer = tabHost.newTabSpec("transfer");
		tSpecTransfer.setIndicator(tabTransfer);
		tSpecTransfer.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecTransfer);

		TabHost.TabSpec tSpecLine = tabHost.newTabSpec("line");
		tSpecLine.setIndicator(tabLine);
		tSpecLine.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecLine);

		TabHost.TabSpec tSpecStation = tabHost.newTabSpec("station");
		tSpecStation.setIndicator(tabStation);
		tSpecStation.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecStation);

	}

	@Override
	public void initView(View view) {
	}

}
