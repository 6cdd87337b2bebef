/*
 * Follows the same pattern as PushMessageOperator, but for the push-message table. SQL text comes
 * from string resources, arguments are bound by position, and reads map cursors into PushMessage
 * objects through one private converter. Unlike PushMessageOperator, no query here binds the
 * current time. Unread, read and unread-or-broadcast lists are selected by the resource SQL alone
 * or by a type string. List reads close their cursor in finally.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.push.PushMessage;

import java.util.ArrayList;

public class PushMessageOperator_V2 {
	public static final String TAG_NAME 					= "NBT_PUSH_MESSAGE";
	SQLiteDatabase db;
	Context context;
	
	public PushMessageOperator_V2(Context context,SQLiteDatabase db)
	{
		this.db = db;
		this.context = context;
	}
	
	/**
	 * 插入未读信息
	 * @param pm
	 */
	public void insertUnReadMessage(PushMessage pm) {
		String sql = context.getResources().getString(R.string.SQL_INSERT_UNREAD_MESSAGE_NBT_PUSH_MESSAGE);
		// All five values are passed as strings in the order uuid, title, content, hidden content,
		// type, which must match the placeholders in the resource SQL.
		db.execSQL(sql, new String[]{
				pm.getUuid(),
				pm.getTitle(),
				pm.getContent(),
				pm.getHide_content(),
				pm.getType(),
				});
	}
	
	/**
	 * 更新读信息
	 * @param id
	 */
	public void updateReadMessage(String id) {
		String sql = context.getResources().getString(R.string.SQL_UPDATE_NBT_PUSH_MESSAGE_BY_UUID);
		db.execSQL(sql, new String[]{id});
	}
	
	/**
	 * 删除读信息
	 */
	public void deleteReadedMessage() {
		String sql = context.getResources().getString(R.string.SQL_DELETE_READED_MESSAGE_NBT_PUSH_MESSAGE);
		db.execSQL(sql);
	}
	
	/**
	 * 查询全部未读信息
	 */
	public ArrayList<PushMessage> queryUnReadMessage() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_FROM_NBT_PUSH_MESSAGE);
		// No arguments are bound; the unread filter lives entirely in the resource SQL.
		Cursor cr = db.rawQuery(sql, null);
		try {
			return ConvertToPushMessageList(cr);
		} finally {
			cr.close();
		}
	}
	
	/**
	 * 查询未读信息&广播
	 */
	public ArrayList<PushMessage> queryUnReadandBroadCastMessage(String type) {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_AND_BROADCAST_FROM_NBT_PUSH_MESSAGE);
		// type is bound as the only argument, and how it selects broadcast rows is decided by the
		// resource SQL.
		Cursor cr = db.rawQuery(sql, new String[]{type});
		try {
			return ConvertToPushMessageList(cr);
		} finally {
			cr.close();
		}
	}
	
	/***************************************************************************************************
	 * Function:		ConvertToPushMessageList
	 * Description:		根据回滚的记录转换成实体List
	 * @param cursor
	 * @return ArrayList, null when there are no records
	***************************************************************************************************/
	private ArrayList<PushMessage> ConvertToPushMessageList(Cursor cursor){
		// Returns null rather than an empty list when there are no rows; callers must null-check.
		int resultCounts = cursor.getCount();
		ArrayList<PushMessage> temps = null;
		if(resultCounts==0 || !cursor.moveToFirst()){
			return temps;
		}
		
		temps = new ArrayList<PushMessage>();
		for (int i = 0; i < resultCounts; i++) {
			// MARK is copied as raw text into PushMessage, not turned into a boolean as
			// PushDataExtend does.
			PushMessage pm = new PushMessage(
					cursor.getString(cursor.getColumnIndex("UUID")), //uuid
					cursor.getString(cursor.getColumnIndex("TITLE")),//title
					cursor.getString(cursor.getColumnIndex("CONTENT")),//content
					cursor.getString(cursor.getColumnIndex("HIDE_CONTENT")),
					cursor.getString(cursor.getColumnIndex("TYPE")),
					cursor.getString(cursor.getColumnIndex("MARK"))
					);	
			temps.add(pm);
			cursor.moveToNext();
		}
		
		return temps; 
	}
	
	/**
	 * Reads NUM from the first row of the count query with no bound arguments; moveToFirst is not
	 * checked, so a row must come back.
	 */
	public int queryUnReadMessageCount() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_FROM_NBT_PUSH_MESSAGE_COUNT);
		Cursor cr = db.rawQuery(sql, null);
		cr.moveToFirst();
		int num = cr.getInt(cr.getColumnIndex("NUM"));
		cr.close();
		return num;
	}
	
	/**
	 * 查询已读信息
	 */
	public ArrayList<PushMessage> queryReadedMessage() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_READED_FROM_NBT_PUSH_MESSAGE);
		// The read-message query binds nothing and uses the same converter, so it returns null for
		// no rows.
		Cursor cr = db.rawQuery(sql, null);
		try {
			return ConvertToPushMessageList(cr);
		} finally {
			cr.close();
		}
	}
	
}
