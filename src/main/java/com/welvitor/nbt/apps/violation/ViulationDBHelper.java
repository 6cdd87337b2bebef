/*
 * Stores vehicle lookup entries (plate, engine, frame, ID card and hpzl values) in one SQLite
 * table and offers insert, update, delete and list operations on it. SQLiteOpenHelper runs
 * onCreate to build the table on first open and onUpgrade when VERSION changes. Every public
 * method fetches its own database handle and closes it before returning, so callers hold no open
 * connection between calls.
 */
package com.welvitor.nbt.apps.violation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViulationDBHelper extends SQLiteOpenHelper{

	private static int VERSION=1;
	private static String TABLE_NAME="viulation";
	private static String DATABAS_ENAME="viulation_history.db";
	public ViulationDBHelper(Context context) {
		super(context, DATABAS_ENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	  createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored row instead of migrating them, so raising VERSION
		// empties the saved history.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		createTable(db);
	}
	
	private void createTable(SQLiteDatabase db){
		// AUTOINCREMENT gives each new row a larger _id than any earlier one, which is what lets
		// getDate list entries newest first.
		String sql="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, plateNumber VARCHAR, engineNumber VARCHAR," +
			        " carframeNumber VARCHAR, idCard VARCHAR, hpzl VARCHAR)";
		db.execSQL(sql);
	}

	public void save(String plateNumber, String engineNumber, String carframeNumber, String idCard, String hpzl){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("plateNumber", plateNumber);
		cv.put("engineNumber", engineNumber);
		cv.put("carframeNumber", carframeNumber);
		cv.put("idCard", idCard);
		cv.put("hpzl", hpzl);
		db.insert(TABLE_NAME, null, cv);
		db.close();
	}
	
	public void update(String _id, String plateNumber, String engineNumber, String carframeNumber, String idCard, String hpzl){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("plateNumber", plateNumber);
		cv.put("engineNumber", engineNumber);
		cv.put("carframeNumber", carframeNumber);
		cv.put("idCard", idCard);
		cv.put("hpzl", hpzl);
		// Only the row whose _id matches the given string changes; an id with no row updates
		// nothing and raises no error.
		db.update(TABLE_NAME, cv, "_id=?", new String[]{ _id });
		db.close();
	}
	
	public void delete(String _id){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, "_id=?", new String[]{_id});
		db.close();
	}
	
	public List<Map<String, Object>> getDate(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Descending _id order puts the most recently saved entry first in the returned list.
		Cursor c = db.rawQuery("SELECT * FROM "+TABLE_NAME+" order by _id desc", null);
		while(c.moveToNext()){
			Map<String, Object> map = new HashMap<String, Object>();
			// The id is turned into a String and stored under "id", not "_id", so a caller can
			// pass it straight back to update or delete.
			map.put("id", c.getInt(c.getColumnIndex("_id"))+"");
			map.put("plateNumber", c.getString(c.getColumnIndex("plateNumber")));
			map.put("engineNumber", c.getString(c.getColumnIndex("engineNumber")));
			map.put("carframeNumber", c.getString(c.getColumnIndex("carframeNumber")));
			map.put("idCard", c.getString(c.getColumnIndex("idCard")));
			map.put("hpzl", c.getString(c.getColumnIndex("hpzl")));
			list.add(map);
		}
		c.close();
		db.close();
		return list;
	}
}
