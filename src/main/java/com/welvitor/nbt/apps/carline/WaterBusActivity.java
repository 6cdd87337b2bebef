/*
 * Shows a screen with two tabs, each backed by one support fragment placed in the same container.
 * onCreate wires the back button and both tab views, picks up any fragments the FragmentManager
 * still holds under their tags, then opens tab 0. changeTab hides every existing fragment, then
 * either adds the chosen one on first use or shows it again, so each fragment is built once and
 * keeps its state between switches.
 */
package com.welvitor.nbt.apps.carline;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

/**
 * 水上巴士：“航线”与“公告”两个标签，各显示一个 Fragment；Fragment 首次选中时创建，之后只隐藏或显示。
 */
public class WaterBusActivity extends BaseActivity implements View.OnClickListener {

	private TextView lineTab, noticeTab;
	private Fragment lineFragment, noticeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_bus);

		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.water_bus_title);
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		lineTab = (TextView) findViewById(R.id.water_bus_line_tab);
		noticeTab = (TextView) findViewById(R.id.water_bus_notice_tab);
		lineTab.setOnClickListener(this);
		noticeTab.setOnClickListener(this);

		// After the activity is recreated the manager may already hold these fragments; reusing
		// them by tag keeps changeTab from adding a second copy into the container.
		lineFragment = getSupportFragmentManager().findFragmentByTag("water_bus_line");
		noticeFragment = getSupportFragmentManager().findFragmentByTag("water_bus_notice");
		changeTab(0);
	}

	/** 0：航线，1：公告 */
	private void changeTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Both are hidden first so that only the chosen fragment ends up visible, whichever one
		// was shown before.
		if (lineFragment != null) {
			ft.hide(lineFragment);
		}
		if (noticeFragment != null) {
			ft.hide(noticeFragment);
		}
		if (index == 0) {
			if (lineFragment == null) {
				lineFragment = new WaterBusLineFragment();
				ft.add(R.id.water_bus_fragment_content, lineFragment, "water_bus_line");
			} else {
				ft.show(lineFragment);
			}
		} else {
			if (noticeFragment == null) {
				noticeFragment = new WaterBusNoticeFragment();
				ft.add(R.id.water_bus_fragment_content, noticeFragment, "water_bus_notice");
			} else {
				ft.show(noticeFragment);
			}
		}
		// Unlike commit, this does not throw if the activity's state has already been saved; the
		// change may then be lost on restore.
		ft.commitAllowingStateLoss();
		lineTab.setSelected(index == 0);
		noticeTab.setSelected(index == 1);
		// The selected tab gets the blue color and the other the grey one, e.g. index 1 makes the
		// notice tab "#1e90f0" and the line tab "#818181".
		lineTab.setTextColor(Color.parseColor(index == 0 ? "#1e90f0" : "#818181"));
		noticeTab.setTextColor(Color.parseColor(index == 1 ? "#1e90f0" : "#818181"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.water_bus_line_tab:
			changeTab(0);
			break;
		case R.id.water_bus_notice_tab:
			changeTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Requests registered with this activity are cancelled through AsyncHttpUtil before the
		// activity is destroyed.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
}
