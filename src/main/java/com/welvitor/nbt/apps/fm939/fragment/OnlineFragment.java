/*
 * Same paged list as the notice tab, but for listener posts: it requests pages of complaint info
 * and shows LOGIN_NAME as the row title, with COMPLAINT_CONTENT and CREATE_DATE. It also reveals
 * the publish button in the shared layout, which opens Fm939PublishView.
 */
package com.welvitor.nbt.apps.fm939.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.fm939.Fm939PublishView;
import com.welvitor.nbt.common.ProtocolSpliceMaster;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * 记者在线选项卡：听众发布的内容（ComplaintInfoService.getComplaintInfos），可进入发布页
 */
public class OnlineFragment extends Fm939ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View publish = view.findViewById(R.id.fm939_list_publish);
		// The shared layout's publish view is made visible here; NoticeFragment never touches it.
		publish.setVisibility(View.VISIBLE);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Fm939PublishView.class));
			}
		});
		return view;
	}

	@Override
	List<NameValuePair> pageParams(String pageIndex, String pageSize) {
		return ProtocolSpliceMaster.getInstance().spliceGetComplaintInfo(pageIndex, pageSize);
	}

	@Override
	String[] itemTexts(JSONObject item) {
		// Uses the poster's login name as the row title and the post text as its content.
		return new String[] { item.optString("LOGIN_NAME"), item.optString("COMPLAINT_CONTENT"),
				item.optString("CREATE_DATE") };
	}
}
