/*
 * Tests the road report screens opened from the home grid's 实时路况 entry: the users' report list and
 * the publish screen with its type, text, map place, gallery pictures and voice clip. What the
 * publish screen sends is checked in the traffic_reports table of StubServer, which waitForReport
 * polls by description. Pictures answers media-store queries with one album whose five files the
 * test writes to external storage with picture and write; TrafficReportTest also reuses it.
 * Results of the picker screens are handed back by hand, and the gallery's choice comes back as a
 * new intent delivered through the activity controller.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.gallery.GalleryActivity;
import com.welvitor.nbt.apps.gallery.ImageBucketActivity;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.roadreport.RoadInfoPublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import nbtstub.StubServer;

public class RoadReportTest extends ReportsBase {

	/** The phone's picture library: one album of five pictures on the storage card. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns follow the caller's projection; each row has four values (id, a
			// bucket key, the album name the list shows and the file path), so a query for any
			// other number of columns makes addRow throw.
			MatrixCursor c = new MatrixCursor(projection);
			// Only the external images address gets rows; any other address gets an empty cursor.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 1; i <= 5; i++) {
					c.addRow(new Object[] {"" + i, "cam", "相机", picture(i).getPath()});
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations report no type, no new row and no changed rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/** The media scan that a camera request asks for gives the picture file a content address. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The address is built from the argument's hash, so the same path always gets the same
			// address.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(arg.hashCode())));
			return out;
		}
	}

	/**
	 * For example, i = 3 gives DCIM/road3.jpg on the external storage; query and the test's writes
	 * use the same paths.
	 */
	static File picture(int i) {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/road" + i + ".jpg");
	}

	static void write(File f, String text) throws Exception {
		// Creates DCIM and any other missing folders before the file is opened.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Home grid 实时路况: the users' reports; 发布: type, text, the place picked on the map, four of
	 * five gallery pictures, a voice clip; the files are uploaded, then the report is stored.
	 */
	@Test
	public void userReportsAndPublishWithPicturesAndVoice() throws Exception {
		signIn();
		Activity road = open(openFromHome("实时路况"));
		// The first tab loads the real-traffic page from the host given in the nbt.server system
		// property.
		assertEquals("http://" + System.getProperty("nbt.server") + "/app/realTraffic.html",
				shadowOf((WebView) road.findViewById(R.id.fragment_webview)).getLastLoadedUrl());
		// Switching to the users' tab makes the screen request the users' reports.
		clickText(road.getWindow().getDecorView(), road.getString(R.string.user_share));
		ListView reports = road.findViewById(R.id.road_report_list);
		waitText(reports, "世纪大道宁穿路口两车追尾，占用一条车道");

		road.findViewById(R.id.app_right_textview).performClick();
		Intent pub = nextStarted();
		assertEquals(RoadInfoPublishActivity.class.getName(), pub.getComponent().getClassName());
		// The controller is kept because the gallery's result later arrives through newIntent.
		ActivityController<RoadInfoPublishActivity> pc = Robolectric.buildActivity(RoadInfoPublishActivity.class, pub).setup();
		RoadInfoPublishActivity p = pc.get();

		// type from the drop-down, text
		p.findViewById(R.id.road_report_type_ll).performClick();
		// The type drop-down is a popup window, so its list is found in the latest popup's content
		// view.
		ListView types = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.new_line_recruit_listview);
		clickRow(types, "事故");
		assertEquals("事故", ((TextView) p.findViewById(R.id.road_report_type)).getText().toString());
		((android.widget.EditText) p.findViewById(R.id.road_editwithdel).findViewById(R.id.app_custom_edit_text)).setText("环城北路两车刮擦");

		// the place, from the map picker
		p.findViewById(R.id.road_address_view).performClick();
		Intent pick = nextStarted();
		assertEquals(MapCommonActivity.class.getName(), pick.getComponent().getClassName());
		final Activity map = open(pick);
		final TextView address = map.findViewById(R.id.address_info_textview);
		waitUntil(() -> address.getText().toString().startsWith("海曙区"));
		map.findViewById(R.id.address_info_select_button).performClick();
		// The map's result is handed back as OK with the map's own result intent.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());

		// four pictures from the gallery (the fifth is refused)
		for (int i = 1; i <= 5; i++) {
			// The files must exist before the gallery lists them.
			write(picture(i), "jpeg " + i);
		}
		// Registered under the media authority, so the app's media-store queries reach Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// The gallery reads pictures only while external storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		p.findViewById(R.id.picture).performClick();
		Activity buckets = open(nextStarted());
		clickRow((ListView) buckets.findViewById(R.id.gallery_listview), "相机");
		Intent gi = nextStarted();
		assertEquals(GalleryActivity.class.getName(), gi.getComponent().getClassName());
		Activity gallery = open(gi);
		GridView grid = gallery.findViewById(R.id.gallery_gridView);
		for (int i = 0; i < 5; i++) {
			// All five are tapped; only four are kept.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		}
		gallery.findViewById(R.id.gallery_sure_btn).performClick();
		// The gallery hands its choice back by starting the publish screen again, delivered here
		// as a new intent.
		pc.newIntent(nextStarted());

		// a voice clip (Robolectric's recorder writes nothing: the test writes what it would)
		p.findViewById(R.id.record).performClick();
		idle(1);
		// recordPath is private and only set once recording has started, hence the idle before
		// reading it.
		java.lang.reflect.Field f = RoadInfoPublishActivity.class.getDeclaredField("recordPath");
		f.setAccessible(true);
		String mp3 = (String) f.get(p);
		// The clip file is written as .raw next to the .mp3 path.
		write(new File(mp3.replace(".mp3", ".raw")), "voice");
		idle(2);
		p.findViewById(R.id.record_ok).performClick();
		idle(1);
		// Five cells: the four pictures plus the voice clip.
		assertEquals(5, ((GridView) p.findViewById(R.id.imgs_gridView)).getAdapter().getCount());

		p.findViewById(R.id.app_right_textview).performClick();
		Map<String, Object> saved = waitForReport("环城北路两车刮擦");
		assertEquals("事故", saved.get("type"));
		assertEquals(USER_ID, saved.get("pubUserId"));
		assertTrue(String.valueOf(saved.get("address")).startsWith("浙江省宁波市海曙区"));
		assertTrue(String.valueOf(saved.get("audioPath")).startsWith("roadaudio/"));
		// Picture paths are joined with ';', so four pictures give four parts.
		assertEquals(4, String.valueOf(saved.get("bigPicPath")).split(";").length);
		assertEquals(4, String.valueOf(saved.get("smallPicPath")).split(";").length);
		assertTrue(String.valueOf(saved.get("bigPicPath")).startsWith("roadimagbig/"));

		// the users' list, pulled again, shows it first with its voice and four pictures
		pullDown(reports);
		waitText(reports, "环城北路两车刮擦");
		android.view.View row = null;
		// The list may hold several rows; the loop keeps the last one showing the new text.
		for (int i = 0; i < reports.getChildCount(); i++) {
			if (screenText(reports.getChildAt(i)).contains("环城北路两车刮擦")) {
				row = reports.getChildAt(i);
			}
		}
		GridView media = row.findViewById(R.id.road_info_gridView);
		assertEquals(5, media.getAdapter().getCount());
		// The voice clip takes the first cell of the row's media grid.
		waitUntil(() -> media.getChildAt(0).findViewById(R.id.audio_controler_img).getVisibility() == android.view.View.VISIBLE);

		// the next report, with no clip, carries no voice
		p.findViewById(R.id.road_report_type_ll).performClick();
		clickRow((ListView) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.new_line_recruit_listview), "事故");
		((android.widget.EditText) p.findViewById(R.id.road_editwithdel).findViewById(R.id.app_custom_edit_text)).setText("环城北路车辆已移走");
		p.findViewById(R.id.app_right_textview).performClick();
		// The stored audio path must be null (read as the text null) or empty.
		assertTrue(String.valueOf(waitForReport("环城北路车辆已移走").get("audioPath")).matches("null|"));
	}

	/**
	 * The one-element array lets the lambda hand back the row it found; the last row with that
	 * description wins.
	 */
	static Map<String, Object> waitForReport(final String text) throws Exception {
		@SuppressWarnings("unchecked")
		final Map<String, Object>[] found = new Map[1];
		waitUntil(() -> {
			for (Map<String, Object> r : StubServer.table("traffic_reports")) {
				if (text.equals(r.get("description"))) {
					found[0] = r;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
