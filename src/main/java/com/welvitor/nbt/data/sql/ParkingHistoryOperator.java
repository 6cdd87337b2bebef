package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * Stores parking search keywords without repeats.
 */
public class ParkingHistoryOperator {

	public static final String TAG_NAME = "PARKING_HISTORY";// 停车搜索记录表
	SQLiteDatabase db = null;
	Context context = null;

	public ParkingHistoryOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	public ArrayList<String> queryAllHistory() {
		ArrayList<String> list = null;
		String querySql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_PARKING_HISTORY);
		Cursor cursor = db.rawQuery(querySql, null);
		try {
			list = ConvertToHistroy(cursor);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteHistory() {
		String sqlString = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_PARKING_HISTORY);
		db.execSQL(sqlString);

	}

	/**
	 * Inserts only when the same key is not already stored, so repeated searches add one row.
	 */
	public void insertHistory(String siteName) {
		String sqlString = context.getResources().getString(R.string.SQL_INSERT_PARKING_HISTORY);
		if (!checkEqual(siteName)) {
			db.execSQL(sqlString, new String[] { siteName });
		}
	}

	private boolean checkEqual(String siteName) {
		String querySql = context.getResources().getString(R.string.SQL_QURY_KEY_FROM_PARKING_HISTORY);
		Cursor cursor = db.rawQuery(querySql, new String[] { siteName });
		try {
			return isEqual(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * True when the cursor has at least one row.
	 */
	private boolean isEqual(Cursor cursor) {
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst())
			return false;
		else
			return true;
	}

	// 从数据库查询出来的结果
	private ArrayList<String> ConvertToHistroy(Cursor cursor) {
		ArrayList<String> array = null;
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		array = new ArrayList<String>();
		for (int i = 0; i < resultCounts; i++) {
			String SiteName = cursor.getString(cursor.getColumnIndex("key"));
			array.add(SiteName);
			cursor.moveToNext();
		}
		return array;
	}
}
