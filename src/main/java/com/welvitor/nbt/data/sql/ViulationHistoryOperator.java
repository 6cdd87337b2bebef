/*
 * Stores and loads saved vehicle query entries in SQLite, using SQL statements from the Context's
 * string resources with values bound by position. save inserts five text fields, while update and
 * delete address a row by its id. getDate reads all rows back as maps whose keys match the column
 * names.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViulationHistoryOperator {
	SQLiteDatabase db;
	Context context;

	public ViulationHistoryOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;

	}

	public void save(String plateNumber, String engineNumber,String carframeNumber,String idCard,String hpzl) {
		String sql = this.context.getResources().getString(R.string.SQL_INSERT_VIULATION_QRY_HISTORY);
		db.execSQL(sql, new String[] {plateNumber,engineNumber,carframeNumber,idCard,hpzl
				});
	}
	
	public void update(String _id,String plateNumber, String engineNumber,String carframeNumber,String idCard,String hpzl) {
		String sql = this.context.getResources().getString(R.string.SQL_UPDATE_VIULATION_QRY_HISTORY);
		// The id is bound last, after the five fields, so the update statement's final placeholder
		// must be the row id.
		db.execSQL(sql, new String[] {plateNumber,engineNumber,carframeNumber,idCard,hpzl,_id
				});
	}
	
	public void delete(String _id) {
		String sql = this.context.getResources().getString(R.string.SQL_DELETE_VIULATION_QRY_HISTORY);
		db.execSQL(sql, new String[] {_id});
	}

	public List<Map<String,Object>> getDate() {
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		String sql = this.context.getResources().getString(R.string.SQL_LOAD_VIULATION_QRY_HISTORY);
		// The list starts empty and stays empty when no rows come back; moveToNext from the
		// initial position visits each row once.
		Cursor c =  db.rawQuery(sql, null);
		while(c.moveToNext()){
			Map<String,Object> map = new HashMap<String,Object>();
			// The integer id becomes a String by concatenation, e.g. 7 becomes "7", so callers
			// read every map value as text.
			map.put("id", c.getInt(c.getColumnIndex("id"))+"");
			map.put("plateNumber", c.getString(c.getColumnIndex("plateNumber")));
			map.put("engineNumber", c.getString(c.getColumnIndex("engineNumber")));
			map.put("carframeNumber", c.getString(c.getColumnIndex("carframeNumber")));
			map.put("idCard", c.getString(c.getColumnIndex("idCard")));
			map.put("hpzl", c.getString(c.getColumnIndex("hpzl")));
			list.add(map);
		}
		c.close();
		return list;
	}	
		

}
