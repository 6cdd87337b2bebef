/*
 * Stores and reads route transfer history in SQLite, using SQL text from string resources. Each
 * record holds a start and an end place name, their coordinates and a city. queryAllHistory turns
 * every row into a map holding the two names, two map LatLng points and the city. Before
 * insertHistory writes, it asks checkEqual whether the first stored row for the same start key
 * already has the same end key, and it writes only when it does not.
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

public class BusTransferHistoryOperator {

    public static final String TAG_NAME = "BUS_TRANSFER_HISTORY";
    SQLiteDatabase db;
    Context context;
	
	public BusTransferHistoryOperator(Context context, SQLiteDatabase db){
		this.db = db;
		this.context = context;
		
	}
	
	public ArrayList<Map<String, Object>> queryAllHistory(){
		
		String SQL_LOAD_ALL_FROM_BUS_TRANSFER_HISTORY = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_BUS_TRANSFER_HISTORY);
		Cursor mCursor = db.rawQuery(SQL_LOAD_ALL_FROM_BUS_TRANSFER_HISTORY, null);
		// try/finally closes the cursor even if conversion throws. The converter has already
		// copied every value into maps, so the returned list no longer needs the cursor.
		try {
			return ConvertToHistroy(mCursor);
		} finally {
			mCursor.close();
		}
		
	}
	
	public void deleteHistory(){
		
		String SQL_DELETE_ALL_FROM_BUS_TRANSFER_HISTORY = context.getResources()
				.getString(R.string.SQL_DELETE_ALL_FROM_BUS_TRANSFER_HISTORY);
		db.execSQL(SQL_DELETE_ALL_FROM_BUS_TRANSFER_HISTORY);		
		
	}
	
	/**
	 * Deletes by start and end key, bound in that order into the resource statement.
	 */
	public void deleteHistory(String startKey, String endKey){
		
		String SQL_DELETE_RECORD_FROM_BUS_TRANSFER_HISTORY = context.getResources()
				.getString(R.string.SQL_DELETE_RECORD_FROM_BUS_TRANSFER_HISTORY);
		db.execSQL(SQL_DELETE_RECORD_FROM_BUS_TRANSFER_HISTORY, new String[]{startKey, endKey});		
		
		
	}
	
	/**
	 * The seven values are bound in this order. The doubles become text through String.valueOf, so
	 * 29.87 is bound as "29.87".
	 */
	public void insertHistory(String startKey, double slatitude, double slongitude, 
			String endKey, double elatitude, double elongitude, String city){
		
		String SQL_INSERT_ALL_FROM_BUS_TRANSFER_HISTORY = context.getResources()
				.getString(R.string.SQL_INSERT_BUS_TRANSFER_HISTORY);
		
		String[] bindArgs = {startKey, String.valueOf(slatitude), String.valueOf(slongitude), 
				endKey, String.valueOf(elatitude), String.valueOf(elongitude), city};
		
		// Only the first row found for startKey is compared. If several rows share a start key
		// with different end keys, a pair matching a later row can still be inserted again.
		if(!checkEqual(startKey, endKey)){
			
			db.execSQL(SQL_INSERT_ALL_FROM_BUS_TRANSFER_HISTORY, bindArgs);
		}

		
	}
	
	/**
	 * Returns true only when the lookup by startKey finds a row whose EndKey equals endKey; no row
	 * means false. For example, with (A,B) stored, inserting (A,B) gets true and is skipped, while
	 * (A,C) gets false and is inserted.
	 */
	private boolean checkEqual(String startKey, String endKey){
		
		String SQL_QURY_KEY_FROM_BUS_TRANSFER_HISTORY = context.getResources()
				.getString(R.string.SQL_QURY_KEY_FROM_BUS_TRANSFER_HISTORY);
		
		
		Cursor mCursor = db.rawQuery(SQL_QURY_KEY_FROM_BUS_TRANSFER_HISTORY, new String[]{startKey});
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()){
			mCursor.close();
			return false;
		}else {
			String key = mCursor.getString(mCursor.getColumnIndex("EndKey"));
			mCursor.close();
			// equals is called on endKey, so a null endKey throws here whenever a row was found.
			if (endKey.equals(key)) {
				return true;
			}else {
				return false;
			}
		}
		
		
	}
	
	/**
	 * Returns null when there are no rows, so callers of queryAllHistory must handle null rather
	 * than an empty list. The map keys start lower case, while the column names they come from
	 * start upper case.
	 */
	private ArrayList<Map<String, Object>> ConvertToHistroy(Cursor mCursor) {

		ArrayList<Map<String, Object>> temps = null;
		int resultCounts = mCursor.getCount();
		if (resultCounts == 0 || !mCursor.moveToFirst()){
			return temps;
		}
		temps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < resultCounts; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			String startKey = mCursor.getString(mCursor.getColumnIndex("StartKey"));
			temp.put("startKey", startKey);
			double latitude = mCursor.getDouble(mCursor.getColumnIndex("SLatitude"));
			double longitude = mCursor.getDouble(mCursor.getColumnIndex("SLongitude"));
			// Latitude goes first in the LatLng constructor, in the same order the two values were
			// read.
			LatLng startPt = new LatLng(latitude, longitude);
			temp.put("startPt", startPt);
			String endKey = mCursor.getString(mCursor.getColumnIndex("EndKey"));
			temp.put("endKey", endKey);
			double latitude1 = mCursor.getDouble(mCursor.getColumnIndex("ELatitude"));
			double longitude1 = mCursor.getDouble(mCursor.getColumnIndex("ELongitude"));
			LatLng endPt = new LatLng(latitude1, longitude1);
			temp.put("endPt", endPt);
			String city = mCursor.getString(mCursor.getColumnIndex("City"));
			temp.put("city", city);
			
			temps.add(temp);
			mCursor.moveToNext();
		}
		return temps;

	}
	
	

}
