/*
 * Watches live bus positions in the background and posts an arrival notification. onStartCommand
 * starts a Handler loop. Each MSG_HANDLER_NOTIFY_SEND tick submits the shared task_live request if
 * an up or down watch is set, then schedules the next tick after the configured refresh time.
 * taskListener_live.onResponse posts the reply back as MSG_HANDLER_NOTIFY. That message is split
 * into a JSON array, and each entry is routed by CITY to a parser that compares it against mUpInfo
 * and mDownInfo. The static open, cancel and check methods let other code change these watches and
 * the line name while the loop runs.
 */
package com.welvitor.nbt.apps.bus.obj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusNotifyConfig;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusOpenNotifyService extends Service {
	/**
	 * Shared by the static setters and the handler loop. It is built in onCreate, so
	 * setServiceLineName can only reach it after the service has been created.
	 */
	private static RequestTask task_live;
	private BusNotifyConfig config = BusNotifyConfig.getInstance();
	private static final int MSG_HANDLER_NOTIFY = 1;
	/**
	 * Up watch, read by the tick and both parsers. The refresh loop sends a request only while
	 * this or mDownInfo is non-null.
	 */
	private static BusQueryLiveInfo mUpInfo;
	private static BusQueryLiveInfo mDownInfo;
	private static final int MSG_HANDLER_NOTIFY_SEND = 0x2;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		task_live = new RequestTask.RequestTaskBuilder(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
				.httpRequest(
						ProtocolSpliceMaster.getInstance()
								.spliceBusqueryLiveCommand_New(""))
				.build();
		task_live.setTaskListener(taskListener_live);
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending tick before sending a new one keeps repeated starts from running
		// two refresh loops at once.
		mHandler.removeMessages(MSG_HANDLER_NOTIFY_SEND);
		mHandler.sendEmptyMessage(MSG_HANDLER_NOTIFY_SEND);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		// Drops pending ticks and queued responses so the loop ends with the service.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HANDLER_NOTIFY_SEND:
				// With both watches cleared the tick still reschedules itself, but it sends no
				// request.
				if(mUpInfo != null || mDownInfo != null){
					sendRequest_live();
				}
				System.out.println(config.getRefreshTime());
				// The delay is read from config on every tick, so a changed refresh time applies
				// from the next cycle.
				sendEmptyMessageDelayed(MSG_HANDLER_NOTIFY_SEND,
						config.getRefreshTime());
				break;
			case MSG_HANDLER_NOTIFY:
				// msg.obj is the raw response text posted by taskListener_live.onResponse.
				JSONArray array1 = ProtocolSplitMaster.getInstance()
				.splitLiveBusInfo((String) msg.obj);
				if(array1 != null){
					// The catch sits outside the loop, so one entry missing a required key stops
					// processing of every entry after it.
					try {
						for (int i = 0; i < array1.length(); i++) {
							JSONObject obj = array1.getJSONObject(i);
							// Entries without CITY go to the NB parser and entries whose CITY is
							// "beilun" go to the BeiLun parser; entries with any other city are
							// skipped.
							if(obj.isNull("CITY")){
								parseLiveBus_NB(obj);
							}else if(!obj.isNull("CITY") && "beilun".equals(obj.getString("CITY"))){
								parseLiveBus_BeiLun(obj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void sendRequest_live() {
		try {
			// The same task_live object is queued on every tick, carrying whatever parameters
			// setServiceLineName last set.
			Requester.getRequester().addTask(task_live);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when no up watch is set and position exceeds the configured station count by at
	 * least one. For example, with a station count of 3, position 4 gives 1 and passes, while
	 * position 3 gives 0 and fails.
	 */
	public static boolean isOpenUpOk(int position) {
		if(position - BusNotifyConfig.getInstance().getStationCount() >= 1
				&& mUpInfo == null){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Replaces any previous up watch and points the shared request at strLineName. Up and down
	 * watches therefore query whichever line name was set last.
	 */
	public static void openUpNotify(BusQueryLiveInfo mInfo, String strLineName) {
		mUpInfo = mInfo;
		// 设置后台服务查询哪条线路
		setServiceLineName(strLineName);
	}

	public static void openDownNotify(BusQueryLiveInfo mInfo, String strLineName) {
		mDownInfo = mInfo;
		// 设置后台服务查询哪条线路
		setServiceLineName(strLineName);
	}
	/**
	 * Same test as isOpenUpOk, applied to the down watch.
	 */
	public static boolean isOpenDownOk(int position) {
		if(position - BusNotifyConfig.getInstance().getStationCount() >= 1
				&& mDownInfo == null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Matches on station, start name and end name against the stored up watch; returns false when
	 * no watch is set.
	 */
	public static boolean isUpStationSame(BusQueryLiveInfo mInfo){
		if(mUpInfo == null){
			return false;
		}
		if(mInfo.getStation().equals(mUpInfo.getStation())
				&& mInfo.getStartName().equals(mUpInfo.getStartName())
				&& mInfo.getEndName().equals(mUpInfo.getEndName())){
			return true;
		}else{
			return false;
		}
	}
	public static boolean isDownStationSame(BusQueryLiveInfo mInfo){
		if(mDownInfo == null){
			return false;
		}
		if(mInfo.getStation().equals(mDownInfo.getStation())
				&& mInfo.getStartName().equals(mDownInfo.getStartName())
				&& mInfo.getEndName().equals(mDownInfo.getEndName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Clearing a watch does not stop the loop; requests stop only once both watches are null.
	 */
	public static void cancelUpNotify(){
		mUpInfo = null;
	}
	public static void cancelDownNotify(){
		mDownInfo = null;
	}
	private static void setServiceLineName(String strLineName) {
		task_live.setParamList(ProtocolSpliceMaster.getInstance()
				.spliceBusqueryLiveCommand_New(strLineName));

	}

	private void parseLiveBus_NB(JSONObject obj) throws JSONException{
		String start;
		String end;
		String station;
		start = obj.getString("START_NAME");
		end = obj.getString("END_NAME");
		station = obj.getString("STATION_NAME");
		// These reads discard their values, but they throw JSONException when POSITION or
		// LINE_NAME is absent or not convertible, which ends the caller's loop.
		obj.getInt("POSITION");
		obj.getString("LINE_NAME");
		if (start != null && end != null) {
			if (!start.equals(end)) {
				// The down watch is checked first, so an entry that matches both watches yields
				// only the down-arrival notification.
				if(mDownInfo != null
						&& mDownInfo.getStartName().equals(start)
						&& mDownInfo.getEndName().equals(end)
						&& (mDownInfo.getStation().equals(station))){
					showNotification(NbtApplication.getAppContext(),
							"宁波通提醒",
							"设置的下车车辆已经到站");
				}else if(mUpInfo != null
						&& mUpInfo.getStartName().equals(start)
						&& mUpInfo.getEndName().equals(end)
						&& (mUpInfo.getStation().equals(station))){
					showNotification(NbtApplication.getAppContext(),
							"宁波通提醒",
							"设置的上车车辆已经到站");
				}
			} else if (!obj.isNull("L2")) {
				String l2 = obj.getString("L2");
				if (mDownInfo != null
						&& mDownInfo.getL2().equals(l2)
						&& mDownInfo.getStation().equals(station)) {
					showNotification(NbtApplication.getAppContext(),
							"宁波通提醒",
							"设置的下车车辆已经到站");
				} else if (mUpInfo != null
						&& mUpInfo.getL2().equals(l2)
						&& mUpInfo.getStation().equals(station)) {
					showNotification(NbtApplication.getAppContext(),
							"宁波通提醒",
							"设置的上车车辆已经到站");
				}
			}
		}
	}
	private void parseLiveBus_BeiLun(JSONObject obj) throws JSONException{
		String station;
		station = obj.getString("STATION_NAME");
		obj.getInt("POSITION");
		obj.getString("LINE_NAME");
		// FLAGSX must be present and non-negative. A watch matches when it has the same flagsx and
		// the same station, and the down watch again wins over the up watch.
		if (!obj.isNull("FLAGSX") && obj.getInt("FLAGSX") >= 0) {
			int tempflag = obj.getInt("FLAGSX");
			if (mDownInfo != null
					&& mDownInfo.getFlagsx() == tempflag
					&& mDownInfo.getStation().equals(station)) {
				// 已经到达
				showNotification(NbtApplication.getAppContext(),
						"宁波通提醒",
						"设置的下车车辆已经到站");
			} else if (mUpInfo != null
					&& mUpInfo.getFlagsx() == tempflag
					&& mUpInfo.getStation().equals(station)) {
				showNotification(NbtApplication.getAppContext(),
						"宁波通提醒",
						"设置的上车车辆已经到站");
			}
		}
	}
	private void showNotification(Context context,String title,String content){
		
		final String ns = Context.NOTIFICATION_SERVICE;  
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);  
		int icon = R.drawable.ic_launcher;  
		Intent i=new Intent(context, NbtMainActivity.class);
		i.setAction("com.baidu.android.pushservice.action.notification.CLICK");
		// Tapping the notification opens NbtMainActivity, and auto-cancel removes it after the
		// tap.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)  
		.setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true)  
		.setWhen(System.currentTimeMillis()).build(); 
		System.out.println(config.getNotifyMothod());
		// -1 keeps the notification's default settings
		if(config.getNotifyMothod() != -1){
			notification.defaults = config.getNotifyMothod();
		}
		// Every arrival uses notification id 0, so a new notice replaces the one already shown
		// instead of adding another.
		mNotificationManager.notify(0, notification);  
	}
	/**
	 * Listener for task_live. Only onResponse does work; start, error and download callbacks are
	 * ignored, so a failed request just waits for the next tick.
	 */
	TaskListener taskListener_live = new TaskListener() {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskError(String errMsg) {
		}

		@Override
		public void onProgressUpdate(int downLoadFileLen, int totleFileLen) {
		}

		@Override
		public void onResponse(String msg) {
			// Posting to mHandler moves parsing and notification off the request callback and onto
			// the thread that owns the handler.
			Message message = new Message();
			message.what = MSG_HANDLER_NOTIFY;
			message.obj = msg;
			mHandler.sendMessage(message);
		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		@Override
		public void onSmallImageCreated(String filePath, String fileFullName) {
		}

		@Override
		public void onFileDownloaded(String filePath, String fileName) {
		}
	};
}
