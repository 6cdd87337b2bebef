/*
 * A multi-choice dialog over seven weekday names, tied to one TextView. Items are pre-checked from
 * the view's current text, and ticks are tracked in a shared boolean array. On confirm, the ticked
 * names are written back in weekday order; cancel leaves the text unchanged.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 选择每周的哪几天：选中的星期以逗号分隔写回TextView，全选时写“每天”
 */
public class WeekDialog {

	private static final String EVERYDAY = "每天";
	private static final String[] WEEK_NAMES = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private Activity activity;
	private TextView tv;

	public WeekDialog(Activity activity, TextView tv) {
		this.activity = activity;
		this.tv = tv;
	}

	public void createDateDropDialog() {
		// 按TextView当前的文字勾选
		final boolean[] checked = new boolean[WEEK_NAMES.length];
		String current = tv.getText().toString();
		// Text containing no listed name, such as an empty string, leaves every day unchecked.
		String[] vals = current.split(",");
		for (int i = 0; i < WEEK_NAMES.length; i++) {
			// "每天" is the all-days marker, so every item starts ticked.
			if (EVERYDAY.equals(current)) {
				checked[i] = true;
			} else {
				for (String val : vals) {
					if (WEEK_NAMES[i].equals(val)) {
						checked[i] = true;
					}
				}
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMultiChoiceItems(WEEK_NAMES, checked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// The array given to setMultiChoiceItems is the one updated here, so the confirm
				// handler reads the latest ticks.
				checked[which] = isChecked;
			}
		});
		builder.setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder sb = new StringBuilder();
				int count = 0;
				for (int i = 0; i < WEEK_NAMES.length; i++) {
					if (checked[i]) {
						// Commas go only between names. For example, Monday and Wednesday ticked
						// gives "周一,周三".
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(WEEK_NAMES[i]);
						count++;
					}
				}
				// All seven collapse to the marker, which the next opening reads back as all
				// ticked. With nothing ticked, an empty string is written.
				tv.setText(count == WEEK_NAMES.length ? EVERYDAY : sb.toString());
				dialog.dismiss();
			}
		});
		// A null listener means the button only closes the dialog.
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
	}
}
