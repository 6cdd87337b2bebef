/*
 * Keeps one shared instance whose context is overwritten on every getInstance call; clear releases
 * the media player of the ImageAndAudioUtil for that latest context.
 */
package com.welvitor.nbt.apps.fm939.adapter;

import android.content.Context;

import com.welvitor.nbt.apps.roadreport.ImageAndAudioUtil;

/**
 * 路况列表下载和播放的语音：离开列表时clear停止播放、释放播放器
 */
public class RoadReportCache {

	private static RoadReportCache instance;
	private Context context;

	public static synchronized RoadReportCache getInstance(Context context) {
		if (instance == null) {
			instance = new RoadReportCache();
		}
		// Set on every call, not just the first, so clear uses the context of the most recent
		// caller.
		instance.context = context;
		return instance;
	}

	public void clear() {
		ImageAndAudioUtil.getInstance(context).releaseMediaPlayer();
	}
}
