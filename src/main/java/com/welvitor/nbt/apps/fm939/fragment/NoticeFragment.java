/*
 * Fills the paged list with radio activity notices, requesting each page through
 * ProtocolSpliceMaster and showing TITLE, CONTENT and CREATE_DATE for each record.
 */
package com.welvitor.nbt.apps.fm939.fragment;

import com.welvitor.nbt.common.ProtocolSpliceMaster;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * 公告选项卡：电台的活动公告（ActivNoticeService.getActivNotices）
 */
public class NoticeFragment extends Fm939ListFragment {

	@Override
	List<NameValuePair> pageParams(String pageIndex, String pageSize) {
		return ProtocolSpliceMaster.getInstance().spliceGetActivitiesNotice(pageIndex, pageSize);
	}

	@Override
	String[] itemTexts(JSONObject item) {
		// optString gives an empty string for a missing key, so an absent field shows blank.
		return new String[] { item.optString("TITLE"), item.optString("CONTENT"), item.optString("CREATE_DATE") };
	}
}
