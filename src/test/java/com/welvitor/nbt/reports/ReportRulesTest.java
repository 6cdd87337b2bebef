/*
 * Robolectric tests of the road-report rules: publishing from RoadInfoPublishActivity, voting on a
 * report in TrafficReportDetailDialog, and paging the traffic-eye news list. Each test drives the
 * real activity by clicks and reads the outcome from the latest alert dialog, the latest toast,
 * the next started intent or the row count of a StubServer table. The paging test adds its own
 * rows and resets the stub server in a finally block, so later tests see the default data again.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.roadreport.RoadInfoPublishActivity;
import com.welvitor.nbt.apps.trafficeye.TrafficEyeActivity;
import com.welvitor.nbt.apps.trafficreport.TrafficReportDetailDialog;
import com.welvitor.nbt.apps.view.PullRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nbtstub.StubServer;

public class ReportRulesTest extends ReportsBase {

	/**
	 * Reads the message of the most recently shown alert dialog, so it is only called right after
	 * a click that must raise one.
	 */
	static String lastMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	/** Publishing asks a signed-out user to sign in, then needs a type and a text that is not blank. */
	@Test
	public void publishNeedsSignInTypeAndText() throws Exception {
		logOut();
		// Row count before any click; the last assertion compares against it to show that none of
		// the refused attempts reached the server.
		int before = StubServer.table("traffic_reports").size();
		Activity p = Robolectric.buildActivity(RoadInfoPublishActivity.class).setup().get();
		p.findViewById(R.id.app_right_textview).performClick();
		assertEquals(p.getString(R.string.coach_ticket_str123), lastMessage());
		// Accepting the sign-in prompt must start SignInActivity, read from the next started
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());

		signIn();
		// Signed in now, the same publish click passes the sign-in rule and stops at the missing
		// type instead.
		p.findViewById(R.id.app_right_textview).performClick();
		assertEquals(p.getString(R.string.road_report_type_is_required), lastMessage());
		((TextView) p.findViewById(R.id.road_report_type)).setText("施工");
		// Spaces only still count as blank content, so the content rule fires even though a type
		// is set.
		type(p.findViewById(R.id.road_editwithdel), "   ");
		p.findViewById(R.id.app_right_textview).performClick();
		assertEquals(p.getString(R.string.road_report_content_is_required), lastMessage());
		idle(1);
		assertEquals(before, StubServer.table("traffic_reports").size());
	}

	/** A vote the server refuses (an unknown report) is taken back and told. */
	@Test
	public void refusedVoteIsTakenBack() throws Exception {
		signIn();
		Intent i = new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
				TrafficReportDetailDialog.class.getName()).putExtra("id", "999");
		// Report id 999 has no row in the stub, so the server refuses the vote.
		Activity d = open(i);
		TextView bad = d.findViewById(R.id.trafficreport_showdialog_bad);
		// The counter text before the click; after the failure toast it must read the same again.
		String shown = bad.getText().toString();
		bad.performClick();
		waitUntil(() -> d.getString(R.string.traffic_report_evaluate_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, bad.getText().toString());
	}

	/** Traffic-eye news: scrolling to the end loads the next page below the first; a pull loads the first page afresh. */
	@Test
	public void trafficEyeNewsPaging() throws Exception {
		// Twelve extra rows, more than the first wait needs, so a second page exists; each title
		// carries its index so a duplicate or a gap can be found later.
		for (int i = 0; i < 12; i++) {
			java.util.Map<String, Object> n = new java.util.LinkedHashMap<String, Object>();
			n.put("NEWS_ID", "9" + (100 + i));
			n.put("SECTION_CODE", "JTXW");
			n.put("TITLE", "旧闻" + i);
			n.put("RELEASE_DATE", "2014-01-" + (10 + i) + " 08:00:00");
			StubServer.table("trafficeye_news").add(n);
		}
		try {
			Activity eye = Robolectric.buildActivity(TrafficEyeActivity.class).setup().get();
			PullRefreshListView list = eye.findViewById(R.id.refreshlist);
			waitUntil(() -> list.getAdapter().getCount() >= 10);
			int first = list.getAdapter().getCount();
			// Scrolls a screen down and reports the idle scroll state until the adapter holds more
			// rows than the first page.
			waitUntil(() -> {
				if (list.getAdapter().getCount() > first) {
					return true;
				}
				list.scrollListBy(list.getHeight());	// to the end: the next page loads
				list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				return false;
			});
			String all = "";
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				all += list.getAdapter().getItem(i) + "\n";
			}
			for (int i = 0; i < 12; i++) {
				// Each seeded title followed by the closing quote of its item text must occur
				// exactly once: equal first and last index means no duplicate, and contains rules
				// out a missing one. The quote keeps 旧闻1 from matching inside 旧闻10 or 旧闻11.
				assertEquals(all, all.indexOf("旧闻" + i + "\""), all.lastIndexOf("旧闻" + i + "\""));
				assertTrue(all, all.contains("旧闻" + i + "\""));
			}
			// At most 20 screens up, so a list that never reaches position 0 cannot loop forever.
			for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
				list.scrollListBy(-list.getHeight());	// back to the top, a screen at a time
			}
			pullDown(list);
			// A pull replaces the list with the first page alone, so the count falls back to the
			// first page's size.
			waitUntil(() -> list.getAdapter().getCount() == first);
		} finally {
			StubServer.reset();
		}
	}
}
