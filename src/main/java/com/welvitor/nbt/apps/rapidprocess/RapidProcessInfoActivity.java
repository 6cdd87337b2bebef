/*
 * Lists a fixed set of five claim points through PlaceInfoAdapter. Tapping a row opens the phone
 * dialer with that point's number, and the around button opens RapidProcessMapInfoActivity.
 * onCreate must call initDataSet first, because that builds the adapter, then initView to find the
 * ListView. Only after both can the adapter be attached.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.rapidprocess.adapter.PlaceInfoAdapter;
import com.welvitor.nbt.apps.rapidprocess.obj.MyPlaceInfo;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

/**
 * 快赔点列表，点击条目拨打电话
 */
public class RapidProcessInfoActivity extends BaseActivity implements IRule{
	
	private PlaceInfoAdapter adapter;
	private ListView placeList;
	private ArrayList<MyPlaceInfo> alPlaceInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataSet();
		initContent();
		initView();
		// This needs both the adapter from initDataSet and placeList from initView, so it cannot
		// move earlier.
		placeList.setAdapter(adapter);
	}
	
	@Override
	public void initContent() {
		setContentView(R.layout.activity_rapid_process_placeinfo);
	}

	@Override
	public void initView() {
		placeList = (ListView) findViewById(R.id.rapid_process_place_info);
		Button button = (Button) findViewById(R.id.rapid_process_placeinfo_back);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessInfoActivity.this.finish();
			}
		});
		Button buttonaround = (Button) findViewById(R.id.rapid_process_placeinfo_around);
		buttonaround.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessInfoActivity.this.startActivity(new Intent(RapidProcessInfoActivity.this, RapidProcessMapInfoActivity.class));
			}
		});
		placeList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's list, which is alPlaceInfos in the order added
				// below.
				MyPlaceInfo items = adapter.getItem(position);
				Uri telUri = Uri.parse("tel:"+items.getPhone());  
				// ACTION_DIAL only opens the dialer with the number filled in. The user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);  
				RapidProcessInfoActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void initDataSet() {
		// The entries are hard-coded here, and the list is never refreshed after the adapter is
		// created from it.
		alPlaceInfos = new ArrayList<MyPlaceInfo>();
		MyPlaceInfo mp = new MyPlaceInfo("江东海晏北路交通事故快赔点", "浙江省宁波市江东区海晏北路", "13800000001",29.877865,121.625246);
		alPlaceInfos.add(mp);
		MyPlaceInfo mp1 = new MyPlaceInfo("江东世纪大道交通事故快赔点", "浙江省宁波市江东区世纪大道","13800000002",29.879932,121.614862);
		alPlaceInfos.add(mp1);
		MyPlaceInfo mp2 = new MyPlaceInfo("江东惊驾东路快赔点", "浙江省宁波市江东区惊驾东路","13800000003",29.871132,121.619102);
		alPlaceInfos.add(mp2);
		MyPlaceInfo mp3 = new MyPlaceInfo("江东民安路快赔点", "浙江省宁波市江东区民安路792-794","13800000004",29.877208,121.606346);
		alPlaceInfos.add(mp3);
		MyPlaceInfo mp4 = new MyPlaceInfo("江东通途路快赔点", "浙江省宁波市江东区通途路", "13800000002",29.883095,121.61982);
		alPlaceInfos.add(mp4);
		adapter = new PlaceInfoAdapter(this, alPlaceInfos);
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView(View v) {

	}
}
