/*
 * Shows a static page with two entries, each launching an activity: one for the official 939 road
 * reports and one for road reports from app users. The fragment holds no data or state of its own,
 * so it can be recreated freely.
 */
package com.welvitor.nbt.apps.fm939.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.fm939.Fm939NbtRoadReportActivity;
import com.welvitor.nbt.apps.fm939.Fm939OfficialRoadReportActivity;

/**
 * 路况播报选项卡：进入939官方路况或宁波通网友路况
 */
public class RoadReportFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm939_road_report_fragment, container, false);
		view.findViewById(R.id.fm939_road_report_official).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is the host of this attached view, and the intent names the target
				// class directly.
				startActivity(new Intent(getActivity(), Fm939OfficialRoadReportActivity.class));
			}
		});
		view.findViewById(R.id.fm939_road_report_nbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Fm939NbtRoadReportActivity.class));
			}
		});
		return view;
	}
}
