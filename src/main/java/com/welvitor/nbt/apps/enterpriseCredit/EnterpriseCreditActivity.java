/*
 * Shows a searchable, paged list of enterprise credit records. onCreate sets a page size of 10,
 * wires the views and starts the first load. Search, pull-down and pull-up all go through
 * requestData, which sends the name key, type code and current page to the list endpoint. Its
 * success handler either replaces the shared data list (first page) or appends to it, then
 * notifies the adapter. Tapping a row opens EnterpriseCreditDetail with that record's owner name
 * and type.
 */
package com.welvitor.nbt.apps.enterpriseCredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.enterpriseCredit.adapter.EnterpriseCreditAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueAutoWithDel;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.EnterpriseCreditInfo;
import com.welvitor.nbt.obj.EnterpriseCreditResult;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class EnterpriseCreditActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView>,
																	OnItemClickListener {

	private PullToRefreshListView listView;

	private EnterpriseCreditAdapter enterpriseAdapter;

	/**
	 * Backing list shared with enterpriseAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, so the adapter keeps reading the same reference.
	 */
	private ArrayList<EnterpriseCreditInfo> data = new ArrayList<EnterpriseCreditInfo>();

	private PagingInfo mPagingInfo;

	private PopupWindow infoPopupWindow;

	private TextView enterpriseType;
	
	private EditTextBlueAutoWithDel enterpriseName;
	
	/**
	 * Search filters sent with every request; both stay null until the first search tap, so the
	 * initial load carries no name or type filter.
	 */
	private String searchKey=null;
	
	private String searchCode=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_credit_layout);
		mPagingInfo = null;
		mPagingInfo = new PagingInfo();
		// Ten rows per page, and one addPageIndex call before the first load; onSuccess treats
		// getPageIndex() == 1 as a fresh first page.
		mPagingInfo.setPageSize(10);
		mPagingInfo.addPageIndex();
		initProgressView();
		initView();
		requestData();
	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.app_title_textview);
		titleView.setText(getString(R.string.enterprise_credit));
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		enterpriseType=(TextView) findViewById(R.id.enterprise_type);
		enterpriseType.setOnClickListener(this);
		enterpriseName = (EditTextBlueAutoWithDel) findViewById(R.id.enterprise_name_edit);
		enterpriseName.setHint(getString(R.string.enterprise_name_hint));
		listView = (PullToRefreshListView) findViewById(R.id.enterprise_listView);
		// BOTH enables pull-down, which restarts paging, and pull-up, which fetches the next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		enterpriseAdapter = new EnterpriseCreditAdapter(this, data);
		listView.setAdapter(enterpriseAdapter);
	}

	private void requestData() {
		// Both callbacks dismiss the progress view, so each request shows and hides it once.
		showProgressView();
		AsyncHttpUtil
				.qryEnterpriseCreditInfo(this, "api/PispOwnerCreditController/getOwnerCreditList4App.json", searchKey, searchCode, mPagingInfo.getPageIndex(),
						mPagingInfo.getPageSize(), new BaseJsonHttpResponseHandler<EnterpriseCreditResult>() {

							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
									EnterpriseCreditResult errorResponse) {
								dismissProgressView();
								// The error dialog appears only when nothing is listed yet. After
								// a failed load-more the rows stay and the page index is not
								// advanced, so the next pull asks for the same page again.
								if (data.isEmpty()) {
									Window.info(EnterpriseCreditActivity.this, getString(R.string.message2));
								}
								listView.onRefreshComplete();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterpriseCreditResult response) {
								dismissProgressView();
								if (response.isSuccess()) {
									if (response.getResult() == null || response.getResult().isEmpty()) {
										// An empty result on page 1 clears old rows, for example
										// after a new search with no hits; on a later page it only
										// means the list has ended.
										if (mPagingInfo.getPageIndex() == 1) {
											data.clear();
											enterpriseAdapter.notifyDataSetChanged();
											Window.info(EnterpriseCreditActivity.this, getString(R.string.not_found_data));
										} else {
											Toast.makeText(EnterpriseCreditActivity.this, R.string.no_more_data, Toast.LENGTH_LONG).show();
										}
									} else {
										// Page 1 replaces the list and later pages append; after
										// pages 1 and 2 with size 10 the list holds 20 rows.
										if (mPagingInfo.getPageIndex() == 1) {
											data.clear();
										}
										data.addAll(response.getResult());
										enterpriseAdapter.notifyDataSetChanged();
									}
								} else {
									// A response not marked successful clears the list only on
									// page 1; on later pages the rows remain.
									if (mPagingInfo.getPageIndex() == 1) {
										data.clear();
										enterpriseAdapter.notifyDataSetChanged();
										Toast.makeText(EnterpriseCreditActivity.this, R.string.no_tourism_data, Toast.LENGTH_LONG)
												.show();
									}
								}
								// Advances after every successful response, empty or not, so the
								// next pull-up requests the following index.
								mPagingInfo.addPageIndex();
								listView.onRefreshComplete();
							}

							@Override
							protected EnterpriseCreditResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
								// Both success and failure bodies are parsed into
								// EnterpriseCreditResult through JsonUtil.
								return (EnterpriseCreditResult) JsonUtil.jsonToBean(rawJsonData, EnterpriseCreditResult.class);
							}
						});
	}

	private void showTypeDropList(View layoutRec) {
		// The popup is built once and reused; later calls only resize and show it.
		if (infoPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_view_list_layout, null);
			ListView InfoList = (ListView) view.findViewById(R.id.pop_listview);
			InfoList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					@SuppressWarnings("unchecked")
					Map<String, Object> obj = (Map<String, Object>) parent.getItemAtPosition(position);
					if (obj != null) {
						enterpriseType.setText(obj.get("type").toString());
						enterpriseType.setTag(obj.get("code").toString());
						infoPopupWindow.dismiss();
					}
				}
			});
			// Tapping the outside area closes the popup without changing the selection.
			view.findViewById(R.id.outside_ll).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					infoPopupWindow.dismiss();
				}
			});

			String info[] = getResources().getStringArray(R.array.enterprisetype);
			String code[] = getResources().getStringArray(R.array.enterprisetypecode);
			// This local list feeds only the popup adapter and hides the data field of the same
			// name.
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			// Names and codes are paired by index, so enterprisetypecode needs at least as many
			// entries as enterprisetype.
			for (int i = 0; i < info.length; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("type", info[i]);
				item.put("code", code[i]);
				data.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.transfer_input_list_item,
					new String[] { "type" }, new int[] { R.id.transfer_input_listText1 });

			InfoList.setAdapter(adapter);
			infoPopupWindow = Window.createPopWindow(view, this);
			infoPopupWindow.setAnimationStyle(R.style.AnimBottom);
		}
		infoPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		infoPopupWindow.setWidth(LayoutParams.MATCH_PARENT);

		infoPopupWindow.showAtLocation(layoutRec, Gravity.BOTTOM, 0, 0);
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
	protected void onDestroy() {
		// Asks AsyncHttpUtil to cancel requests issued with this activity as context before the
		// activity is torn down.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.search:
			// Same clear-then-add sequence as onCreate, so the search result replaces the list as
			// page 1.
			mPagingInfo.clearPageIndex();
			mPagingInfo.addPageIndex();
			searchKey=enterpriseName.getEditTextString();
			// With no type chosen, searchCode keeps its earlier value, which is null before any
			// choice.
			if (enterpriseType.getTag()!=null) {
				searchCode=(String) enterpriseType.getTag();
			}
			requestData();
			break;
		case R.id.enterprise_type:
			showTypeDropList(v);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Paging is not changed here; the index advanced by the last successful response selects
		// the next page.
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		EnterpriseCreditInfo info = (EnterpriseCreditInfo) arg0.getItemAtPosition(arg2);
		Intent intent = new Intent(this, EnterpriseCreditDetail.class);
		// Only owner name and type are passed; the detail screen fetches the rest itself.
		intent.putExtra("owner_name", info.getOwnerName());
		intent.putExtra("owner_type", info.getOwnerType());
		startActivity(intent);
	}
}
