package com.welvitor.nbt.apps.mycar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆本地数据
 * 
 */
public class MyCarDBHelper extends SQLiteOpenHelper {

	/**
	 * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade run on the next open.
	 */
	private static String databaseName = "nbt_mycar.db";
	private static int version = 1;

	/**
	 * Table name used by every SQL statement in this class.
	 */
	private String tabName = "mycar";

	public MyCarDBHelper(Context context) {
		super(context, databaseName, null, version);
	}

	private MyCarDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		create(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change keeps no stored cars: the table is dropped and rebuilt empty.
		String sql = "drop table if exists " + tabName;
		db.execSQL(sql);
		create(db);
	}

	private void create(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run from onUpgrade after the drop as well as from onCreate;
		// AUTOINCREMENT keeps ids of deleted rows from being handed out again.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tabName
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, PLATE_NUMBER VARCHAR, NICKNAME VARCHAR, DEVICE_NUMBERINGR VARCHAR, DEVICE_SERIAL_NUMBER VARCHAR)");
	}

	/**
	 * 判断本地是否有车辆信息，如果有返回true，否则返回false
	 * 
	 * @return
	 */
	public boolean hasCar() {
		SQLiteDatabase db = getReadableDatabase();
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table,
		// where num is 0; getColumnIndex looks the count up by the alias NUM.
		String sql = "SELECT COUNT(*) NUM FROM " + tabName;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int num = cursor.getInt(cursor.getColumnIndex("NUM"));
		cursor.close();
		
		return num > 0;
	}

	/**
	 * 获取数据库中所有的车辆信息
	 * 
	 * @return
	 */
	public List<Map<String, String>> getDate() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		// Newest cars come first, because _ID grows with each insert.
		Cursor c = db.rawQuery("SELECT * FROM " + tabName + " order by _ID desc",
				null);
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// The integer id is turned into a string so every map value is a String; for example,
			// _ID 7 becomes "7", which update and delete accept as their _id.
			map.put("id", new StringBuilder(String.valueOf(c.getInt(c.getColumnIndex("_ID")))).toString());
			map.put("plateNumber", c.getString(c.getColumnIndex("PLATE_NUMBER")));
			map.put("nickName", c.getString(c.getColumnIndex("NICKNAME")));
			map.put("deviceNumberingr", c.getString(c.getColumnIndex("DEVICE_NUMBERINGR")));
			map.put("deviceSerialNumber", c.getString(c.getColumnIndex("DEVICE_SERIAL_NUMBER")));
			list.add(map);
		}
		c.close();
		db.close();
		return list;
	}

	public void saveMyCar(String plateNumber, String nickName,
			String deviceNumberingr, String deviceSerialNumber) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("PLATE_NUMBER", plateNumber);
		cv.put("NICKNAME", nickName);
		cv.put("DEVICE_NUMBERINGR", deviceNumberingr);
		cv.put("DEVICE_SERIAL_NUMBER", deviceSerialNumber);
		// _ID is left out, so SQLite assigns the next id.
		db.insert(tabName, null, cv);
		db.close();
	}

	public void update(String _id, String plateNumber, String nickName,
			String deviceNumberingr, String deviceSerialNumber) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("PLATE_NUMBER", plateNumber);
		cv.put("NICKNAME", nickName);
		cv.put("DEVICE_NUMBERINGR", deviceNumberingr);
		cv.put("DEVICE_SERIAL_NUMBER", deviceSerialNumber);
		// Only the row whose _ID equals _id changes, and all four columns are overwritten; if no
		// row matches, nothing changes.
		db.update(tabName, cv, "_ID=?", new String[] { _id });
		db.close();
	}

	public void delete(String _id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tabName, "_ID=?", new String[] { _id });
		db.close();
	}

	private static MyCarDBHelper helper;

	/**
	 * Creates the helper from the first context passed; later calls return that same instance
	 * whatever context they pass.
	 */
	public static MyCarDBHelper getInstance(Context context) {
		if (helper == null) {
			helper = new MyCarDBHelper(context);
		}
		return helper;
	}

    public static void destory(){
    	helper = null;
    }
}
