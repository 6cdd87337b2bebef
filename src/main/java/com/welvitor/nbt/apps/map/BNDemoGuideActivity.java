/*
 * Shows the navigation guide screen. It reads the start node from the launching intent's extras
 * under the key routePlanNode, sets the title and closes on the left title button. When no node
 * arrived, it shows the no-route text.
 */
package com.welvitor.nbt.apps.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 导航页：导航引擎算路成功后打开，带着起点（routePlanNode）；返回即结束导航
 */
public class BNDemoGuideActivity extends BaseActivity {

	/** 导航起点 */
	private BNRoutePlanNode routePlanNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bn_demo_guide);
		Bundle bundle = getIntent().getExtras();
		// Without extras the node stays null, and the check below turns that into the no-route
		// message.
		if (bundle != null) {
			routePlanNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
		}
		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.navi_guide_title);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (routePlanNode == null) {
			((TextView) findViewById(R.id.bn_demo_guide_textview)).setText(R.string.navi_guide_no_route);
		}
	}
}
