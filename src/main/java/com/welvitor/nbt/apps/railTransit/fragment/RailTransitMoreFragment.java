package com.welvitor.nbt.apps.railTransit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.railTransit.RailPictureActivity;

/**
 * 轨道交通“更多”：电梯指南与卫生间指南，各自在 RailPictureActivity 中显示对应的图片
 */
public class RailTransitMoreFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching, as the fragment manager adds the view
		// itself.
		View view = inflater.inflate(R.layout.rail_more_layout, container, false);
		// This fragment handles both clicks itself and tells them apart by view id.
		view.findViewById(R.id.rail_more_elevator_layout).setOnClickListener(this);
		view.findViewById(R.id.rail_more_toilet_layout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// RailPictureActivity picks the picture by its title: the elevator title shows the
		// elevator guide, any other the toilet guide.
		Intent intent = new Intent(getActivity(), RailPictureActivity.class);
		switch (v.getId()) {
		case R.id.rail_more_elevator_layout:
			intent.putExtra("title", getString(R.string.rail_elevator_guide));
			break;
		case R.id.rail_more_toilet_layout:
			intent.putExtra("title", getString(R.string.rail_toilet_guide));
			break;
		// Any other view id returns without starting an activity.
		default:
			return;
		}
		startActivity(intent);
	}
}
