/*
 * Shows the road report list page by page in a PullRefreshListView, five items per page. One
 * HttpTask is reused: its parameters always point at the next page to fetch, so loading more just
 * queues it again, while a pull-down refresh first resets it to the first page and marks the reply
 * to replace the list. ResponseListener sends replies to ResponseHandler, which appends the parsed
 * page, moves on to the next page and refreshes the adapter. The first load runs in onResume until
 * a page has arrived.
 */
package com.welvitor.nbt.apps.fm939;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.fm939.adapter.RoadReportCache;
import com.welvitor.nbt.apps.secretary.adapter.NbtReportAdapter;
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

/**
 * 路况播报
 */
public class Fm939NbtRoadReportActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener {
    private String logTag = "Fm939NbtRoadReportActivity";
    /**
     * 数据列表
     */
    PullRefreshListView listView;
    /**
     * 列表容器
     */
    JSONArray dataArray;
    /**
     * 适配器
     */
    NbtReportAdapter adapter;
    /**
     * 数据刷新标志
     */
    boolean needsRefresh;
    /**
     * 是否是下拉刷新，如果是收到数据后替换原列表
     */
    boolean isReload;
    /**
     * Its page index always names the next page the request will fetch.
     */
    PagingInfo pagingInfo;
    /**
     * The one task used for every page; only its parameters change.
     */
    HttpTask request;
    ProgressDialog progressDialog;
    /**
     * Passes replies through handler(), so they are handled on the UI thread.
     */
    HttpCallback responseListener = new ResponseListener(this);
    Handler handler = new ResponseHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fm939_official_report_activity);
        initData();
        initViews();
    }

    private void initData() {
        dataArray = new JSONArray();
        pagingInfo = new PagingInfo();
        // One page index step and a page size of 5 are set before the first request parameters are
        // built from them.
        pagingInfo.addPageIndex();
        pagingInfo.setPageSize(5);
        TextView backView = (TextView) findViewById(R.id.app_left_textview);
        adapter = new NbtReportAdapter(this, dataArray, backView);

        needsRefresh = true;
        // request is always null here on a new activity, so the task is built with empty
        // parameters and given the real ones just below.
        if (request == null) {
            request = new HttpTask.Builder(AppConfig.serverUrl).params((List) null).build();
        }
        // The parameters are set before onResume queues the first request.
        request.setParams(ApiRequests.getInstance().getRoadReportList(String.valueOf(pagingInfo.getPageIndex()), String.valueOf(pagingInfo.getPageSize())));
    }

    private void initViews() {
        listView = (PullRefreshListView) findViewById(R.id.official_report_refreshlist);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(this);
        listView.setSelector(new ColorDrawable(0)); // 不显示选中状态的颜色
        // The callback is attached here, after initData has built the request.
        request.setCallback(responseListener);

        progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.dialog_title),
                getString(R.string.progress_info));

        findViewById(R.id.app_left_textview).setOnClickListener(new RoadReportBackClickListener(this));
        ((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.fm939_nbt));
    }

    /**
     * A RequestException sends what 1, which the handler reports as a failure and which ends the
     * list's refresh state.
     */
    private void executeRequest() {
        try {
            RequestManager.getInstance().addTask(request);
        } catch (RequestException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onResume() {
        // needsRefresh stays true until a page has been parsed, so every resume before that asks
        // again.
        if (needsRefresh) {
            executeRequest();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The callback is detached and pending messages removed, so a late reply does not reach
        // the handler after the activity is gone.
        pagingInfo = null;
        RoadReportCache.getInstance(this).clear();
        request.setCallback((HttpCallback) null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The same request object is queued again with its parameters reset to the first page, and
        // the reply replaces the list.
        pagingInfo.clearPageIndex();
        pagingInfo.addPageIndex();
        request.setParams(ApiRequests.getInstance().getRoadReportList(String.valueOf(pagingInfo.getPageIndex()), String.valueOf(pagingInfo.getPageSize())));
        isReload = true;
        executeRequest();
    }

    /**
     * 滚到底部加载下一页
     */
    @Override
    public void onPullUpRefresh() {
        // The parameters already point at the next page, because the handler moved them on after
        // the last reply.
        executeRequest();
    }

    /**
     * 请求结果转给本页的handler
     */
    static class ResponseListener extends HandlerHttpCallback {
        private final Fm939NbtRoadReportActivity activity;

        ResponseListener(Fm939NbtRoadReportActivity activity) {
            this.activity = activity;
        }

        /**
         * ResponseListener gets its target handler from this method.
         */
        @Override
        Handler handler() {
            return activity.handler;
        }
    }

    /**
     * 把一页路况(dataList)加到列表末尾，并把请求翻到下一页
     */
    static class ResponseHandler extends Handler {
        private final Fm939NbtRoadReportActivity activity;

        ResponseHandler(Fm939NbtRoadReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 marks a reply to parse. Other values, such as the 1 from executeRequest, show the
            // message2 toast.
            if (msg.what == 0) {
                JSONArray array = ProtocolSplitMaster.getInstance().splitGetNbtTraffics((String) msg.obj);
                if (array != null) {
                    // A pull-down refresh replaces the list: the flag is cleared and a new array
                    // collects this page.
                    if (activity.isReload) {
                        activity.isReload = false;
                        activity.dataArray = new JSONArray();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        activity.dataArray.put(array.opt(i));
                    }
                    // Once a page has arrived, onResume no longer queues the request.
                    activity.needsRefresh = false;
                    // The request is moved on to the next page only after a successful parse; an
                    // empty or unparseable reply leaves it on the same page.
                    activity.pagingInfo.addPageIndex();
                    activity.request.setParams(ApiRequests.getInstance().getRoadReportList(
                            String.valueOf(activity.pagingInfo.getPageIndex()),
                            String.valueOf(activity.pagingInfo.getPageSize())));
                    activity.adapter.refresh(activity.dataArray);
                }
            } else {
                Toast.makeText(activity, R.string.message2, Toast.LENGTH_SHORT).show();
            }
            // Runs for every result, and the list's refresh indicator is closed as well.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.listView.onRefreshComplete();
        }
    }

    static class RoadReportBackClickListener extends FinishClickListener {
        RoadReportBackClickListener(Fm939NbtRoadReportActivity activity) {
            super(activity);
        }
    }
}
