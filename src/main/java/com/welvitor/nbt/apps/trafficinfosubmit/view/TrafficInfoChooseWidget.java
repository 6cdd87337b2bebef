/*
 * Builds a view of five radio buttons for picking a traffic condition and records the pick in a
 * shared ShareContent. Button labels come from the trafficinfos string array. Each click writes a
 * one-letter code from A to E plus the chosen label into shareContent, which the caller reads
 * later.
 */
package com.welvitor.nbt.apps.trafficinfosubmit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.sharemodule.ShareContent;

public class TrafficInfoChooseWidget {
	private Context context;
	private ShareContent shareContent;
	private String[] trafficinfo;

	public TrafficInfoChooseWidget(Context context, ShareContent shareContent) {
		this.context = context;
		this.shareContent = shareContent;
		// Indices 0 to 4 are read later, so the array needs at least five entries.
		trafficinfo = context.getResources().getStringArray(R.array.trafficinfos);
	}

	/**
	 * Each call inflates a new layout with no parent, so the caller must attach the returned view
	 * itself.
	 */
	public View createChooseWidget() {

		// 连接的布局
		View trafficchooseview = LayoutInflater.from(context).inflate(R.layout.activity_trafficinfochoose_layout, null);

		RadioButton rbChooseShunchang = (RadioButton) trafficchooseview.findViewById(R.id.chooseshunchang);
		RadioButton rbChooseYongdu = (RadioButton) trafficchooseview.findViewById(R.id.chooseyongdu);
		RadioButton rbChooseJiya = (RadioButton) trafficchooseview.findViewById(R.id.choosejiya);
		RadioButton rbChooseXiulu = (RadioButton) trafficchooseview.findViewById(R.id.choosexiulu);
		RadioButton rbChooseShigu = (RadioButton) trafficchooseview.findViewById(R.id.chooseshigu);

		rbChooseShunchang.setText(trafficinfo[0]);
		rbChooseYongdu.setText(trafficinfo[1]);
		rbChooseJiya.setText(trafficinfo[2]);
		rbChooseXiulu.setText(trafficinfo[3]);
		rbChooseShigu.setText(trafficinfo[4]);

		// Code and label share the same index, e.g. the first button stores A with trafficinfo[0].
		// Nothing is written until a button is clicked, so shareContent keeps its earlier values
		// if no button is chosen.
		rbChooseShunchang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setMSG("A");
				shareContent.setMSG_Detail(trafficinfo[0]);
			}
		});

		rbChooseYongdu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setMSG("B");
				shareContent.setMSG_Detail(trafficinfo[1]);
			}
		});
		rbChooseJiya.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setMSG("C");
				shareContent.setMSG_Detail(trafficinfo[2]);
			}
		});
		rbChooseXiulu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setMSG("D");
				shareContent.setMSG_Detail(trafficinfo[3]);
			}
		});
		rbChooseShigu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setMSG("E");
				shareContent.setMSG_Detail(trafficinfo[4]);
			}
		});

		return trafficchooseview;
	}
}
