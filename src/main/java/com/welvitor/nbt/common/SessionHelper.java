/*
 * A SQLiteOpenHelper for session.db at version 1 that creates t_function when the database is
 * first created.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 常用功能表t_function所在的数据库
 */
public class SessionHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "session.db";
	private static final int DATABASE_VERSION = 1;

	public SessionHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is new, and IF NOT EXISTS makes it harmless if the
		// table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_function (ID INTEGER PRIMARY KEY, NAME INTEGER, IMAGE INTEGER,"
				+ " PACKAGE TEXT, CLASSNAME TEXT, STATE INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
