/*
 * Stores the history of sent parking messages in one SQLite table with msg, cphm, type and a
 * sendDate text in yyyy-MM-dd HH:mm:ss format. getDate lists rows newest first as string maps, and
 * isRefused checks whether a msg was saved less than ten minutes ago. saveHistory replaces any row
 * with the same msg and stamps the current time, and delete removes a row by _id. Each method
 * opens and closes its own database handle.
 */
package com.welvitor.nbt.apps.park;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvitor.nbt.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingAssistantDBHelper extends SQLiteOpenHelper {
	
	private static String databaseName = "parking_history.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and loses all saved history.
	 */
	private static int version = 4;
	private static String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
	private String tabName = "parking";
	
	public ParkingAssistantDBHelper(Context context) {
		super(context, databaseName, null, version);
	}	
	private ParkingAssistantDBHelper(Context context,
			String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		create(db);
	}
	/**
	 * Drops and recreates the table whatever the old and new versions are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists " + tabName;
		db.execSQL(sql);
		create(db);
	}
	private void create(SQLiteDatabase db){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
		stringBuilder.append(tabName);
		stringBuilder.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		stringBuilder.append("msg VARCHAR, ");
		stringBuilder.append("cphm VARCHAR, ");
		stringBuilder.append("type VARCHAR, ");
		stringBuilder.append("sendDate VARCHAR)");
		db.execSQL(stringBuilder.toString());
		
	}
	public List<Map<String,String>> getDate(){
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
	
	   	SQLiteDatabase db=getReadableDatabase();
	   	Cursor c=db.rawQuery("SELECT * FROM "+ tabName +" order by _id desc",null);
	   	while(c.moveToNext()){
	   		Map<String,String> map=new HashMap<String,String>();
	   		// The id is kept as a string so the activity can pass it straight back to delete.
	   		map.put("id", c.getInt(c.getColumnIndex("_id"))+"");
	   		map.put("msg",c.getString(c.getColumnIndex("msg")));
	   		map.put("cphm",c.getString(c.getColumnIndex("cphm")));
	   		map.put("type",c.getString(c.getColumnIndex("type")));
	   		map.put("sendDate",c.getString(c.getColumnIndex("sendDate")));
	   		list.add(map);
	   	  
	   	}
	   	c.close();
	   	db.close();
	   	
	    return list;
	}
	
	
	public boolean isRefused(String msg){
		SQLiteDatabase db=getReadableDatabase();
		Cursor c=db.rawQuery("SELECT * FROM " + tabName + " WHERE msg = ?", 
						new String[] { msg });	
		String sendDateStr = null;
		// Only the first match is read; saveHistory deletes earlier rows with the same msg, so
		// there is normally at most one.
		if(c.moveToNext()){
			
			sendDateStr = c.getString(c.getColumnIndex("sendDate"));
		}
		
		db.close();
		
		boolean result = false;
	   	if(sendDateStr == null || sendDateStr.length() == 0){
	   		result = false;
	   	}else{
	   		Date sendDate = DateUtil.StringToDate(sendDateStr, DATEFORMAT);
	   		Date data = new Date();
	   		// Whole minutes by integer division: sent 9 min 59 s ago gives 599000/60000 = 9, so it
	   		// is refused; at 10 minutes it is allowed. A sendDate in the future gives a negative
	   		// value and is refused.
	   		long temp = (data.getTime() - sendDate.getTime())/(1000*60);
	   		
	   		if(temp < 10){// 小于10分钟
	   			result = true;
	   		}else{
	   			result = false;
	   		}
	   		
	   	}
		return result;
	}
	public void saveHistory(String msg,String cphm,String type){
		
		SQLiteDatabase db=getReadableDatabase();
		
		// Delete-then-insert keeps one row per msg, and the new autoincrement _id moves it to the
		// top of getDate.
		db.delete(tabName, "msg = ?", new String[] { msg });
		
   		ContentValues cv=new ContentValues();
   		cv.put("msg", msg);
   		cv.put("cphm", cphm);
   		cv.put("type", type);
   		// Uses the same DATEFORMAT that isRefused parses with, so the two must stay in step.
   		SimpleDateFormat formatter = new SimpleDateFormat(DATEFORMAT);
   		Date currentTime = new Date();
   		String date = formatter.format(currentTime);
   		Log.d("当前时间;", date);
   		cv.put("sendDate", date);
   		db.insert(tabName, null, cv);
   		db.close();
   	
	}
	public void delete(String _id){
    	SQLiteDatabase db=getWritableDatabase();
		db.delete(tabName, "_id=?", new String[]{_id});
		db.close();
    }

}
