/*
 * Tests the parking assistant and the parking-lot map. The assistant sends the typed plate by SMS,
 * and the subscriber ID set on the shadow TelephonyManager decides the destination number. The
 * test sends the SENT_SMS_ACTION broadcast itself, with the result code, to report the outcome. A
 * reported success adds the plate to the history and blocks a second submit with a ten-minute
 * notice. A failure shows an error and adds nothing. The map test opens a collected lot from My
 * Collection and then searches lots around a tapped point.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.park.ParkMainActivity;
import com.welvitor.nbt.apps.personal.MyCollectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The parking assistant and the parking-lot map. */
public class ParkTest extends MapAreaTestBase {

	@Test
	public void plateSentBySmsThenBlockedForTenMinutes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Set before the screen opens. With this ID the message goes to mobile_number, while the
		// ID in the last test leads to not_mobile_number.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		Activity park = open(openFromHome("停车助手"));
		park.findViewById(R.id.app_right_textview).performClick(); // 说明
		// The 说明 link starts a page built from an asset HTML file.
		assertTrue(assetPage(nextScreen()).contains("<h1>停车助手说明</h1>"));
		((EditText) park.findViewById(R.id.parking_assistant_numberEdit)).setText("B12345");
		park.findViewById(R.id.parking_assistant_submit).performClick();
		confirmDialog(); // "send an SMS?"
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(park.getString(R.string.mobile_number), sms.getDestinationAddress());
		// The typed B12345 is sent as 浙B12345A: the province character is put before it and A
		// after it.
		assertEquals("浙B12345A", sms.getText());
		// the network reports the message sent
		app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		idle(1);
		ListView history = (ListView) park.findViewById(R.id.parking_assistant_listView);
		// The history row shows the plate without the trailing A.
		assertTrue(rows(history), rows(history).contains("浙B12345"));

		park.findViewById(R.id.parking_assistant_submit).performClick();
		// A second submit straight after shows wait_ten_minutes and does not ask to send again.
		assertEquals(park.getString(R.string.wait_ten_minutes), dialogMessage());
	}

	@Test
	public void collectedParkingLotOpensParkingMap() throws Exception {
		signIn();
		Activity mine = Robolectric.buildActivity(MyCollectionActivity.class, new Intent()).setup().get();
		final ExpandableListView places = (ExpandableListView) mine.findViewById(R.id.my_collection_tab_expandableList);
		// The collected places load after a request, so the test waits for at least one group and
		// then scans for the lot's group.
		waitUntil(() -> places.getExpandableListAdapter().getGroupCount() > 0);
		int g = 0;
		while (!screenText(places.getExpandableListAdapter().getGroupView(g, false, null, places)).contains("天一广场地下停车场")) {
			g++;
		}
		// Child 0 of that group holds the detail button that starts ParkMainActivity.
		View item = places.getExpandableListAdapter().getChildView(g, 0, true, null, places);
		item.findViewById(R.id.my_collection_item_button2).performClick();
		Intent open = nextScreen();
		assertEquals(ParkMainActivity.class.getName(), open.getComponent().getClassName());

		final Activity lots = open(open);
		assertEquals("天一广场地下停车场", ((TextView) lots.findViewById(R.id.park_main_info_name)).getText().toString());
		final MapView map = (MapView) lots.findViewById(R.id.park_main_mapview);
		// The collected lot is already marked when the map opens.
		assertNotNull(markerAt(map, 29.8733, 121.5582));
		// search for parking lots around the chosen point
		tapMapInPlace(map, new com.baidu.mapapi.model.LatLng(29.8765, 121.5499));
		infoWindow(map).performClick();
		waitUntil(() -> markers(map).size() > 2);
		lots.findViewById(R.id.app_right_textview).performClick();
		String shown = rows((ListView) latestPopup().getContentView().findViewById(R.id.parkListView2));
		// The list popup must include a lot near the tapped point, not only the collected one.
		assertTrue(shown, shown.contains("鼓楼沿停车场"));
	}

	@Test
	public void plateChecksOtherCarrierAndFailedSend() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
		Activity park = open(openFromHome("停车助手"));
		EditText plate = (EditText) park.findViewById(R.id.parking_assistant_numberEdit);
		// An empty plate is refused with please_input_other_plateNumber.
		park.findViewById(R.id.parking_assistant_submit).performClick();
		assertEquals(park.getString(R.string.please_input_other_plateNumber), dialogMessage());
		confirmDialog();
		// The three-character B12 is refused as a malformed plate.
		plate.setText("B12");
		park.findViewById(R.id.parking_assistant_submit).performClick();
		assertEquals(park.getString(R.string.other_plateNumber_error), dialogMessage());
		confirmDialog();

		plate.setText("B54321");
		park.findViewById(R.id.parking_assistant_submit).performClick();
		confirmDialog();
		// With this subscriber ID the message goes to not_mobile_number.
		assertEquals(park.getString(R.string.not_mobile_number),
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
				SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		idle(1);
		assertEquals("短信发送失败", dialogMessage());
		assertEquals(0, ((ListView) park.findViewById(R.id.parking_assistant_listView)).getAdapter().getCount());
	}
}
