/*
 * Opens a 24-hour TimePickerDialog preset to the current time; the chosen time is formatted as
 * HH:mm, stored in the shared ReportDraft and shown on the button.
 */
package com.welvitor.nbt.apps.trafficreport.support;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择路况的预计结束时间：选定的“时:分”写入上报并显示在按钮上
 */
public class EndTimePicker {

	private final Activity activity;
	private final Button button;
	private final ReportDraft draft;

	public EndTimePicker(Activity activity, Button button, ReportDraft draft) {
		this.activity = activity;
		this.button = button;
		this.draft = draft;
	}

	public void pickTime() {
		Calendar now = Calendar.getInstance();
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Zero-padded, e.g. hour 9 and minute 5 give 09:05, the HH:mm form the draft's end
				// time uses.
				String time = String.format("%02d:%02d", hourOfDay, minute);
				draft.setEndTime(time);
				button.setText(time);
			}
		}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
	}
}
