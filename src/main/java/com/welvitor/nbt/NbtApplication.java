/*
 * Runs once when the process starts, before any activity. It saves the application context for
 * static access, then opens or creates the local SQLite database and hands it to DatabaseBox.
 * After that it starts the image loader, the HTTP helper and the location client. On first
 * creation, the schema and seed data come from an SQL script in assets, split into statements at
 * lines ending in a semicolon.
 */
package com.welvitor.nbt;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用入口：在任何界面之前打开本地数据库并交给 DatabaseBox，初始化图片加载、网络请求与定位。
 */
public class NbtApplication extends Application {

	/** 本地数据库文件名 */
	private static final String DATABASE_NAME = "nbt.db";
	private static final int DATABASE_VERSION = 1;
	/** 建表与初始数据脚本（assets） */
	private static final String DATABASE_SCRIPT = "nbt.sql";

	/**
	 * Set in onCreate; before that, getAppContext returns null and getAppResources throws.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	public static Resources getAppResources() {
		return appContext.getResources();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		// 各界面在字段初始化时就取数据库操作类，所以数据库必须最先交给 DatabaseBox
		SQLiteDatabase db = new DatabaseHelper(appContext).getWritableDatabase();
		DatabaseBox.getInstance().setApplicationContext(appContext);
		DatabaseBox.getInstance().setDatabase(db);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		AsyncHttpUtil.initHttpUtil(appContext);
		MapManager.createLocationClient(appContext);
	}

	/**
	 * 数据库新建时执行 assets/nbt.sql：跳过 "--" 注释行，每条语句以行末的分号结束。
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(DATABASE_SCRIPT), "UTF-8"));
				StringBuilder statement = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					String text = line.trim();
					if (text.length() == 0 || text.startsWith("--")) {
						continue;
					}
					statement.append(line).append('\n');
					if (text.endsWith(";")) {
						db.execSQL(statement.toString());
						statement.setLength(0);
					}
				}
				reader.close();
			} catch (IOException e) {
				// A missing or unreadable script stops start-up instead of leaving the database
				// without tables.
				throw new RuntimeException("cannot read assets/" + DATABASE_SCRIPT, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
