/*
 * Discards the recording shared by a report in progress by calling delete on the AudioRecorder
 * singleton.
 */
package com.welvitor.nbt.apps.trafficreport;

import com.welvitor.nbt.apps.trafficreport.support.AudioRecorder;

/**
 * 编辑中的上报共用的数据（录音）
 */
public class ReportData {

	/**
	 * 放弃上报：停止录音和回放，删除录音
	 */
	public static void reset() {
		AudioRecorder.getInstance().delete();
	}
}
