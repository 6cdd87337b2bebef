package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.trafficreport.ChooseTypeDialog;
import com.welvitor.nbt.apps.trafficreport.TrafficReportActivity;
import com.welvitor.nbt.apps.trafficreport.TrafficReportDetailDialog;
import com.welvitor.nbt.apps.trafficreport.TypeDealDialog;
import com.welvitor.nbt.map.MapAreaTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import nbtstub.StubServer;

public class TrafficReportTest extends ReportsBase {

	/** Home grid 路况上报: a report's marker → its detail and a good vote (beside a report with no place); a new accident report with a voice clip. */
	@Test
	public void markerDetailVoteAndSend() throws Exception {
		signIn();
		Map<String, Object> noPlace = new java.util.HashMap<>(report("2")); // a report published with no place
		noPlace.put("trafficId", "90001");
		noPlace.put("latitude", "");
		noPlace.put("longitude", "");
		noPlace.put("description", "未选地点的路况");
		StubServer.table("traffic_reports").add(noPlace);
		final Activity map = open(openFromHome("路况上报"));
		waitUntil(() -> TrafficReportActivity.currentAddress != null);
		int good = Integer.parseInt(String.valueOf(report("2").get("goodReviews")));
		MapView mv = (MapView) map.findViewById(R.id.trafficreport_main_mapview);
		waitUntil(() -> MapAreaTestBase.markerAt(mv, 29.8738, 121.549) != null);
		assertEquals(R.drawable.icon_trafficreport_yongji, iconOf(MapAreaTestBase.markerAt(mv, 29.8738, 121.549))); // a jam (堵车)

		tapMap((MapView) map.findViewById(R.id.trafficreport_main_mapview), new LatLng(29.8779, 121.5893));
		Intent di = nextStarted();
		assertEquals(TrafficReportDetailDialog.class.getName(), di.getComponent().getClassName());
		Activity detail = open(di);
		waitText(detail, "鄞州区世纪大道宁穿路口", "事故 世纪大道宁穿路口两车追尾，占用一条车道");
		TextView goodView = detail.findViewById(R.id.trafficreport_showdialog_good);
		assertEquals("" + good, goodView.getText().toString());
		goodView.performClick();
		waitUntil(() -> String.valueOf(good + 1).equals(String.valueOf(report("2").get("goodReviews"))));
		assertEquals("" + (good + 1), goodView.getText().toString());

		map.findViewById(R.id.trafficreport_main_choosetypebtn).performClick();
		Activity choose = open(nextStarted());
		assertEquals(ChooseTypeDialog.class, choose.getClass());
		choose.findViewById(R.id.trafficreport_choosetype_shigu).performClick();
		Intent ti = nextStarted();
		assertEquals(TypeDealDialog.class.getName(), ti.getComponent().getClassName());
		Activity deal = open(ti);
		waitText(deal, TrafficReportActivity.currentAddress);
		// the camera, cancelled, leaves no picture and no spinner
		Robolectric.setupContentProvider(RoadReportTest.Pictures.class, MediaStore.AUTHORITY);
		deal.findViewById(R.id.trafficreport_typedeal_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(deal).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		deal.findViewById(R.id.trafficreport_typedeal_record_relativelayout).performClick();
		// Robolectric's recorder writes nothing: the test writes the clip it would have recorded
		RoadReportTest.write(new File(android.os.Environment.getExternalStorageDirectory(),
				"NBT/AMRCache/traffic_report_voice.amr"), "amr");
		deal.findViewById(R.id.trafficreport_typedeal_voice_ok).performClick();
		deal.findViewById(R.id.trafficreport_typedeal_send).performClick();
		waitUntil(deal::isFinishing);

		Map<String, Object> sent = StubServer.table("traffic_reports").get(StubServer.table("traffic_reports").size() - 1);
		assertEquals("事故", sent.get("type"));
		assertEquals(deal.getString(R.string.str_traffic_report_shigu_s), sent.get("description"));
		assertEquals(USER_ID, sent.get("pubUserId"));
		assertEquals(TrafficReportActivity.currentAddress, sent.get("address"));
		assertTrue(String.valueOf(sent.get("audioPath")).contains("/roadaudio/"));
	}

	/** The image resource the map stand-in draws for a marker. */
	static int iconOf(Object marker) throws Exception {
		java.lang.reflect.Field icon = marker.getClass().getDeclaredField("icon");
		icon.setAccessible(true);
		java.lang.reflect.Field res = icon.getType().getDeclaredField("resourceId");
		res.setAccessible(true);
		return res.getInt(icon.get(marker));
	}

	static Map<String, Object> report(String id) {
		for (Map<String, Object> r : StubServer.table("traffic_reports")) {
			if (id.equals(String.valueOf(r.get("trafficId")))) {
				return r;
			}
		}
		throw new AssertionError("no report " + id);
	}
}
