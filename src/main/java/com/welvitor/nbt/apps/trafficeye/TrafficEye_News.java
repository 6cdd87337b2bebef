/*
 * Fragment that loads a paged news list from the remote service and opens the full article when a
 * row is tapped. One RequestTask is built in onAttach and reused for every load; its parameters
 * are rewritten to the next page after each parsed reply, or to the first page on pull-down. Task
 * callbacks pass replies to a Handler, whose case 0 appends or replaces rows and advances the
 * page, and whose case 1 only ends the refresh animation. isFirstLoad routes the first load's
 * start and end to the host activity's handler, so the host must be a TrafficEyeActivity.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
 * 交通眼的新闻标签页：分页加载新闻列表，点击打开新闻正文。
 * 首次加载的进度提示经宿主TrafficEyeActivity的handler显示。
 */
public class TrafficEye_News extends Fragment implements
        PullRefreshListView.OnRefreshListener {
    /**列表对象**/
    private PullRefreshListView mRefreshListView;

    /**列表的数据源**/
    private ArrayList<JSONObject> mDataSource;

    /**新闻ID列表**/
    private ArrayList<String> mNewsIDs;

    /**列表适配器**/
    private ListViewAdapter mAdapter;

    /**分页信息**/
    private PagingInfo mPagingInfo;

    /**是否是首次加载，如果是屏幕上显示进度条**/
    private boolean isFirstLoad;

    /**请求任务**/
    private RequestTask task;

    /**是否是下拉刷新，如果是收到数据后替换原列表**/
    private boolean isReload;

    /**
     * All list state is created here, before any view exists, so the adapter and data source
     * outlive view recreation while the fragment stays attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDataSource = new ArrayList<JSONObject>();
        mNewsIDs = new ArrayList<String>();
        mPagingInfo = new PagingInfo();
        mPagingInfo.setPageSize(10);
        mAdapter = new ListViewAdapter(mDataSource, activity);
        isFirstLoad = true;
        // The first request asks for a page of 10 at whatever index a new PagingInfo holds.
        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(), mPagingInfo.getPageIndex(), "")).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trafficeye_news_layout, container, false);
        mRefreshListView = (PullRefreshListView) v.findViewById(R.id.refreshlist);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setonRefreshListener(this);
        mRefreshListView.setOnItemClickListener(onItemClick);
        // The listener is attached only while the view exists and removed in onDestroyView, so
        // replies after that point are not delivered to this fragment.
        task.setTaskListener(taskListener);
        return v;
    }

    @Override
    public void onDetach() {
        // Nulling this makes the handler's case 0 drop any reply that still arrives after detach.
        mPagingInfo = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        task.setTaskListener(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // isFirstLoad is cleared only when a reply reaches case 0, so after a first-load error the
        // next onResume sends the request again; later pages come only from pull gestures.
        if (isFirstLoad) {
            sendRequest();
        }
        super.onResume();
    }

    /**
     * 请求的监听
     */
    TaskListener taskListener = new TaskListener() {

        @Override
        public void onTaskStart() {
            // Only the first load reports to the host, as message 9900 here and 9901 when it ends;
            // this cast fails if the fragment is hosted by another activity.
            if (isFirstLoad) {
                ((TrafficEyeActivity) getActivity()).getHandler().sendEmptyMessage(9900);
            }
        }

        @Override
        public void onTaskError(final String msg) {
            LogUtils.e("TrafficEye_News", msg);
            if (isFirstLoad) {
                ((TrafficEyeActivity) getActivity()).getHandler().sendEmptyMessage(9901);
            } else {
                // Later failures just stop the list's refresh indicator; the page index and
                // request parameters stay as they were, so the next pull asks for the same page.
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onResponse(String responseData) {
            // The reply text is posted to handler rather than handled here, so list and adapter
            // changes run on the handler's looper, the one of the thread that created this
            // fragment.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = responseData;
            handler.sendMessage(msg);
        }

        @Override
        public void onSmallImageCreated(String imageName, String imagePath) {
        }

        @Override
        public void onSmallBitmapDownload(Bitmap smallBitmap) {
        }

        @Override
        public void onProgressUpdate(int readLength, int sumLength) {
        }

        @Override
        public void onFileDownloaded(String isSuccess, String fileName) {
        }

        @Override
        public void onBitmapDownloaded(Bitmap bitmap) {
        }
    };

    /**
     * 对网络请求的结果进行处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mPagingInfo == null) {
                        break;
                    }
                    // A null array adds no rows and does not advance the page, but the loading
                    // indicator is still ended below.
                    JSONArray array = ProtocolSplitMaster.getInstance().splitNewList((String) msg.obj);
                    if (array != null) {
                        try {
                            // Old rows are cleared only once a new page has been parsed, so a
                            // failed pull-down refresh keeps the list that was shown.
                            if (isReload) {
                                isReload = false;
                                mDataSource.clear();
                                mNewsIDs.clear();
                            }
                            // mDataSource and mNewsIDs are filled in step, so row i's news ID is
                            // mNewsIDs.get(i), which the click handler relies on.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                mDataSource.add(obj);
                                mNewsIDs.add(obj.getString("NEWS_ID"));
                            }
                            // The next request is prepared right away: after page k has loaded, a
                            // pull-up asks for page k+1 with the same size of 10.
                            mPagingInfo.addPageIndex();
                            task.setParamList(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(), mPagingInfo.getPageIndex(), ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mAdapter.refresh(mDataSource);
                    }
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        ((TrafficEyeActivity) getActivity()).getHandler().sendEmptyMessage(9901);
                    } else {
                        mRefreshListView.onRefreshComplete();
                    }
                    break;
                case 1:
                    mRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 点击item项：打开新闻正文，可在正文页前后翻看
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Bundle bundle = new Bundle();
            //列表头部占一个位置
            bundle.putInt("position", position - 1);
            // The whole ID list goes along so the article screen can move to neighbouring items
            // without coming back here.
            bundle.putStringArrayList("ids", mNewsIDs);
            Intent intent = new Intent(getActivity(), TrafficEye_Content.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 滚到底部加载下一页
     */
    @Override
    public void onPullUpRefresh() {
        sendRequest();
    }

    /**
     * 下拉刷新，从第一页重新请求数据
     */
    @Override
    public void onPullDownRefresh() {
        // The page index is reset and the request rebuilt before sending; isReload makes the reply
        // replace the rows instead of appending to them.
        mPagingInfo.clearPageIndex();
        task.setParamList(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(), mPagingInfo.getPageIndex(), ""));
        isReload = true;
        sendRequest();
    }

    private void sendRequest() {
        try {
            // The same task object is queued each time; if queueing fails the exception is only
            // printed.
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
    }
}
