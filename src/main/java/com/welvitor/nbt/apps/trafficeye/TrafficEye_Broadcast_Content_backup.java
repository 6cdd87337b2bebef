/*
 * Shows one traffic broadcast article at a time and pages through a list of article IDs passed in
 * the launching Intent. initContent reads the ID list and start position, builds the paging state
 * and requests the current article. The previous and next buttons move that state and request
 * again. Request callbacks reach taskListener, which forwards them to handler: 9900 shows the
 * progress dialog, 9901 dismisses it, and 0 parses the response into the title, date and body
 * views.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.obj.ContentPagingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路况播报内容
 */
public class TrafficEye_Broadcast_Content_backup extends BaseActivity implements IRule{

	private Button mPrePage,mNextPage,btn_back;			//翻页
	private TextView 
	mTitle,								//标题
	mDate,								//日期
	mContent;							//正文
	private ArrayList<String> mNewsIDs;							//文章ID
	private ContentPagingInfo mPage;	//翻页状态
	private ProgressDialog progressDialog;
	/**
	 * Built on the thread that constructs the activity, so messages queued while onCreate is still
	 * running are handled only after initView has found the views and progressDialog exists.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:		//设置数据
				// A null result skips the view update, but the dialog is still closed below.
				JSONArray result = ProtocolSplitMaster.getInstance().splitNewIDs((String) msg.obj);
				if(result!=null){
					String date = null,
							title = null;
					try {
						StringBuffer content = new StringBuffer();
						int size = result.length();
						// Walks the array backwards, so title and date come from element 0 while
						// bodies are joined last to first; with three elements the body is CONTENT
						// of 2, then 1, then 0.
						for(int i=size-1; i>=0; i--){
							JSONObject obj = result.getJSONObject(i);
							date = obj.getString("RELEASE_DATE");			//日期
							title = obj.getString("TITLE");					//标题
							content.append(obj.getString("CONTENT"));		//正文
						}
						mTitle.setText(title);
						mDate.setText(date);
						mContent.setText(Html.fromHtml(content.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sent whether or not parsing succeeded, so the dialog does not stay open after a
				// response.
				handler.sendEmptyMessage(9901);
				break;
			case 9900:		//开启进度条
				progressDialog.show();
				break;
			case 9901:		//关闭进度条
				if(progressDialog.isShowing())
					progressDialog.dismiss();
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
			handler.sendEmptyMessage(9900);
		}
		@Override
		public void onTaskError(String reason) {
			// Errors only close the dialog; the views keep the previous article.
			handler.sendEmptyMessage(9901);
		}
		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {}
		@Override
		public void onFileDownloaded(String type, String path) {}
		@Override
		public void onResponse(String response) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}
		@Override
		public void onProgressUpdate(int total, int progress) {}
		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {}
		@Override
		public void onSmallImageCreated(String type, String path) {}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initEvent();
		initView();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.trafficeye_content_layout);
		Bundle bunlde = getIntent().getExtras();
		// Without extras no request is sent and the paging state is not created.
		if(bunlde!=null){
			//获取文章ID列表 && 当前展示文章ID
			mNewsIDs = bunlde.getStringArrayList("ids");
			// Starts on the article the caller selected, with the ID count as the page total.
			mPage = new ContentPagingInfo(bunlde.getInt("position"),mNewsIDs.size());			//默认初始化为当前展示文章
			sendRequest(mNewsIDs.get(mPage.getPageIndex()));
		}
		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));
	}
	@Override
	public void initDataSet() {}

	@Override
	public void initEvent() {}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.content_title);
		mDate = (TextView) findViewById(R.id.content_title_time);
		mContent = (TextView) findViewById(R.id.content_entity);
		mNextPage = (Button) findViewById(R.id.icon_next_content);
		mPrePage = (Button) findViewById(R.id.icon_pre_content);
		btn_back = (Button)findViewById(R.id.icon_trafficeye_content_back);
		mPrePage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A true result means the index moved back and the article at the new index is
				// fetched; otherwise the first-page notice is shown.
				if(mPage.minPageIndex()){
					sendRequest(mNewsIDs.get(mPage.getPageIndex()));
				}else{
					Toast.makeText(TrafficEye_Broadcast_Content_backup.this, "已经到第一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mNextPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the previous button moving forward; false shows the last-page notice.
				if(mPage.addPageIndex()){
					sendRequest(mNewsIDs.get(mPage.getPageIndex()));
				}else{
					Toast.makeText(TrafficEye_Broadcast_Content_backup.this, "已经到最后页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrafficEye_Broadcast_Content_backup.this,TrafficEyeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void initView(View v) {}
	@Override
	public void initHandler() {}
	
	private void sendRequest(String newIDs){
		// Builds a request for one article ID with the fixed "SSLK" tag and queues it; progress
		// and results arrive through taskListener.
		RequestTask task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
		.httpRequest(ProtocolSpliceMaster.getInstance().spliceNewIDs(newIDs, "SSLK")).setTaskListener(taskListener)
		.build();
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}
}
