/*
 * Stores saved places in a local SQLite table, keyed by a TYPE code such as TYRE_MY_HOME ("1") or
 * TYRE_MY_COMPANY ("2"). save replaces whatever row holds the same type, so rows written through
 * it stay at most one per type. getDate() returns every row as a map ordered by TYPE,
 * getDate(type) returns the first match or null, isExist counts matches and deleteAll empties the
 * table. Each method opens its own database handle and closes it before returning, so calls can
 * come in any order.
 */
package com.welvitor.nbt.apps.personal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCollectionUtil extends SQLiteOpenHelper{

	public static String TYRE_MY_HOME = "1";
	public static String TYRE_MY_COMPANY = "2";
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
	 * all stored rows.
	 */
	private static int VERSION = 2;
	private static String TABLE_NAME = "mycollection";
	private static String DATABAS_ENAME = "nbt_mycollection.db";
	
	public MyCollectionUtil(Context context) {
		super(context, DATABAS_ENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("创建表", "创建表");
		createTable(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration is done: the table is dropped and rebuilt empty, so any version change
		// loses saved places.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		createTable(db);
	}
	
	private void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS "	
        		+ TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "TITLE VARCHAR, "
        		+ "USERID VARCHAR, "
        		+ "TYPE VARCHAR, "
        		+ "LONGITUDE VARCHAR, "
        		+ "LATITUDE VARCHAR, "
        		+ "PROVINCE VARCHAR, "
        		+ "CITY VARCHAR, "
        		+ "COUNTY VARCHAR, "
        		+ "STRADDR VARCHAR)");
	}
	
	public void save(String title, String userId, String type,
			String longitude, String latitude, String province,
			String city, String county, String addr){
		// A null addr means "keep the old address": it reads STRADDR from the existing row of this
		// type, or uses "" if that column is null. If no row exists yet, addr stays null and is
		// stored as null. This lookup must run before the delete below, or the old row would
		// already be gone.
		if(addr == null){
			Map<String, Object> m = getDate(type);
			if(m != null){
				Object obj = m.get("STRADDR");
				if(obj!=null){
					addr = obj.toString();
				}else{
					addr = "";
				}
			}
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// Deleting before inserting makes save a replace. For example, saving type "1" twice
		// leaves one row, holding the second call's values.
		db.delete(TABLE_NAME, "TYPE=?", new String[]{type});
		
		ContentValues cv = new ContentValues();  
		cv.put("TITLE", title);
		cv.put("USERID", userId);
		cv.put("TYPE", type);
		cv.put("LONGITUDE", longitude);
		cv.put("LATITUDE", latitude);
		cv.put("PROVINCE", province);
		cv.put("CITY", city);
		cv.put("COUNTY", county);
		cv.put("STRADDR", addr);
	    db.insert(TABLE_NAME, null, cv);
	    db.close();
	}
	
	public ArrayList<Map<String, Object>> getDate(){
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = this.getReadableDatabase();
		// TYPE is a VARCHAR, so rows are ordered by text comparison, and "1" sorts before "2".
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " order by TYPE", null);  
		while (c.moveToNext()) {  
			Map<String, Object> map = new HashMap<String, Object>();
			// The row key is stored as a String under "id", unlike the column name "_id". All
			// other keys match the column names.
			map.put("id", c.getInt(c.getColumnIndex("_id")) + "");
			map.put("TITLE", c.getString(c.getColumnIndex("TITLE")));
			map.put("USERID", c.getString(c.getColumnIndex("USERID")));
			map.put("TYPE", c.getString(c.getColumnIndex("TYPE")));
			map.put("LONGITUDE", c.getString(c.getColumnIndex("LONGITUDE")));
			map.put("LATITUDE", c.getString(c.getColumnIndex("LATITUDE")));
			map.put("PROVINCE", c.getString(c.getColumnIndex("PROVINCE")));
			map.put("CITY", c.getString(c.getColumnIndex("CITY")));
			map.put("COUNTY", c.getString(c.getColumnIndex("COUNTY")));
			map.put("STRADDR", c.getString(c.getColumnIndex("STRADDR")));
			list.add(map);
        }
	    c.close();
	    db.close();
	    return list;
	}
	
	public Map<String, Object> getDate(String type){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where TYPE=?", new String[]{type});
		Map<String, Object> map = null;
		// Only the first matching row is read. When no row has this type, the method returns null
		// rather than an empty map.
		if (c.moveToNext()) {  
			map = new HashMap<String, Object>();
			map.put("id", c.getInt(c.getColumnIndex("_id")) + "");
			map.put("TITLE", c.getString(c.getColumnIndex("TITLE")));
			map.put("USERID", c.getString(c.getColumnIndex("USERID")));
			map.put("TYPE", c.getString(c.getColumnIndex("TYPE")));
			map.put("LONGITUDE", c.getString(c.getColumnIndex("LONGITUDE")));
			map.put("LATITUDE", c.getString(c.getColumnIndex("LATITUDE")));
			map.put("PROVINCE", c.getString(c.getColumnIndex("PROVINCE")));
			map.put("CITY", c.getString(c.getColumnIndex("CITY")));
			map.put("COUNTY", c.getString(c.getColumnIndex("COUNTY")));
			map.put("STRADDR", c.getString(c.getColumnIndex("STRADDR")));
        }
	    c.close();
	    db.close();
	    return map;
	}
	
	public boolean isExist(String type){
		int cc = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) CC FROM " + TABLE_NAME + " where TYPE=?", new String[]{type});
		// COUNT(*) always yields exactly one row, so this loop runs once and cc ends as the match
		// count, 0 when none.
		while (c.moveToNext()) {  
			cc = c.getInt(c.getColumnIndex("CC"));
        }
		c.close();
	    db.close();
		return cc>0?true:false;
	}
	
	public void deleteAll(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
}
