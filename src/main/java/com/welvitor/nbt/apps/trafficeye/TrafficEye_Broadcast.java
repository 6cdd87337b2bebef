/*
 * Shows a paged road traffic list inside a Fragment, using one reused RequestTask whose page
 * parameters are rebuilt after each parsed page or on pull-down, with listener callbacks relayed
 * to a Handler on the main thread. The first-load progress dialog belongs to the host, which must
 * be a TrafficEyeActivity, and is driven by sending 9900 and 9901 to that activity's handler. Data
 * state is created in onAttach, the list view and task listener are wired in onCreateView, and the
 * listener is removed in onDestroyView. Most other lifecycle overrides only log their name and
 * call through to Fragment.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.trafficeye.adapter.RoadListViewAdapter;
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

public class TrafficEye_Broadcast extends Fragment implements
        PullRefreshListView.OnRefreshListener {
    /**列表对象**/
    private PullRefreshListView mRefreshListView;
    
    /**列表的数据源**/
    private ArrayList<JSONObject> mDataSource;
    
    /**新闻ID列表**/
    private ArrayList<String> mNewsIDs;
    
    /**列表适配器**/
    private RoadListViewAdapter mAdapter;
    
    /**分页信息**/
    private PagingInfo mPagingInfo;
    
    /**是否是首次加载，如果是屏幕上显示进度条**/
    private boolean isFirstLoad;
    
    /**请求任务**/
    private RequestTask task;
    
    /**是否是下拉刷新，如果是收到数据后替换原列表**/
    private boolean isReload;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // State is created on each attach, so a re-attached fragment starts with empty rows, a new
        // PagingInfo and isFirstLoad true, and its onResume requests the first page again.
        mDataSource = new ArrayList<JSONObject>();
        mNewsIDs = new ArrayList<String>();
        mPagingInfo = new PagingInfo();
        mPagingInfo.setPageSize(10);
        // The adapter shares mDataSource; handleMessage changes that same list and then calls
        // refresh on the adapter.
        mAdapter = new RoadListViewAdapter(mDataSource,activity);
        isFirstLoad = true;
        // Built once with first-page parameters; later requests reuse this task after
        // handleMessage or onPullDownRefresh rewrite its parameters.
        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex())).build();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the news list layout, which supplies the refreshlist view.
        View v = inflater.inflate(R.layout.trafficeye_news_layout, container, false);
        mRefreshListView  = (PullRefreshListView) v.findViewById(R.id.refreshlist);
        mRefreshListView.setAdapter(mAdapter);
        //注册监听
        mRefreshListView.setonRefreshListener(this);
        // Set on each view creation because onDestroyView clears it, so a recreated view has the
        // listener back before onResume can send.
        task.setTaskListener(taskListener);
        // A transparent selector hides the pressed highlight on rows.
        mRefreshListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDetach() {
        // After detach, a late response stops at the mPagingInfo null check in handleMessage.
        mPagingInfo = null;
        super.onDetach();
    }
    /**
     * 请求的监听
     * 
     */
    TaskListener taskListener = new TaskListener() {
        
        @Override
        public void onTaskStart() {
            // Only the first load asks the host to show its dialog; the cast requires the host
            // activity to be a TrafficEyeActivity.
            if (isFirstLoad) {
                ((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9900);
            }                                           
        }
        
        @Override
        public void onTaskError(final String msg) {
            LogUtils.e("TrafficEye_Broadcast", msg);
            // A failed first load tells the host to dismiss its dialog and leaves isFirstLoad
            // true, so the next onResume retries.
            if (isFirstLoad) {
                ((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9901);
            }else {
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
        public void onSmallImageCreated(String imageName, String imagePath) {
            
        }
        
        @Override
        public void onSmallBitmapDownload(Bitmap smallBitmap) {
            
        }
        
        @Override
        public void onResponse(String responseData) {
            // The raw response goes to handleMessage as what 0, the only message this handler acts
            // on.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = responseData;
            handler.sendMessage(msg);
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
    private Handler handler = new Handler(){ 
        public void handleMessage(Message msg) 
        { 
            switch (msg.what) {
                case 0:
                    // Set to null in onDetach, so responses arriving after detach are ignored.
                    if (mPagingInfo == null) {
                        break;
                    }
                    // Parsed with the road traffic splitter; a null array leaves rows and page
                    // index as they were but still ends the dialog or refresh state below.
                    JSONArray array = ProtocolSplitMaster.getInstance().splitRoadTraffic((String)msg.obj);
                    if (array != null) {
                        try {
                            // Set by onPullDownRefresh: only the row list is cleared before the
                            // new first page is added.
                            if (isReload) {
                                isReload = false;
                                mDataSource.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                mDataSource.add(obj);
                            }
                            // The page advances only after the whole array is added; a
                            // JSONException skips this, so the next pull-up asks for the same page
                            // again.
                            mPagingInfo.addPageIndex();
                            task.setParamList(ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        // Refreshed even after a JSONException, showing any rows added before it.
                        mAdapter.refresh(mDataSource);
                    }
                    // The first response closes the host's dialog through message 9901; later
                    // responses complete the list's refresh state instead.
                    if (isFirstLoad) {
                        // After the first response, later loads come from pull-down or pull-up refresh
                        // only, and onResume stops sending requests.
                        isFirstLoad = !isFirstLoad;
                        //先初次加载提示进度，成功之后按下拉刷新处理
                        
                        ((TrafficEyeActivity)getActivity()).getHandler().sendEmptyMessage(9901);
                        
                        
                    }else {
                        mRefreshListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg); 
        } 
    };
    
    /**
     * 点击item项实现方法
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The first row below the header arrives as position 1 and is sent as index 0,
            // together with the ids list.
            Bundle bundle = new Bundle();
            //列表头部占一个位置
            bundle.putInt("position",position -1);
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
        // The task's parameters already point at the next page, set after the last parsed
        // response.
        sendRequest();
    }
    
    /**
     * 下拉刷新，从第一页重新请求数据
     */
    @Override
    public void onPullDownRefresh() {
        // Reset the index, rebuild the parameters, then mark the reload before sending, so the
        // reply replaces the list instead of extending it.
        mPagingInfo.clearPageIndex();
        task.setParamList(ProtocolSpliceMaster.getInstance().spliceRoadTrafficList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex()));
        isReload = true;
        sendRequest();
    }

    /**
     * 发送信息获取列表数据
     * 
     */
    private void sendRequest() {
        try {
            // Queues the shared task; an AddTaskException is only printed, and no dialog or
            // refresh state is reset for it.
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * From here to the end, each override only logs its name and calls through, except
     * onDestroyView and onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e("TrafficEye_Broadcast", "onConfigurationChanged");
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        LogUtils.e("TrafficEye_Broadcast", "onContextItemSelected");
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        LogUtils.e("TrafficEye_Broadcast", "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.e("TrafficEye_Broadcast", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onDestroy() {
        LogUtils.e("TrafficEye_Broadcast", "onDestroy");
        super.onDestroy();
    }
    
    @Override
    public void onDestroyOptionsMenu() {
        LogUtils.e("TrafficEye_Broadcast", "onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();
    }
    
    @Override
    public void onDestroyView() {
        // Drops the listener as the view goes away; onCreateView sets it again when a new view is
        // made.
        task.setTaskListener(null);
        LogUtils.e("TrafficEye_Broadcast", "onDestroyView");
        super.onDestroyView();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.e("TrafficEye_Broadcast", "onHiddenChanged");
        super.onHiddenChanged(hidden);
    }
    
    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
            Bundle savedInstanceState) {
        LogUtils.e("TrafficEye_Broadcast", "onInflate");
        super.onInflate(activity, attrs, savedInstanceState);
    }
    
    @Override
    public void onLowMemory() {
        LogUtils.e("TrafficEye_Broadcast", "onLowMemory");
        super.onLowMemory();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.e("TrafficEye_Broadcast", "onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        LogUtils.e("TrafficEye_Broadcast", "onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);
    }
    
    @Override
    public void onPause() {
        LogUtils.e("TrafficEye_Broadcast", "onPause");
        super.onPause();
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LogUtils.e("TrafficEye_Broadcast", "onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onResume() {
        // Sends only until the first response arrives; after a failed first load isFirstLoad is
        // still true, so the next resume retries.
        if (isFirstLoad) {
            //将要进入页面的时候，请求数据拿到数据并更新界面
            sendRequest();
        }
        LogUtils.e("TrafficEye_Broadcast", "onResume");
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.e("TrafficEye_Broadcast", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        LogUtils.e("TrafficEye_Broadcast", "onStart");
        super.onStart();
    }
    
    @Override
    public void onStop() {
        LogUtils.e("TrafficEye_Broadcast", "onStop");
        super.onStop();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.e("TrafficEye_Broadcast", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        LogUtils.e("TrafficEye_Broadcast", "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }
    
    
}
