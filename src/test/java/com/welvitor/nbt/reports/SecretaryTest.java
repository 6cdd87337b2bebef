/*
 * Signs the report user in and opens 出行秘书. It checks the weather tip, the travel advice, the saved
 * road with its state, and the travel icon drawn from a resource. It then taps the first saved
 * road, which must open that road's shared reports list.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.secretary.SecretaryShareInfoActivity;

import org.junit.Test;

public class SecretaryTest extends ReportsBase {

	/** Home grid 出行秘书: weather and tips, the user's saved road with its state, its road reports. */
	@Test
	public void savedRoadToItsReports() throws Exception {
		signIn();
		Activity sec = open(openFromHome("出行秘书"));
		waitText(sec, "今日紫外线较强,出门注意防晒。", "早高峰中山路、世纪大道车流量较大，建议乘坐公交或地铁出行。", "中兴路", "道路拥堵，请绕行");
		assertEquals(R.drawable.icon_secretary_010, // the travel tool's icon (bus)
				shadowOf(sec.findViewById(R.id.secretary_citytraffic_image).getBackground()).getCreatedFromResId());
		ViewGroup roads = sec.findViewById(R.id.secretary_listview);
		// The first child is the first saved road row.
		roads.getChildAt(0).performClick();
		Intent i = nextStarted();
		assertEquals(SecretaryShareInfoActivity.class.getName(), i.getComponent().getClassName());
		Activity share = open(i);
		ListView list = share.findViewById(R.id.official_report_refreshlist);
		// That road's reports and their reporter must appear in the list.
		waitText(list, "中兴路通途路口往北排队约500米", "zhangsan");
	}
}
