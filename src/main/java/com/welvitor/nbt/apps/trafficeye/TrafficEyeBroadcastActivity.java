/*
 * Shows a paged list of road traffic entries, loaded ten at a time by one reusable RequestTask.
 * The task's listener runs on the request thread and hands each response to the handler as message
 * 0. On the main thread the handler parses it into JSON rows, adds them, advances the page index
 * and rewrites the task's parameters for the next page. The first load is covered by a progress
 * dialog; later loads end the list's refresh indicator instead. onResume sends a request only
 * until the first reply has been handled, and a pull-up fetches the next page.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.trafficeye.adapter.RoadListViewAdapter;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficEyeBroadcastActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener {

	private PullRefreshListView mRefreshListView;
	private RoadListViewAdapter mAdapter;
	private ArrayList<JSONObject> mDataSource;
	private ArrayList<String> mNewsIDs;
	private ProgressDialog progressDialog;
	private RequestTask task;
	private PagingInfo mPagingInfo;
	/**
	 * Stays true until the handler has processed a reply, and decides between the progress dialog
	 * and the list's refresh indicator.
	 */
	private boolean isFirstLoad;
	/** True after a pull-down, so the reply replaces the list. */
	private boolean isReload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficeye_news_layout);
		initData();
		initView();
	}

    private void initData() {
        mDataSource = new ArrayList<JSONObject>();
        mNewsIDs = new ArrayList<String>();
        mPagingInfo = new PagingInfo();
        mPagingInfo.setPageSize(10);
        // The adapter is given mDataSource, the same list the handler later clears and fills
        // before calling refresh.
        mAdapter = new RoadListViewAdapter(mDataSource, this);
        isFirstLoad = true;
        // Built for the page index PagingInfo starts with; its parameters are rewritten after each
        // reply and on pull-down.
        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(
            ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(), mPagingInfo.getPageIndex())).build();
    }

	private void initView() {
		mRefreshListView = (PullRefreshListView) findViewById(R.id.refreshlist);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setonRefreshListener(this);
		// A fully transparent selector hides the row highlight.
		mRefreshListView.setSelector(new ColorDrawable(0x0));
		task.setTaskListener(taskListener);

		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title),
				getString(R.string.progress_info));
		this.findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				TrafficEyeBroadcastActivity.this.finish();
			}
		});
		TextView titleText = (TextView) this.findViewById(R.id.app_title_textview);
		titleText.setText(getString(R.string.grid_view_item23));
	}

	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			if(isFirstLoad) {
				// Message 9900 makes the handler show the progress dialog on the main thread.
				TrafficEyeBroadcastActivity.this.handler.sendEmptyMessage(9900);
			}
		}

		@Override
		public void onProgressUpdate(int cLength, int sLength) {
		}

		@Override
		public void onFileDownloaded(String path, String name) {
		}

		@Override
		public void onResponse(String response) {
			// Parsing is left to the handler so list and adapter changes happen on the main
			// thread.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			TrafficEyeBroadcastActivity.this.handler.sendMessage(msg);
		}

		@Override
		public void onTaskError(String msg) {
			LogUtils.e("TrafficEye_Broadcast", msg);
			// isFirstLoad stays true after a failed first load, so the next onResume sends the
			// request again.
			if(isFirstLoad) {
				TrafficEyeBroadcastActivity.this.handler.sendEmptyMessage(9901);
			} else {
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
		public void onSmallImageCreated(String name, String path) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		@Override
		public void onBitmapDownloaded(Bitmap bBitmap) {
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9900:
				progressDialog.show();
				break;
			case 9901:
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			// Rows are appended; a pull-down's reply replaces them.
			case 0:
				// mPagingInfo is null once onDestroy has run, so a reply arriving later is
				// dropped.
				if (mPagingInfo == null) {
					break;
				}
				String data = (String) msg.obj;
				ProtocolSplitMaster master = ProtocolSplitMaster.getInstance();
				JSONArray list = master.splitRoadTraffic(data);
				// A reply that parses to null leaves the rows and page index unchanged but still
				// ends the loading state below.
				if (list != null) {
					try {
						if (isReload) {
							isReload = false;
							mDataSource.clear();
						}
						for (int i = 0; i < list.length(); i++) {
						    JSONObject obj = list.getJSONObject(i);
						    mDataSource.add(obj);
						}
						// The page index moves on only after a reply's rows were added, so the
						// next pull-up asks for the following ten; a JSONException skips this and
						// leaves any rows added before it in place.
						mPagingInfo.addPageIndex();
						task.setParamList(ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(),
								mPagingInfo.getPageIndex()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mAdapter.refresh(mDataSource);
				}
				if(isFirstLoad) {
					isFirstLoad = false;
					progressDialog.dismiss();
				} else {
					mRefreshListView.onRefreshComplete();
				}
				break;
			}
			// 调用父类消息处理函数
			super.handleMessage(msg);
		}

	};
	

	private void sendRequest() {
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
	    // Once the first reply has been handled, returning to the screen does not fetch again.
	    if(isFirstLoad) {
	        sendRequest();
	    }
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mPagingInfo = null;
		// Detaching the listener stops callbacks for a request still in flight.
		task.setTaskListener(null);
		super.onDestroy();
	}

	@Override
	public void onPullUpRefresh() {
		sendRequest();
	}

	@Override
	public void onPullDownRefresh() {
		// The index is reset and the parameters rewritten before sending, so this request asks for
		// the initial page rather than the next one.
		mPagingInfo.clearPageIndex();
		task.setParamList(ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(),
				mPagingInfo.getPageIndex()));
		isReload = true;
		sendRequest();
	}
}
