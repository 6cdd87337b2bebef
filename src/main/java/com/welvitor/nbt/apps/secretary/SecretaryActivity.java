/*
 * Shows a nearby-travel screen that fetches two server responses one after the other through a
 * single shared RequestTask. The first is a reminder with weather and city traffic, and the second
 * is a list of traffic items. onCreate builds the task with the reminder command and taskListener,
 * and onResume queues it with Requester. Each listener forwards the raw response to handler with
 * what set to 0 or 1, so parsing and view updates run on the thread that created the activity.
 * Handling what 0 switches the task to the traffic command and taskListener2 and queues it again;
 * parsed items fill infos, which ta displays.
 */
package com.welvitor.nbt.apps.secretary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.Util;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.secretary.adapter.TrafficAdapter;
import com.welvitor.nbt.apps.secretary.obj.TrafficInfo;
import com.welvitor.nbt.apps.secretary.obj.TrafficTips;
import com.welvitor.nbt.apps.travelPlanning.TravelPlanningMainActivity;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.CommonMothed;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.view.LinearListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边出行助手 Activity
 * 
 */
public class SecretaryActivity extends BaseActivity implements IRule {

	private TextView textname;
	private TextView btn_back;
	private ArrayList<TrafficInfo> infos;
	private TrafficAdapter ta;
	private ProgressDialog progressDialog;
	private LinearListView lv;

	private RequestTask task;

	private TextView textTemperature, textCityTraffic;

	private ImageView imageTemperature, imageCityTraffic;

	private Button goTravelPlan;
	
