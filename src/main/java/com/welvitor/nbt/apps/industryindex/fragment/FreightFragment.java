/*
 * A pageable, searchable list of industry reports in category "A", fetched 15 rows at a time from
 * the reports endpoint. onCreateView creates the paging state and the row list, wires the search
 * box and the pull-to-refresh list, and starts the first unfiltered load. Pulling up fetches the
 * next page, pulling down reloads from the start, and editing the search box starts a fresh
 * filtered query. Responses are appended to a list shared with the adapter, and tapping a row
 * opens the detail screen for it.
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

public class FreightFragment extends Fragment implements EditTextWithDelInterface,AdapterView.OnItemClickListener,PullRefreshListViewEx.OnRefreshListener{
	
	private View view;
	/**
	 * The same list instance is given to the adapter and to every onDateChange call. Responses
	 * append to it, and a pull-down or a new search empties it.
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
	 * Current search text, null until the search box reports a change. Paging and refresh requests
	 * reuse it, and filtered responses whose text differs from it are discarded.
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
		 // Advances the page index before the first request, since getIndexData reads the index at
		 // call time.
		 mPagingInfo.addPageIndex();
		 //加载第一页数据
		 getIndexData();
		//初始化adapter
		adapter = new IndustryIndexAdapter(context, datalist);
		listview.setAdapter(adapter);
		// Enables the pull-down gesture; this fragment is registered as the listener just below.
		listview.setPullDownRefreshFlag(true);
		listview.setonRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.onRefreshComplete();
	}
	
	/*
	 * 获取行业指数
	 */
	private void getIndexData() {
		String categoryId = "A";
		IndustryIndexQueryInfo parameters = new IndustryIndexQueryInfo(categoryId, mPagingInfo.getPageIndex(), mPagingInfo.getPageSize());
		parameters.setInterfaceAddress("api/industryReport/queryIndustryReports4App.json");

		AsyncHttpUtil.queryIndustryIndex(context, parameters, new BaseJsonHttpResponseHandler<IndustryIndexResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse,
					IndustryIndexResultInfo errorResult) {
				// A reply can arrive after the fragment is detached, and then there is nothing to
				// update. The host activity is cast to BaseActivity, so it must be one.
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
					// Rows are appended, never replaced. If reading the result throws, the
					// exception is printed and the finally block still refreshes the adapter and
					// ends the refresh indicator.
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
				// Turns the raw body into the result type for both success and failure callbacks.
				IndustryIndexResultInfo industryInfo = (IndustryIndexResultInfo) JsonUtil
						.jsonToBean(rawResponse, IndustryIndexResultInfo.class);
				return industryInfo;
			}
		});
	}
	
	/*
	 * 获取行业指数(根据搜索关键字)
	 */
	private void getIndexData(final String qryText) {
		String categoryId = "A";
		final IndustryIndexQueryInfo parameters = new IndustryIndexQueryInfo(categoryId, mPagingInfo.getPageIndex(), mPagingInfo.getPageSize());
		// A null query sends no title filter, which returns the unfiltered list.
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
				// Drops replies for a query that is no longer current. For example, typing "a" and
				// then "ab" leaves queryText at "ab", so a late reply for "a" is ignored. This
				// return comes before the upIndex check, so a pending clear stays set.
				if (!TextUtils.equals(qryText, queryText)) {
					return;
				}
				// After a pull-down, the old rows are cleared only when the new page arrives, so
				// they stay visible while it loads. Resetting the flag makes later pages append.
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
				IndustryIndexResultInfo industryInfo = (IndustryIndexResultInfo) JsonUtil
						.jsonToBean(rawResponse, IndustryIndexResultInfo.class);
				return industryInfo;
			}
		});
	}
	
	
	/** 上拉加载 */
	@Override
	public void onPullUpRefresh() {
		// Fetches the next page with the current search text, so appended rows keep the same
		// filter.
		mPagingInfo.addPageIndex();
		getIndexData(queryText);
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownRefresh() {
		 // Clears and then advances the page index, and sets upIndex so the reply replaces the
		 // rows instead of appending to them.
		 mPagingInfo.clearPageIndex();
		 mPagingInfo.addPageIndex();
		 upIndex = 1;
		 getIndexData(queryText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			IndustryIndexInfo indexInfo = (IndustryIndexInfo)parent.getItemAtPosition(position);//getItemAtPosition,返回AdapterView里Adapter当前项的内容
			Intent it = new Intent(context,IndustryIndexDetailActivity.class);
			// The row object is passed whole under the "reportInfo" key, so IndustryIndexInfo must
			// be storable in an Intent.
			it.putExtra("reportInfo", indexInfo);
			startActivity(it);
	}

	@Override
	public void onTextChanged() {
		
	}

	@Override
	public void onAfterChanged(String param) {
		// Null shows the hint and non-empty text hides it. An empty string matches neither branch
		// and leaves the hint as it was.
		if(param==null){
			qryHintTextView.setVisibility(View.VISIBLE);
		}else if(param!=null&&param.length()>0){
			qryHintTextView.setVisibility(View.INVISIBLE);
		}
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
		// A new search empties the list and refreshes the adapter before the request. queryText is
		// set before the call so that the staleness check accepts only this query.
		datalist.clear();
		adapter.onDateChange(datalist);
		queryText=param;
		getIndexData(param);
	}
}
