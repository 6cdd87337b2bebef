/*
 * Exercises 违章查询 in two ways: one path runs from adding a car to that car's offences list, the
 * other checks the validation messages of the car form and of the date range. The add-car screen
 * returns its car in its result intent. Robolectric does not deliver that result, so the test
 * hands it to the query screen itself. After that, each submit on the query-condition screen
 * starts a detail screen. fillCar and pickDate are the shared input steps.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.violation.ViulationAddCarActivity;
import com.welvitor.nbt.apps.violation.ViulationDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ViolationTest extends ReportsBase {

	/** Home grid 违章查询: a car added and kept on the phone → last month's offences of that car. */
	@Test
	public void addedCarToItsOffences() throws Exception {
		Activity query = open(openFromHome("违章查询"));
		query.findViewById(R.id.violation_query_add_car).performClick();
		Intent ai = nextStarted();
		Activity add = open(ai);
		// Valid plate, a six-character frame number and a valid ID card, so the form is accepted.
		fillCar(add, "浙B6R001", "123456", "33020319800101001X");
		add.findViewById(R.id.app_right_textview).performClick();
		// An accepted form finishes its screen at once.
		assertTrue(add.isFinishing());
		// Passes the add screen's result intent back to the query screen so it lists the new car.
		shadowOf(query).receiveResult(ai, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		clickRow((ListView) query.findViewById(R.id.violation_query_list), "浙B6R001");
		Activity condition = open(nextStarted());
		condition.findViewById(R.id.violation_detail_submit).performClick();
		Intent di = nextStarted();
		assertEquals(ViulationDetailActivity.class.getName(), di.getComponent().getClassName());
		Activity detail = open(di);
		ListView list = detail.findViewById(R.id.violation_detail_list);
		waitText(list, "环城北路大闸路口", "机动车不按规定车道行驶");
		// With the default range only one offence is expected.
		assertEquals(1, list.getAdapter().getCount());

		// a longer range from the date picker finds the older one too
		pickDate(condition.findViewById(R.id.violation_detail_start), 2015, 0, 1);
		// The condition screen is still alive under the detail screen, so it can be submitted
		// again with the new start date.
		condition.findViewById(R.id.violation_detail_submit).performClick();
		ListView list2 = open(nextStarted()).findViewById(R.id.violation_detail_list);
		// Two rows are expected now: the longer range adds the older offence to the first.
		waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
	}

	/** The car form refuses a bad plate, a frame number that is not six characters and a bad ID card; a range ending before it starts is refused. */
	@Test
	public void formAndRangeChecks() throws Exception {
		// Built directly rather than from the home grid, so the same form can be submitted once
		// per case.
		Activity add = org.robolectric.Robolectric.buildActivity(ViulationAddCarActivity.class).setup().get();
		// Each case holds a plate, a frame number, an ID card and the expected error text; in each
		// case exactly one of the three fields is bad.
		String[][] cases = {
				{ "浙12345", "123456", "33020319800101001X", add.getString(R.string.plateNumber_error) },
				{ "浙B6R001", "12345", "33020319800101001X", add.getString(R.string.please_enter_carframeNumber) },
				{ "浙B6R001", "123456", "330203198001010011", add.getString(R.string.id_card_error) } };
		for (String[] c : cases) {
			fillCar(add, c[0], c[1], c[2]);
			add.findViewById(R.id.app_right_textview).performClick();
			// The newest alert dialog must carry the expected message.
			assertEquals(c[3], shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
			// A refused form leaves the screen open, so the next case reuses it.
			assertFalse(add.isFinishing());
		}

		// Opens the condition screen directly with the bundle built by its own getBundle.
		Intent ci = new Intent().setClassName(add, "com.welvitor.nbt.apps.violation.ViulationQueryConditionActivity")
				.putExtras(com.welvitor.nbt.apps.violation.ViulationQueryConditionActivity.getBundle("浙B6R001", "02", "123456", "33020319800101001X"));
		Activity condition = open(ci);
		// The start date is set two days past today, and the test expects the range to be refused.
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.add(java.util.Calendar.DAY_OF_MONTH, 2);
		pickDate(condition.findViewById(R.id.violation_detail_start), next.get(java.util.Calendar.YEAR),
				next.get(java.util.Calendar.MONTH), next.get(java.util.Calendar.DAY_OF_MONTH));
		condition.findViewById(R.id.violation_detail_submit).performClick();
		assertEquals(condition.getString(R.string.startdate_before_enddate),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// A refused range must start no detail screen.
		assertNull(nextStarted());
	}

	/** Taps a date field and picks the date in the date picker it opens. */
	static void pickDate(android.view.View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/**
	 * Overwrites all three fields each time, so one activity can be refilled for every case.
	 */
	static void fillCar(Activity add, String plate, String frame, String idCard) {
		((EditText) add.findViewById(R.id.violation_add_car_plateNumber)).setText(plate);
		((EditText) add.findViewById(R.id.violation_add_car_carframeNumber)).setText(frame);
		((EditText) add.findViewById(R.id.violation_add_car_id_card)).setText(idCard);
	}
}
