/*
 * Drives the FM93.9 screens end to end against the stub server. Each test signs in, opens the
 * screen from the home grid and follows each started intent into the next activity. Afterwards it
 * reads the stub server's tables to see what the taps sent. savedRoad and last are the readers of
 * those tables, and clickIn finds a list row by its shown text before tapping a view inside that
 * row. The saved-road steps depend on order: the road must be absent first, saved by one tap, then
 * removed by the same tap on a fresh visit.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.fm939.Fm939MessageDealDialog;
import com.welvitor.nbt.apps.fm939.Fm939PublishView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import nbtstub.StubServer;

public class Fm939Test extends ReportsBase {

	/** Home grid FM93.9: official reports (saving a road, shown saved on the next visit), users' reports, the notices. */
	@Test
	public void reportListsSavedRoadAndNotices() throws Exception {
		signIn();
		Activity fm = open(openFromHome("FM93.9"));
		fm.findViewById(R.id.fm939_road_report_official).performClick();
		// The intent is kept so that the same official-report screen can be opened a second time
		// further down.
		Intent officialIntent = nextStarted();
		Activity official = open(officialIntent);
		ListView list = official.findViewById(R.id.official_report_refreshlist);
		waitText(list, "早高峰中山西路往西方向缓行", "中兴路通途路口发生事故，交警正在处理");
		// The road must not be saved beforehand, so the wait below proves that this tap is what
		// saved it.
		assertNull(savedRoad("中山西路"));
		clickIn(list, "中山西路", R.id.fm939_official_report_collect);
		waitUntil(() -> savedRoad("中山西路") != null);
		// savedRoad is called again rather than reusing a result, because it returns whatever row
		// the table holds now; the county is stored with the road.
		assertEquals("海曙区", savedRoad("中山西路").get("COUNTY"));

		// the next visit shows it saved: a tap now takes it off
		Activity again = open(officialIntent);
		ListView list2 = again.findViewById(R.id.official_report_refreshlist);
		waitText(list2, "早高峰中山西路往西方向缓行");
		clickIn(list2, "中山西路", R.id.fm939_official_report_collect);
		// The lambda passes only once no row for this user and road is left in my_paths.
		waitUntil(() -> savedRoad("中山西路") == null);

		fm.findViewById(R.id.fm939_road_report_nbt).performClick();
		Activity nbt = open(nextStarted());
		waitText(nbt.findViewById(R.id.official_report_refreshlist), "zhangsan", "世纪大道宁穿路口两车追尾");

		((TabHost) fm.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Tab index 2 holds the notices list.
		waitText(fm, "FM93.9 听众见面会");
	}

	/** FM93.9: a post from the 记者在线 tab; a message with a voice clip from the title bar. */
	@Test
	public void publishAndVoiceMessage() throws Exception {
		signIn();
		Activity fm = open(openFromHome("FM93.9"));
		((TabHost) fm.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		waitText(fm, "中兴路红绿灯配时太短，建议调整。");
		// The publish button must start Fm939PublishView, which the next lines check before
		// opening it.
		fm.findViewById(R.id.fm939_list_publish).performClick();
		Intent pi = nextStarted();
		assertEquals(Fm939PublishView.class.getName(), pi.getComponent().getClassName());
		Activity pub = open(pi);
		type(pub.findViewById(R.id.reporter_online_publish_et), "天一广场周边停车难");
		pub.findViewById(R.id.reporter_online_publish_btn).performClick();
		// The screen finishes after a successful post, and only then is the complaints table read.
		waitUntil(pub::isFinishing);
		// last takes the newest row, so the post must be the final insert into complaints.
		Map<String, Object> post = last("complaints");
		assertEquals("天一广场周边停车难", post.get("COMPLAINT_CONTENT"));
		assertEquals("reportuser", post.get("LOGIN_NAME"));

		// The title bar's right text opens a dialog, and its share button starts the message
		// screen.
		fm.findViewById(R.id.app_right_textview).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.pop_window_share).performClick();
		Intent mi = nextStarted();
		assertEquals(Fm939MessageDealDialog.class.getName(), mi.getComponent().getClassName());
		Activity msg = open(mi);
		// The phone field is expected to be filled in already, before anything is typed.
		assertEquals("13805742101", ((EditText) msg.findViewById(R.id.fm939_message_phone_edit)).getText().toString());
		type(msg.findViewById(R.id.fm939_msg_edittext), "中兴路早上太堵了");
		msg.findViewById(R.id.fm939_msg_record_linearlayout).performClick();
		// Robolectric's recorder writes nothing: the test writes the clip it would have recorded
		RoadReportTest.write(new File(android.os.Environment.getExternalStorageDirectory(), "NBT/AMRCache/fm939_message.amr"), "amr");
		idle(2);
		msg.findViewById(R.id.fm939_msg_deal_voice_ok).performClick();
		msg.findViewById(R.id.fm939_msg_sure).performClick();
		waitUntil(msg::isFinishing);
		Map<String, Object> m = last("fm_messages");
		assertEquals("中兴路早上太堵了", m.get("message"));
		assertEquals(USER_ID, m.get("userId"));
		// The stored audio path must lie under /roadaudio/, which shows the clip written above
		// went with the message.
		assertTrue(String.valueOf(m.get("AUDIO_PATH")).contains("/roadaudio/"));
	}

	/**
	 * Scans my_paths for a row with the test user's id and this road name and returns the first
	 * match. It returns null when the road is not saved, and any later duplicate rows are ignored.
	 */
	static Map<String, Object> savedRoad(String road) {
		for (Map<String, Object> r : StubServer.table("my_paths")) {
			if (USER_ID.equals(r.get("USERID")) && road.equals(r.get("ROADNAME"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Returns the newest row of a stub table. An empty table makes get(-1) throw, which fails the
	 * test instead of returning null.
	 */
	static Map<String, Object> last(String table) {
		java.util.List<Map<String, Object>> t = StubServer.table(table);
		return t.get(t.size() - 1);
	}

	/** Taps the view with this id in the shown row of the list that shows the text. */
	static void clickIn(ListView lv, String text, int id) {
		// Only rows currently laid out as children are searched, so a row scrolled out of view is
		// never found.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (screenText(lv.getChildAt(i)).contains(text)) {
				lv.getChildAt(i).findViewById(id).performClick();
				idle(0);
				return;
			}
		}
		// Reached only when no shown row contains the text.
		throw new AssertionError("no row " + text);
	}
}
