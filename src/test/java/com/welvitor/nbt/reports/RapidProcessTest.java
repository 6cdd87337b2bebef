/*
 * Checks the 快速理赔 claim screens. After the notice is agreed to, each button of the main screen
 * opens one screen that is then checked, and the main activity stays the starting point for all of
 * them. No real camera exists, so the test writes a JPEG at the output path the photo screen asked
 * for. It then feeds RESULT_OK back to that screen to show that the screen loads the picture.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.rapidprocess.RapidProcessAccidentImageActivity;
import com.welvitor.nbt.apps.rapidprocess.RapidProcessExampleActivity;
import com.welvitor.nbt.apps.rapidprocess.RapidProcessReportResultActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class RapidProcessTest extends ReportsBase {

	/** Home grid 快速理赔: agree → example, my accidents → a photo, claim points (call, map), the checklist → result. */
	@Test
	public void claimScreens() throws Exception {
		Activity notice = open(openFromHome("快速理赔"));
		notice.findViewById(R.id.rapid_process_agree).performClick();
		Activity main = open(nextStarted());

		main.findViewById(R.id.rapid_process_btn_example).performClick();
		Activity example = open(nextStarted());
		assertEquals(RapidProcessExampleActivity.class, example.getClass());
		waitText(example, example.getString(R.string.rapid_process_example_text));

		main.findViewById(R.id.rapid_process_btn_myaccident).performClick();
		Activity mine = open(nextStarted());
		// Tapping an accident row opens its photo screen.
		clickRow((ListView) mine.findViewById(R.id.rapid_process_accident_info), "宁波兴宁路");
		Activity photo = open(nextStarted());
		assertEquals(RapidProcessAccidentImageActivity.class, photo.getClass());
		ImageView shot = photo.findViewById(R.id.rapid_process_take_photo_iamge);
		// The drawable shown before any photo, kept so the change can be proved below.
		android.graphics.drawable.Drawable empty = shot.getDrawable();
		photo.findViewById(R.id.rapid_process_take_photo).performClick();
		Intent camera = nextStarted();
		// The photo button must fire the system image-capture intent.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where it was asked to
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream fos = new FileOutputStream(out);
		// A 40×30 bitmap saved as JPEG at quality 90; the width of 40 is asserted below to show
		// that this very file was loaded.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
		// Delivers the camera result with no data intent, since the picture is read from the file.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotSame(empty, shot.getDrawable());
		assertEquals(40, ((android.graphics.drawable.BitmapDrawable) shot.getDrawable()).getBitmap().getWidth());

		main.findViewById(R.id.rapid_process_btn_place).performClick();
		Activity places = open(nextStarted());
		// Tapping a claim point must start a dial intent carrying its phone number.
		clickRow((ListView) places.findViewById(R.id.rapid_process_place_info), "江东惊驾东路快赔点");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getData().toString());
		places.findViewById(R.id.rapid_process_placeinfo_around).performClick();
		Activity map = open(nextStarted());
		MapView mv = map.findViewById(R.id.rapid_process_mapinfo_mapview);
		// The child count before the tap. A tap on the point's coordinates must add exactly one
		// view, its popup.
		int before = mv.getChildCount();
		tapMap(mv, new LatLng(29.871132, 121.619102));
		assertEquals(before + 1, mv.getChildCount());

		main.findViewById(R.id.rapid_process_btn_want).performClick();
		Activity report = open(nextStarted());
		ListView checklist = report.findViewById(R.id.rapid_process_deal_listview);
		assertEquals(7, checklist.getAdapter().getCount());
		clickRow(checklist, "驾驶证");
		// A checklist row opens the same photo screen used for accidents.
		assertEquals(RapidProcessAccidentImageActivity.class.getName(), nextStarted().getComponent().getClassName());
		report.findViewById(R.id.rapid_process_report_sure).performClick();
		Activity result = open(nextStarted());
		assertEquals(RapidProcessReportResultActivity.class, result.getClass());
		// The result screen must name the claim place.
		waitText(result, "宁波国际会展中心");
	}
}
