/*
 * A pageable, searchable list of industry reports in category "B", requesting 15 rows per page
 * from the reports endpoint. Setup builds the paging state and the shared row list, hooks the
 * search box and the pull-to-refresh list, and fires an unfiltered first load. A pull-up loads the
 * following page, a pull-down reloads from the start, and each search edit restarts with a
 * filtered query. Every reply is added to the list the adapter displays, and a tap opens the
 * detail screen for that row.
 */
package com.welvitor.nbt.apps.industryindex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.industryindex.IndustryIndexDetailActivity;
import com.welvitor.nbt.apps.industryindex.adapter.IndustryIndexAdapter;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexInfo;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexQueryInfo;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexResultInfo;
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

public class ShippingFragment extends Fragment implements EditTextWithDelInterface,AdapterView.OnItemClickListener,PullRefreshListViewEx.OnRefreshListener{
	
	private View view;
	/**
	 * Shared by reference with the adapter. Replies append to it, while search edits and pull-down
	 * replies empty it first.
	 */
	private List<IndustryIndexInfo> datalist;
	private PullRefreshListViewEx listview;
	private Context context;
	private IndustryIndexAdapter adapter;
	private PagingInfo mPagingInfo;
	private EditTextBlueAutoWithDel searchEdit;
	private TextView qryHintTextView;
	//1表示下拉刷新，返回数据前需清空列表
	private int upIndex=0;
	/**
	 * Search text of the latest edit. Paging reuses it, and filtered replies that no longer match
	 * it are thrown away.
	 */
	private String queryText=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.fragment_industryindex_list, null);
		context=getActivity();
		//初始化pageInfo
		mPagingInfo = null;
		mPagingInfo = new PagingInfo();
		mPagingInfo.setPageSize(15);
		datalist = new ArrayList<IndustryIndexInfo>();
		initView();
		initEvent();
		return view;
	}
	
	
	/*
	 * 初始化控件
	 */
	private void initView(){
		
		qryHintTextView=(TextView)view.findViewById(R.id.industry_search_hint_textview);
		searchEdit = (EditTextBlueAutoWithDel) view.findViewById(R.id.search_industry);
		searchEdit.setEditTextAttribute(getResources().getColor(android.R.color.transparent));
	   	searchEdit.setOnTextChangedListener(this);
	}
	
	/*
	 * 事件添加
	 */
	private void initEvent(){
		
		 listview = (PullRefreshListViewEx) view.findViewById(R.id.industry_index_listView);
		 // The index must be advanced before getIndexData runs, because the request captures it
		 // when it is built.
		 mPagingInfo.addPageIndex();
		 //加载第一页数据
		 getIndexData();
		//初始化adapter
		adapter = new IndustryIndexAdapter(context, datalist);
		listview.setAdapter(adapter);
		// Turns on pull-down so onPullDownRefresh is reachable through the listener registered
		// next.
		listview.setPullDownRefreshFlag(true);
		listview.setonRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.onRefreshComplete();
	}
	
	/*
	 * 获取行业指数
	 */
	private void getIndexData() {
		
		String categoryId="B";
		IndustryIndexQueryInfo parameters = new IndustryIndexQueryInfo(categoryId,mPagingInfo.getPageIndex(), mPagingInfo.getPageSize());
		parameters.setInterfaceAddress("api/industryReport/queryIndustryReports4App.json");

		AsyncHttpUtil.queryIndustryIndex(context, parameters, new BaseJsonHttpResponseHandler<IndustryIndexResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse,
					IndustryIndexResultInfo errorResult) {
				// Skips all work when the fragment has lost its activity before the reply arrived.
				// Otherwise the activity must be a BaseActivity for the cast to succeed.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressView();
				listview.onRefreshComplete();
				Window.info(context,context.getString(R.string.message2));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String rawResponse, IndustryIndexResultInfo result) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressView();
				try {
					// Any exception while reading the result is printed. The finally block still
					// pushes the list to the adapter and stops the refresh animation.
					if (result.isSuccess()) {
						for (IndustryIndexInfo  message: result.getIndustryReportsList()) {
							datalist.add(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					adapter.onDateChange(datalist);
					listview.onRefreshComplete();
				}
			}

			@Override
			protected IndustryIndexResultInfo parseResponse(String rawResponse,
					boolean isFailure) throws Throwable {
				// Builds the result object from the body text; the same parser serves the failure
				// path.
				IndustryIndexResultInfo indexInfo = (IndustryIndexResultInfo) JsonUtil
						.jsonToBean(rawResponse, IndustryIndexResultInfo.class);
				return indexInfo;
			}
		});
	}
	
	/*
	 * 获取行业指数(根据搜索关键字)
	 */
	private void getIndexData(final String qryText) {
		
		final String categoryId="B";
		final IndustryIndexQueryInfo parameters = new IndustryIndexQueryInfo(categoryId,mPagingInfo.getPageIndex(), mPagingInfo.getPageSize());
		// Without a query the title filter is left unset, so the server gets no title.
		if(qryText!=null){
			parameters.setReportTitle(qryText);
		}
		parameters.setInterfaceAddress("api/industryReport/queryIndustryReports4App.json");
		AsyncHttpUtil.queryIndustryIndex(context, parameters, new BaseJsonHttpResponseHandler<IndustryIndexResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse,
					IndustryIndexResultInfo errorResult) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressView();
				listview.onRefreshComplete();
				Window.info(context,getString(R.string.message2));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String rawResponse, IndustryIndexResultInfo result) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissProgressView();
				// Ignores a reply whose query differs from the latest one. If "x" is edited to
				// "xy" before the reply for "x" lands, that reply is ignored. Returning here also
				// leaves upIndex untouched.
				if (!TextUtils.equals(qryText, queryText)) {
					return;
				}
				// Set by a pull-down: the rows are cleared only now that the new data is in hand,
				// and the flag is reset so that later page loads append.
				if (upIndex == 1) {
					datalist.clear();
					upIndex = 0;
				}
				try {
					if (result.isSuccess()) {
						for (IndustryIndexInfo  message: result.getIndustryReportsList()) {
							datalist.add(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					adapter.onDateChange(datalist);
					listview.onRefreshComplete();
				}
			}

			@Override
			protected IndustryIndexResultInfo parseResponse(String rawResponse,
					boolean isFailure) throws Throwable {
				IndustryIndexResultInfo indexInfo = (IndustryIndexResultInfo) JsonUtil
						.jsonToBean(rawResponse, IndustryIndexResultInfo.class);
				return indexInfo;
			}
		});
	}
	
	
	/** 上拉加载 */
	@Override
	public void onPullUpRefresh() {
		// The next page uses the same search text, so the list grows within one filter.
		mPagingInfo.addPageIndex();
		getIndexData(queryText);
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownRefresh() {
		 // Restarts paging the same way a new search does, and upIndex makes the incoming reply
		 // replace the current rows.
		 mPagingInfo.clearPageIndex();
		 mPagingInfo.addPageIndex();
		 upIndex = 1;
		 getIndexData(queryText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    IndustryIndexInfo indexInfo=(IndustryIndexInfo)parent.getItemAtPosition(position);
		Intent it = new Intent(context,IndustryIndexDetailActivity.class);
		// The adapter's item object travels as the "reportInfo" extra, which requires
		// IndustryIndexInfo to be an Intent-storable type.
		it.putExtra("reportInfo", indexInfo);
		startActivity(it);
	}

	
	@Override
	public void onTextChanged() {
	}


	@Override
	public void onAfterChanged(String param) {
		// The hint is shown for null and hidden for non-empty text. An empty string changes
		// neither.
		if (param == null) {
			qryHintTextView.setVisibility(View.VISIBLE);
		} else if (param != null && param.length() > 0) {
			qryHintTextView.setVisibility(View.INVISIBLE);
		}
		
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
		// Clearing at once and setting queryText before the request means only replies for this
		// text are accepted afterwards.
		datalist.clear();
		adapter.onDateChange(datalist);
		queryText=param;
		getIndexData(param);
	}
}
