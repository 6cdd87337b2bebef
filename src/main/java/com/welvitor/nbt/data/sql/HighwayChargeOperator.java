/*
 * Reads highway toll-station data from a table, using SQL strings from resources. queryHighway
 * lists highway names, queryStaion lists the station names on one highway, and queryStaionid turns
 * a station name into its numeric id. Each query hands its cursor to a private converter that
 * reads a single column. When no row matches, the converters return null for arrays and 0 for the
 * id.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;

public class HighwayChargeOperator {

	public static final String TAG_NAME = "NBT_HIGHWAY_CHARGE";// 高速收费站名表
	SQLiteDatabase db = null;
	Context context = null;

	public HighwayChargeOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	public String[] queryHighway() {
		String[] highwayArray = null;
		String querySql = context.getResources().getString(
				R.string.SQL_LOAD_HIGHWAY_FROM_HIGHWAY_CHARGE);
		Cursor cursor = db.rawQuery(querySql, null);
		highwayArray = ConvertToHighway(cursor);
		return highwayArray;
	}

	// 从数据库查询出来的结果
	private String[] ConvertToHighway(Cursor cursor) {
		String[] array = null;
		int resultCounts = cursor.getCount();
		// An empty result gives null rather than an empty array, so callers must null-check it.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		// The array is sized to the row count and filled in cursor order, keeping any repeated
		// names just as the query returns them.
		array = new String[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			array[i] = cursor.getString(cursor.getColumnIndex("HIGH_WAY"));
			cursor.moveToNext();
		}
		return array;
	}

	public String[] queryStaion(String highwayName) {

		String[] stationNameArray = null;
		String querySql = context
				.getResources()
				.getString(
						R.string.SQL_LOAD_STATION_NAME_FROM_HIGHWAY_CHARGE_BY_HIGHWAY);
		// The highway name is bound as an argument rather than concatenated into the SQL, so
		// quotes in the name need no escaping.
		Cursor cursor = db.rawQuery(querySql, new String[] { highwayName });
		stationNameArray = ConvertToStation(cursor);
		return stationNameArray;
	}

	// 从数据库查询出来的结果
	private String[] ConvertToStation(Cursor cursor) {
		String[] array = null;
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		array = new String[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			array[i] = cursor.getString(cursor.getColumnIndex("STATION_NAME"));
			cursor.moveToNext();
		}
		return array;
	}

	public int queryStaionid(String stationName) {
		int stationId = 0;
		String querySql = context
				.getResources()
				.getString(
						R.string.SQL_LOAD_STATION_ID_FROM_HIGHWAY_CHARGE_BY_STATION_NAME);
		Cursor cursor = db.rawQuery(querySql, new String[] { stationName });
		stationId = ConvertToStationID(cursor);
		return stationId;
	}

	// 从数据库查询出来的结果
	private int ConvertToStationID(Cursor cursor) {

		int resultCounts = cursor.getCount();
		// A missing station gives 0, so callers cannot tell a missing station from one whose
		// stored id is 0.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return 0;
		}
		// Only the first matching row is used. STATION_ID is read as text and parsed, so "12"
		// gives 12, and non-numeric text throws NumberFormatException.
		int stationid = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("STATION_ID")));		
		return stationid;
	}

}
