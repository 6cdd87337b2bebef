/*
 * Shows the ordered stop list of one bus line. The line name arrives as the "line_name" intent
 * extra, and a request for that line is queued during creation. TaskListener callbacks only post
 * messages to handler, which owns every view update: message 0 carries the response, 9900 shows
 * the progress dialog and 9901 hides it. From the loaded screen the user can open the line map or
 * the live-bus view, which receives the collected stop names.
 */
package com.welvitor.nbt.apps.bus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.adapter.BusQueryContentAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BusQuery_Content extends BaseActivity implements IRule{

	/**
	 * Static flag read only by the back handler: true returns to BusQueryActivity, false to
	 * BusQuery_LineActivity.
	 */
	public static boolean isLIneQuery = true;
	
	private TextView mLineName; // 公交线路
	private TextView mLIneStart; // 开始站点
	private TextView mLineEnd; // 结束站点

	private ListView mListView;
	private ArrayList<String> mItems;
	private BusQueryContentAdapter mBusQueryContentAdapter;
	
	private Button btn_back, btn_map, btn_live; // 实时 bus

	private ProgressDialog progressDialog;
	private String line_name;
	private RequestTask task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContent must run first because it calls setContentView, and the findViewById calls
		// in initView need that layout. The request can be queued before the views are bound, but
		// its result reaches the views only through handler messages.
		initContent();
		initView();
		initEvent();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.busquery_content_layout);
		Bundle pathNumber = this.getIntent().getExtras();
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
		// Without extras no request is sent, so the screen keeps its empty layout and line_name
		// stays null.
		if (pathNumber != null) {
			line_name = pathNumber.getString("line_name");
			task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceLineContentCommand(line_name)).build();
			task.setTaskListener(taskListener);
			sendRequest();
		}
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.icon_busquery_content_back);// header
		btn_map = (Button) findViewById(R.id.icon_busquery_content_map);// header
		btn_live = (Button) findViewById(R.id.live_bus);// button
		mListView = (ListView) findViewById(R.id.lv_busquery_content);

		mLineName = (TextView) findViewById(R.id.content_line_name);// title
		mLIneStart = (TextView) findViewById(R.id.content_line_start);// start
		mLineEnd = (TextView) findViewById(R.id.content_line_end);// end
		mBusQueryContentAdapter = new BusQueryContentAdapter(BusQuery_Content.this, mItems);
		mListView.setAdapter(mBusQueryContentAdapter);
	}

	@Override
	public void initDataSet() {
		mItems = new ArrayList<String>();
	}

	@Override
	public void initEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches explicitly start a query screen before finishing, so back always
				// lands on a fresh instance of the chosen screen.
				if(isLIneQuery){
					Intent busquery_content_intent = new Intent(BusQuery_Content.this, BusQueryActivity.class);
					startActivity(busquery_content_intent);
				}else{
					Intent busquery_content_intent = new Intent(BusQuery_Content.this, BusQuery_LineActivity.class);
					startActivity(busquery_content_intent);
				}
				finish();
			}
		});

		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("city_name", "ningbo");
				bundle.putString("line_name", line_name);
				Intent intent = new Intent(BusQuery_Content.this, BusPathMapActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		btn_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("line_name", line_name);
				bundle.putString("start", mLIneStart.getText().toString());
				bundle.putString("end", mLineEnd.getText().toString());
				bundle.putStringArrayList("station_items", mItems);
				Intent intent = new Intent(BusQuery_Content.this, BusQuery_LiveBus.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 数据请求,处理
	 * 
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray jsonArray = null;
				jsonArray = ProtocolSplitMaster.getInstance().splitPathStops((String) msg.obj);
				if (jsonArray != null) {
					try {
						mLineName.setText(line_name);
						for (int i = 0; i < jsonArray.length(); i++) {
							
							String path = jsonArray.getJSONObject(i).get("STATION_NAME").toString();
							path = path.substring(0, path.length()-1);
							// The first stop fills the start label and the last stop fills the end
							// label. For example, with 3 stops, i=0 sets the start and i=2 sets
							// the end. With exactly one stop, the else-if means only the start
							// label is set.
							if (i == 0) {
								mLIneStart.setText(path);
							} else if (i == jsonArray.length() - 1) {
								mLineEnd.setText(path);
							}
							// Full-width brackets are converted to ASCII ones only in the list
							// entry; the start and end labels were set above and keep the original
							// characters.
							if(path.contains("（") || path.contains("）")){
								path = path.replace("（", "(");
								path = path.replace("）", ")");
							}
							mItems.add(path);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs even after a JSONException, so any stops added before the failing
					// element are still shown.
					mBusQueryContentAdapter.notifyDataSetChanged();
				}
				// This runs whether or not the parse gave an array, so the progress dialog is
				// closed in both cases.
				handler.sendEmptyMessage(9901);
				break;
			case 9900:
				progressDialog.show();
				break;
			case 9901:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * 数据请求,监听
	 * 
	 */
	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		@Override
		public void onFileDownloaded(String fileName, String filePath) {
			
		}

		@Override
		public void onSmallImageCreated(String fileName, String filePath) {
			
		}

		@Override
		public void onSmallBitmapDownload(Bitmap smallBitmap) {
			
		}

		@Override
		public void onProgressUpdate(int max, int progress) {
			
		}

		@Override
		public void onBitmapDownloaded(Bitmap newBitmap) {
		}

		@Override
		public void onResponse(String response) {
			// The raw response is wrapped in a what=0 message so that parsing and view updates
			// happen on the handler's thread.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		@Override
		public void onTaskError(String error) {
			handler.sendEmptyMessage(9901);
		}
	};
	
	/**
	 * 取消连接请求
	 */
	@Override
	protected void onDestroy() {
		// Clears the task's listener before teardown so that later callbacks from this task no
		// longer go to taskListener.
		if (task != null) {
			task.setTaskListener(null);
		}
		super.onDestroy();
	}

	/**
	 * 连接请求
	 */
	private void sendRequest() {
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	public void initView(View parent) {
		
	}
	@Override
	public void initHandler() {
		
	}
}
