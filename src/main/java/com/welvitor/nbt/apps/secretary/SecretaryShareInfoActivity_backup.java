/*
 * Shows traffic messages for one road in an expandable list. The caller's extras supply the road
 * name for the header and the province, city, county and road name that build the request URL.
 * onCreate then submits that request with ShareInfoCallback; that callback, the handler and the
 * expand listener are each given this activity. addGroupItem and addChildItem wrap an item in a
 * one-entry map under the given key and append it to a list, the shape the adapter receives along
 * with those keys.
 */
package com.welvitor.nbt.apps.secretary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.http.HttpCallback;
import com.welvitor.nbt.common.http.HttpTask;
import com.welvitor.nbt.common.http.RequestException;
import com.welvitor.nbt.common.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路况信息 - 内容页面
 * 
 *
 */
public class SecretaryShareInfoActivity_backup extends BaseActivity {

	TextView messageShareView;
	ExpandableListView expandList;
	ExpandableInfoAdapter adapter;
	private HttpTask request;
	ProgressDialog progressDialog;
	ArrayList<ArrayList<HashMap<String, InfoItem>>> groups;
	ArrayList<HashMap<String, InfoItem>> children;
	ArrayList<InfoItem> items;
	private TextView roadNameView;
	/**
	 * These keys are handed to the adapter and used as map keys when adding items, so both sides
	 * must use the same strings.
	 */
	String groupKey = "g_t";
	String childKey = "c_t";
	/**
	 * Field initializers run before onCreate, so the handler and callback exist when the request
	 * is built.
	 */
	Handler handler = new ShareInfoHandler(this);

	HttpCallback callback = new ShareInfoCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		// The adapter was created in initLayout over the still-empty lists, so it exists before
		// this call.
		expandList.setAdapter(adapter);
		// 不要+－号
		expandList.setGroupIndicator(null);
		// 去掉分割线
		expandList.setDivider(null);
		expandList.setOnGroupExpandListener(new ShareInfoGroupExpandListener(this));
		Bundle bd = this.getIntent().getExtras();
		// Without extras, no request is built or sent.
		if (bd != null) {
			roadNameView.setText(bd.getString("roadname"));
			String url = ApiRequests.getInstance().getRoadInfoUrl(bd.getString("province"),
							bd.getString("city"),
							bd.getString("county"),
							bd.getString("roadname"));
			request = new HttpTask.Builder(AppConfig.SERVER_URL).setUrl(url)
					.build();
			request.setCallback(callback);
			loadData();
		}

	}

	public void initLayout() {
		setContentView(R.layout.secretary_trafficinfo_layout);
		// The dialog is shown as soon as the layout is set, before any request starts.
		progressDialog = DialogUtils.showProgressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));
		items = new ArrayList<InfoItem>();
		groups = new ArrayList<ArrayList<HashMap<String, InfoItem>>>();
		children = new ArrayList<HashMap<String, InfoItem>>();
		adapter = new ExpandableInfoAdapter(this, children, groups,
				groupKey, childKey);
	}
	
	final void addGroupItem(
			ArrayList<HashMap<String, InfoItem>> array,
			HashMap<String, InfoItem> group, String groupKey, InfoItem item) {
		HashMap<String, InfoItem> node_array;

		node_array = new HashMap<String, InfoItem>();
		// Each call appends a new single-entry map, so n added items give n maps, each with one
		// key.
		node_array.put(groupKey, item);
		array.add(node_array);
	}

	final void addChildItem(
			ArrayList<HashMap<String, InfoItem>> array,
			HashMap<String, InfoItem> group, String childKey, InfoItem item) {
		HashMap<String, InfoItem> node;
		node = new HashMap<String, InfoItem>();
		node.put(childKey, item);
		array.add(node);
	}

	public void initViews() {
		roadNameView = (TextView) findViewById(R.id.textRoadName);
		messageShareView = (TextView) findViewById(R.id.textMessageShare);
		expandList = (ExpandableListView) findViewById(R.id.expandMessage);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icon_back:
			// Opens SecretaryActivity and finishes this one, so this page is not left on the back
			// stack.
			startActivity(new Intent(this, SecretaryActivity.class));
			finish();
			break;
		}
	}

	private void loadData() {
		try {
			RequestManager.getInstance().submit(request);
		} catch (RequestException e) {
			// A submit failure is only logged; no message reaches the handler.
			e.printStackTrace();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
