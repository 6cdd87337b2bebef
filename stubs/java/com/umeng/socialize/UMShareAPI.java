// Stand-in for the Umeng share SDK's UMShareAPI: third-party sign-in is not available here, so no
// authorisation is ever held; deleting one finishes at once with an empty result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

	private static final int ACTION_DELETE = 1;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** No authorisation screen is ever started, so there is no result to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
	}

	public void release() {
		synchronized (UMShareAPI.class) {
			instance = null;
		}
	}
}
