// Stand-in for the Baidu navigation SDK's BaiduNaviManager (a navigation engine and renderer,
// not rebuilt). init() checks for the map API key in the manifest meta-data
// (com.baidu.lbsapi.API_KEY) for onAuthResult and then initialises successfully;
// launchNavigator() plans the route at once and reports onJumpToNavigator, so the app's own
// guide page starts (onRoutePlanFailed before init has finished or with fewer than two nodes).
// Callbacks arrive on the main looper, like the SDK's.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	public interface TTSPlayStateListener {
		void playEnd();

		void playStart();
	}

	private static final String API_KEY_META = "com.baidu.lbsapi.API_KEY";
	private static BaiduNaviManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean inited;

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void init(Activity activity, String sdcardRootPath, String appFolderName,
			final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback,
			Handler ttsStateMsgHandler, TTSPlayStateListener ttsPlayStateListener) {
		String key = null;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				key = info.metaData.getString(API_KEY_META);
			}
		} catch (PackageManager.NameNotFoundException e) {
			key = null;
		}
		final boolean hasKey = key != null && key.length() > 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					inited = true;
					return;
				}
				listener.initStart();
				listener.onAuthResult(hasKey ? 0 : 1, hasKey ? "" : "no " + API_KEY_META + " in manifest");
				inited = true;
				listener.initSuccess();
			}
		});
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		// preference and isGPSNav are not used here: only init and the node count decide the
		// outcome. The SDK plans the route by the given preference.
		final boolean planned = inited && nodes != null && nodes.size() >= 2;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (planned) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return planned;
	}
}
