/*
 * Shows the bus lines that serve one station, named by the "stationname" extra. onCreate builds
 * one request task for that station and binds the list adapter to mData. Each onResume resubmits
 * the task, so the list reloads whenever the screen returns to the front. The task listener only
 * posts to the handler: 9900 shows the progress dialog, 0 carries the response text to be parsed,
 * and 9901 dismisses the dialog. Parsing rebuilds mData in place, merges consecutive rows of the
 * same line into one entry, then notifies the adapter.
 */
package com.welvitor.nbt.apps.bus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.adapter.BusQueryDetailLineAdapter;
import com.welvitor.nbt.apps.bus.obj.BuslineDetailInfo;
import com.welvitor.nbt.apps.bus.obj.BuslineInfo;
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
import org.json.JSONObject;

/**
 * 车站详细
 */
public class BusQuery_LineActivity extends BaseActivity implements IRule {

	/**
	 * Null when the activity starts without extras; onResume and onDestroy then skip it.
	 */
	private RequestTask task;
	private String stationName;
	private BuslineInfo info;
	private TextView btn_back, btn_map;
	private TextView mTvStationName, mTvCount;
	private ListView mList;
	/**
	 * Backing list of the adapter. It is cleared and refilled in place rather than replaced, so
	 * the adapter created in initDataSet keeps seeing the current rows.
	 */
	private ArrayList<BuslineInfo> mData;
	private BusQueryDetailLineAdapter mAdapter;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busquery_line_list_layout_v2);
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		btn_map = (TextView) findViewById(R.id.app_right_textview);

		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.busquery_station_detail_title));

		mList = (ListView) findViewById(R.id.busquery_station_list_v2);
		mTvStationName = (TextView) findViewById(R.id.tv_line_name);
		mTvCount = (TextView) findViewById(R.id.tv_line_count);

		Bundle bundle = getIntent().getExtras();
		// Created in onCreate, so it exists before any handler message arrives; requests are only
		// sent from onResume.
		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));

		if (bundle != null) {
			stationName = bundle.getString("stationname");

			task = new RequestTask.RequestTaskBuilder(
					Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(
					ProtocolSpliceMaster.getInstance()
							.spliceGetLineInfoByStation(stationName)).build();
			task.setTaskListener(taskListener);
		}

		// initDataSet must run before any response is handled, because the handler writes into
		// mData and into the adapter created there.
		initContent();
		initDataSet();
		initView();
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			task.setTaskListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on every resume, not only the first, so coming back to this screen fetches the
		// lines again.
		if (task != null) {
			sendRequest();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initContent() {
	}

	@Override
	public void initView() {

		// Back opens the bus query screen and then finishes this one, instead of only finishing.
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusQuery_LineActivity.this,
						BusQueryActivity.class);
				startActivity(intent);
				finish();

			}
		});

		btn_map.setOnClickListener(clickListener);

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initDataSet() {
		mData = new ArrayList<BuslineInfo>();
		mAdapter = new BusQueryDetailLineAdapter(this, mData);
		mList.setAdapter(mAdapter);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initHandler() {
	}

	private void sendRequest() {
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};

	private AdapterView.OnItemClickListener lineitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(BusQuery_LineActivity.this,
					BusQuery_LiveBus.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Builds one direction's detail and attaches it by FLAG: "1" and "3" fill the right slot, and
	 * "2" and "4" fill the left. Any other value builds the detail but attaches nothing. A later
	 * row for the same slot overwrites the earlier one.
	 */
	private void addDetailInfo(BuslineInfo lineInfo, String flagsx,
			String startname, String endname, int durTime, int stations,
			int strank) {
		BuslineDetailInfo tempInfo = new BuslineDetailInfo();
		tempInfo.setFlagsx(flagsx);
		tempInfo.setStartName(startname);
		tempInfo.setDurTime(durTime);
		tempInfo.setEndName(endname);
		tempInfo.setStation(stations);
		tempInfo.setStrank(strank);

		if ("1".equals(flagsx)) {
			lineInfo.setRightInfo(tempInfo);
		} else if ("2".equals(flagsx)) {
			lineInfo.setLeftInfo(tempInfo);
		} else if ("3".equals(flagsx)) {
			lineInfo.setRightInfo(tempInfo);
		} else if ("4".equals(flagsx)) {
			lineInfo.setLeftInfo(tempInfo);
		}
	}

	TaskListener taskListener = new TaskListener() {

		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		public void onResponse(String responseData) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = responseData;
			handler.sendMessage(msg);
		}

		// The dialog is posted to the handler so it is built on the handler's thread; 9901 then
		// hides the progress dialog.
		public void onTaskError(String msg) {
			handler.post(new Runnable() {

				public void run() {
					Window.confirm_ex(BusQuery_LineActivity.this,
							getString(R.string.title2),
							getString(R.string.message2),
							getString(R.string.sure));
				}
			});

			handler.sendEmptyMessage(9901);
		}

		public void onSmallImageCreated(String fileName, String filePath) {
		}

		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		public void onProgressUpdate(int progress, int contentLength) {

		}

		public void onFileDownloaded(String fileName, String filePath) {

		}

		public void onBitmapDownloaded(Bitmap bitmap) {
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The list is cleared before parsing, so a repeated response replaces the rows rather
			// than appending to them. A JSONException stops at the failing row, keeps the rows
			// already added and leaves the count text unchanged. The adapter is still notified and
			// the dialog dismissed.
			case 0:
				JSONArray array = ProtocolSplitMaster.getInstance()
						.splitGetLineInfoByStationName((String) msg.obj);
				mData.clear();
				if (array != null) {
					try {
						// This is the field stationName. Inside the loop, a local of the same name
						// holds each row's STATION_NAME.
						mTvStationName.setText(stationName);

						String preLineName = "";
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String lineName = obj.getString("BUS_LINE_NAME");
							String flagsx = obj.getString("FLAG");
							String stationName = obj.getString("STATION_NAME");
							String startname = obj.getString("START_STATION");
							String endname = obj.getString("END_STATION");
							int strank = obj.getInt("STRANK");

							int durTime;
							int stationCount;
							// DURA is converted to whole minutes by integer division, and a value
							// under a minute rounds up to 1. Example: 45 gives 0 and then 1, 130
							// gives 2, and 0 stays 0. A missing DURA or a DURA of -1 becomes -1.
							if (!obj.isNull("DURA")) {
								int tempTime = obj.getInt("DURA");
								if(tempTime == -1){
									durTime = -1;
								}else{
									if (tempTime / 60 == 0 && tempTime % 60 != 0) {//如果到站时间在1分钟之内
										durTime = 1;
									} else {
										durTime = tempTime / 60;
									}
								}
							} else {
								durTime = -1;
							}
							
							if(!obj.isNull("STATIONS")) {
								stationCount = obj.getInt("STATIONS");
							}else {
								stationCount = -1;
							}
							
							// A zero-minute time with a positive station count becomes -1; for
							// example, DURA 0 with STATIONS 3 gives -1. With STATIONS missing
							// (-1), a time of 0 stays 0.
							if((stationCount > 0)&&(durTime == 0)) {//如果有距离此站的站数，但没有距离该站的距离
								durTime = -1;
							}else if(durTime == -1) {
								durTime = -1;
							}

							// consecutive rows of the same line fill the other direction of the previous entry
							if (!"".equals(lineName)
									&& preLineName.equals(lineName)) {
								// The merged row also overwrites the entry's station name with its
								// own.
								BuslineInfo lineInfo = mData.get(mData.size() - 1);
								lineInfo.setLineName(lineName);
								lineInfo.setStationName(stationName);
								addDetailInfo(lineInfo, flagsx, startname,
										endname, durTime, stationCount, strank);
							} else {
								BuslineInfo lineInfo = new BuslineInfo();
								lineInfo.setLineName(lineName);
								lineInfo.setStationName(stationName);
								addDetailInfo(lineInfo, flagsx, startname,
										endname, durTime, stationCount, strank);

								mData.add(lineInfo);
							}

							preLineName = lineName;
						}
						// The count shows entries, not rows, so two merged rows count once.
						mTvCount.setText("共" + mData.size() + "条线路");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					mTvCount.setText("共0条线路");
				}
				mAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(9901);
				break;
			case 9900:
				progressDialog.show();
				break;

			case 9901:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
