/*
 * Shows a paged list of news items with pull-down reload and pull-up loading of the next page. One
 * RequestTask is built once and reused: its parameters are rewritten after each parsed page and on
 * pull-down, and sendRequest queues it with the shared Requester. Listener callbacks are passed as
 * Handler messages or posted runnables, so list and dialog changes run on the main thread.
 * isFirstLoad decides whether a load ends by closing the modal dialog or by completing the list's
 * refresh state, and isReload decides whether a response replaces or extends the rows.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.trafficeye.adapter.ListViewAdapter;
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

public class TrafficEyeNewsActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener {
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
    
    /**是否是下拉刷新，如果是收到数据后替换原列表**/
    private boolean isReload;
    
    /**进度条**/
    private ProgressDialog progressDialog;
    
    
    /**请求任务**/
    private RequestTask task;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficeye_news_layout);
        // initData must run first: initView binds mAdapter to the list and sets the listener on
        // task, and both are created there.
        initData();//准备好数据 
        initView(); //准备好界面
    }
    
    /**
     * 准备好数据
     * 
     */
    private void initData() {
        mDataSource = new ArrayList<JSONObject>();
        mNewsIDs = new ArrayList<String>();
        mPagingInfo = new PagingInfo();
        // Ten items per page; the first request is built from this size and PagingInfo's starting
        // index, and every later page reuses the same size.
        mPagingInfo.setPageSize(10);
        mAdapter = new ListViewAdapter(mDataSource,this);
        isFirstLoad = true;
        // Built once with first-page parameters; handleMessage and onPullDownRefresh replace its
        // parameter list instead of building a new task.
        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex(),"")).build();                
    }
    
    /**
     * 初始化视图
     * 
     */
    private void initView() {
        //界面视图与适配器绑定
        mRefreshListView  = (PullRefreshListView) findViewById(R.id.refreshlist);
        mRefreshListView.setAdapter(mAdapter);
        
        //注册监听
        mRefreshListView.setonRefreshListener(this);
        mRefreshListView.setOnItemClickListener(onItemClick);
        
        // Set here and cleared in onDestroy, so the task no longer holds this activity's listener
        // after destruction.
        task.setTaskListener(taskListener);
        
        // The dialog is only created here; message 9900 from onTaskStart shows it, and only on the
        // first load.
        progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
        findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }
         });
        TextView titleText = (TextView)findViewById(R.id.app_title_textview);
        titleText.setText(getString(R.string.grid_view_item1));
    }
    
    /**
     * 点击item项实现方法
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // With one header row above the items, the first news row arrives as position 1 and is
            // passed as index 0 into the ids list sent with it.
            Bundle bundle = new Bundle();
            //列表头部占一个位置
            bundle.putInt("position",position -1);
            bundle.putStringArrayList("ids", mNewsIDs);
            Intent intent = new Intent(TrafficEyeNewsActivity.this, TrafficEye_Content.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    
    
   
    /**
     * 请求的监听
     * 
     */
    TaskListener taskListener = new TaskListener() {
        
        @Override
        public void onTaskStart() {
            // Only the first load shows the modal dialog; later loads are started by the list's
            // refresh gestures.
            if (isFirstLoad) {
                handler.sendEmptyMessage(9900);
            }                                           
        }
        
        @Override
        public void onTaskError(final String msg) {
            LogUtils.e("TrafficEyeNewsActivity", msg);
            // A failed first load dismisses the dialog but leaves isFirstLoad true, so the next
            // onResume sends the request again.
            if (isFirstLoad) {
                handler.sendEmptyMessage(9901);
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
            // The raw response goes to handleMessage as what 0, so parsing and list changes happen
            // on the main thread, where this handler was created.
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
					// onDestroy sets mPagingInfo to null, so a response arriving after destruction
					// is dropped here.
					if (mPagingInfo == null) {
						break;
					}
					// A null array leaves the rows and page index unchanged but still falls
					// through to close the dialog or refresh state below.
					JSONArray array = ProtocolSplitMaster.getInstance().splitNewList((String)msg.obj);
					if (array != null) {
						try {
							// Set by onPullDownRefresh: the new first page replaces the old rows
							// and ids instead of being appended.
							if (isReload) {
								isReload = false;
								mDataSource.clear();
								mNewsIDs.clear();
							}
							// Each item adds its object and its NEWS_ID in the same order, so the
							// ids list lines up with the rows the click handler indexes.
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								mDataSource.add(obj);
								LogUtils.e("TrafficEyeNewsActivity", obj.getString("NEWS_ID"));
								mNewsIDs.add(obj.getString("NEWS_ID"));
							}
							// The page advances only after the whole array is added, and the task
							// parameters are rebuilt with the new index so the next pull-up
							// fetches the following page.
							mPagingInfo.addPageIndex();
							task.setParamList(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex(),""));
						} catch (JSONException e) {
							// A JSONException partway keeps the rows added before it and skips the
							// page advance, so the next pull-up asks for the same page again.
							e.printStackTrace();
						}
						
						// Refreshed even after a JSONException, so any rows already added are
						// shown.
						mAdapter.refresh(mDataSource);
					}
					if (isFirstLoad) {
						// Cleared after the first response. After that, loads come only from
						// pull-down or pull-up refresh, and onResume no longer triggers a request.
						isFirstLoad = !isFirstLoad;
		                //先初次加载提示进度，成功之后按下拉刷新处理
						if (progressDialog.isShowing()) {
	                        progressDialog.dismiss();
	                    }
					}else {
						mRefreshListView.onRefreshComplete();
					}
					break;
                // 9900 and 9901 come only from the task listener; 9901 dismisses the dialog only
                // if it is showing.
                case 9900:
                    progressDialog.show();
                    break;
				case 1:
					LogUtils.e("TrafficEye_News", "回调3");
					break; 
				case 9901:
				    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
					break;
				default:
					break;
			}
        	super.handleMessage(msg); 
        } 
    };
    
    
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
    
    @Override
    public void onResume() {
        if (isFirstLoad) {
            //将要进入页面的时候，请求数据拿到数据并更新界面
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
        // A late response now stops at the mPagingInfo check in handleMessage, and the task's
        // listener reference is dropped.
        mPagingInfo = null;
        task.setTaskListener(null);
        super.onDestroy();
    }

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
        // Order matters: the index is reset before the parameters are rebuilt, and isReload is set
        // before sending so the reply replaces the list.
        mPagingInfo.clearPageIndex();
        task.setParamList(ProtocolSpliceMaster.getInstance().spliceNewList(mPagingInfo.getPageSize(),mPagingInfo.getPageIndex(),""));
        isReload = true;
        sendRequest();
    }
}
