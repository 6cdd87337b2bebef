/*
 * Wraps one SQLiteDatabase and a Context for the push-data table. Every method except
 * deleteMessage loads its SQL text from string resources, binds arguments by position and runs it
 * with execSQL or rawQuery. Writes add, mark or remove rows. Reads turn a cursor into PushData or
 * PushDataExtend lists through two private converters and close the cursor in finally. Several
 * reads bind the current time in milliseconds, so their results depend on when they are called.
 * Nothing here opens or closes the database itself.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.push.JumpTo;
import com.welvitor.push.PushData;
import com.welvitor.push.PushDataExtend;

import java.util.ArrayList;

public class PushMessageOperator {
	public static final String TAG_NAME 					= "NBT_PUSH_MESSAGE";
	SQLiteDatabase db;
	Context context;
	/**
	 * Stores both references as given; db must already be open, because no method checks or
	 * reopens it.
	 */
	public PushMessageOperator(Context context,SQLiteDatabase db)
	{
		this.db = db;
		this.context = context;
	}
	
	/**
	 * 插入未读信息
	 * @param pd
	 */
	public void insertUnReadMessage(PushData pd) {
		// The eight bound values must follow the placeholder order in the resource SQL;
		// getJumpTo() must be non-null because its id and value are read from it directly.
		String sql = context.getResources().getString(R.string.SQL_INSERT_UNREAD_MESSAGE_NBT_PUSH_DATA);
		db.execSQL(sql, new Object[]{
				pd.getPushId(),
				pd.getTitle(),
				pd.getContent(),
				pd.getNoticeType(),
				pd.getReceiver(),
				pd.getExpireAt(),
				pd.getJumpTo().getJumpId(),
				pd.getJumpTo().getJumpVal()
				});
	}
	
	/**
	 * 更新读信息
	 * @param id
	 */
	public void updateReadMessage(String id) {
		String sql = context.getResources().getString(R.string.SQL_UPDATE_NBT_PUSH_DATA_BY_PUSHID);
		// id is the single bound argument of the resource update statement.
		db.execSQL(sql, new String[]{id});
	}
	
	/**
	 * 删除读信息
	 */
	public void deleteReadedMessage() {
		String sql = context.getResources().getString(R.string.SQL_DELETE_READED_MESSAGE_NBT_PUSH_DATA);
		db.execSQL(sql);
	}
	/**
	 * 删除单条记录
	 */
	public void deleteMessage(String id) {
		// This SQL is inline rather than loaded from resources; binding id through the placeholder
		// lets any id text be passed without quoting.
		String sql = " DELETE FROM NBT_PUSH_DATA WHERE  PUSHID =?";
		db.execSQL(sql, new Object[]{id});
	}
	/**
	 * 删除全部记录
	 */
	public void deleteAllMessage() {
		String sql = context.getResources().getString(R.string.SQL_DELETE_ALL_MESSAGE_NBT_PUSH_DATA);
		db.execSQL(sql);
	}
	/**
	 * 查询全部未读信息
	 */
	public ArrayList<PushData> queryUnReadMessage() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_FROM_NBT_PUSH_DATA);
		// The current time in milliseconds is bound as the only argument, so the same table can
		// return different rows at different moments.
		Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(System.currentTimeMillis())});
		try {
			// finally closes the cursor even if conversion throws; the list is fully built before
			// the close, so nothing reads the cursor afterwards.
			return ConvertToPushMessageList(cr);
		} finally {
			cr.close();
		}
	}
	
	/**
	 * 查询全部信息
	 */
	public ArrayList<PushDataExtend> queryALLReadMessage() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_PUSH_DATA);
		Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(System.currentTimeMillis())});
		try {
			// The extended converter adds a read flag taken from the MARK column to each row.
			return ConvertToPushMessageListExtend(cr);
		} finally {
			cr.close();
		}
	}
	
	/**
	 * 查询全部已读信息
	 */
	public ArrayList<PushData> queryReadedMessage() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_READED_FROM_NBT_PUSH_DATA);
		// Unlike the unread query, no arguments are bound here.
		Cursor cr = db.rawQuery(sql, null);
		try {
			return ConvertToPushMessageList(cr);
		} finally {
			cr.close();
		}
	}
	
	/**
	 * 查询业务消息
	 */
	public ArrayList<PushData> queryUnReadBusinessMessage(int type) {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_BUSINESS_FROM_NBT_PUSH_DATA);
		// Binding order is time first, then type as text; for example, type 3 is passed as "3".
		Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(System.currentTimeMillis()),String.valueOf(type)});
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
	private ArrayList<PushData> ConvertToPushMessageList(Cursor cursor){
		// Null, not an empty list, is returned when the query has no rows, so callers must
		// null-check the result.
		int resultCounts = cursor.getCount();
		ArrayList<PushData> temps = null;
		if(resultCounts==0 || !cursor.moveToFirst()){
			return temps;
		}
		
		temps = new ArrayList<PushData>();
		// The loop is bounded by the count taken before iterating, not by the result of
		// moveToNext; for 3 rows it builds 3 objects and stops.
		for (int i = 0; i < resultCounts; i++) {
			// Columns are looked up by name on every row; the constructor order (id, content,
			// jump, type, receiver, expiry, title) differs from the insert order, so keep both in
			// line with PushData.
			PushData pd = new PushData(
					cursor.getString(cursor.getColumnIndex("PUSHID")), //pushID
					cursor.getString(cursor.getColumnIndex("CONTENT")),//CONTENT
					new JumpTo(cursor.getInt(cursor.getColumnIndex("JUMPID")),//jumpID
							cursor.getString(cursor.getColumnIndex("JUMPVAL"))),
					cursor.getInt(cursor.getColumnIndex("NOTICETYPE")),//NOTICETYPE
					cursor.getInt(cursor.getColumnIndex("RECEIVER")),//RECEIVER
					cursor.getLong(cursor.getColumnIndex("EXPIREAT")),//EXPIREAT
					cursor.getString(cursor.getColumnIndex("TITLE"))//TITLE
					);	
			temps.add(pd);
			cursor.moveToNext();
		}
		
		return temps; 
	}
	
	/***************************************************************************************************
	 * Function:		ConvertToPushMessageListExtend
	 * Description:		根据回滚的记录转换成实体List
	 * @param cursor
	 * @return ArrayList, null when there are no records
	***************************************************************************************************/
	private ArrayList<PushDataExtend> ConvertToPushMessageListExtend(Cursor cursor){
		int resultCounts = cursor.getCount();
		ArrayList<PushDataExtend> temps = null;
		if(resultCounts==0 || !cursor.moveToFirst()){
			return temps;
		}
		
		temps = new ArrayList<PushDataExtend>();
		for (int i = 0; i < resultCounts; i++) {
			String mark = cursor.getString(cursor.getColumnIndex("MARK"));
			boolean isread = false;
			// Only the exact text "true" counts as read; null, "TRUE" or any other value gives
			// false.
			if("true".equals(mark)) isread = true;
			
			PushDataExtend pd = new PushDataExtend(
					cursor.getString(cursor.getColumnIndex("PUSHID")), //pushID
					cursor.getString(cursor.getColumnIndex("CONTENT")),//CONTENT
					new JumpTo(cursor.getInt(cursor.getColumnIndex("JUMPID")),//jumpID
							cursor.getString(cursor.getColumnIndex("JUMPVAL"))),
					cursor.getInt(cursor.getColumnIndex("NOTICETYPE")),//NOTICETYPE
					cursor.getInt(cursor.getColumnIndex("RECEIVER")),//RECEIVER
					cursor.getLong(cursor.getColumnIndex("EXPIREAT")),//EXPIREAT
					cursor.getString(cursor.getColumnIndex("TITLE")),
					isread
					);	
			temps.add(pd);
			cursor.moveToNext();
		}
		
		return temps; 
	}
	
	/**
	 * 查询全部未读信息数量
	 */
	public int queryUnReadMessageCount() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_FROM_NBT_PUSH_DATA_COUNT);
		Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(System.currentTimeMillis())});
		// The result of moveToFirst is not checked, so NUM is read from the first row and the
		// method depends on the count query returning a row.
		cr.moveToFirst();
		int num = cr.getInt(cr.getColumnIndex("NUM"));
		cr.close();
		return num;
	}
	
	/**
	 * 查询业务消息数量
	 */
	public int queryUnReadBusinessMessageCount(int type) {
		String sql = context.getResources().getString(R.string.SQL_LOAD_UNREAD_BUSINESS_FROM_NBT_PUSH_DATA_COUNT);
		// Binds the time first and the type as text second, in the same order as
		// queryUnReadBusinessMessage.
		Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(type)});
		cr.moveToFirst();
		int num = cr.getInt(cr.getColumnIndex("NUM"));
		cr.close();
		return num;
	}
}
