/*
 * Stores holiday periods and answers month and year lookups over them. getHolidayRecord and
 * isExist both load every holiday row and filter in Java. They split the start and end date
 * strings on "-", reading the first part as the year and the second as the month, so dates must be
 * stored in year-month-day form with hyphens. deleteHoliday clears the table and insertHoliday
 * adds one period.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.HolidayObj;

import java.util.ArrayList;

public class HolidayQueryOperator {

	public static final String TAG_NAME = "HOLIDAY";// 节假日
	SQLiteDatabase db = null;
	Context context = null;

	public HolidayQueryOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	public ArrayList<HolidayObj> getHolidayRecord(String year, String month) {
		ArrayList<HolidayObj> Data = null;
		String querySql = context.getResources().getString(R.string.SQL_LOAD_ALL_HOLIDAY);
		Cursor cursor = db.rawQuery(querySql, null);
		int resultCounts = cursor.getCount();
		// An empty table gives null rather than an empty list.
		if (resultCounts != 0 && cursor.moveToFirst()) {
			Data = new ArrayList<HolidayObj>();
			for (int i = 0; i < resultCounts; i++) {
				String startdate[] = cursor.getString(cursor.getColumnIndex("START_DATE"))
						.split("-");
				String endtdate[] = cursor.getString(cursor.getColumnIndex("END_DATE"))
						.split("-");
				// A holiday is kept when its start or its end falls in the given year and month,
				// so one spanning two months appears for both. One spanning three months is missed
				// for the middle month. Matching uses exact string equality, so a month of "5"
				// does not match "05".
				if ((startdate[0].equals(year) && startdate[1].equals(month))
						|| (endtdate[0].equals(year) && endtdate[1].equals(month))) {
					HolidayObj obj = new HolidayObj();
					obj.setSTART_DATE(cursor.getString(cursor.getColumnIndex("START_DATE")));
					obj.setEND_DATE(cursor.getString(cursor.getColumnIndex("END_DATE")));
					obj.setDAY_TYPE(cursor.getString(cursor.getColumnIndex("DAY_TYPE")));
					// Duplicates are detected with HolidayObj's own equals.
					if (!Data.contains(obj))
						Data.add(obj);
				}
				// The cursor advances on every pass, whether or not the row matched.
				cursor.moveToNext();
			}
		}
		return Data;
	}

	public void deleteHoliday() {
		String sqlString = context.getResources().getString(R.string.SQL_DELETE_ALL_HOLIDAY);
		db.execSQL(sqlString);
	}

	public void insertHoliday(String type, String statrtdate, String enddate) {
		String sqlString = context.getResources().getString(R.string.SQL_INSERT_HOLIDAY);
		// Binds type, start date and end date in that order, matching the insert statement's
		// placeholders.
		db.execSQL(sqlString, new String[] { type, statrtdate, enddate });
	}

	public boolean isExist(String year) {
		boolean flag = false;
		String querySql = context.getResources().getString(R.string.SQL_LOAD_ALL_HOLIDAY);
		Cursor cursor = db.rawQuery(querySql, null);
		int resultCounts = cursor.getCount();
		if (resultCounts != 0 && cursor.moveToFirst()) {
			for (int i = 0; i < resultCounts; i++) {
				String startdate[] = cursor.getString(cursor.getColumnIndex("START_DATE"))
						.split("-");
				// Only the start date's year is checked, and the loop stops at the first match; an
				// end date in that year alone does not count.
				if (startdate[0].equals(year)) {
					flag = true;
					break;
				} else {
					cursor.moveToNext();
				}
			}
		}

		return flag;
	}

}
