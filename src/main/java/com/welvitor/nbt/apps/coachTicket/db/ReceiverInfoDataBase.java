/*
 * Stores receiver records (name, phone, key, address, default flag) in a SQLite file named by a
 * city code under the app's external files directory. The handle and file path are static and
 * shared, so CreateDB must run first; later methods reopen the handle if it is closed, and several
 * close it again when done. Insert upserts by KEY and can make its record the sole default, Query
 * reads all records or the default one, and deleteRecord and Clear remove one record or the whole
 * table.
 */
package com.welvitor.nbt.apps.coachTicket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReceiverInfoDataBase {
	private static String TAG = "ReceiverInfoDataBase";
	public static SQLiteDatabase db;
	public static String filepath;

	public static void CreateDB(String cityCode, Context context) {
		filepath = context.getExternalFilesDir(null).toString() + "/"
				+ cityCode;
		db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
		String sql = "CREATE TABLE IF NOT EXISTS receiver(NAME varchar(30),PHONE varchar(30),KEY varchar(20),ADDRESS varchar(255),"
				+ "ISDEFAULT varchar(1))";
		db.execSQL(sql);
	}

	public static boolean Insert(String name, String phone, String key,
			String address, String isDefault) {
		boolean bool = false;
		try {
			// 首先更新默认的收货人信息
			updatePreviousDefaultInfo(isDefault);
			Log.d(TAG, "insert default");
			if (db.isOpen() == false) {
				db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
			}
			db.beginTransaction();

			ContentValues value = new ContentValues();
			value.put("NAME", name);
			value.put("PHONE", phone);
			value.put("KEY", key);
			value.put("ADDRESS", address);
			value.put("ISDEFAULT", isDefault);

			// 首先检查该收货人信息是否存在，存在则更新原有记录，不存在则新增
			String where = "KEY = ?";
			Cursor cursor = db.query("receiver", new String[] { "KEY" }, where,
					new String[] { String.valueOf(key) }, null, null, null);
			// With no match, moveToFirst fails and isAfterLast is already true, so len stays 0 and
			// a new row is inserted; one match gives one pass and len 1, so the row is updated.
			cursor.moveToFirst();
			int len = 0;
			while (cursor.isAfterLast() == false) {
				cursor.moveToNext();
				len++;
			}
			if (len == 0) {
				db.insert("receiver", null, value);// 若不存在则添加到数据库中
			} else {
				// 若存在则更新数据库中的数据
				String where2 = "KEY=?";
				// Every row with this KEY is overwritten in all five columns.
				db.update("receiver", value, where2, new String[] { key });
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			Log.d("insert into db", name);
		}
		db.close();
		return bool;
	}

	// 更改最后一次默认的收货人信息，使其不为默认选项
	private static void updatePreviousDefaultInfo(String isDefault) {
		if (db.isOpen() == false) {
			db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
		}

		db.beginTransaction();

		// Only a new default clears old ones: with "Y", every row marked Y becomes N, so the
		// record Insert then writes is the only default; any other value changes nothing and the
		// empty transaction just commits.
		if (isDefault.equals("Y")) {
			ContentValues value = new ContentValues();
			value.put("ISDEFAULT", "N");
			// 取消所有默认收货人记录的默认标记
			String where = "ISDEFAULT='Y'";
			db.update("receiver", value, where, null);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	

	public static void deleteRecord(String key) {
		try {
			if (db.isOpen() == false) {
				db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
			}
			db.beginTransaction();
			String sql = "delete from receiver where KEY=?";
			db.execSQL(sql, new Object[] { key });
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 查询收货人列表，可获取默认的收货人记录
	public static ArrayList<Map<String, Object>> Query(boolean bool) {
		ArrayList<Map<String, Object>> recvList = null;
		try {
			if (db.isOpen() == false) {
				db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
			}

			if (bool == false) {
				recvList = new ArrayList<Map<String, Object>>();
				String sql = "SELECT * FROM receiver";
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("NAME",
							cursor.getString(cursor.getColumnIndex("NAME")));
					map.put("PHONE",
							cursor.getString(cursor.getColumnIndex("PHONE")));
					map.put("KEY",
							cursor.getString(cursor.getColumnIndex("KEY")));
					map.put("ADDRESS",
							cursor.getString(cursor.getColumnIndex("ADDRESS")));
					map.put("ISDEFAULT",
							cursor.getString(cursor.getColumnIndex("ISDEFAULT")));
					recvList.add(map);
					cursor.moveToNext();
				}
				return recvList;
			} else {
				String sql = "SELECT * FROM receiver where ISDEFAULT='Y'";
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					recvList = new ArrayList<Map<String, Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("NAME",
							cursor.getString(cursor.getColumnIndex("NAME")));
					map.put("PHONE",
							cursor.getString(cursor.getColumnIndex("PHONE")));
					map.put("KEY",
							cursor.getString(cursor.getColumnIndex("KEY")));
					map.put("ADDRESS",
							cursor.getString(cursor.getColumnIndex("ADDRESS")));
					map.put("ISDEFAULT",
							cursor.getString(cursor.getColumnIndex("ISDEFAULT")));
					recvList.add(map);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		db.close();
		return recvList;
	}

	/**
	 * Does nothing when CreateDB never ran or the handle is already closed.
	 */
	public static void Close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Drops the receiver table rather than emptying it, so records can be stored again only after
	 * CreateDB recreates it; nothing happens if CreateDB never set the handle.
	 */
	public static void Clear() {
		try {
			if (db != null) {
				if (db.isOpen() == false) {
					db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
				}
				db.execSQL("drop table if exists receiver");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
