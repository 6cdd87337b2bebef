/*
 * Reads and writes rows of a functions table through the SQLiteDatabase and Context passed to the
 * constructor, and loads every SQL statement from string resources. Each query method runs a raw
 * query and passes its cursor to ConvertToFuctionsModel, which maps each row to a FuctionsModel.
 * When nothing matches, the query methods return null rather than an empty list. The write methods
 * bind fields of a FuctionsModel as positional arguments to execSQL, so their order must match the
 * placeholders in the resource SQL.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;

import java.util.ArrayList;

public class FuctionsOperator {

	public static final String TAG_NAME = "FUCTIONS";// 功能表
	SQLiteDatabase db = null;
	Context context = null;
	public boolean isUpdated = false;
	public FuctionsOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	/**
	 * Returns null, not an empty list, when the table has no rows, so callers must null-check the
	 * result.
	 */
	public ArrayList<FuctionsModel> queryAllFuctions() {
		ArrayList<FuctionsModel> list = null;
		String querySql = context.getResources().getString(
				R.string.SQL_LOAD_ALL_FROM_FUNCTIONS_TABLE);
		Cursor cursor = db.rawQuery(querySql, null);
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	/** 排序查询 **/
	public ArrayList<FuctionsModel> queryAllFuctionsBySort() {
		ArrayList<FuctionsModel> list = null;
		String querySql = context.getResources().getString(
				R.string.SQL_LOAD_ALL_FROM_FUNCTIONS_TABLE_BY_SORT);
		Cursor cursor = db.rawQuery(querySql, null);
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	/** 按可用不可用 **/
	public ArrayList<FuctionsModel> queryAllFuctionsByVisibility() {
		ArrayList<FuctionsModel> list = null;
		String querySql = context
				.getResources()
				.getString(
						R.string.SQL_LOAD_ALL_FROM_FUNCTIONS_TABLE_BY_VISIBILITY);
		// Binds the fixed codes "A" and "B" to the statement's two placeholders; isAvailable below
		// treats "A" as the available code.
		Cursor cursor = db.rawQuery(querySql, new String[] { "A", "B" });
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	/** 查询所有记录数 **/
	public int queryFuctionsCount() {
		String querySql = context.getResources().getString(
				R.string.SQL_LOAD_ALL_FROM_FUNCTIONS_TABLE);
		Cursor cursor = db.rawQuery(querySql, null);
		// Counts every row of the full-table query, so a table with 5 rows gives 5 and an empty
		// table gives 0; moveToFirst only confirms that the cursor can be read.
		if (cursor.getCount() != 0 && cursor.moveToFirst())
			return cursor.getCount();
		else
			return 0;
	}

	public ArrayList<FuctionsModel> queryFunctionsByAppTypeStateVisibility(
			String AppType, String Visibility) {
		ArrayList<FuctionsModel> list = null;
		String querySql = context.getResources().getString(
				R.string.SQL_QUERY_SET_FUCTIONS_TABLE_BY_TYPE_VISIBILITY_STATE);
		// AppType fills the first placeholder and Visibility the second, in the order the resource
		// SQL expects.
		Cursor cursor = db.rawQuery(querySql, new String[] { AppType,
				Visibility });
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	public ArrayList<FuctionsModel> queryFunctionsByAppType(String AppType) {
		ArrayList<FuctionsModel> list = null;
		String querySql = context.getResources().getString(
				R.string.SQL_QUERY_SET_FUCTIONS_TABLE_BY_TYPE);
		Cursor cursor = db.rawQuery(querySql, new String[] { AppType });
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	public ArrayList<FuctionsModel> queryFunctionsByAppId(String AppId) {
		ArrayList<FuctionsModel> list = null;
		String querySql = context.getResources().getString(
				R.string.SQL_QUERY_SET_FUCTIONS_TABLE_BY_APPID);
		Cursor cursor = db.rawQuery(querySql, new String[] { AppId });
		list = ConvertToFuctionsModel(cursor);
		return list;
	}

	// 判断功能是否可用，分两种情况：
	// 1）功能表中不存在，返回false，功能不可用
	// 2）功能表中存在的功能，直接查看visibility字段，如果A就是可用，否则不可用
	public boolean isAvailable(String functionName) {
		boolean isRight = false;
		String querySql = context.getResources().getString(
				R.string.SQL_QUERY_SET_FUCTIONS_TABLE_BY_NAME);
		Cursor cursor = db.rawQuery(querySql, new String[] { functionName });
		// Only the first matching row is checked, so if several rows share a name, the later rows
		// are ignored.
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			String visibility = cursor.getString(cursor.getColumnIndex("VISIBILITY"));
			// The comparison is case-sensitive, so a stored "a" counts as unavailable.
			if (visibility.equals("A"))
				isRight = true;
			else
				isRight = false;
		} else {
			isRight = false;
		}
		return isRight;
	}

	// 从数据库查询出来的结果
	private ArrayList<FuctionsModel> ConvertToFuctionsModel(Cursor cursor) {
		ArrayList<FuctionsModel> array = null;
		int resultCounts = cursor.getCount();
		// Both an empty result and a cursor that cannot reach its first row give null.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		array = new ArrayList<FuctionsModel>();
		// Loops exactly getCount() times and advances once per pass, so each row is read once in
		// cursor order.
		for (int i = 0; i < resultCounts; i++) {
			FuctionsModel model = new FuctionsModel();
			// Column names must match the table exactly; getColumnIndex looks each one up by name
			// on every row.
			model.setId(cursor.getString(cursor.getColumnIndex("ID")));
			model.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			model.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
			model.setClassName(cursor.getString(cursor.getColumnIndex("CLASSNAME")));
			model.setApp_id(cursor.getString(cursor.getColumnIndex("APP_ID")));
			model.setFile(cursor.getString(cursor.getColumnIndex("FILE")));
			model.setState(cursor.getString(cursor.getColumnIndex("STATE")));
			model.setvisibility(cursor.getString(cursor.getColumnIndex("VISIBILITY")));
			model.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
			array.add(model);
			cursor.moveToNext();
		}

		return array;
	}

	public void insertFuctions(FuctionsModel temp) {
		String sqlString = context.getResources().getString(
				R.string.SQL_INSERT_TO_FUCTIONS_TABLE);
		// Binds nine values in the order id, name, package, class name, app id, file, state,
		// visibility and type, which must match the insert statement's placeholders.
		db.execSQL(sqlString, new String[] { temp.getId(), temp.getName(),
				temp.getPackageName(), temp.getClassName(), temp.getApp_id(),
				temp.getFile(), temp.getState(), temp.getvisibility(),
				temp.getType() });

	}

	public void updateFuctions(FuctionsModel temp) {
		String sqlString = context.getResources().getString(
				R.string.SQL_UPDATE_SET_FUCTIONS_TABLE_BY_NAME);
		// Updates only the state, matched by name; the other fields of temp are not written.
		db.execSQL(sqlString, new String[] { temp.getState(), temp.getName() });
	}
	
	public void updateFuctionsById(FuctionsModel temp) {
		String sqlString = context.getResources().getString(
				R.string.SQL_UPDATE_SET_FUCTIONS_TABLE_BY_APPID);
		// Binds visibility, then state, then app id, so both fields change on every row that has
		// this app id.
		db.execSQL(sqlString, new String[] { temp.getvisibility(), temp.getState(), temp.getApp_id()  });
	}

	public void deleteFuctionsById(FuctionsModel temp) {
		String sqlString = context.getResources().getString(
				R.string.SQL_DELETE_SET_FUCTIONS_TABLE_BY_APPID);
		// Matches rows only on the model's app id; the model's other fields play no part.
		db.execSQL(sqlString, new String[] { temp.getApp_id() });
	}

}
