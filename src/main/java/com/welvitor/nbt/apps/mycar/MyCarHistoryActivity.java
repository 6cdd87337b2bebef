/*
 * Shows car history in two tabs, launch and speeding, each backed by its own
 * MyCarHistoryLaunchFragment, with a month label and buttons that step one month back or forward.
 * A tab change records the active tab id and, when the fragment manager finds no fragment under
 * that tag, swaps in the tab's fragment. activeIndex keeps the month offset from the starting
 * month. It is passed to the shown fragment both on a month step and when a fragment is swapped
 * in. The two fragments are created on first use and then reused for the life of the activity.
 */
package com.welvitor.nbt.apps.mycar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DummyTabContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 我的车历史纪录
 * 
 */
public class MyCarHistoryActivity extends BaseActivity {

	/**
	 * Tab ids, which are also given to the fragments through setFragmentId.
	 */
	private static String MY_CAR_LAUNCH = "myCarLaunch";
	private static String MY_CAR_SPEEDING = "myCarSpeeding";

	private TabHost tabHost;
	private String TAG = "MyCarHistoryActivity";

	/**
	 * Set by the tab listener and read by changeMonth to pick which fragment to update.
	 */
	private String activeTabId = null;
	private MyCarHistoryLaunchFragment myCarLaunchFm;
	private MyCarHistoryLaunchFragment myCarSpeedingFm;
	/**
	 * Months away from the starting month; for example, two previous clicks and one next click
	 * leave -1.
	 */
	private int activeIndex = 0;
	private TextView monthText;
	/**
	 * Holds the month shown in monthText; it starts at the current time and moves in step with
	 * activeIndex.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private SimpleDateFormat monthFormate = new SimpleDateFormat("yyyy-MM");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_history);

		initView();

	}

	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View myCarLaunch = mInflater.inflate(
				R.layout.activity_my_collection_tabmini, null);
		TextView text = (TextView) myCarLaunch
				.findViewById(R.id.my_collection_tab_label);
		text.setText(getResources().getString(R.string.my_car_launch));

		View myCarSpeeding = mInflater.inflate(
				R.layout.activity_my_collection_tabmini, null);
		TextView text1 = (TextView) myCarSpeeding
				.findViewById(R.id.my_collection_tab_label);
		text1.setText(getResources().getString(R.string.my_car_speeding));

		tabHost.setup();
		// The listener is set before the tabs are added, so adding the first tab already fires it;
		// activeTabId is then set before any month button can be pressed.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				Log.d(TAG, "onTabChanged:" + tabId);
				activeTabId = tabId;
				FragmentManager fm = getSupportFragmentManager();
				MyCarHistoryLaunchFragment hf = (MyCarHistoryLaunchFragment) fm
						.findFragmentByTag(tabId);
				if (hf == null) {
					changeFragment(tabId);
				} else {
					Log.d(TAG, "有了");
				}
			}
		});

		tabHost.addTab(tabHost
				.newTabSpec(MY_CAR_LAUNCH)
				.setIndicator(myCarLaunch)
				.setContent(new DummyTabContent(getBaseContext())));
		tabHost.addTab(tabHost
				.newTabSpec(MY_CAR_SPEEDING)
				.setIndicator(myCarSpeeding)
				.setContent(new DummyTabContent(getBaseContext())));
		
		tabHost.setCurrentTab(0);

		View back = findViewById(R.id.my_car_history_back);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		monthText = (TextView)findViewById(R.id.my_car_history_month);
		monthText.setText(monthFormate.format(mCalendar.getTime()));
		findViewById(R.id.my_car_history_premonth)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						changeMonth(-1);
					}
				});
		findViewById(R.id.my_car_history_nextmonth)
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeMonth(1);
			}
		});
		
	}

	private void changeMonth(int num) {
		// Calendar.add carries across years, so stepping back from January shows December of the
		// year before.
		mCalendar.add(Calendar.MONTH, num);
		monthText.setText(monthFormate.format(mCalendar.getTime()));
		activeIndex += num;
		MyCarHistoryLaunchFragment f;
		if (activeTabId.equals(MY_CAR_LAUNCH)) {
			f = getMyCarLaunch();
		} else if (activeTabId.equals(MY_CAR_SPEEDING)) {
			f = getMyCarSpeeding();
		} else {
			// Only the two tab ids declared above are handled; any other id throws.
			throw new RuntimeException("which tabId is not find");
		}
		f.changeMonth(activeIndex);
	}
	
	private void changeFragment(String tabId) {
		MyCarHistoryLaunchFragment f;
		if (tabId.equals(MY_CAR_LAUNCH)) {
			f = getMyCarLaunch();
		} else if (tabId.equals(MY_CAR_SPEEDING)) {
			f = getMyCarSpeeding();
		} else {
			throw new RuntimeException("which tabId is not find");
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace puts the tab's fragment in the content container in place of whatever was there.
		// commit only schedules the transaction, so changeMonth below reaches the fragment before
		// the transaction runs.
		ft.replace(R.id.my_car_history_realcontent, f);
		ft.commit();
		f.changeMonth(activeIndex);
	}

	/**
	 * Creating the fragment on first use keeps one fragment per tab, so switching back to a tab
	 * reuses it.
	 */
	private MyCarHistoryLaunchFragment getMyCarLaunch() {
		if (myCarLaunchFm == null) {
			myCarLaunchFm = new MyCarHistoryLaunchFragment();
			myCarLaunchFm.setFragmentId(MY_CAR_LAUNCH);
		}
		return myCarLaunchFm;
	}

	private MyCarHistoryLaunchFragment getMyCarSpeeding() {
		if (myCarSpeedingFm == null) {
			myCarSpeedingFm = new MyCarHistoryLaunchFragment();
			myCarSpeedingFm.setFragmentId(MY_CAR_SPEEDING);
		}
		return myCarSpeedingFm;
	}
}
