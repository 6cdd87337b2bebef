package com.welvitor.nbt.apps.fm939.audio;

import android.widget.Button;

/**
 * 语音已下载到本地、可以播放时的回调（在界面线程上）
 */
public interface AudioTaskListener {

	/**
	 * @param button 播放按钮
	 * @param url 本地语音文件路径
	 * @param duration 语音时长
	 */
	public void onAudioReady(Button button, String url, String duration);
}
