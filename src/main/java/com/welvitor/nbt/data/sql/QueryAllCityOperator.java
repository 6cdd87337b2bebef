/*
 * Serves city lists: all-city and history entries come from the database through resource SQL,
 * while hot cities are a fixed in-memory list. Each result is a list of CityModel holding a name
 * and a sort label. History rows all get one fixed label and hot cities another, while all-city
 * rows take theirs from NAME_SORT. Here the private converters close each cursor, not the callers.
 * History writes are gated by the public isUpdated flag, so one instance inserts history at most
 * once.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.cityList.CityModel;

import java.util.ArrayList;

public class QueryAllCityOperator {
	public static final String TAG_NAME 					= "NBT_ALL_CITY";
	SQLiteDatabase db;
	Context context;
	/**
	 * Set on the first updateHistoryCity call and never reset in this class, so later calls on the
	 * same instance do nothing; because it is public, callers can clear it to allow another write.
	 */
	public boolean isUpdated = false;
	
	public QueryAllCityOperator(Context context,SQLiteDatabase db)
	{
		this.db = db;
		this.context = context;
	}
	
	/**
	 * 查询全部城市
	 */
	public ArrayList<CityModel> queryAllCity() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_ALL_CITY);
		Cursor cr = db.rawQuery(sql, null);
		// No try/finally here, because ConvertToAllCity closes the cursor on both the empty path
		// and the filled path.
		return ConvertToAllCity(cr);
	}
	
	/**
	 * 获取历史记录
	 */
	public ArrayList<CityModel> queryHistoryCity() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_ALL_HISTORY_CITY);
		Cursor cr = db.rawQuery(sql, null);
		// ConvertToAllHistroyCity closes this cursor itself.
		return ConvertToAllHistroyCity(cr);
	}
	
	/**
	 * 清空历史记录
	 */
	public void deleteHistoryCity() {
		String sql = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_NBT_ALL_HISTORY_CITY);
		db.execSQL(sql);
	}
	
	/**
	 * 更新历史记录
	 * @param temps
	 */
	public void updateHistoryCity(ArrayList<CityModel> temps) {
		// The flag is set before any insert runs, so if an insert throws, the remaining cities are
		// skipped and later calls still do nothing.
		if(!isUpdated){
			isUpdated = true;
			String sql = context.getResources().getString(R.string.SQL_INSERT_NBT_ALL_HISTORY_CITY);
			// Each city is its own insert with only its name bound; temps must be non-null, and an
			// empty list inserts nothing but still sets the flag.
			for(CityModel city : temps){
				db.execSQL(sql, new String[]{city.getCityName()});
			}
		}
	}
	
	/***************************************************************************************************
	 * Function:		ConvertToAllHistroyCity
	 * Description:		根据回滚的记录转换成实体List
	 * @param cursor
	 * @return ArrayList, null when there are no records
	***************************************************************************************************/
	private ArrayList<CityModel> ConvertToAllHistroyCity(Cursor cursor){
		int resultCounts = cursor.getCount();
		ArrayList<CityModel> temps = null;
		// For no rows, the cursor is closed here and null is returned instead of an empty list.
		if(resultCounts==0 || !cursor.moveToFirst()){
			cursor.close();
			return temps;
		}
		
		temps = new ArrayList<CityModel>();
		for (int i = 0; i < resultCounts; i++) {
			CityModel citymodel = new CityModel();
			String cityname = cursor.getString(cursor.getColumnIndex("CITY_NAME"));
			citymodel.setCityName(cityname);
			// Any stored sort value is ignored: every history entry gets the same fixed label.
			citymodel.setNameSort("历");
			temps.add(citymodel);
			cursor.moveToNext();
		}
		cursor.close();
		
		return temps; 
	}
	
	/***************************************************************************************************
	 * Function:		ConvertToAllCity
	 * Description:		根据回滚的记录转换成实体List
	 * @param cursor
	 * @return ArrayList, null when there are no records
	***************************************************************************************************/
	private ArrayList<CityModel> ConvertToAllCity(Cursor cursor){
		int resultCounts = cursor.getCount();
		ArrayList<CityModel> temps = null;
		if(resultCounts==0 || !cursor.moveToFirst()){
			cursor.close();
			return temps;
		}
		
		temps = new ArrayList<CityModel>();
		for (int i = 0; i < resultCounts; i++) {
			CityModel citymodel = new CityModel();
			String cityname = cursor.getString(cursor.getColumnIndex("CITY_NAME"));
			citymodel.setCityName(cityname);
			// The sort label comes from NAME_SORT for each row.
			citymodel.setNameSort(cursor.getString(cursor.getColumnIndex("NAME_SORT")));
			temps.add(citymodel);
			cursor.moveToNext();
		}
		cursor.close();
		
		return temps; 
	}
	
	/**
	 * 热门城市
	 */
	public ArrayList<CityModel> queryHotCity() {
		
		// Builds thirteen fixed entries in display order without touching the database; each call
		// returns a new list, so callers may change it.
		ArrayList<CityModel> temps = new ArrayList<CityModel>();
		CityModel citymodel = new CityModel();
		citymodel.setCityName("宁波市");
		citymodel.setNameSort("热");
		temps.add(citymodel);
		
		CityModel citymodel1 = new CityModel();
		citymodel1.setCityName("北京市");
		citymodel1.setNameSort("热");
		temps.add(citymodel1);
		
		CityModel citymodel2 = new CityModel();
		citymodel2.setCityName("上海市");
		citymodel2.setNameSort("热");
		temps.add(citymodel2);
		
		CityModel citymodel3 = new CityModel();
		citymodel3.setCityName("广州市");
		citymodel3.setNameSort("热");
		temps.add(citymodel3);
		
		CityModel citymodel4 = new CityModel();
		citymodel4.setCityName("南京市");
		citymodel4.setNameSort("热");
		temps.add(citymodel4);
		
		CityModel citymodel5 = new CityModel();
		citymodel5.setCityName("成都市");
		citymodel5.setNameSort("热");
		temps.add(citymodel5);
		
		CityModel citymodel6 = new CityModel();
		citymodel6.setCityName("杭州市");
		citymodel6.setNameSort("热");
		temps.add(citymodel6);
		
		CityModel citymodel7 = new CityModel();
		citymodel7.setCityName("长沙市");
		citymodel7.setNameSort("热");
		temps.add(citymodel7);
		
		CityModel citymodel8 = new CityModel();
		citymodel8.setCityName("重庆市");
		citymodel8.setNameSort("热");
		temps.add(citymodel8);
		
		CityModel citymodel9 = new CityModel();
		citymodel9.setCityName("昆明市");
		citymodel9.setNameSort("热");
		temps.add(citymodel9);
		
		CityModel citymodel10 = new CityModel();
		citymodel10.setCityName("西安市");
		citymodel10.setNameSort("热");
		temps.add(citymodel10);
		
		CityModel citymodel11 = new CityModel();
		citymodel11.setCityName("武汉市");
		citymodel11.setNameSort("热");
		temps.add(citymodel11);
		
		CityModel citymodel12 = new CityModel();
		citymodel12.setCityName("厦门市");
		citymodel12.setNameSort("热");
		temps.add(citymodel12);
		
		return temps;
	}
}
