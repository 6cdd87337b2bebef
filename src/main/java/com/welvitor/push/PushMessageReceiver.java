/*
 * Receives broadcasts from the push service and branches on the action: pass-through messages,
 * results of service calls such as bind, and taps on notifications. A message's JSON
 * "custom_content" is parsed into PushData, and its display type decides whether to show a
 * status-bar notification, save it through the push message DAO, or open its jump URL in a
 * browser. showNotification puts the PushData into IntentObj's static slot and points the tap
 * intent back at this receiver; the click branch reads and clears that slot. A successful bind
 * stores the returned ids in PushServiceConfig and posts them, with the app version, to the remote
 * service.
 */
package com.welvitor.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.news.NewsActivity;
import com.welvitor.nbt.apps.personal.MsgBoxActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.data.manager.DataManager;
import com.welvitor.nbt.common.HttpPostHelper;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.obj.IntentObj;
import com.welvitor.nbt.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 接收透传消息的函数。
 * 
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/* TAG用来过滤Log */
	public static final String TAG = PushMessageReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			// 获取消息内容
			String message = intent.getExtras().getString(
					"message_string"); 

			// 消息的用户自定义内容读取方式
			Log.i(TAG, "onMessage: " + message);
			// 自定义内容的json串
			Log.i(TAG, "EXTRA_EXTRA: "
					+ intent.getStringExtra("extra_extra_custom_content"));

			// Messages that arrive before the app state is ready are dropped, not queued.
			if(AppState.getInstance().isReady()){
				if(message != null) {
					PushData pushData = null;
					try {
					    //{"custom_content": {"pushId":"677", "receiver":1,"title":"消息标题", "noticeType":1, "content": "消息内容", "jumpTo":{"jumpId":6,"jumpVal":"http://www.baidu.com"}, "expireAt":1434012786717}}
		                JSONObject rootobj = new JSONObject(message);
		                // getJSONObject, getString, getInt and getLong throw when a key is
		                // missing, so every field except alertType is required. On any failure
		                // pushData stays null and the message is ignored.
		                JSONObject pd = rootobj.getJSONObject("custom_content");
		                JSONObject jt = pd.getJSONObject("jumpTo");
						pushData = new PushData(pd.getString("pushId"),
								pd.getString("content"),
								new JumpTo(jt.getInt("jumpId"), jt.getString("jumpVal")),
								pd.getInt("noticeType"),
								pd.getInt("receiver"),
								pd.getLong("expireAt"),
								pd.getString("title"));
						// optInt returns 0 when "alertType" is absent. showNotification has no
						// case for 0, so the notification then sets no sound, vibration or lights.
						pushData.setAlertType(pd.optInt("alertType"));
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(pushData != null) {
						switch(pushData.getDisplayType()){
						case 1 :
							// 在消息盒子显示信息
							showNotification(context, pushData); //status bar
							DataManager.getInstance().getPushMessageDao().save(pushData);
							break;
						case 2 :
							// 状态栏显示信息
							showNotification(context, pushData); //status bar
							break;
						case 4 :
							// 直接存入数据库
							DataManager.getInstance().getPushMessageDao().save(pushData);
							break;
						case 3 :
							// 启动浏览器，自动打开corp页面
							Uri uri = Uri.parse(pushData.getJumpTo().getJumpVal());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							// The context here is not an activity, so starting an activity from it
							// needs a new task.
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
							break;
						case 8 :
							showNotification(context, pushData);
							DataManager.getInstance().getPushMessageDao().save(pushData);
							break;
						default:
							break;
						}
					}
				}
			}

		}
		else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			/*处理绑定等方法的返回数据
			 */

			//获取方法
			final String method = intent
					.getStringExtra("method");

			//方法返回错误码
			final int errorCode = intent
					.getIntExtra("error_msg", 0);
			// A missing "error_msg" extra reads as 0, which handleBindResult treats as success.
			String content = "";

			//返回内容
			content = new String(
					intent.getByteArrayExtra("content"));
			handleBindResult(context, errorCode, content);
		}
		else if(intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.e(TAG, "intent=" + intent.toUri(0));
			PushData pushData = null;
			// The slot holds one PushData, and each showNotification overwrites it. A tap
			// therefore acts on the most recently notified item. Clearing the slot makes a second
			// tap do nothing.
			if(IntentObj.getIntentPushData()!= null) {
				pushData = IntentObj.getIntentPushData();
				IntentObj.setIntentPushData(null);
			}
			if(pushData != null) {
				// Types 3 and 4 never call showNotification, so only these three types can produce
				// a tap.
				if((pushData.getDisplayType() == 1) || (pushData.getDisplayType() == 2) || (pushData.getDisplayType() == 8)){
					// A jumpId of 6 opens jumpVal as a URL, 9 opens NewsActivity, and any other
					// value opens the message box.
					if (pushData.getJumpTo().getJumpId() == 6) {
						Uri uri = null;
						if(pushData.getJumpTo().getJumpVal() != null) {
							uri = Uri.parse(pushData.getJumpTo().getJumpVal());
						}
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					} else if (pushData.getJumpTo().getJumpId() == 9) {
						Intent it = new Intent();
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setClass(context, NewsActivity.class);
						context.startActivity(it);
					} else {
						Intent it = new Intent();
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setClass(context, MsgBoxActivity.class);
						context.startActivity(it);
					}
				}
				
			}
		}
	}

	// 用于显示通知栏信息，调用的系统的功能
	private void showNotification(Context context, PushData data) {
		int image = R.drawable.ic_launcher;

		NotificationManager n = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// Only type 2 uses the status icon. Types 1 and 8 keep the launcher icon.
		switch (data.getDisplayType()) {
		case 2:
			image = R.drawable.ic_stat_name;
			break;
		default:
			break;
		}

		Notification notification = new Notification(image,
				data.getTitle(), System.currentTimeMillis());

		Intent i = new Intent(context,
				PushMessageReceiver.class);
		IntentObj.setIntentPushData(data);
		i.setAction("com.baidu.android.pushservice.action.notification.CLICK");
		// Request code 0 and flags 0 make every call return the same PendingIntent for this equal
		// intent. The item itself is passed through IntentObj, not through intent extras.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				0, i, 0);

		notification.setLatestEventInfo(context, data.getTitle(),
				data.getContent(), pi);
		// The notification is removed when tapped. notify below always uses id 0, so each new
		// notification replaces the previous one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;		
				
		// Codes 1 to 3 pick a single alert, and 5 to 8 combine them, for example 5 gives sound
		// plus vibration. Code 4 and any unlisted code leave defaults unset.
		switch (data.getAlertType()) {
		case 1: {
			// 声音
			notification.defaults = Notification.DEFAULT_SOUND;
			break;
		}
		case 2: {
			// 震动
			notification.defaults = Notification.DEFAULT_VIBRATE;
			break;
		}
		case 3: {
			// 灯光
			notification.defaults = Notification.DEFAULT_LIGHTS;
			break;
		}
		case 5: {
			// 声音&震动
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			break;
		}
		case 6: {
			// 声音&灯光
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
			break;
		}
		case 7: {
			// 震动&灯光
			notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			break;
		}
		case 8: {
			// 声音&震动&灯光
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			break;
		}
		default: break;
		}
		// 用NotificationManager的notify方法通知用户生成标题栏消息通知
		n.notify(0, notification);

	}
	
	// 用来处理绑定消息的返回值
	private void handleBindResult(Context context, int errorCode, String content) {
		// For a non-zero error code nothing is stored or sent.
		if (errorCode == 0) {
			String appid = "";
			String channelid = "";
			String user_id = "";
			// If parsing fails, the ids remain empty strings and are still stored and posted
			// below.
			try {
		        JSONObject rootobj = new JSONObject(content);
		        JSONObject pd = rootobj.getJSONObject("response_params");
        		appid = pd.getString("appid");
        		channelid = pd.getString("channel_id");
        		user_id = pd.getString("user_id");
        		System.out.println("appid\n" + appid + "\n channelid" + channelid
						+ "\n user_id" + user_id);
			} catch (JSONException e) {
				Log.e("PushDemoActivity", "Parse bind json infos error: " + e);
			}
			
			// The ids are stored before the report is sent.
			PushServiceConfig.getInstance().setConfig(appid, channelid, user_id);
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The installed versionName is reported to the server together with the push ids.
			String version = pi.versionName;
			// Only the user name, user_id, channel id and version are sent; appid is not.
			// BindCallback receives this receiver and handles the response.
			HttpPostHelper.post(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
					ProtocolSpliceMaster.getInstance().splicePushDeviceInfo(
						UserConfig.getInstance(context).getUserName(),
						user_id,
						channelid, 
						version
						), new BindCallback(this));

		}
	}
}
