/*
 * Authorizes against Tencent Weibo and posts to it through a UMeng controller kept in a lazily
 * created singleton. Callers fetch it with a Context, install a UMSocialService via setController,
 * then call auth or sendMessage. Both calls use the static Context from the most recent
 * getInstance. The chosen and ready flags are caller-side state that neither auth nor sendMessage
 * consults.
 */
package com.welvitor.nbt.apps.sharemodule;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.apps.shareutil.WeiboListener;
import com.welvitor.nbt.apps.util.ImageUtilities;

public class TencentWeiboShareModule{
	
	private static final String TAG = "TencentWeiboShareModule";
	private static TencentWeiboShareModule mInstantce = null;
	private static Context mContext = null;
	private boolean isReadyToShare = false;
	private boolean isModuleChoosed = false;
	public boolean isModuleShared = false;
	private UMSocialService mController;

	/**
	 * The stored Context is overwritten on every call, not only the first, so the latest caller's
	 * Context is used for sharing.
	 */
	static public synchronized TencentWeiboShareModule getInstance(Context context) {
		mContext = context;
		if (mInstantce == null) {
			mInstantce = new TencentWeiboShareModule();
		}

		return mInstantce;
	}

	/**
	 * Clears the singleton; a later getInstance starts with no controller and both flags false.
	 */
	public synchronized void destoryInstance() {
		if (mInstantce != null) {
			mContext = null;
			mInstantce = null;
		}
	}

	public void auth(final WeiboListener listener) {
		// A null controller makes auth a silent no-op.
		if (mController != null) {
			mController.doOauthVerify(mContext, SHARE_MEDIA.TENCENT,
					new SocializeListeners.UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
						}

						@Override
						public void onError(SocializeException arg0,
								SHARE_MEDIA arg1) {
						}

						// The listener hears only of success; no value from the Bundle is read
						// here.
						@Override
						public void onComplete(Bundle value, SHARE_MEDIA arg1) {
							if (listener != null) {
								listener.onResult();
							}
						}
						@Override
						public void onCancel(SHARE_MEDIA arg0) {
						}
					});
		}

	}

	/**
	 * setController must have been called, because mController is used without a check. Text and a
	 * bitmap decoded from picPath (200 and 200 given as bounds) are placed on the controller, then
	 * directShare posts them.
	 */
	public void sendMessage(String message, String picPath, String lat,
			String lon, final ShareListener wsl) {
		mController.setShareContent(message);
		mController.setShareMedia(new UMImage(mContext, ImageUtilities
				.decodeBitmap(picPath, 200, 200)));
		sendMessage(wsl);
	}

	private void sendMessage(final ShareListener wsl) {
		mController.directShare(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (wsl != null) {
					// eCode below zero, e.g. -1, maps to onError; 0 or above, e.g. 200, maps to
					// onSuccess.
					if (eCode < 0) {
						wsl.onError();
					} else {
						wsl.onSuccess();
					}
				}
			}
		});
	}

	public boolean isModuleChoosed() {
		return isModuleChoosed;
	}

	public void setModuleChoosed(boolean isModuleChoosed) {
		this.isModuleChoosed = isModuleChoosed;
	}

	public boolean isReadyToShare() {
		return isReadyToShare;
	}

	public void setReadyToShare(boolean isReadyToShare) {
		this.isReadyToShare = isReadyToShare;
	}

	public void setChoosedToggle() {
		isModuleChoosed = !isModuleChoosed;
	}

	public void setReadyIconToggle() {
		isReadyToShare = !isReadyToShare;
	}

	public UMSocialService getController() {
		return mController;
	}

	public void setController(UMSocialService mController) {
		this.mController = mController;
	}
	
	

}
