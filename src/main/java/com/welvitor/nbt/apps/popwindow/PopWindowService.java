/*
 * Background poller for the rate-or-share prompt. A Timer posts message 1 to a main-thread Handler
 * after one second and then once a minute. The handler computes the interval from the stored app
 * start time to the current minute. Polling stops when that interval is 255 or when the app is no
 * longer in front. Otherwise, once checkIsShowCommentPopWindow allows it, the handler broadcasts
 * the comment action, which PopWindowPromptReceiver turns into CommentPopWindowActivity.
 */
package com.welvitor.nbt.apps.popwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PopWindowService extends Service{
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Only the top of the most recent task is checked, and an empty list means background.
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
		// The timer thread only posts a message, so the preference checks run on the thread that
		// owns the handler.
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
					String startTime = PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).getAPPStartTime();
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					String now = dateFormate.format(cal.getTime());
					int interval = PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).computeTimeInterval(startTime, now);
					// A result of 255 from computeTimeInterval ends polling at once, before the
					// foreground check.
					if(interval == 255)
					{
						stopSelf();
						break;
					}
					Boolean flag = isAppOnForeground();
					if( !flag)
					{
						// The background state is saved before stopping.
						PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).setAppOnForegroundFlag(flag);
						stopSelf();
						break;
					}
					if(PopWindowSharedPreferenceManager.getInstance(getApplicationContext()).checkIsShowCommentPopWindow(interval))
					{
                        Intent intent = new Intent("com.welvitor.nbt.commentPopWindow");
                        sendBroadcast(intent);
                        // The service stops right after broadcasting; CommentPopWindowActivity
                        // starts it again when the user rates, shares or presses back.
                        stopSelf();
					}
					break;
				}
			}
		}
	};
}
