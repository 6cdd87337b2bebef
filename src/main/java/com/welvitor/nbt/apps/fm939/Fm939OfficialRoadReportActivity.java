/*
 * Shows a pull-to-refresh list of official road reports and lets a signed-in user save or unsave
 * each one. onCreate builds the paging state, the adapter and one reusable HttpTask, whose URL
 * carries the page index, a page size of 10 and the session token, then wires up the list, the
 * callback and a progress dialog. onResume and pull-to-refresh both submit that same task.
 * OfficialReportCallback forwards the result to OfficialReportHandler, which parses it, refreshes
 * the adapter and closes the dialog and the refresh indicator. Save actions first pass a login
 * check that offers a sign-in dialog.
 */
package com.welvitor.nbt.apps.fm939;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.fm939.report.ReportFlagHelper;
import com.welvitor.nbt.apps.fm939.report.ReportListAdapter;
import com.welvitor.nbt.apps.personal.GoSignInListener;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.FinishClickListener;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.http.HttpCallback;
import com.welvitor.nbt.common.http.HttpTask;
import com.welvitor.nbt.common.http.RequestException;
import com.welvitor.nbt.common.http.RequestManager;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 939 官方路况
 */
public class Fm939OfficialRoadReportActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener {

	PullRefreshListView refreshListView;
	ReportListAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Starts as the empty array the adapter is built over; the handler later replaces it and also
	 * passes the new array to adapter.refresh, so the list on screen follows.
	 */
	JSONArray reportData;
	// 分页信息
	PagingInfo paging;
	// 是否应该加载
	boolean shouldLoad;
	// HTTP请求对象
	HttpTask request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fm939_official_report_activity);
		initData();
		initViews();
	}

	private void initData() {
		reportData = new JSONArray();
		paging = new PagingInfo();
		// The page index is advanced once before the URL is built, so the first request asks for
		// the page after PagingInfo's starting index.
		paging.addPageIndex();
		paging.setPageSize(10);
		adapter = new ReportListAdapter(this, reportData);
		shouldLoad = true;

		// The task is created only if absent and its URL is set only here, so every later load,
		// including a pull-to-refresh, resends the same page and token.
		if (request == null) {
			request = new HttpTask.Builder(AppConfig.SERVER_URL).setParams((List) null).build();
		}
		String token = UserSession.getInstance(this).getToken();
		request.setUrl(ApiRequests.getInstance().getReportList(
								String.valueOf(paging.getPageIndex()),
								String.valueOf(paging.getPageSize()), token));
	}

	private void initViews() {
		refreshListView = (PullRefreshListView) findViewById(R.id.official_report_refreshlist);
		refreshListView.setAdapter(adapter);
		refreshListView.setonRefreshListener(this);
		refreshListView.setSelector(new ColorDrawable(0));
		// The callback field is set by a field initializer, which runs before onCreate, so it is
		// already non-null when attached here.
		request.setCallback(callback);
		// The dialog is shown before the first load, which starts in onResume; the handler
		// dismisses it on both success and failure.
		progressDialog = DialogUtils.showProgressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));
		// 顶部返回按钮
		TextView title_back = (TextView)this.findViewById(R.id.app_left_textview);
		title_back.setOnClickListener(new OfficialReportBackListener(this));
		((TextView)findViewById(R.id.app_title_textview)).setText(getString(R.string.fm939_official));
	}

	
	/**
	 * 收藏 / 取消收藏
	 * @param view
	 */
	public void roadCollectionHandler(View view) {
		if (!checkLogin()) {
			return;
		}
		// The row's tag must be its report JSONObject. A SaveFlag of -1 means not saved yet, so it
		// is saved; any other value, e.g. 1, unsaves it.
		JSONObject node = (JSONObject) view.getTag();
		int s = -1;
		try {
			s = node.getInt("SaveFlag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (s == -1) {
			try {
				ReportFlagHelper.save(node, view, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				ReportFlagHelper.unsave(node, view, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加载路况信息
	 */
	private void loadReports() {

		try {
			RequestManager.getInstance().submit(request);
		} catch (RequestException e) {
			e.printStackTrace();
			// A submit failure is routed through the handler as a non-zero message, so the user
			// still sees the error toast and the dialog and refresh indicator are closed.
			handler.sendEmptyMessage(1);
		}

	}

	Handler handler = new OfficialReportHandler(this);
	
	@Override
	protected void onResume() {
		// shouldLoad is set true in initData, so each return to this screen resubmits the request.
		if (shouldLoad) {
			loadReports();
		}
		super.onResume();
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		paging = null;
		// Detaches this activity's callback from the reusable task before teardown.
		request.setCallback((HttpCallback) null);
		super.onDestroy();
	}

	HttpCallback callback = new OfficialReportCallback(this);
	
	@Override
	public void onRefresh() {
		loadReports();
	}
	
	private boolean checkLogin() {
		UserSession session = UserSession.getInstance( this );
		if (!session.isLoggedIn()) {
			DialogUtils.showConfirmDialog(this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123), new OfficialReportLoginListener(this),
					null, getString(R.string.sure), getString(R.string.cancel));
			return false;
		}
		return true;
	}

	static class OfficialReportBackListener extends FinishClickListener {
		OfficialReportBackListener(Fm939OfficialRoadReportActivity activity) {
			super(activity);
		}
	}

	/**
	 * 请求结果转给本页的handler
	 */
	static class OfficialReportCallback extends HandlerHttpCallback {
		private final Fm939OfficialRoadReportActivity activity;

		OfficialReportCallback(Fm939OfficialRoadReportActivity activity) {
			this.activity = activity;
		}

		@Override
		Handler handler() {
			// Supplies the activity's handler to the base class, which routes request results into
			// OfficialReportHandler.
			return activity.handler;
		}
	}

	/**
	 * 用返回的官方路况(DATALIST)刷新列表
	 */
	static class OfficialReportHandler extends Handler {
		private final Fm939OfficialRoadReportActivity activity;

		OfficialReportHandler(Fm939OfficialRoadReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A what of 0 carries the response string in obj; any other value is treated as
			// failure.
			if (msg.what == 0) {
				JSONArray array = ProtocolSplitMaster.getInstance().splitGetOfficialTraffics((String) msg.obj);
				// A null parse result keeps the current list on screen instead of clearing it.
				if (array != null) {
					activity.reportData = array;
					activity.adapter.refresh(array);
				}
			} else {
				Toast.makeText(activity, R.string.message2, Toast.LENGTH_SHORT).show();
			}
			// Runs for both outcomes, so a failed load does not leave the dialog or the pull
			// indicator stuck.
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.refreshListView.onRefreshComplete();
		}
	}

	/**
	 * 去登录
	 */
	static class OfficialReportLoginListener extends GoSignInListener {
		OfficialReportLoginListener(Fm939OfficialRoadReportActivity activity) {
			super(activity);
		}
	}
}
