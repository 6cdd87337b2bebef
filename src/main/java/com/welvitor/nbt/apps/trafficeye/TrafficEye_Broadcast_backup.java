/*
 * Lists traffic broadcast news items in a pull-to-refresh list, loading them a page at a time from
 * the remote service. onAttach creates the item list, the ID list, the paging state and the
 * adapter; onCreateView binds the adapter and this fragment as refresh listener. The first request
 * is sent from onResume while isFirstLoad holds, later ones on pull-down. Responses pass from
 * taskListener to handler, which appends the items, advances the page index and refreshes the
 * adapter. isFirstLoad decides whether loading is signalled through the host TrafficEyeActivity's
 * handler (9900 show, 9901 close) or by ending the list's refresh state; most other overrides only
 * log.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.trafficeye.adapter.ListViewAdapter;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播报新闻列表
 */
public class TrafficEye_Broadcast_backup extends Fragment implements PullRefreshListView.OnRefreshListener {

	private static final String TAG = "TrafficEye_Broadcast";
	private PullRefreshListView mRefreshListView;
	private ListViewAdapter mAdapter;
	/**
	 * Filled alongside mDataSource, one NEWS_ID per appended item.
	 */
	private ArrayList<String> mNewsIDs;  //文章ID
	private ArrayList<JSONObject> mDataSource;
	/**
	 * Supplies page size and index for each request; the index advances only after a page parses
	 * fully.
	 */
	private PagingInfo mPagingInfo;
	/**
	 * True from onAttach until the first response or error arrives.
	 */
	private boolean isFirstLoad;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here because onAttach runs before onCreateView, which hands mAdapter to the
		// list.
		mDataSource = new ArrayList<JSONObject>();
		mNewsIDs = new ArrayList<String>();
		mPagingInfo = new PagingInfo();
		// Each request asks for 10 items.
		mPagingInfo.setPageSize(10);
		// The adapter is given mDataSource, the same list handler appends to before calling
		// refresh.
		mAdapter = new ListViewAdapter(mDataSource, activity);
		isFirstLoad = true;
		LogUtils.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.trafficeye_news_layout, container,false);
		mRefreshListView = (PullRefreshListView) v.findViewById(R.id.refreshlist);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setonRefreshListener(this);
		LogUtils.e(TAG, "onCreateView");
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.e(TAG, "onActivityCreated");
	}

	@Override
	public void onDetach() {
		// Any request arriving after detach would hit this null in sendRequest; handleMessage
		// skips responses while it is null.
		mPagingInfo = null;
		LogUtils.e(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onPullUpRefresh() {

	}

	@Override
	public void onPullDownRefresh() {
		// Requests the page at the current index, so new items are appended after the ones already
		// shown rather than replacing them.
		sendRequest();
	}
	private void sendRequest(){
		// Page size and index are read at build time; after two successful pages the index has
		// been advanced twice since onAttach.
		RequestTask task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
		.httpRequest(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(), mPagingInfo.getPageIndex(), "SSLK")).setTaskListener(taskListener)
		.build();
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			// A failed queue is only printed: no callback fires, so neither the host dialog nor
			// the list refresh state is ended here.
			e.printStackTrace();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.e(TAG, "onConfigurationChanged");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		LogUtils.e(TAG, "onContextItemSelected");
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		LogUtils.e(TAG, "onCreateContextMenu");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LogUtils.e(TAG, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		LogUtils.e(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyOptionsMenu() {
		LogUtils.e(TAG, "onDestroyOptionsMenu");
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		LogUtils.e(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtils.e(TAG, "onHiddenChanged");
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		LogUtils.e(TAG, "onInflate");
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onLowMemory() {
		LogUtils.e(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtils.e(TAG, "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		LogUtils.e(TAG, "onOptionsMenuClosed");
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onPause() {
		LogUtils.e(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		LogUtils.e(TAG, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		// Until the first response or error clears isFirstLoad, each resume sends another request.
		if(isFirstLoad){
			sendRequest();
		}
		LogUtils.e(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.e(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		LogUtils.e(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		LogUtils.e(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.e(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		LogUtils.e(TAG, "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Built during fragment construction, so it runs on that thread's looper; parsing and all list
	 * changes happen here, not on the request thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(mPagingInfo == null){
					break;
				}
				// A null result skips appending but still ends the loading state below.
				JSONArray result = ProtocolSplitMaster.getInstance().splitNewList((String) msg.obj);
				if(result!=null){
					try {
						// Each item is added to mDataSource before its NEWS_ID is read, so a
						// missing NEWS_ID leaves that item shown, skips the rest and leaves the
						// page index unchanged.
						for(int i=0; i<result.length(); i++){
							JSONObject obj = result.getJSONObject(i);
							mDataSource.add(obj);
							LogUtils.e(TAG, obj.getString("NEWS_ID"));
							mNewsIDs.add(obj.getString("NEWS_ID"));
						}
						mPagingInfo.addPageIndex();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSONException, showing whatever was appended before it.
					mAdapter.refresh(mDataSource);
				}
				// The first load ends by telling the host to close its dialog; later loads end the
				// pull-down refresh.
				if(isFirstLoad){
					isFirstLoad = false;
					((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9901);
				}else{
					mRefreshListView.onRefreshComplete();
				}
				break;
			case 1:
				LogUtils.e(TAG, "回调3");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	TaskListener taskListener = new TaskListener() {
		@Override
		public void onTaskStart() {
			// Only the first load asks the host to show its dialog; pull-down loads do not.
			if(isFirstLoad){
				((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9900);
			}
		}	
		@Override
		public void onTaskError(String reason) {
			LogUtils.e(TAG, reason);
			// After a first-load error isFirstLoad is cleared, so later resumes do not retry; a
			// new load needs a pull-down.
			if(isFirstLoad){
				isFirstLoad = false;
				((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9901);
			}else{
				// onTaskError runs on the request thread: the list is reset on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mRefreshListView.onRefreshComplete();
					}
				});
			}
		}
		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
		}
		@Override
		public void onFileDownloaded(String type, String path) {
		}
		@Override
		public void onResponse(String response) {
			// Carries the raw response to handler, which also checks for a detached fragment
			// before touching the lists.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
			LogUtils.e(TAG, "回调");
			LogUtils.e(TAG, "回调1");
		}
		@Override
		public void onProgressUpdate(int total, int progress) {
		}
		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}
		@Override
		public void onSmallImageCreated(String type, String path) {
		}
	};
}
