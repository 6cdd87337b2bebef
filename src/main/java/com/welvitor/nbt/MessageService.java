/*
 * Runs a background thread that, for as long as the service exists, posts a news-list query to the
 * server's remote-service endpoint and passes the reply to NewsListCallback. onCreate starts the
 * thread and onDestroy interrupts it. Every request rebuilds the shared newsParams list from
 * scratch. onBind returns null, so clients cannot bind to this service.
 */
package com.welvitor.nbt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.HttpPostHelper;

public class MessageService extends Service {
	
	String logTag = "MessageService";
	/**
	 * Reused for every request. requestNewsList clears it first, so each post carries only the six
	 * pairs built for that call.
	 */
	private ArrayList newsParams = new ArrayList();
	private String serviceUrl	= "http://" + Config.SERVER + "/mcallremoteservice.do";
	/**
	 * Formats the DTIME value with a 24-hour clock down to seconds.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private PollThread pollThread;
    	
    @Override
    public void onCreate() {
        super.onCreate();
        // A new PollThread starts on every onCreate; onDestroy stops it.
        pollThread = new PollThread();
        pollThread.start();
    }
 
    @Override
    public void onDestroy() {
        pollThread.interrupt();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
 
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
	final void handleMessage(final String url) {
    }
	
	/**
	 * Requests the first page (PAGE_INDEX 0) of 10 items in section LKTS, stamped with the current
	 * time. The reply goes to a NewsListCallback that holds this service.
	 */
	private void requestNewsList() {
        Date now = Calendar.getInstance().getTime();
        String date = dateFormat.format(now);
        Log.d(logTag, "date=" + date);
        newsParams.clear();
        newsParams.add(new BasicNameValuePair("PAGE_INDEX", "0"));        
    	newsParams.add(new BasicNameValuePair("PAGE_SIZE", "10"));        
        newsParams.add(new BasicNameValuePair("SECTION_CODE", "LKTS"));        
        newsParams.add(new BasicNameValuePair("DTIME", date));
        newsParams.add(new BasicNameValuePair("SERVICE_NAME", "TrafficEyeMobilePhoneService"));
        newsParams.add(new BasicNameValuePair("method", "queryNewsList"));        
        
        HttpPostHelper.post(serviceUrl, newsParams, new NewsListCallback(this));
    }
	
	// Requests the news list every 30 seconds.
	class PollThread extends Thread {

        @Override
        public void run() {
            // Loops until the service is destroyed, which interrupts the wait.
            while (true) {
                try {
                    requestNewsList();

                    // The request runs before the sleep, so the first query goes out as soon as
                    // the thread starts. An interrupt that arrives during requestNewsList leaves
                    // the interrupt flag set, so this sleep throws at once and the loop still
                    // ends.
                    Thread.currentThread().sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning ends run(), so the thread terminates instead of polling again.
                    return;
                }
            }
        }

    }
}
