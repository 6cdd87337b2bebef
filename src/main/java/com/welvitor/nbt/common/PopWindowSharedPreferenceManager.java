/*
 * Holds app-wide popup and guide settings in one shared instance. Some values are stored in a
 * private SharedPreferences file, and others are kept only in fields. The stored booleans default
 * to true when unset, and the stored map radii default to 1000 and 500. Interval strings, version
 * details, start times and foreground flags live only in memory, so they are lost with the
 * instance. The check methods combine a stored flag with a minute interval, which callers can
 * obtain from computeTimeInterval and a stored start time.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *各种Preference的管理 
 */
public class PopWindowSharedPreferenceManager {
	/**
	 * Created on the first getInstance call. The context passed to any later call is ignored.
	 */
	public  static PopWindowSharedPreferenceManager instance=null;
	private String   startDate=null; 
	private String   startDateOfUpdate=null;
	private String   versionUpdateContent=null;
	private boolean  newestVersionflag=false;
	private String   downloadUrl=null;
	private SharedPreferences preferences = null;
	private boolean  appOnForegroundFlag=true;
	private boolean  appOnForegroundFlagEx=true;
	private String   commentTimeInterval=null;
	private String   updateTimeInterval=null;
	
	private PopWindowSharedPreferenceManager(Context context){
        if (preferences == null) {
	        // All keys below live in this one private preference file.
	        preferences = context.getSharedPreferences(
	                "POP_WINDOW_TYPE_PREFERENCE", Context.MODE_PRIVATE);
        }		
	}
	
	/**
	 * 
	 * @param context
	 * @return 生成PopWindowSharedPreferenceManager实例
	 */
	public static PopWindowSharedPreferenceManager getInstance(Context context){
		if(instance==null){
			instance=new PopWindowSharedPreferenceManager(context);
		}
		return instance;
	}
	
	/**
	 *获取第一次进入APP，是否显示指南页面的标记状态 
	 */
	public boolean getGuidPageFlag(){
		if(preferences != null)
        	return preferences.getBoolean("isFirstIn", true);
		return true;
	}
	
