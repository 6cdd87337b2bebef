// Stand-in for the Umeng analytics SDK's MobclickAgent: the app reports page and process events to
// Umeng's statistics service; no such service is reached here, so each call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
