/*
 * Background poller that decides when to show the app-update prompt. A Timer started in onCreate
 * posts message 1 to a main-thread Handler after one second and then every minute. The handler
 * reads the stored start time, computes the interval to the current minute and asks
 * PopWindowSharedPreferenceManager whether the prompt is due. When the prompt is due and the
 * content is non-empty, it broadcasts the update action, which PopWindowPromptReceiver turns into
 * AppUpdatePopWindowActivity, and then stops. Leaving the foreground also stops it, and onDestroy
 * cancels the timer.
 */
package com.welvitor.nbt.apps.popwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppUpdatePopWindowService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Compares the package of the top activity in the single most recent task with this app's
	 * package; an empty task list counts as background.
	 */
	private boolean isAppOnForeground() {
        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);  
        String mPackageName = getPackageName();  
        List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {  
            if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {  
                return true;  
            }  
        }
        return false;  
   }

	private Timer timer = null;
	@Override
	public void onCreate()
	{
		timer = new Timer();
		// The timer thread only hands a message to the handler, so every check runs on the thread
		// where the service created its handler.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 1000, 60000);
	}
	
	@Override
	public void onDestroy()
	{
		Log.d("BaseActivity","service destroy update");
		// The timer is used without a null check, so onCreate must have run first.
		timer.cancel();
		timer = null;
	}
	
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
				{
					String startTime = PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).getAPPUpdateStartTime();
					Calendar cal = Calendar.getInstance();
					// Formats now to minute precision; computeTimeInterval receives both strings.
					SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					String now = dateFormate.format(cal.getTime());
					int interval = PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).computeTimeInterval(startTime, now);
					
					// When the newest-version flag is set, the prompt flag is cleared and a stop
					// is requested; stopSelf only requests it, so the checks below still run in
					// this tick.
					if(PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).getNewestVersionFlag())
					{
						PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).setAPPUpdatePopWindowFlag(false);
						stopSelf();
					}

					Boolean flag = isAppOnForeground();
					// Records the background state and stops, so the prompt is not raised while
					// another app is on top.
					if( !flag)
					{
						PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).setAppOnForegroundFlagEx(flag);
						stopSelf();
						break;
					}
					if(PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).checkIsShowAPPUpdatePopWindow(interval))
					{
						String content = PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).getAPPUpdateContent();
						// Null content resets the start time and stops. An empty string resets the
						// start time but keeps polling, so the interval counts again from this
						// minute.
						if(content == null)
						{
							PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).setAPPUpdateStartTime(now);
							stopSelf();
							break;
						}
						else
						{
							if(content.length() != 0)
							{
								// The service broadcasts instead of starting the activity itself;
								// PopWindowPromptReceiver maps this action to
								// AppUpdatePopWindowActivity.
								Intent intent = new Intent("com.welvitor.nbt.updatePopWindow");
                        		sendBroadcast(intent);
                        		stopSelf();
							}
							else
							{
								PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).setAPPUpdateStartTime(now);
							}
						}
					}
					break;
				}
			}
		}
	};
}
