package com.welvitor.nbt.tickets;

import android.app.Activity;

import com.welvitor.nbt.AppTestBase;

/** Helpers of the ticket and information tests (not a test itself). */
public abstract class TicketsBase extends AppTestBase {

	/**
	 * Only the activity's window is read. Dialogs and popups have windows of their own.
	 */
	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}
}
