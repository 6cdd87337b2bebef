/*
 * Authorizes against Sina Weibo and posts to it through a UMeng controller, held in a lazily
 * created process-wide singleton. Callers get the instance with a Context, hand it a
 * UMSocialService through setController, then call auth or sendMessage. Both use the Context
 * stored by the latest getInstance call. The two flags and their toggles only record selection and
 * readiness for callers; auth and sendMessage never read them.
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

public class SinaWeiboShareModule{
	
	private static final String TAG = "SinaWeiboShareModule";
	private static SinaWeiboShareModule mInstantce = null;
	private static Context mContext = null;
	private boolean isReadyToShare = false;
	private boolean isModuleChoosed = false;
	public boolean isModuleShared = false;
	private UMSocialService mController;

	/**
	 * Each call replaces the static Context even when the instance already exists, so later shares
	 * use the newest caller's Context.
	 */
	static public synchronized SinaWeiboShareModule getInstance(Context context) {
		mContext = context;
		if (mInstantce == null) {
			mInstantce = new SinaWeiboShareModule();
		}

		return mInstantce;
	}

	/**
	 * After this, the next getInstance builds a fresh object, so the controller and both flags
	 * must be set again.
	 */
	public synchronized void destoryInstance() {
		if (mInstantce != null) {
			mContext = null;
			mInstantce = null;
		}
	}

	public void auth(final WeiboListener listener) {
		// Without a controller, auth does nothing and the listener is never called.
		if (mController != null) {
			mController.doOauthVerify(mContext, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
						}

						@Override
						public void onError(SocializeException arg0,
								SHARE_MEDIA arg1) {
						}

						// Only completion reaches the listener; onError and onCancel return
						// without notifying it.
						@Override
						public void onComplete(Bundle value, SHARE_MEDIA arg1) {
							String uid = value.getString("uid");
							System.out.println("onComplete" + uid);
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
	 * Requires setController first, since mController is dereferenced directly. The text and a
	 * bitmap, decoded from picPath by ImageUtilities.decodeBitmap with 200 and 200 passed as
	 * bounds, are set on the controller before the post, so they apply to that share.
	 */
	public void sendMessage(String message, String picPath, String lat,
			String lon, final ShareListener wsl) {
		mController.setShareContent(message);
		mController.setShareMedia(new UMImage(mContext, ImageUtilities
				.decodeBitmap(picPath, 200, 200)));
		sendMessage(wsl);
	}

	private void sendMessage(final ShareListener wsl) {
		mController.directShare(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (wsl != null) {
					// A negative eCode, say -1, reports onError; zero or positive, such as 200,
					// reports onSuccess.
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
