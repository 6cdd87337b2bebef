package com.welvitor.nbt.apps.roadreport;

import android.widget.Button;

/**
 * 图片和语音监听器
 */
public interface RoadReportAudioAndImgListener {
	
	/**
     * 图片删除监听器
     * @param smallPath 图片地址
     * @param position 当前点击图片的位置
     */
	public void onImgDelete(String smallPath, int position);
	
	/**
     * 音频删除监听器
     * @param path 语音地址
     * @param position 当前点击语音的位置
     */
	public void onAudioDelete(String path, int position);
	
	/**
	 * 音频监听器
	 * @param playBt 播放按钮
	 * @param filePath 语音保存地址
	 * @param fileName 语音保存名称
	 */
	public void onRoadAudioListener(Button playBt,String filePath, String fileName);
}
