/*
 * Wraps the t_function SQLite table behind a SessionHelper and exchanges its rows as JSON objects
 * with ID, NAME, IMAGE, PACKAGE, CLASSNAME and STATE fields. open must be called before any query
 * or write method, because it is what sets mSQLiteDatabase; close releases the helper. Writes run
 * inside transactions that commit only when setTransactionSuccessful is reached. Most methods
 * print and swallow errors instead of throwing; updateFunction is the exception and propagates
 * them.
 */
package com.welvitor.nbt.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.common.SessionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionAdapter {
	private String TAG = "SessionAdapter";
	
	private SessionHelper sessionHelper = null;
	private Context mContext = null;
	
	/**
	 * Stays null until open() is called.
	 */
	protected SQLiteDatabase mSQLiteDatabase = null;
	
	public SessionAdapter(final Context context) {
		mContext = context;
		sessionHelper = new SessionHelper(mContext);
	}
	
	public void open() {
		mSQLiteDatabase = sessionHelper.getWritableDatabase();
	}
	
	/** 验证数据库是否为空 */
	public boolean checkIsEmpty() {
		// Starts true, so a query that throws also reports the table as empty.
		boolean rel = true;
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("t_function", null, null,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				rel = false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rel;
	}
	
	public void clear() {}
	
	public void close() {
		if (sessionHelper != null) {
			sessionHelper.close();
		}
	}
	
	public void delete(final String key) {}
	
	public void deleteDataBase() {
		// Drops the table itself, not just its rows. Later reads against t_function then fail
		// inside their catch blocks: getFunctionList returns an empty array and checkIsEmpty
		// returns true.
		mSQLiteDatabase.execSQL("DROP TABLE t_function");
	}
	
	/**
	 * 删除使用功能
	 */
	public void deleteFunction(final Integer nFunctionId) {
		try {
			mSQLiteDatabase.beginTransaction();
			// The ID is concatenated into the SQL text. A null nFunctionId produces "ID=null",
			// which matches no row.
			mSQLiteDatabase.execSQL("delete from t_function where ID=" + nFunctionId);
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran, so after an exception
			// the delete is rolled back.
			mSQLiteDatabase.endTransaction();
		}
	}
	
	
	public String get(final String key) {
		return null;
	}
	
	/**
	 * 获得使用功能列表
	 */
	public JSONArray getFunctionList() {
		JSONArray jsonFunctionList = null;
		Cursor cursor = null;
		JSONObject jsonObject = null;

		try {
			jsonFunctionList = new JSONArray();
			String sql = "SELECT * FROM t_function";
			cursor = mSQLiteDatabase.rawQuery(sql, null);
			// moveToFirst is called only to place the cursor on the first row. The loop below then
			// walks the rows until the cursor passes the last one.
			if (cursor.moveToFirst()) {}
			while (!cursor.isAfterLast()) {
				jsonObject = new JSONObject();
				jsonObject.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
				jsonObject.put("NAME", cursor.getInt(cursor.getColumnIndex("NAME")));
				jsonObject.put("IMAGE", cursor.getInt(cursor.getColumnIndex("IMAGE")));
				jsonObject.put("PACKAGE", cursor.getString(cursor.getColumnIndex("PACKAGE")));
				jsonObject.put("CLASSNAME", cursor.getString(cursor.getColumnIndex("CLASSNAME")));
				jsonObject.put("STATE", cursor.getInt(cursor.getColumnIndex("STATE")));
				jsonFunctionList.put(jsonObject);
				cursor.moveToNext();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// A failure partway through reading replaces the partly filled array, so callers get
			// either every row or none.
			jsonFunctionList = new JSONArray();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return jsonFunctionList;
	}
	
	/**
	 * 保存使用功能
	 */
	public void saveFunction(final JSONObject jsonFunction) {
		Cursor cursor = null;

		try {
			mSQLiteDatabase.beginTransaction();
			cursor = mSQLiteDatabase.rawQuery(
					"SELECT count(*) FROM t_function where id="
							+ jsonFunction.getInt("ID"), null);
			cursor.moveToFirst();
			// The row is inserted only when no row has this ID. Saving a duplicate ID leaves the
			// existing row unchanged; updateFunction is the path for changing it.
			if (cursor.getInt(0) == 0) {
				ContentValues contentValues = new ContentValues();

				contentValues.put("ID", jsonFunction.getInt("ID"));
				contentValues.put("NAME", jsonFunction.getInt("NAME"));
				contentValues.put("IMAGE", jsonFunction.getInt("IMAGE"));
				contentValues.put("PACKAGE", jsonFunction.getString("PACKAGE"));
				contentValues.put("CLASSNAME", jsonFunction.getString("CLASSNAME"));
				contentValues.put("STATE", jsonFunction.getInt("STATE"));
				mSQLiteDatabase.insert("t_function", null, contentValues);
			}
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Throwable t) {
			// A missing JSON field lands here. The transaction then ends without being marked
			// successful, and nothing is written.
			t.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 更新使用功能
	 * 
	 * @throws JSONException 
	 */
	public void updateFunction(final JSONObject jsonFunction) throws JSONException {
		// If a JSON field is missing, getInt or getString throws; the finally block still ends
		// the transaction, which then rolls back.
		mSQLiteDatabase.beginTransaction();
		try {
			// The row to change is found by ID. If no row matches, update changes nothing and the
			// transaction still commits.
			String where = "ID=" + jsonFunction.getInt("ID");
			ContentValues contentValues = new ContentValues();
			contentValues.put("ID", jsonFunction.getInt("ID"));
			contentValues.put("NAME", jsonFunction.getInt("NAME"));
			contentValues.put("IMAGE", jsonFunction.getInt("IMAGE"));
			contentValues.put("PACKAGE", jsonFunction.getString("PACKAGE"));
			contentValues.put("CLASSNAME", jsonFunction.getString("CLASSNAME"));
			contentValues.put("STATE", jsonFunction.getInt("STATE"));
			
			mSQLiteDatabase.update("t_function", contentValues, where, null);
			mSQLiteDatabase.setTransactionSuccessful();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}
	
	public void set(final String key, final String value) {}
}
