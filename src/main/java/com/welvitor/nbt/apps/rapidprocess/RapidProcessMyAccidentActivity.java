/*
 * Lists the user's accident records from a fixed in-memory list and opens the scene-image screen
 * when a row is tapped. onCreate builds the records and their adapter first, then sets the layout
 * and finds the views, and only then attaches the adapter, since the ListView exists only after
 * initView. The back button closes the screen.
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
import com.welvitor.nbt.apps.rapidprocess.adapter.MyAccidentInfoAdapter;
import com.welvitor.nbt.apps.rapidprocess.obj.MyAccidentInfo;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class RapidProcessMyAccidentActivity extends BaseActivity implements
		IRule {

	private ArrayList<MyAccidentInfo> alAccidentInfos;
	private ListView accidentList;
	private MyAccidentInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataSet();
		initContent();
		initView();
		// Set here rather than in initDataSet because accidentList is null until initView has
		// looked it up.
		accidentList.setAdapter(adapter);

	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_accident);
	}

	@Override
	public void initView() {
		accidentList = (ListView) findViewById(R.id.rapid_process_accident_info);
		Button button = (Button) findViewById(R.id.rapid_process_myaccident_back);
		// 设置返回按钮事件
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 设置列表项，查看现场影像资料事件
		accidentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row opens the same image screen, because neither position nor id is put
				// into the intent.
				Intent it = new Intent(RapidProcessMyAccidentActivity.this,
						RapidProcessAccidentImageActivity.class);
				startActivity(it);
			}
		});

	}

	@Override
	public void initDataSet() {
		// Two records, each with a number, a time, a place and a claim result; the adapter wraps
		// this list and can be made before the layout exists because it needs no views.
		alAccidentInfos = new ArrayList<MyAccidentInfo>();
		MyAccidentInfo ma = new MyAccidentInfo("00000001", "2013年8月8日 13:20",
				"宁波中山路", "赔2000");
		alAccidentInfos.add(ma);

		MyAccidentInfo ma1 = new MyAccidentInfo("00000002", "2013年8月30日 17:30",
				"宁波兴宁路", "不赔");
		alAccidentInfos.add(ma1);

		adapter = new MyAccidentInfoAdapter(RapidProcessMyAccidentActivity.this,
				alAccidentInfos);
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
