// Stand-in for the Baidu navigation SDK's BNaviSettingManager: keeps the navigation settings the
// app sets (there is no navigation renderer to apply them to).
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
	private static int showTotalRoadConditionBar;
	private static int voiceMode;
	private static int realRoadCondition;

	private BNaviSettingManager() {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
		showTotalRoadConditionBar = mode;
	}

	public static void setVoiceMode(int mode) {
		voiceMode = mode;
	}

	public static void setRealRoadCondition(int mode) {
		realRoadCondition = mode;
	}
}
