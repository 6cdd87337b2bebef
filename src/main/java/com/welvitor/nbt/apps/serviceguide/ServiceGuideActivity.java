/*
 * Lists service guide items page by page from the findPispApprItem endpoint. A search box filters
 * by item name, and the list loads more on pull-up and restarts paging on pull-down. Every fetch
 * goes through getData, which sends the page index, page size and query, appends the parsed items
 * to datalist and then passes the list to the adapter. searchSeq tags each request, so replies to
 * requests made before the latest search edit are dropped. Tapping an item opens
 * ServiceGuideDetailActivity with that item's apprItemId.
 */
package com.welvitor.nbt.apps.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.serviceguide.adapter.ServiceGuideAdapter;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListQueryInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListResultInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueAutoWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.apps.view.PullRefreshListViewEx;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 办事指南列表页面
 * */
public class ServiceGuideActivity extends BaseActivity implements
		EditTextWithDelInterface, AdapterView.OnItemClickListener,
		PullRefreshListViewEx.OnRefreshListener, View.OnClickListener {

	private Context context;// context
	private TextView backBtn, title;// 返回按钮,title
	private PullRefreshListViewEx listview;// 列表

	private PagingInfo mPagingInfo;// 分页控件
	private List<ServiceListInfo> datalist;// 条目集合
	private ServiceGuideAdapter adapter;// 适配器
	
	private EditTextBlueAutoWithDel searchEdit;// 搜索-文本域
	private TextView qryHintTextView;// show 搜索-编辑框
	private String queryText = null;// 搜索-文本域
	/**
	 * Set to 1 by a pull-down, so the next accepted reply clears datalist before appending. The
	 * reply then resets it to 0.
	 */
	private int upIndex = 0;// 下拉刷新标志
	/**
	 * Incremented on each search edit. getData captures its value, so a late reply to an older
	 * query is ignored.
	 */
	private int searchSeq = 0;// 搜索序号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_serviceguide);
		context = this;
		mPagingInfo = new PagingInfo();
		datalist = new ArrayList<ServiceListInfo>();

		initProgressView();
		initView();
		initEvent();

	}

	private void initView() {
		backBtn = (TextView) findViewById(R.id.app_left_textview);
		title = (TextView) findViewById(R.id.app_title_textview);
		backBtn.setOnClickListener(this);
		title.setText(getString(R.string.function_serviceGuide));

		qryHintTextView = (TextView) findViewById(R.id.serviceguide_search_textview);

		searchEdit = (EditTextBlueAutoWithDel) findViewById(R.id.serviceguide_search_edittext);
		searchEdit.setEditTextAttribute(getResources().getColor(
				android.R.color.transparent));
		searchEdit.setOnTextChangedListener(this);
		listview = (PullRefreshListViewEx) findViewById(R.id.serviceguide_listview);
	}

	private void initEvent() {
		// Paging starts by advancing the index once, the same step the refresh and search paths
		// take after clearing it. Each page holds 15 items.
		mPagingInfo.addPageIndex();
		mPagingInfo.setPageSize(15);
		// The request goes out before adapter is created. Its handler reads adapter only when the
		// response arrives.
		getData(null);
		adapter = new ServiceGuideAdapter(context, datalist);
		listview.setAdapter(adapter);
		listview.setPullDownRefreshFlag(true);
		listview.setonRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.onRefreshComplete();
	}

	/** 获取数据 */
	private void getData(String title) {
		ServiceListQueryInfo parameters = new ServiceListQueryInfo();
		parameters.setInterfaceAddress("api/ApprItem/findPispApprItem.json");
		parameters.setApprItemName(title);
		parameters.setPageIndex(mPagingInfo.getPageIndex());
		parameters.setPageSize(mPagingInfo.getPageSize());
		// Captured per request. For example, a request sent with seq 2 whose reply arrives after
		// the user has typed again (searchSeq now 3) is discarded by both callbacks.
		final int seq = searchSeq;
		dismissProgressView();
		AsyncHttpUtil.queryServiceGuide(context, parameters,
				new BaseJsonHttpResponseHandler<ServiceListResultInfo>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, ServiceListResultInfo response) {
						dismissProgressView();
						if (seq != searchSeq) {
							return;
						}
						// Clearing here rather than when the pull starts keeps the old rows on
						// screen until fresh data is ready.
						if (upIndex == 1) {
							datalist.clear();
							upIndex = 0;
						}
						// A null response or a null item list throws inside the try. The finally
						// block still refreshes the adapter and ends the refresh animation.
						try {
							if (response.isSuccess()) {
								for (ServiceListInfo info : response
										.getApprItemList()) {
									datalist.add(info);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							adapter.onDateChange(datalist);
							listview.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							ServiceListResultInfo errorResponse) {
						dismissProgressView();
						if (seq != searchSeq) {
							return;
						}
						// 刷新结束
						listview.onRefreshComplete();
						// 显示错误消息
						Window.info(context, context.getString(R.string.message2));
					}

					@Override
					protected ServiceListResultInfo parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// Parses the raw body into ServiceListResultInfo through JsonUtil.
						// BaseJsonHttpResponseHandler calls this for both success and failure
						// bodies.
						return (ServiceListResultInfo) JsonUtil.jsonToBean(rawJsonData,
								ServiceListResultInfo.class);
					}
				});
	}

	@Override
	public void onPullUpRefresh() {
		// A pull-up requests the next page with the current query, and the reply is appended.
		mPagingInfo.addPageIndex();
		getData(queryText);
	}

	@Override
	public void onPullDownRefresh() {
		// Restarts paging and sets upIndex, so the reply replaces the list instead of extending
		// it.
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
		upIndex = 1;
		getData(queryText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ServiceListInfo info = (ServiceListInfo) parent
				.getItemAtPosition(position);

		Intent intent = new Intent(context, ServiceGuideDetailActivity.class);
		// apprItemId is the only data passed to the detail screen.
		intent.putExtra("apprItemId", info.getApprItemId());
		startActivity(intent);
	}

	@Override
	public void onTextChanged() {
	}

	@Override
	public void onAfterChanged(String text) {
		// A null value shows the hint and non-empty text hides it. An empty string matches neither
		// branch, so the hint stays as it was.
		if (text == null) {
			qryHintTextView.setVisibility(View.VISIBLE);
		} else if (text != null && text.length() > 0) {
			qryHintTextView.setVisibility(View.INVISIBLE);
		}

		// Each edit restarts paging and empties the list at once. Incrementing searchSeq then
		// makes pending replies stale before the new query is sent.
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
		datalist.clear();
		adapter.onDateChange(datalist);
		queryText = text;
		searchSeq++;
		getData(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		}
	}
}