	/**
	 * The init calls run in this order because initView binds ta, which is created in initContent,
	 * and initEvent sets listeners on views found in initView. No request is sent here; the first
	 * one is sent from onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initView();
		initDataSet();
		initEvent();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.secretary_layout);
		progressDialog = Window.progressDialog(SecretaryActivity.this,getString(R.string.dialog_title), getString(R.string.progress_info));
		infos = new ArrayList<TrafficInfo>();
		// The reminder command carries the user ID and the flag "NO". With taskListener attached,
		// its response reaches handler as what 0.
		task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
		.httpRequest(ProtocolSpliceMaster.getInstance().spliceReminderInfoCommand(UserConfig.getInstance(this).getUserID(),"NO")).build();
		task.setTaskListener(taskListener);
		// ta is built on the same infos list that handler later clears and refills, so infos must
		// stay the same object for notifyDataSetChanged to show the new items.
		ta = new TrafficAdapter(SecretaryActivity.this, infos);
	}

	@Override
	public void initView() {
		// 使用外面标题
		TextView barCaption = (TextView) findViewById(R.id.app_title_textview);
		barCaption.setText(R.string.grid_view_item19);

		lv = (LinearListView) findViewById(R.id.secretary_listview);
		textname = (TextView) findViewById(R.id.secretary_text);
		RelativeLayout temperatureLayout = (RelativeLayout) findViewById(R.id.secretary_temperature_relativelayout);
		//yidongmm 渠道不显示温度
		if(Util.getChannelName(this).equalsIgnoreCase("yidongmm")){
			temperatureLayout.setVisibility(View.GONE);
		}else{
			temperatureLayout.setVisibility(View.VISIBLE);
			textTemperature = (TextView)temperatureLayout.findViewById(R.id.secretary_temperature);
			imageTemperature = (ImageView)temperatureLayout.findViewById(R.id.secretary_temperature_image);
		}
		textCityTraffic = (TextView)findViewById(R.id.secretary_citytraffic);
		imageCityTraffic = (ImageView)findViewById(R.id.secretary_citytraffic_image);
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		goTravelPlan = (Button) findViewById(R.id.secretary_gotravelplan);
		// Hidden at start; only a traffic response that fails to parse makes it visible.
		goTravelPlan.setVisibility(View.GONE);
		//配置listview
		lv.setAdapter(ta);
		lv.setOnItemClickListener(itemclickListener);
	}
	
	
	@Override
	public void onResume() {
		// The parameters and listener are reset on every resume because a previous visit left the
		// task carrying the traffic-info command and taskListener2.
		task.setParamList(ProtocolSpliceMaster.getInstance().spliceReminderInfoCommand(UserConfig.getInstance(this).getUserID(),"NO"));
		task.setTaskListener(taskListener);
		sendRequest();
		super.onResume();
	}

	@Override
	public void initDataSet() {

		//天气Tips
		TrafficTips tt = new TrafficTips();
		
		tt.setName("Apple");
		tt.setTips("今天的天气不错 紫外线强度低 适合出行\n现在正值早高峰，适合搭乘公交出行\n温度比较高，注意防暑");
		
	}

	@Override
	public void initEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main activity is started explicitly and this one is finished, so pressing
				// back there does not return here.
				startActivity(new Intent(SecretaryActivity.this,NbtMainActivity.class));
				finish();
			}
		});
		goTravelPlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SecretaryActivity.this,TravelPlanningMainActivity.class));
			}
		});
	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void onDestroy() {
		// Detaches whichever of the two listeners the shared task holds at this moment.
		task.setTaskListener(null);
		LogUtils.e("TrafficEye_News", "onDestroy");
		super.onDestroy();
	}

	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskError(String errorMsg) {
			LogUtils.e("TrafficEye_News", errorMsg);
		}

		@Override
		public void onSmallImageCreated(String currentImageName,
				String currentImagePath) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap smallBitmap) {
		}

		@Override
		public void onResponse(String response) {
			// Only the raw text is passed in msg.obj; what 0 makes handler parse it as reminder
			// info.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		@Override
		public void onProgressUpdate(int len1, int len2) {
		}

		@Override
		public void onFileDownloaded(String filename, String filepath) {
		}

		@Override
		public void onBitmapDownloaded(Bitmap b) {
		}
	};
	
	/**
	 * Queues the shared task with whatever command and listener it currently holds. If Requester
	 * rejects it, the trace is printed and nothing reaches handler, so the views keep their
	 * previous content.
	 */
	private void sendRequest(){
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 交通信息请求的回调
	 */
	TaskListener taskListener2 = new TaskListener() {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskError(String errorMsg) {
			LogUtils.e("TrafficEye_News", errorMsg);
		}

		@Override
		public void onSmallImageCreated(String currentImageName,
				String currentImagePath) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap smallBitmap) {
		}

		@Override
		public void onResponse(String response) {
			Message msg = new Message();
			// What 1 makes handler parse the text as the traffic list instead of the reminder.
			msg.what = 1;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		@Override
		public void onProgressUpdate(int len1, int len2) {
		}

		@Override
		public void onFileDownloaded(String filename, String filepath) {
		}

		@Override
		public void onBitmapDownloaded(Bitmap b) {
		}
	};
	/**
	 * 事务处理后的反馈
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 反馈接收收据
			JSONArray array ;
			switch (msg.what) {
			case 0: // 接收数据
				// A null result skips every view update and also leaves the progress dialog alone.
				// Only the first element of the array is read.
				array =ProtocolSplitMaster.getInstance().splitReminderInfo((String) msg.obj);
				if(array!=null){
					try {
						JSONObject obj = array.getJSONObject(0);
						int resId;
						if(!Util.getChannelName(SecretaryActivity.this).equalsIgnoreCase("yidongmm")){
							resId = SecretaryUtil.getWeatherIconResId(obj.getString("WEATHER"));
							// A result of 0 means no icon matched the WEATHER value, so the
							// current background is kept.
							if(resId!=0){
								imageTemperature.setBackgroundResource(resId);
							}
						
							textTemperature.setText(CommonMothed.ToDBC(obj.getString("WARN")));
						}
						// TRAFFICTOOL may be absent or JSON null, which leaves the icon unchanged.
						// CITYTRAFFIC is read with getString, so a missing key throws and jumps to
						// the catch after the earlier fields were already shown.
						if (!obj.isNull("TRAFFICTOOL")) {
							resId = SecretaryUtil.getTrafficToolIconResId(obj.getString("TRAFFICTOOL"));
							if(resId!=0){
								imageCityTraffic.setBackgroundResource(resId);
							}
						}
						textCityTraffic.setText(obj.getString("CITYTRAFFIC"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					 if(progressDialog.isShowing()){progressDialog.dismiss();}
				}
				//无论成功与否，都接着请求交通信息
				task.setParamList(ProtocolSpliceMaster.getInstance().spliceTraffInfoCommand_NEW(UserConfig.getInstance(SecretaryActivity.this).getUserID()));
				task.setTaskListener(taskListener2);
				sendRequest();
				break;
			case 1: // 接收数据
				array = ProtocolSplitMaster.getInstance().splitTrafficResultInfo((String) msg.obj);
				if (array != null) {
					// The list is emptied and redrawn before parsing. A JSONException partway
					// through keeps the items built so far; for example, if the third of five
					// objects lacks ROADNAME, infos ends with two items.
					infos.clear();
					goTravelPlan.setVisibility(View.GONE);
					ta.notifyDataSetChanged();
					try {
						for(int i =0 ;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							TrafficInfo traffic = new TrafficInfo();
							traffic.setTrafficlevel(obj.getString("DESCRIBE"));
							traffic.setTrafficInfoCount(obj.getString("NUM"));
							traffic.setTrafficCity(obj.getString("CITY"));
							traffic.setTrafficProvince(obj.getString("PROVINCE"));
							traffic.setTrafficCounty(obj.getString("COUNTY"));
							traffic.setTrafficRoadName(obj.getString("ROADNAME"));
							infos.add(traffic);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ta.notifyDataSetChanged();
				}else{
					// A null result keeps the previous list and shows the travel-plan button.
					goTravelPlan.setVisibility(View.VISIBLE);
				}
				// Unlike case 0, the dialog is dismissed here whether or not parsing succeeded.
				if(progressDialog.isShowing()){progressDialog.dismiss();}
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	//条目点击事件
	private AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			// The tapped position is used directly as an index into infos, the list that ta was
			// built on. The item's location fields are then sent as extras under the keys
			// roadname, city, county and province.
			TrafficInfo ti = infos.get(position);
			Intent intent = new Intent(SecretaryActivity.this,SecretaryShareInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("roadname", ti.getTrafficRoadName());
			bundle.putString("city", ti.getTrafficCity());
			bundle.putString("county", ti.getTrafficCounty());
			bundle.putString("province", ti.getTrafficProvince());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
	}

}
