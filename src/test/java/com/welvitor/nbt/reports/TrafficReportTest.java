/*
 * Tests the 路况上报 screen from the home grid: report markers on the map, a report's detail with a
 * good vote, and sending a new accident report with a picture and a voice clip. An extra report
 * with empty coordinates is added to traffic_reports first, so the map must load while one report
 * has no place. Every check on the server reads rows of StubServer through report or the list's
 * last row. TrafficReportActivity.currentAddress is static and is awaited before anything else,
 * since the send screen shows it and the sent row carries it. Documents and iconOf are small
 * helpers for picture picking and for reading a marker's drawn icon.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.trafficreport.ChooseTypeDialog;
import com.welvitor.nbt.apps.trafficreport.TrafficReportActivity;
import com.welvitor.nbt.apps.trafficreport.TrafficReportDetailDialog;
import com.welvitor.nbt.apps.trafficreport.TypeDealDialog;
import com.welvitor.nbt.apps.trafficreport.support.AudioRecorder;
import com.welvitor.nbt.map.MapAreaTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

import nbtstub.StubServer;

public class TrafficReportTest extends ReportsBase {

	/** Home grid 路况上报: a report's marker → its detail and a good vote (beside a report with no place); a new accident report with a voice clip. */
	@Test
	public void markerDetailVoteAndSend() throws Exception {
		signIn();
		// A copy of report 2 with its own id 90001, empty coordinates and its own text.
		Map<String, Object> noPlace = new java.util.HashMap<>(report("2")); // a report published with no place
		noPlace.put("trafficId", "90001");
		noPlace.put("latitude", "");
		noPlace.put("longitude", "");
		noPlace.put("description", "未选地点的路况");
		StubServer.table("traffic_reports").add(noPlace);
		final Activity map = open(openFromHome("路况上报"));
		// currentAddress is set once the screen has resolved where it is.
		waitUntil(() -> TrafficReportActivity.currentAddress != null);
		// The vote count is read before voting, so the check works with any seeded value.
		int good = Integer.parseInt(String.valueOf(report("2").get("goodReviews")));
		MapView mv = (MapView) map.findViewById(R.id.trafficreport_main_mapview);
		waitUntil(() -> MapAreaTestBase.markerAt(mv, 29.8738, 121.549) != null);
		// A jam report is drawn with the yongji icon.
		assertEquals(R.drawable.icon_trafficreport_yongji, iconOf(MapAreaTestBase.markerAt(mv, 29.8738, 121.549))); // a jam (堵车)

		// The tap lands on the accident report whose votes are stored as report 2.
		tapMap((MapView) map.findViewById(R.id.trafficreport_main_mapview), new LatLng(29.8779, 121.5893));
		Intent di = nextStarted();
		assertEquals(TrafficReportDetailDialog.class.getName(), di.getComponent().getClassName());
		Activity detail = open(di);
		waitText(detail, "鄞州区世纪大道宁穿路口", "事故 世纪大道宁穿路口两车追尾，占用一条车道");
		TextView goodView = detail.findViewById(R.id.trafficreport_showdialog_good);
		assertEquals("" + good, goodView.getText().toString());
		goodView.performClick();
		// The server count rises by exactly one, and the detail then shows the same number.
		waitUntil(() -> String.valueOf(good + 1).equals(String.valueOf(report("2").get("goodReviews"))));
		assertEquals("" + (good + 1), goodView.getText().toString());

		map.findViewById(R.id.trafficreport_main_choosetypebtn).performClick();
		Activity choose = open(nextStarted());
		// The exact class is required, not just a subclass.
		assertEquals(ChooseTypeDialog.class, choose.getClass());
		choose.findViewById(R.id.trafficreport_choosetype_shigu).performClick();
		Intent ti = nextStarted();
		assertEquals(TypeDealDialog.class.getName(), ti.getComponent().getClassName());
		Activity deal = open(ti);
		// The send screen shows the address resolved by the map screen.
		waitText(deal, TrafficReportActivity.currentAddress);
		// the camera, cancelled, leaves no picture and no spinner
		Robolectric.setupContentProvider(RoadReportTest.Pictures.class, MediaStore.AUTHORITY);
		deal.findViewById(R.id.trafficreport_typedeal_photo).performClick();
		// Item 0 of the choice dialog is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled camera returns with no data intent.
		shadowOf(deal).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a picture picked on the documents screen, which gives no file path, is copied and shown
		Uri doc = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		Robolectric.setupContentProvider(Documents.class, doc.getAuthority());
		// The bytes the app reads when it copies the picked document.
		shadowOf(deal.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("jpg".getBytes("UTF-8")));
		deal.findViewById(R.id.trafficreport_typedeal_photo).performClick();
		// Item 1 is the picker for existing pictures.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(deal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(doc));
		// The preview appears only once the copy has been made.
		waitUntil(() -> deal.findViewById(R.id.trafficreport_typedeal_photo_show).getVisibility() == View.VISIBLE);
		deal.findViewById(R.id.trafficreport_typedeal_record_relativelayout).performClick();
		// Robolectric's recorder writes nothing: the test writes the clip it would have recorded
		RoadReportTest.write(new File(android.os.Environment.getExternalStorageDirectory(),
				"NBT/AMRCache/traffic_report_voice.amr"), "amr");
		deal.findViewById(R.id.trafficreport_typedeal_voice_ok).performClick();
		deal.findViewById(R.id.trafficreport_typedeal_send).performClick();
		waitUntil(deal::isFinishing);

		// New reports are appended, so the last row is the one just sent.
		Map<String, Object> sent = StubServer.table("traffic_reports").get(StubServer.table("traffic_reports").size() - 1);
		assertEquals("事故", sent.get("type"));
		// With no typed text, the description is the accident type's default text.
		assertEquals(deal.getString(R.string.str_traffic_report_shigu_s), sent.get("description"));
		assertEquals(USER_ID, sent.get("pubUserId"));
		assertEquals(TrafficReportActivity.currentAddress, sent.get("address"));
		assertTrue(String.valueOf(sent.get("audioPath")).contains("/roadaudio/"));
		assertTrue(String.valueOf(sent.get("bigPicPath")).contains("/roadimagbig/"));

		// back while a take is running frees the microphone
		ActivityController<TypeDealDialog> again = Robolectric.buildActivity(TypeDealDialog.class, ti).setup();
		again.get().findViewById(R.id.trafficreport_typedeal_record_relativelayout).performClick();
		again.get().findViewById(R.id.trafficreport_typedeal_back).performClick();
		again.pause().stop().destroy();
		// Destroying the screen mid-take must leave the shared recorder marked finished.
		assertTrue(AudioRecorder.getInstance().isFinishRecord());
	}

	/** The documents screen's provider: it has the picked picture's row, but no file path in it. */
	public static class Documents extends RoadReportTest.Pictures {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// One row of nulls, one per asked column, so the path column is null.
			c.addRow(new Object[projection.length]);
			return c;
		}
	}

	/** The image resource the map stand-in draws for a marker. */
	static int iconOf(Object marker) throws Exception {
		// Reads the marker's private icon field, then that icon's resourceId field.
		java.lang.reflect.Field icon = marker.getClass().getDeclaredField("icon");
		icon.setAccessible(true);
		java.lang.reflect.Field res = icon.getType().getDeclaredField("resourceId");
		res.setAccessible(true);
		return res.getInt(icon.get(marker));
	}

	/**
	 * Matches ids as strings; throws AssertionError with the id when none matches, so the test
	 * fails with a message rather than a null value.
	 */
	static Map<String, Object> report(String id) {
		for (Map<String, Object> r : StubServer.table("traffic_reports")) {
			if (id.equals(String.valueOf(r.get("trafficId")))) {
				return r;
			}
		}
		throw new AssertionError("no report " + id);
	}
}
