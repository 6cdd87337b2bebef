/*
 * Records searched public-transit sites together with their coordinates. insertHistory adds a site
 * only when no row with that name exists yet. queryAllHistory returns each row as a map, with
 * "key" for the name and "pt" for a LatLng. The deleteHistory overloads remove one row or all
 * rows. Cursors opened by queryAllHistory and checkEqual are closed in finally blocks, after
 * conversion finishes or fails.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublicTrafficHistoryOperator {

	public static final String TAG_NAME = "PUBLIC_TRAFFIC_HISTORY";// 公交出行搜索记录控制表
	SQLiteDatabase db = null;
	Context context = null;

	public PublicTrafficHistoryOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	public ArrayList<Map<String, Object>> queryAllHistory() {
		ArrayList<Map<String, Object>> list = null;
		String querySql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_PUBLIC_TRAFFIC_HISTORY);
		Cursor cursor = db.rawQuery(querySql, null);
		try {
			list = ConvertToHistroy(cursor);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteHistory() {
		String sqlString = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_PUBLIC_TRAFFIC_HISTORY);
		db.execSQL(sqlString);

	}

	/**
	 * Removes only the rows whose key equals keyName.
	 */
	public void deleteHistory(String keyName) {
		String sqlString = context.getResources().getString(R.string.SQL_DELETE_RECORD_FROM_PUBLIC_TRAFFIC_HISTORY);
		db.execSQL(sqlString, new String[] { keyName });
	}

	public void insertHistory(String siteName, double lat, double lon) {
		String sqlString = context.getResources().getString(R.string.SQL_INSERT_PUBLIC_TRAFFIC_HISTORY);
		// The duplicate check is by name alone, so a site already stored with other coordinates
		// keeps its old coordinates.
		if (!checkEqual(siteName)) {
			// The coordinates are converted with String.valueOf and bound in name, latitude,
			// longitude order.
			db.execSQL(sqlString, new String[] { siteName,
					String.valueOf(lat), String.valueOf(lon) });
		}
	}

	private boolean checkEqual(String siteName) {
		String querySql = context.getResources().getString(R.string.SQL_QURY_KEY_FROM_PUBLIC_TRAFFIC_HISTORY);
		Cursor cursor = db.rawQuery(querySql, new String[] { siteName });
		try {
			return isEqual(cursor);
		} finally {
			cursor.close();
		}
	}

	private boolean isEqual(Cursor cursor) {
		int resultCounts = cursor.getCount();
		// Returns true when at least one row has this site name.
		if (resultCounts == 0 || !cursor.moveToFirst())
			return false;
		else
			return true;
	}

	// 从数据库查询出来的结果
	private ArrayList<Map<String, Object>> ConvertToHistroy(Cursor cursor) {
		ArrayList<Map<String, Object>> array = null;
		int resultCounts = cursor.getCount();
		// An empty history gives null rather than an empty list.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		array = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < resultCounts; i++) {
			// Each map holds exactly two entries, "key" and "pt", which callers read by those
			// names.
			Map<String, Object> item = new HashMap<String, Object>();
			String SiteName = cursor.getString(cursor.getColumnIndex("key"));
			item.put("key", SiteName);
			double lat = cursor.getDouble(cursor.getColumnIndex("Latitude"));
			double lon = cursor.getDouble(cursor.getColumnIndex("Longitude"));
			// The stored latitude and longitude are read as doubles and passed to LatLng with
			// latitude first.
			LatLng latLng = new LatLng(lat, lon);
			item.put("pt", latLng);
			array.add(item);
			cursor.moveToNext();
		}
		return array;
	}
}
