/*
 * Builds a bus-query notification settings screen with three tappable rows, each opening its own
 * BusNotifyDialog, plus a back control that only finishes the activity. initView must run before
 * initEvent, because the click listeners call into the rows and dialogs that initView creates.
 */
package com.welvitor.nbt.apps.bus;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.IRule;

public class BusQueryNotifySetting extends BaseActivity implements IRule{

	private TextView btn_back;
	private RelativeLayout refreshTime;//刷新时间
	private RelativeLayout notifyMothod;//提醒方式
	private RelativeLayout stationCount;//站数设置
	private BusNotifyDialog refreshDialog;
	private BusNotifyDialog notifyDialog;
	private BusNotifyDialog stationDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated and the views are wired before super.onCreate is called, so the
		// views are already bound when BaseActivity's onCreate runs.
		setContentView(R.layout.busquery_setting_notify);
		initView();
		initEvent();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		TextView tv_title = (TextView) findViewById(R.id.app_title_textview);
		tv_title.setText(getString(R.string.busquery_setting_title));		
		refreshTime = (RelativeLayout) findViewById(R.id.busquery_setting_fresh_time_rl);
		notifyMothod = (RelativeLayout) findViewById(R.id.busquery_setting_notify_mothod_rl);
		stationCount = (RelativeLayout) findViewById(R.id.busquery_setting_station_count_rl);
		// Each dialog is bound to the value TextView inside its own row and given a distinct
		// integer mode (0, 1, 2); what each mode selects is decided inside BusNotifyDialog.
		refreshDialog = new BusNotifyDialog(this, (TextView)refreshTime.findViewById(R.id.busquery_setting_fresh_time_text), 0);
		notifyDialog = new BusNotifyDialog(this, (TextView)notifyMothod.findViewById(R.id.busquery_setting_notify_mothod_text), 1);
		stationDialog = new BusNotifyDialog(this, (TextView)stationCount.findViewById(R.id.busquery_setting_station_count_text), 2);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void initContent() {
		
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		// Back only finishes this activity and starts no other screen, unlike the back button in
		// BusQuery_Content.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// createDialog is called on every tap, and the same BusNotifyDialog instance is
				// reused across taps.
				refreshDialog.createDialog();
			}
		});
		notifyMothod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDialog.createDialog();
			}
		});
		stationCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stationDialog.createDialog();
			}
		});
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public void initView(View parent) {
		
	}
}
