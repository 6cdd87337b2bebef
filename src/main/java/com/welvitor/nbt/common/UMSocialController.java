/*
 * Holds share settings in one instance that is created on the first getInstance call and returned
 * on each later call. postShareToFriend maps a short media name onto a SHARE_MEDIA constant.
 * getUMSocialController hands out the stored UMSocialService field.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;

public class UMSocialController {
	/**
	 * The field is public, so callers can read it directly, but it stays null until getInstance
	 * has run once.
	 */
	public static UMSocialController instance = null;
	private UMSocialService mController = null;
	QZoneShareContent qzone = null;
	private Context context = null;
	/**
	 * Link used as the app's share address.
	 */
	private String contentUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvitor.nbt&g_f=991653";
	private UMSocialController(){
		
	}
	
	public static UMSocialController getInstance(){
		// The null check means only the first call creates the instance; all later calls return
		// that same object.
		if(instance == null) instance = new UMSocialController();
		return instance;
	}
	public void umSocialConfig(Context c){
	}
	
	
	public UMSocialService getUMSocialController(){
		return this.mController;
	}
	
	public void shareContent(String socialType,String sharContent,Bitmap bitmap,String url){
	}
	
	public void shareAppToFriend(String socialType){
	}
	public void shareToFriend(Activity activity){
	}
	
	public void setShareContentAndMedia(String sharContent, int media_id){
	}
	
	public void setQQZoneShareContent(String sharContent, int media_id){
	}
	
	
	
	public void postShareToFriend(String media){
		// "tenxun" selects TENCENT, "sina" selects SINA and any other string selects QZONE; media
		// must not be null, since equals is called on it.
		if (media.equals("tenxun")) {
			SHARE_MEDIA shareMedia = SHARE_MEDIA.TENCENT;
		} else if (media.equals("sina")) {
			SHARE_MEDIA shareMedia = SHARE_MEDIA.SINA;
		} else {
			SHARE_MEDIA shareMedia = SHARE_MEDIA.QZONE;
		}
	}
	
	public void authorizeCallBack(int requestCode, int resultCode, Intent data){
    }
	
}
