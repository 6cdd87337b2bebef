/*
 * Drives the combined-travel screen from the home entry against the stub server. The nearby tab is
 * widened to a 2000 m radius and must then list railway-station subway, bus and bike stops, keep a
 * far bus stop out, and show them as markers on the map. A bus stop then opens its line list. The
 * transfer tab picks a start and an end from suggestions, opens the plan list and the first plan's
 * detail, and collects a road from that route. The last step is confirmed by a row in the stub's
 * my_paths table for the signed-in user.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.ComprehensiveBusInfoActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.IntelligentTransferRouteDetailActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.IntelligentTransferRoutePlanListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import nbtstub.StubServer;

/** Everything nearby, and intelligent transfer. */
public class ComprehensiveTravelTest extends MapAreaTestBase {

	@Test
	public void nearbyWithinRadiusInListAndOnMap() throws Exception {
		// The activity is opened from the Intent that the home entry with this title starts, and
		// is kept final for the lambdas below.
		final Activity comp = open(openFromHome("综合出行"));
		// the first search (500 m around the location) runs its chain of requests to the end
		waitUntil(() -> !((BaseActivity) comp).progressViewIsShown());
		// After the progress view hides, the fixed pause and a waitUntil whose condition is always
		// true give the rest of the first search time to finish before the radius is changed. The
		// true condition means this call checks nothing.
		Thread.sleep(500);
		waitUntil(() -> true);
		comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_right_textview).performClick();
		Dialog radius = ShadowDialog.getLatestDialog();
		// The fourth radio button is the one that the confirm step turns into the label
		// "周边-2000米", as the assert below shows.
		radius.findViewById(R.id.radius_radiobutton4).performClick();
		radius.findViewById(R.id.radius_setting_sure).performClick();
		assertEquals("周边-2000米", ((TextView) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_right_textview)).getText().toString());

		final ListView subway = (ListView) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_subway);
		final ListView bus = (ListView) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bus);
		final ListView bikes = (ListView) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_bicycle);
		// All three lists must hold the railway-station entries, which fall inside the widened
		// radius. The wait ends only when each list has its entry.
		waitUntil(() -> rows(subway).contains("宁波火车站站") && rows(bus).contains("宁波火车站")
				&& rows(bikes).contains("宁波火车站北广场自行车站"));
		// A stop 4.5 km out must stay absent even at 2000 m, so the lists are filtered by radius
		// and do not simply grow.
		assertFalse(rows(bus), rows(bus).contains("世纪大道")); // 4.5 km away

		ViewGroup listOrMap = (ViewGroup) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_title);
		// Child 1 of the title bar switches from list to map. The map view must then be visible.
		listOrMap.getChildAt(1).performClick();
		final MapView map = (MapView) comp.findViewById(R.id.activty_comprehensivetravel_nearby_layout_map);
		assertEquals(View.VISIBLE, map.getVisibility());
		// Each list row should also appear as a marker, so the test waits for more markers than
		// the three stations named above.
		waitUntil(() -> markers(map).size() > 3);

		// Clicking the bus-stop row starts the bus-info screen. nextScreen hands back the started
		// Intent, and the test opens it itself.
		clickRow(bus, "宁波火车站");
		Intent open = nextScreen();
		assertEquals(ComprehensiveBusInfoActivity.class.getName(), open.getComponent().getClassName());
		Activity lines = open(open);
		final ListView lineList = (ListView) lines.findViewById(R.id.activity_comprehensivetravel_businfo_list);
		// The line list is filled after a request, so the test waits for a non-null adapter with
		// rows before reading it.
		waitUntil(() -> lineList.getAdapter() != null && lineList.getAdapter().getCount() > 0);
		assertTrue(rows(lineList), rows(lineList).contains("机场快线"));
	}

	@Test
	public void transferPlansDetailAndCollectedRoad() throws Exception {
		// Collecting a road writes a row keyed by USER_ID, so the test must be signed in first.
		signIn();
		Activity comp = open(openFromHome("综合出行"));
		((TabHost) comp.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Tab 1 is the transfer tab. The idle step lets its content settle before its views are
		// looked up.
		idle(1);
		final ListView list = (ListView) comp.findViewById(R.id.intelligent_transfer_input_list);
		EditText from = (EditText) comp.findViewById(R.id.intelligent_transfer_startEdit);
		// Both fields feed the one suggestion list. Each field is focused before typing, and its
		// row is clicked before the next field is filled, so each choice lands in the field being
		// edited.
		from.requestFocus();
		from.setText("天一广场");
		waitUntil(() -> rows(list).contains("天一广场"));
		clickRow(list, "天一广场");
		EditText to = (EditText) comp.findViewById(R.id.intelligent_transfer_endEdit);
		to.requestFocus();
		to.setText("宁波火车站");
		waitUntil(() -> rows(list).contains("宁波火车站"));
		clickRow(list, "宁波火车站");
		comp.findViewById(R.id.intelligent_transfer_searchBtn).performClick();

		Intent open = nextScreen();
		assertEquals(IntelligentTransferRoutePlanListActivity.class.getName(), open.getComponent().getClassName());
		Activity plans = open(open);
		final ListView planList = (ListView) plans.findViewById(R.id.route_plan_list);
		waitUntil(() -> planList.getAdapter() != null && planList.getAdapter().getCount() > 0);
		assertTrue(rows(planList), rows(planList).contains("地铁1号线"));
		// The view for row 0 is built from the adapter and passed to performItemClick, which picks
		// the first plan.
		planList.performItemClick(planList.getAdapter().getView(0, null, planList), 0, 0);
		Intent detailOpen = nextScreen();
		assertEquals(IntelligentTransferRouteDetailActivity.class.getName(), detailOpen.getComponent().getClassName());
		Activity detail = open(detailOpen);
		// The step layout's texts must run from the start, through the 东门口站 transfer, to the
		// railway station.
		String steps = screenText(detail.findViewById(R.id.route_detail_linearLayout));
		assertTrue(steps, steps.contains("天一广场") && steps.contains("东门口站") && steps.contains("宁波火车站"));

		// collect a road the route runs along
		detail.findViewById(R.id.route_detail_btn).performClick();
		// The road dialog may appear only after a request, so the test waits until the latest
		// dialog is an AlertDialog and is showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog roads = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView roadList = (ListView) roads.findViewById(R.id.route_collection_listView);
		View road = roadList.getAdapter().getView(0, null, roadList);
		// The name is read from row 0 before it is selected, so the saved server row can be
		// matched later.
		final String roadName = screenText(road).trim();
		// Clicking the row's layout selects the road, and the positive button then saves the
		// choice.
		road.findViewById(R.id.app_list_item_relativeLayout1).performClick();
		roads.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The stub's my_paths table is polled until it holds a row for this user with the
		// remembered road name.
		waitUntil(() -> {
			for (Map<String, Object> r : StubServer.table("my_paths")) {
				if (USER_ID.equals(r.get("USERID")) && roadName.equals(r.get("ROADNAME"))) {
					return true;
				}
			}
			return false;
		});
	}
}
