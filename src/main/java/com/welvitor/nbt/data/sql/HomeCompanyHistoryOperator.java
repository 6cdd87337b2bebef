/*
 * Keeps a saved location record for each TYPE key in a history table. save replaces the row for a
 * type by deleting it and then inserting the new one. When the new object has no road name, save
 * carries over the stored one. getDate() returns all rows and getDate(String) returns the first
 * row for one type, each rebuilt as a HomeCompanyObj whose LOCATION list holds a single
 * LocationObj.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;

import java.util.ArrayList;

public class HomeCompanyHistoryOperator {

	SQLiteDatabase db = null;
	Context context = null;

	public HomeCompanyHistoryOperator(Context context, SQLiteDatabase db) {
		this.db = db;
		this.context = context;
	}

	public void save(HomeCompanyObj obj) {

		// The stored road name must be read before the delete below removes the row. If no row
		// exists, ROADNAME stays null; if the stored name is null, an empty string is used.
		if (obj.getROADNAME() == null) {
			HomeCompanyObj data = getDate(obj.getTYPE());
			if (data != null) {
				String addrObj = data.getROADNAME();
				obj.setROADNAME(addrObj != null ? addrObj.toString() : "");
			}
		}
		// Deleting before the insert leaves one row per type, as long as rows are written through
		// save.
		deleteData(obj.getTYPE());
		String sqlString = context.getResources().getString(
				R.string.SQL_INSERT_MY_HOME_COMPANY_HISTORY);
		// Only the first LocationObj in LOCATION is stored. Longitude is bound before latitude,
		// and the full order (type, longitude, latitude, province, city, county, road name) must
		// match the insert placeholders.
		db.execSQL(
				sqlString,
				new String[] { obj.getTYPE(),
						((LocationObj) obj.getLOCATION().get(0)).getLongitude(),
						((LocationObj) obj.getLOCATION().get(0)).getLatitude(),
						obj.getPROVINCE(), obj.getCITY(), obj.getCOUNTY(),
						obj.getROADNAME() });

	}

	public void deleteData(String TYPE) {
		String sqlString = context.getResources().getString(
				R.string.SQL_DELETE_KEY_FROM_MY_HOME_COMPANY_HISTORY);
		db.execSQL(sqlString, new String[] { TYPE });
	}

	public ArrayList<HomeCompanyObj> getDate() {
		ArrayList<HomeCompanyObj> list = new ArrayList<HomeCompanyObj>();
		HomeCompanyObj obj;
		ArrayList<LocationObj> locationData;
		LocationObj location;
		String querySql = context.getResources().getString(
				R.string.SQL_QURY_ALL_FROM_MY_HOME_COMPANY_HISTORY);
		Cursor c = db.rawQuery(querySql, null);
		// moveToNext from the starting position visits every row. An empty table gives an empty
		// list, unlike getDate(String), which returns null.
		while (c.moveToNext()) {
			// The constructor's placeholder values are all overwritten by the setters below.
			obj = new HomeCompanyObj("", "", "", "", "", "", null);
			obj.setTYPE(c.getString(c.getColumnIndex("type")));
			locationData = new ArrayList<LocationObj>();
			location = new LocationObj(c.getString(c
					.getColumnIndex("longitude")), c.getString(c
					.getColumnIndex("latitude")));
			locationData.add(location);
			obj.setLOCATION(locationData);
			obj.setPROVINCE(c.getString(c.getColumnIndex("province")));
			obj.setCITY(c.getString(c.getColumnIndex("city")));
			obj.setCOUNTY(c.getString(c.getColumnIndex("county")));
			obj.setROADNAME(c.getString(c.getColumnIndex("strAddr")));
			list.add(obj);
		}
		return list;
	}

	// 从数据库查询出来的结果
	public HomeCompanyObj getDate(String Type) {
		ArrayList<LocationObj> locationData;
		LocationObj location;
		HomeCompanyObj obj = null;
		String querySql = context.getResources().getString(
				R.string.SQL_QURY_KEY_FROM_MY_HOME_COMPANY_HISTORY);
		Cursor c = db.rawQuery(querySql, new String[] { Type });
		int resultCounts = c.getCount();
		// Returns null when no row exists for the type; if several exist, only the first is read.
		if (resultCounts == 0 || !c.moveToFirst()) {
			return null;
		}
		obj = new HomeCompanyObj("", "", "", "", "", "", null);
		obj.setTYPE(c.getString(c.getColumnIndex("type")));
		locationData = new ArrayList<LocationObj>();
		location = new LocationObj(c.getString(c.getColumnIndex("longitude")),
				c.getString(c.getColumnIndex("latitude")));
		locationData.add(location);
		obj.setLOCATION(locationData);
		obj.setPROVINCE(c.getString(c.getColumnIndex("province")));
		obj.setCITY(c.getString(c.getColumnIndex("city")));
		obj.setCOUNTY(c.getString(c.getColumnIndex("county")));
		obj.setROADNAME(c.getString(c.getColumnIndex("strAddr")));

		return obj;
	}

	public void deleteAll() {
		String sqlString = context.getResources().getString(
				R.string.SQL_DELETE_ALL_FROM_MY_HOME_COMPANY_HISTORY);
		db.execSQL(sqlString);
	}
}
