/*
 * Shows a paged list of shared traffic reports for one road named by the intent extras (province,
 * city, county, roadname), using a single reusable RequestTask whose parameters name the next page
 * to fetch. The first request goes out from onResume under a modal progress dialog; later ones
 * come from pull-down refresh and close the list's own refresh indicator instead. Task callbacks
 * only post messages to the handler, which appends each page's items to the JSONArray shared with
 * NbtReportAdapter, advances the page index and rewrites the task's parameters. isFirstLoad
 * chooses between dialog and list indicator and stays true until a response arrives.
 */
package com.welvitor.nbt.apps.secretary;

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
import com.welvitor.nbt.apps.secretary.adapter.NbtReportAdapter;
import com.welvitor.nbt.apps.trafficreport.util.ReportContentData;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.obj.PagingInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class SecretaryShareInfoActivity extends BaseActivity implements
		PullRefreshListView.OnRefreshListener {

	private JSONArray mDataSource;
	private NbtReportAdapter mAdapter = null;
	private PagingInfo mPagingInfo = null;
	private RequestTask task = null;
	private PullRefreshListView mRefreshListView = null;

	private boolean isFirstLoad;
	private ProgressDialog progressDialog = null;

	private String mRoadName = null;
	private ReportContentData mRoadData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm939_official_report_activity);
		// initData must run before initView: initView hands mAdapter to the list and attaches the
		// listener to the task that initData builds.
		initData();
		initView();
	}

	private void initData() {
		mDataSource = new JSONArray();
		mPagingInfo = new PagingInfo();
		// Advanced once before the first request's parameters are built; the handler advances it
		// again after every page received.
		mPagingInfo.addPageIndex();
		mPagingInfo.setPageSize(5);
		TextView backBt = (TextView) findViewById(R.id.app_left_textview);
		// The adapter holds this same JSONArray, so items the handler appends show up after
		// refresh; backBt is the view the adapter anchors its big-image popup on.
		mAdapter = new NbtReportAdapter(SecretaryShareInfoActivity.this,
				mDataSource, backBt);
		isFirstLoad = true;
		if (task == null) {
			task = new RequestTask.RequestTaskBuilder(
					Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(
					null).build();
		}
		// Without extras no parameters are set and mRoadData stays null, so the handler never
		// rebuilds the parameters either.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.mRoadName = bundle.getString("roadname");
			this.mRoadData = new ReportContentData(bundle.getString("province"), bundle.getString("city"), bundle.getString("county"), bundle.getString("roadname"));
			task.setParamList(ProtocolSpliceMaster.getInstance()
					.spliceGetNbtTraffics_SecretaryShareInfo(
							String.valueOf(mPagingInfo.getPageIndex()),
							String.valueOf(mPagingInfo.getPageSize()), mRoadData.getProvince(), mRoadData.getCity(), mRoadData.getCounty(), mRoadData.getRoadName()));
		}
	}

	private void initView() {
		mRefreshListView = (PullRefreshListView) findViewById(R.id.official_report_refreshlist);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setonRefreshListener(this);
		mRefreshListView.setSelector(new ColorDrawable(0));
		task.setTaskListener(taskListener);
		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));
		findViewById(R.id.app_left_textview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SecretaryShareInfoActivity.this.finish();
					}
				});
		TextView titleText = (TextView)findViewById(R.id.app_title_textview);
		titleText.setText(getString(R.string.secretary_detailtitle));
	}

	/**
	 * Callbacks do no view work themselves; they forward to the handler as message 0 (response),
	 * 9900 (show dialog) or 9901 (hide dialog).
	 */
	TaskListener taskListener = new TaskListener() {
		@Override
		public void onTaskStart() {
			if (isFirstLoad) {
				handler.sendEmptyMessage(9900);
			}
		}

		@Override
		public void onResponse(String response) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);

		}

		@Override
		public void onTaskError(String err) {
			if (isFirstLoad) {
				handler.sendEmptyMessage(9901);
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
		public void onProgressUpdate(int bytesWritten, int totalBytesWritten) {

		}

		@Override
		public void onFileDownloaded(String fileName, String base64File) {

		}

		@Override
		public void onSmallImageCreated(String smallImageName,
				String bigImageName) {

		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {

		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {

		}
	};

	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread; every view and dialog change happens here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray array = ProtocolSplitMaster.getInstance()
						.splitGetNbtTraffics((String) msg.obj);
				if (array != null) {
					try {
						// Items are appended, never replaced, so the list grows by up to one page
						// (5 rows) per response.
						for (int i = 0; i < array.length(); i++) {
							mDataSource.put(array.getJSONObject(i));
						}
						// Advancing the page and rewriting the parameters makes the next pull-down
						// fetch the following page; when the array is null neither happens and the
						// same page is requested again.
						mPagingInfo.addPageIndex();
						if(mRoadData!=null){
							task.setParamList(ProtocolSpliceMaster
									.getInstance().spliceGetNbtTraffics_SecretaryShareInfo(
											String.valueOf(mPagingInfo
													.getPageIndex()),
											String.valueOf(mPagingInfo
													.getPageSize()), mRoadData.getProvince(), mRoadData.getCity(), mRoadData.getCounty(), mRoadData.getRoadName()));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mAdapter.refresh(mDataSource);
				}
				// Runs even when the array is null, so after any response the dialog or the
				// refresh indicator is closed.
				if (isFirstLoad) {
					isFirstLoad = false;
					progressDialog.dismiss();
				} else {
					mRefreshListView.onRefreshComplete();
				}
				break;
			// loading dialog
			case 9900:
				progressDialog.show();
				break;
			case 9901:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			}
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

	public void onResume() {
		// Requests only while isFirstLoad is true: after the first response, coming back to the
		// screen does not refetch, but a failed first load is retried on the next resume.
		if (isFirstLoad)
			sendRequest();
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mPagingInfo = null;
		// Detaching the listener and dropping queued messages keeps a late response from reaching
		// the handler after the activity is destroyed.
		task.setTaskListener(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPullUpRefresh() {
	}

	@Override
	public void onPullDownRefresh() {
		// Re-sends the same task, whose parameters already point at the next page.
		sendRequest();
	}
}
