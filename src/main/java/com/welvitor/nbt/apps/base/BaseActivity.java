/*
 * Common base for the app's screens. It adds swipe-back to a fixed set of bus screens, analytics
 * calls, in-app pop-up services, an unread-message banner and shared helpers. onCreate fills
 * mContext, mDeviceId and the banner before calling through. onResume starts the comment and
 * update pop-up services only while their foreground flags in PopWindowSharedPreferenceManager are
 * still false, sets those flags, and then shows how many unread messages are stored for this
 * screen's class. onPause hides the banner, and onDestroy resets the shared image loader.
 */
package com.welvitor.nbt.apps.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowService;
import com.welvitor.nbt.apps.popwindow.PopWindowService;
import com.welvitor.nbt.apps.view.SwipeBackLayout;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DeviceUuidFactory;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.UMSocialController;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.PushMessageOperator;
import com.welvitor.push.FloatNotifyToast;
import com.welvitor.push.PackageDictionary;
import com.welvitor.push.PushData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected RelativeLayout progresslayout;
	/**
	 * Taken from the DatabaseBox singleton when the object is constructed, before onCreate runs.
	 */
	private PushMessageOperator pmo = DatabaseBox.getInstance().getPushMessageOperator();
	private FloatNotifyToast toast;
	protected String mDeviceId;
	protected SwipeBackLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;

		// The layout is inflated for every screen but attached only for the bus classes listed
		// below. They are matched by exact class name, so a class that is renamed or moved no
		// longer gets swipe-back.
		layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
				R.layout.app_base_layout, null);
		String className = this.getClass().getName(); 
		if("com.welvitor.nbt.apps.bus.BusQuery_Line".equals(className)||
				"com.welvitor.nbt.apps.bus.BusQuery_LineActivity".equals(className)||
				"com.welvitor.nbt.apps.bus.BusQuery_LiveBus".equals(className)||
				"com.welvitor.nbt.apps.bus.BusQuery_Station".equals(className)||
				"com.welvitor.nbt.apps.bus.BusQuery_Transfer".equals(className)||
				"com.welvitor.nbt.apps.bus.BusQueryActivity".equals(className)||
				"com.welvitor.nbt.apps.bus.transfersearch.PlanList".equals(className)||
				"com.welvitor.nbt.apps.bus.transfersearch.RoutePlanDetail".equals(className)){
			layout.attachToActivity(this);
		}
		mDeviceId = new DeviceUuidFactory(this.mContext).getDeviceUuid();
		toast = new FloatNotifyToast(this);
		// Turns network downloads back on for the shared loader; onDestroy turns them off when the
		// task's root screen closes.
		ImageLoader.getInstance().denyNetworkDownloads(false);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 获取当前系统时间，精确到分钟
	 * */
	public String getCurrentSystemTime(){
		// Uses the default locale and time zone at minute precision; the result is stored as the
		// start time for the pop-up services.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Calendar cal=Calendar.getInstance();
		String now =dateFormate.format(cal.getTime());
		return now;
	}
	
	protected void initProgressView(){
		// Only layouts that include progress_view get an overlay. Without it, progresslayout stays
		// null, show and dismiss do nothing, and progressViewIsShown returns false. Call this
		// after setContentView.
		if(findViewById(R.id.progress_view) != null){
			progresslayout = (RelativeLayout) findViewById(R.id.progress_view);
			progresslayout.setVisibility(View.GONE);
			ImageView spaceshipImage = (ImageView) findViewById(R.id.progress_img);
			// The spinner animation starts once here, while the overlay is hidden, not each time
			// showProgressView runs.
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					this, R.anim.loading_animation);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			
		}
	}
	
	public void showProgressView(){
		if ( progresslayout != null){
			progresslayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void dismissProgressView(){
		if (progresslayout != null){
			progresslayout.setVisibility(View.GONE);
		}
	}
	
	public boolean progressViewIsShown(){
		// isShown is also false when an ancestor is hidden or the view is detached, so this can
		// return false even after showProgressView.
		if ( progresslayout != null && progresslayout.isShown()){
			return true;
		}
		return false;
	}
	
	public String getDeviceId_2(){
		return mDeviceId;
	}
	
	@Override
    protected void onResume(){
		MobclickAgent.onResume(this);
		/**************应用内弹窗服务开启开始***************/
		if(!PopWindowSharedPreferenceManager.getInstance(this).getAppOnForegroundFlag())
		{
			if(PopWindowSharedPreferenceManager.getInstance(this).getCommentPopWindowFlag() && (PopWindowSharedPreferenceManager.getInstance(this).getCommentPopWindowInterval() != 0))
			{
				PopWindowSharedPreferenceManager.getInstance(this).setAppOnForegroundFlag(true);
				PopWindowSharedPreferenceManager.getInstance(this).setAPPStartTime(getCurrentSystemTime());
				Intent intent = new Intent(this, PopWindowService.class);
				startService(intent);
			}
		}
		/**************应用内弹窗服务开启结束***************/
		/**************更新应用内弹窗服务开启开始***************/
		if(!PopWindowSharedPreferenceManager.getInstance(this).getAppOnForegroundFlagEx())
		{
			if(PopWindowSharedPreferenceManager.getInstance(this).getAPPUpdatePopWindowFlag() && (PopWindowSharedPreferenceManager.getInstance(this).getUpdatePopWindowInterval() != 0))
			{
				if(!PopWindowSharedPreferenceManager.getInstance(this).getNewestVersionFlag())
				{
					PopWindowSharedPreferenceManager.getInstance(this).setAppOnForegroundFlagEx(true);
					PopWindowSharedPreferenceManager.getInstance(this).setAPPUpdateStartTime(getCurrentSystemTime());
					Intent intent = new Intent(this, AppUpdatePopWindowService.class);
					startService(intent);
				}
			}
		}
		/**************更新应用内弹窗服务开启结束***************/
		
		String className = this.getClass().getName();
		// The scan starts at index 4, so entries 0 to 3 never match. The matching index is the
		// business type used to query unread messages, and with duplicate names the last match
		// wins.
		int currentIndex = -1;
		for(int i = 4; i<PackageDictionary.Packages.length; i++){
			if(PackageDictionary.Packages[i].getName().equals(className)){
				currentIndex = i;
			}
		}
		if(currentIndex != -1){
			final ArrayList<PushData> mData = pmo.queryUnReadBusinessMessage(currentIndex);
			// The banner is shown whenever the query returns a list, and num is that list's size.
			if(mData != null){
				int num = mData.size();
				toast.setShowText("您有 " + num + " 条新消息");
				// Tapping the banner marks every message in the list queried on this resume as
				// read, by push id, and then hides the banner.
				toast.setOnClick(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						for(int i = 0; i<mData.size(); i++){
							pmo.updateReadMessage(mData.get(i).getPushId());
						}
						toast.dismissToast();
					}
					
				});
				toast.showToast();
			}
		}
		super.onResume();
	}
	
	@Override
    protected void onPause() {
		MobclickAgent.onPause(this);
		// The banner is hidden whenever the screen leaves the foreground; onResume builds it
		// again.
		toast.dismissToast();
		super.onPause();
	}
	
	@Override
    protected void onStop() {
		 super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Turning off network loads and clearing memory cache affects the shared loader for every
		// screen, not just this one: network loads are turned off only when the task's root screen
		// closes, as a screen closed above another would otherwise leave that one without them.
		if (isTaskRoot()) {
			ImageLoader.getInstance().denyNetworkDownloads(true);
		}
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  	
		// Every result is first passed to the social controller's authorize callback, so
		// authorization started from any subclass receives its result.
		UMSocialController.getInstance().authorizeCallBack(requestCode, resultCode, data);
	    super.onActivityResult(requestCode, resultCode, data);  
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every screen opened through this class slides in from the right while the current one
		// stays in place.
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// An enter animation of 0 keeps the screen being revealed still while this one slides out
		// to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	public boolean checkLogInState(){
		// Returns false at once when the user is not logged in, without waiting for the dialog.
		// Confirming opens SignInActivity and cancelling does nothing, so a caller should stop its
		// action when this returns false.
		boolean state = true;
		if(!UserConfig.getInstance(this).isLogged())
		{
			Window.confirm(this, getString(R.string.title9),getString(R.string.coach_ticket_str123), 
					new Callback(){
						@Override
						public void handle(Object obj) {
							Intent intent = new Intent(BaseActivity.this, SignInActivity.class);
							startActivity(intent);
						}

						@Override
						public void error(Object obj) {
						}
					},new Callback() {
						@Override
						public void handle(Object obj) {
						}

						@Override
						public void error(Object obj) {
						}
					}, getString(R.string.sure), getString(R.string.cancel));
			state = false;
		}
		return state;
	}
	
	
	
	public void hideInputWindow() {
		// peekDecorView does not create the decor; if there is none yet, the keyboard is left
		// alone.
		View v = getWindow().peekDecorView();
		if (null != v) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		}
	}
	
	public boolean getNetworkConnectionState() {
		boolean ret = false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the result is whatever NetworkInfo.isAvailable
		// reports.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		    if (null != info) {
		    	ret = info.isAvailable();
		    } 	
		} else {
		    ret = false;
		}
		
		return ret;
	}
	
	
}
