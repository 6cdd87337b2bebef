/*
 * Hosts three collection tabs in a TabHost whose tab contents are placeholders. The visible screen
 * for each tab is a support fragment placed into my_collection_realcontent. Every tab change
 * detaches whichever of the three fragments exist, then adds or re-attaches the selected one in a
 * single transaction. An optional "tab" intent extra numbered 1 to 3 picks the starting tab and
 * sets the special flag. HTTP requests tied to this activity are cancelled on destroy.
 */
package com.welvitor.nbt.apps.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity {
	/**
	 * Holds the selected tab counted from 1: 1 for tabPoint, 2 for tabPath, 3 for tabBusStation. 0
	 * means no tab has been chosen yet.
	 */
	private int CURRENT_TAB = 0;
	private MyCollectionTab2Fragment myCollectionPoint;
	private MyCollectionTab3Fragment myCollectionPath;
	private MyCollectionTab4Fragment myCollectionBusStation;
	private TabHost tabHost;
	/**
	 * Shared with addTab1 to addTab3, which queue their add or attach on this transaction. It is
	 * only valid within a single onTabChanged call.
	 */
	private FragmentTransaction mFragmentTransaction;
	private boolean isSpecial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);

		initView();
		
		int t = getIntent().getIntExtra("tab", -1);
		if ( t != -1 ) {
			CURRENT_TAB = t;
			setSpecial(true);
		}
		// The extra is counted from 1 while TabHost indexes from 0, so tab 2 selects index 1.
		// Without the extra the index passed is -1.
		tabHost.setCurrentTab(CURRENT_TAB - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		com.welvitor.nbt.common.http.AsyncHttpUtil
				.cancelRequest(MyCollectionActivity.this);
		super.onDestroy();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(R.string.left_list_item4);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		View tabViewPoint = LayoutInflater.from(this).inflate(
				R.layout.activity_my_collection_tabmini, null);
		TextView tabTxtPoint = (TextView) tabViewPoint
				.findViewById(R.id.my_collection_tab_label);
		tabTxtPoint.setText(getResources().getString(R.string.site));

		View tabViewPath = LayoutInflater.from(this).inflate(
				R.layout.activity_my_collection_tabmini, null);
		TextView tabTxtPath = (TextView) tabViewPath
				.findViewById(R.id.my_collection_tab_label);
		tabTxtPath.setText(getResources().getString(R.string.path));

		View tabViewBusStation = LayoutInflater.from(this).inflate(
				R.layout.activity_my_collection_tabmini, null);
		TextView tabTxtBusStation = (TextView) tabViewBusStation
				.findViewById(R.id.my_collection_tab_label);
		tabTxtBusStation.setText(getResources().getString(R.string.bus_station));

		tabHost.setup();
		// The listener is registered before the tabs are added, so any selection made while adding
		// them already goes through the fragment swap.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				FragmentManager fm = getSupportFragmentManager();
				// The fields are looked up by tag on every change, so addTab1 to addTab3 see null
				// only for a fragment that was never added. For example, the first visit to
				// tabPath adds a new MyCollectionTab3Fragment, and later visits re-attach it.
				myCollectionPoint = (MyCollectionTab2Fragment) fm
						.findFragmentByTag("tabPoint");
				myCollectionPath = (MyCollectionTab3Fragment) fm
						.findFragmentByTag("tabPath");
				myCollectionBusStation = (MyCollectionTab4Fragment) fm
						.findFragmentByTag("tabBusStation");
				mFragmentTransaction = fm.beginTransaction();
				if (myCollectionPoint != null) {
					mFragmentTransaction.detach(myCollectionPoint);
				}
				if (myCollectionPath != null) {
					mFragmentTransaction.detach(myCollectionPath);
				}
				if (myCollectionBusStation != null) {
					mFragmentTransaction.detach(myCollectionBusStation);
				}
				if (tabId.equalsIgnoreCase("tabPoint")) {
					addTab1();
					CURRENT_TAB = 1;
				} else if (tabId.equalsIgnoreCase("tabPath")) {
					addTab2();
					CURRENT_TAB = 2;
				} else if (tabId.equalsIgnoreCase("tabBusStation")) {
					addTab3();
					CURRENT_TAB = 3;
				} else {
					// For an unrecognised tab id, the fragment for the last remembered CURRENT_TAB
					// is restored; if it is 0, nothing is attached.
					switch (CURRENT_TAB) {
					case 1:
						addTab1();
						break;
					case 2:
						addTab2();
						break;
					case 3:
						addTab3();
						break;
					}
				}
				mFragmentTransaction.commit();
			}
		});
		tabHost.addTab(tabHost.newTabSpec("tabPoint")
				.setIndicator(tabViewPoint)
				.setContent(new DummyTabContent(getBaseContext())));
		tabHost.addTab(tabHost.newTabSpec("tabPath").setIndicator(tabViewPath)
				.setContent(new DummyTabContent(getBaseContext())));
		tabHost.addTab(tabHost.newTabSpec("tabBusStation")
				.setIndicator(tabViewBusStation)
				.setContent(new DummyTabContent(getBaseContext())));

		View back = findViewById(R.id.app_left_textview);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Adds a new fragment tagged tabPoint on first use; otherwise re-attaches the one detached
	 * earlier in the same transaction.
	 */
	private void addTab1() {
		if (myCollectionPoint == null) {
			mFragmentTransaction
					.add(R.id.my_collection_realcontent,
							new MyCollectionTab2Fragment(), "tabPoint");
		} else {
			mFragmentTransaction.attach(myCollectionPoint);
		}
	}

	private void addTab2() {
		if (myCollectionPath == null) {
			mFragmentTransaction.add(R.id.my_collection_realcontent,
					new MyCollectionTab3Fragment(), "tabPath");
		} else {
			mFragmentTransaction.attach(myCollectionPath);
		}
	}

	private void addTab3() {
		if (myCollectionBusStation == null) {
			mFragmentTransaction.add(R.id.my_collection_realcontent,
					new MyCollectionTab4Fragment(), "tabBusStation");
		} else {
			mFragmentTransaction.attach(myCollectionBusStation);
		}
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean special) {
		this.isSpecial = special;
	}

}
