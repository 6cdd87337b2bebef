/*
 * Turns a ReportDraft into a ReportContent and hands it to NbtReportModule, which reports the
 * outcome through the ShareListener. The singleton keeps the context from its latest getInstance
 * call, and submit passes that context on.
 */
package com.welvitor.nbt.apps.trafficreport.support;

import android.content.Context;

import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.apps.trafficreport.util.NbtReportModule;
import com.welvitor.nbt.apps.trafficreport.util.ReportContent;

import java.io.File;

/**
 * 提交路况上报：由NbtReportModule依次上传录音、大图、小图，再发送上报内容
 */
public class ReportManager {

	private static ReportManager instance;
	private Context context;

	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReportManager();
		}
		// The context is replaced on every call, not just the first, so submit uses the context of
		// whichever caller asked last.
		instance.context = context;
		return instance;
	}

	/**
	 * @param draft 上报内容
	 * @param voiceDir 录音文件所在目录
	 * @param listener 结果回调
	 */
	public void submit(ReportDraft draft, String voiceDir, ShareListener listener) {
		ReportContent content = new ReportContent();
		content.setUserId(draft.getUserId());
		content.setUserName(draft.getUserName());
		content.setMSG(draft.getType());
		content.setMSG_Detail(draft.getSubType());
		content.setAddress(draft.getAddress());
		content.setLatitude(draft.getLatitude());
		content.setLongtitude(draft.getLongitude());
		content.setExceptTime(draft.getEnd_time());
		content.setProvince(draft.getProvince());
		content.setCity(draft.getCity());
		content.setCounty(draft.getDistrict());
		content.setRoadName(draft.getStreet());
		if (draft.getVoice_url() != null) {
			// Only the audio name is joined to voiceDir, e.g. dir /sdcard/rec and name a.amr give
			// /sdcard/rec/a.amr; both image values are passed as they are.
			content.setAudioPath(new File(voiceDir, draft.getVoice_url()).getPath());
		}
		content.setBigPicPath(draft.getImage_url());
		content.setSmallPicPath(draft.getSmall_image_url());
		NbtReportModule.getInstance(context).shareContent(content, listener);
	}
}
