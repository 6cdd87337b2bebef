/*
 * Presents the list of photos a rapid accident report needs and moves on to the result screen when
 * the user confirms. onCreate builds the labels and adapter before the layout, finds the views in
 * initView and attaches the adapter last. Tapping any row opens the scene-image screen, the
 * confirm button opens the report result screen, and the back button finishes the activity.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.rapidprocess.adapter.ReportInfoAdapter;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class RapidProcessReportActivity extends BaseActivity implements IRule {

	private ArrayList<String> dealInfos;
	private ListView introduceList;
	private ReportInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataSet();
		initContent();
		initView();
		// Attached after initView, because that is the only place introduceList is assigned.
		introduceList.setAdapter(adapter);
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_report);
	}

	@Override
	public void initView() {
		introduceList = (ListView) findViewById(R.id.rapid_process_deal_listview);
		Button button = (Button) findViewById(R.id.rapid_process_report_back);
		// 设置返回按钮事件
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 设置列表项，查看现场影像资料事件
		introduceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is not sent, so each photo row leads to the same image
				// screen.
				Intent it = new Intent(RapidProcessReportActivity.this,
						RapidProcessAccidentImageActivity.class);
				startActivity(it);
			}
		});

		// Looked up after initContent has set the layout; confirm starts the result screen without
		// finishing this one, so pressing back returns here.
		Button buttonSure = (Button) findViewById(R.id.rapid_process_report_sure);
		// 设置确定按钮事件
		buttonSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(RapidProcessReportActivity.this,
						RapidProcessReportResultActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void initDataSet() {
		// Seven labels in display order: two angled views, two collision shots, the two documents
		// and a final entry for extra photos; ReportInfoAdapter renders one row per string.
		dealInfos = new ArrayList<String>();
		dealInfos.add("前方45度");
		dealInfos.add("后方45度");
		dealInfos.add("碰撞位-第一张");
		dealInfos.add("碰撞位-第二张");
		dealInfos.add("驾驶证");
		dealInfos.add("行车证");
		dealInfos.add("更多现场照片");

		adapter = new ReportInfoAdapter(RapidProcessReportActivity.this,
				dealInfos);

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initHandler() {

	}

	protected void onResume() {
		super.onResume();
	};

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView(View v) {

	}
}