    /**
     *设置第一次进入APP，是否显示指南的标记状态
     */	
	public void setGuidPageFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", flag);
            // commit writes to storage synchronously before returning, so a read made right after
            // sees the new value.
            editor.commit();
        }	
	}
	
	/**
	 * 设置公交轨迹跟踪的帮助跳转页面是否显示的标记
	 * @param flag
	 */
	public void setBusNotifyHelpFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("busNotifyFlag", flag);
            editor.commit();
        }		
	}
    
	/**
	 * 获取公交轨迹跟踪的帮助跳转页面是否显示的标记的状态
	 * @return
	 */
	public boolean getBusNotifyHelpFlag(){
		boolean flage=true;
		if(preferences != null)
			flage=preferences.getBoolean("busNotifyFlag", true);
		return flage;
	}	
	
	/**
	 * 设置公交站示收藏
	 * @param flag
	 */
	public void setBusStationCollectionHelpFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("busCollectionHelpFlag", flag);
            editor.commit();
        }		
	}
	
	/**
	 * 获取公交站示收藏
	 * @return
	 */
	public boolean getBusStationCollectionHelpFlag(){
		boolean flage=true;
		if(preferences != null)
			flage=preferences.getBoolean("busCollectionHelpFlag", true);
		return flage;
	}	
	
	/**
	 * 设置删除公交收藏的引导帮助窗口
	 * @param flag
	 */
	public void setBusCollectionDeleteGuideHelpFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("busCollectionDeleteGuideHelpFlag", flag);
            editor.commit();
        }		
	}
	
	/**
	 * 获取删除公交收藏的引导帮助窗口的标记
	 * @return
	 */
	public boolean getBusCollectionDeleteGuideHelpFlag(){
		boolean flage=true;
		if(preferences != null)
			flage=preferences.getBoolean("busCollectionDeleteGuideHelpFlag", true);
		return flage;
	}		
	
	/**
	 *  保存minibus地图的查询范围
	 */
	public void saveRadiusSetting(int radius){
		if(preferences != null){
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putInt("radius", radius);
	        editor.commit();				
		}
	}

	/**
	 * 获取minibus地图的查询范围
	 */
	public int getRadiusSetting(){
	    // Used when the key was never saved or when no preferences object exists.
	    int radius=1000;
		if(preferences != null){
			radius=preferences.getInt("radius", 1000);
		}
	    return radius;	
	}	
	/**
	 *  保存综合出行地图的查询范围
	 */
	public void saveComprehensiveTravelRadiusSetting(int radius){
		if(preferences != null){
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putInt("comprehensivetravelradius", radius);
	        editor.commit();				
		}
	}
	
	 /**
		 * 获取综合出行地图的查询范围
		 */
		public int getComprehensiveTravelRadiusSetting(){
		    int radius=500;
			if(preferences != null){
				radius=preferences.getInt("comprehensivetravelradius", 500);
			}
		    return radius;	
		}	
	/**
	 * 新版本是否提示评论用户PopWindow界面
	 */
	public void setCommentPopWindowFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("commentPopwindowflag", flag);
            editor.commit();
        }	
	}
	
	/**
	 *  设置APP是否在前台的标记
	 */
	public void setAppOnForegroundFlag(boolean flag){
		appOnForegroundFlag=flag;
	}

	/**
	 *  设置APP是否在前台的另一个标记
	 */
	public void setAppOnForegroundFlagEx(boolean flag){
		appOnForegroundFlagEx=flag;
	}
	
	/**
	 *  设置评论提示窗口弹出的间隔时间
	 */
	public void setCommentPopWindowInterval(String timeInterval){
		commentTimeInterval=timeInterval;
	}
	
	/**
	 *  获取评论提示窗口弹出的间隔时间
	 */
	public int getCommentPopWindowInterval(){
		// The stored text is parsed on every call. Null gives 0, so with no interval set, any
		// interval of 0 or more passes the check.
		return commentTimeInterval==null?0:Integer.valueOf(commentTimeInterval);
	}
	
	/**
	 *  设置APP升级提示窗口弹出的间隔时间
	 */
	public void setUpdatePopWindowInterval(String timeInterval){
		updateTimeInterval=timeInterval;		
	}
	
	/**
	 *  获取APP升级提示窗口弹出的间隔时间
	 */
	public int getUpdatePopWindowInterval(){
		return updateTimeInterval==null?0:Integer.valueOf(updateTimeInterval);
	}	
	
	/**
	 * 判断是否显示版本更新提示
	 * @param interval
	 * @return
	 */
	public boolean checkIsShowAPPUpdatePopWindow(int interval){
		// Both conditions must hold. Example: flag true, stored interval "30", and interval 45
		// gives true, while interval 20 gives false.
		return getAPPUpdatePopWindowFlag() &&(interval>=getUpdatePopWindowInterval());
	}
	
	/**
	 * 判断是否显示评论用户提示
	 * @param interval
	 * @return
	 */
	public boolean checkIsShowCommentPopWindow(int interval){
		return getCommentPopWindowFlag()&&(interval>=getCommentPopWindowInterval());
	}
	/**
	 * 
	 * @return 获取评论用户窗口是否显示标记
	 */
    public boolean getCommentPopWindowFlag(){
		if(preferences != null)
        	return preferences.getBoolean("commentPopwindowflag", true);
		// Unlike the guide flags, the fallback here is false, so with no preferences object the
		// comment popup is never allowed.
		return false;
	}
    
	/**
	 * 设置新版本标记作用是否提示用户有最新版本
	 * @param flag
	 */	
	public void setNewestVersionFlag(boolean flag){
        newestVersionflag=flag;
	}
	
	/**
	 * 获取是否提示用户有最新版本的标记
	 * @return
	 */
	public boolean getNewestVersionFlag(){
		return newestVersionflag;
	}
	/**
	 * 保存APP更新的内容
	 * @param content
	 */
	public void setAPPUpdateContent(String content){
        versionUpdateContent=content;
	}
	
	/**
	 * 在新版本更新提示窗口出现的情况下，获取当出现版本更新的内容
	 * @return
	 */
	public String  getAPPUpdateContent(){
		return versionUpdateContent;
	}
	
	/**
	 * 将APP下载的地址保存
	 * @param url
	 */
	public void setAPPDownloadUrl(String url){
        downloadUrl=url;		
	}
	
	/**
	 * 将APP下载的地址返回给调用者
	 * @return
	 */
	public String  getAPPDownloadUrl(){
		return downloadUrl;	
	}

	
	/**
	 * 新版本是否准备提示用户更新PopWindow界面
	 */
	public void setAPPUpdatePopWindowFlag(boolean flag){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("APPUpdatePopwindowflag", flag);
            editor.commit();
        }	
	}
	
	/**
	 * 新版本是否准备提示用户更新PopWindow界面
	 */
	public boolean  getAPPUpdatePopWindowFlag(){
		if(preferences != null)
        	return preferences.getBoolean("APPUpdatePopwindowflag", true);
		// Falls back to false in the same way as the comment flag, which blocks the update popup.
		return false;
	}
	
	public boolean getAppOnForegroundFlag() {
		return appOnForegroundFlag;
	}
	
	public boolean getAppOnForegroundFlagEx() {
		return appOnForegroundFlagEx;
	}


	public void setAPPStartTime(String date){
		this.startDate=date;
	}
	
	public String getAPPStartTime(){
		return startDate;
	}
	
	public void setAPPUpdateStartTime(String date){
		this.startDateOfUpdate=date;
	}
	
	public String getAPPUpdateStartTime(){
		return startDateOfUpdate;
	}
	
	public int computeTimeInterval(String startDate,String nowDate){
		// This value is returned when either time is null.
		int interval=255;
		if(startDate!=null&&nowDate!=null){
			// The hour is read from the text between the first space and the first colon. The
			// minute is everything after that colon, so the text must end with "hour:minute".
			String startHour=startDate.substring(startDate.indexOf(" ")+1,startDate.indexOf(":"));
			String endHour=nowDate.substring(nowDate.indexOf(" ")+1,nowDate.indexOf(":"));
			String startMinute=startDate.substring(startDate.indexOf(":")+1,startDate.length());
			String endMinute=nowDate.substring(nowDate.indexOf(":")+1,nowDate.length());
			// Example: start text ending in 08:30 and now text ending in 09:15 give 510 and 555,
			// so the interval is 45 minutes.
			int startTime=Integer.valueOf(startHour)*60+Integer.valueOf(startMinute);
			int endTime=Integer.valueOf(endHour)*60+Integer.valueOf(endMinute);
			interval=endTime-startTime;
			// A negative difference gives 0 and resets the stored start time to now, so later
			// calls count from this moment.
			if(interval<0){
				interval=0;
				setAPPStartTime(nowDate);				
			}
		}
       return interval;		
	}
}
