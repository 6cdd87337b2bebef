/*
 * Hosts one SelfDrivingFragment under two tabs, public transit and self-driving, which switch the
 * fragment's mode instead of swapping fragments. initView reuses the fragment if the
 * FragmentManager already holds it under the tag travel, otherwise it adds a new one. It then
 * wires each tab to select itself, deselect the other and call setSelfDrivingFlag. Public transit
 * is selected at start, with the flag false.
 */
package com.welvitor.nbt.apps.travelPlanning;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.base.ProgressViewListener;
import com.welvitor.nbt.apps.travelPlanning.fragment.SelfDrivingFragment;
import com.welvitor.nbt.apps.view.TabContentView;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

/**
 * 路线规划 Main页面
 */
public class TravelPlanningMainActivity extends BaseActivity implements View.OnClickListener,ProgressViewListener {

	// 自驾出行方案查询Fragment
	private SelfDrivingFragment selfDrivingFragment;
	// 公共交通View标签
	private View publicTravelView;
	// 自驾出行View标签
	private View selfDrivingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelplanning_layout);
		initProgressView();
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The progress view is dismissed and requests are cancelled before super.onDestroy, while
		// the activity is still intact.
		dismissProgressView();
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void initView() {
		// 返回按钮
		TextView appLeft = (TextView) findViewById(R.id.app_left_textview);
		appLeft.setOnClickListener(this);
		// 标题
		TextView appTitle = (TextView) findViewById(R.id.app_title_textview);
		appTitle.setText(getString(R.string.grid_view_item13));

		// 添加 fragment
		FragmentManager fm = getSupportFragmentManager();
		selfDrivingFragment = (SelfDrivingFragment) fm.findFragmentByTag("travel");
		if (selfDrivingFragment == null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			selfDrivingFragment = new SelfDrivingFragment();
			// Unless already restored, the fragment is added here under the tag "travel". commitAllowingStateLoss lets the
			// commit go through even if state was already saved, at the cost of losing it on restore.
			fragmentTransaction.add(R.id.travel_tab_realcontent, selfDrivingFragment, "travel");
			fragmentTransaction.commitAllowingStateLoss();
		}
		// 公共交通与自驾出行标签
		TabContentView tabContentView = (TabContentView) findViewById(R.id.tab_content_view);
		// Each initView call adds a tab with its drawable and title and returns that tab's view,
		// kept in a field so each click listener can deselect the other tab.
		publicTravelView = tabContentView.initView(R.drawable.travelplanning_tabcolor2, R.string.publicRransit);
		selfDrivingView = tabContentView.initView(R.drawable.travelplanning_tabcolor, R.string.SelfDrivingTravel);
		publicTravelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(true);
				selfDrivingView.setSelected(false);
				// Both listeners must keep the selected tab and the fragment flag in step: public
				// transit means false, self-driving true.
				selfDrivingFragment.setSelfDrivingFlag(false);
			}
		});
		selfDrivingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publicTravelView.setSelected(false);
				v.setSelected(true);
				selfDrivingFragment.setSelfDrivingFlag(true);
			}
		});
		// The start state is set directly because no click has happened yet; it mirrors what the
		// public transit listener does.
		publicTravelView.setSelected(true);
		selfDrivingFragment.setSelfDrivingFlag(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.app_left_textview:
			finish();
			break;
		}
	}

}
