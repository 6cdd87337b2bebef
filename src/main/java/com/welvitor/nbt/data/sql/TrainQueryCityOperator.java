/*
 * Reads and writes train-query city data in an SQLite database, taking every SQL statement from
 * the supplied Context's string resources and turning cursor rows into TrainCityModel objects. The
 * single-city lookup and the full list derive each model's sort key from the first pinyin letter.
 * History rows get the fixed key "历", and hot cities come from a built-in list with key "热" that
 * never touches the database. The database and context are given at construction and shared by all
 * methods. Every cursor opened here is closed before its method returns.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.train.TrainCityModel;

import java.util.ArrayList;

public class TrainQueryCityOperator {

	public static final String TAG_NAME = "NBT_TRAINQUERY_CITY";
	SQLiteDatabase db;
	Context context;

	/**
	 * Guards updateHistoryCity: once the first call sets it, later calls on the same instance
	 * insert nothing until outside code resets this public flag.
	 */
	public boolean isUpdated = false;
	
	public TrainQueryCityOperator(Context context, SQLiteDatabase db){
		this.db = db;
		this.context = context;
	}
	
	
	/**
	 * 根据用户输入的城市名称拿到城市编码
	 */
	public TrainCityModel queryCityCode(String cityName){
		// Stays null when cityName is null or the query finds no row; when several rows match,
		// only the first is used.
		TrainCityModel citymodel = null;
		
		if(cityName != null){
			String sql = this.context.getResources().getString(R.string.SQL_QUERY_CITYCODE_FROM_NBT_TRAINQUERY_CITY);
			Cursor cursor = db.rawQuery(sql, new String[]{cityName});		
			
			int resultCounts = cursor.getCount();
			//not found
			if (resultCounts == 0 || ! cursor.moveToFirst()) {
			}
			else{
				citymodel = new TrainCityModel();
				citymodel.setCityName(cursor.getString(cursor.getColumnIndex("CITY_NAME")));
				citymodel.setCityCode(cursor.getString(cursor.getColumnIndex("CITY_CODE")));
				citymodel.setCityPy(cursor.getString(cursor.getColumnIndex("CITY_PINYIN")));
				// The sort key is the first pinyin character upper-cased, e.g. "ningbo" gives "N".
				citymodel.setNameSort(cursor.getString(cursor.getColumnIndex("CITY_PINYIN")).substring(0, 1).toUpperCase());
			}
			cursor.close();
		}
		
		return citymodel;
	}
	
	
	
	/**
	 * 查询所有城市名称
	 */
	public ArrayList<TrainCityModel> queryAllCity(){
		// The statement takes no arguments, and the result is null rather than an empty list when
		// the table has no rows.
		String sql = this.context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_TRAINQUERY_CITY);
		
		Cursor cursor = db.rawQuery(sql, null);
		
		return ConvertToAirqueryCity(cursor);
	
	}
	
	/**
	 * Returns null, not an empty list, when the cursor has no rows. The cursor is closed.
	 */
	private ArrayList<TrainCityModel> ConvertToAirqueryCity(Cursor cursor){
		ArrayList<TrainCityModel> temps = null;
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || ! cursor.moveToFirst()) {

		}
		else{
			temps = new ArrayList<TrainCityModel>();

			// Runs getCount() times, starting on the row chosen by moveToFirst and stepping with
			// moveToNext at the end of each pass, so each row is read exactly once.
			for (int i = 0; i < resultCounts; i++) {
				TrainCityModel citymodel = new TrainCityModel();
				
				
				citymodel.setCityName(cursor.getString(cursor.getColumnIndex("CITY_NAME")));
				citymodel.setCityCode(cursor.getString(cursor.getColumnIndex("CITY_CODE")));
				citymodel.setCityPy(cursor.getString(cursor.getColumnIndex("CITY_PINYIN")));
				// Same derivation as in queryCityCode, e.g. "shanghai" gives "S".
				citymodel.setNameSort(cursor.getString(cursor.getColumnIndex("CITY_PINYIN")).substring(0, 1).toUpperCase());
								
				temps.add(citymodel);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return temps;
	}
	
	
	/**
	 * 查询历史查过的城市
	 */
	public ArrayList<TrainCityModel> queryHistoryCity(){
		// Like queryAllCity, this returns null rather than an empty list when there is no history.
		String sql = this.context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_TRAINQUERY_HISTORY_CITY);
		Cursor cursor = db.rawQuery(sql, null);
		return ConvertToTrainQueryHistroyCity(cursor);
	}
	
	private ArrayList<TrainCityModel> ConvertToTrainQueryHistroyCity(Cursor cursor){
		ArrayList<TrainCityModel> temps = null;
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || ! cursor.moveToFirst()) {

		}
		else{
			temps = new ArrayList<TrainCityModel>();

			for (int i = 0; i < resultCounts; i++) {
				TrainCityModel citymodel = new TrainCityModel();
				
				String cityname = cursor.getString(cursor.getColumnIndex("CITY_NAME"));
				citymodel.setCityName(cityname);
				citymodel.setCityCode(cursor.getString(cursor.getColumnIndex("CITY_CODE")));
				citymodel.setCityPy(cursor.getString(cursor.getColumnIndex("CITY_PINYIN")));
				// History rows do not use their pinyin for the sort key; every one gets the same
				// fixed key "历".
				citymodel.setNameSort("历");
				
				temps.add(citymodel);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return temps;
	}
	
	
	/**
	 * 删除历史城市列表
	 */
	public void deleteHistoryCity(){
		String sql = this.context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_NBT_TRAINQUERY_HISTORY_CITY);
		// Runs the resource statement with no bound arguments and returns nothing.
		db.execSQL(sql);
	}
	
	/**
	 * 更新历史城市数据
	 */
	public void updateHistoryCity(ArrayList<TrainCityModel> temps){
		// Only the first call on an instance writes; a later call with a new list is ignored while
		// isUpdated stays true.
		if (!isUpdated){
			isUpdated = true;
			String sql = this.context.getResources().getString(R.string.SQL_INSERT_NBT_TRAINQUERY_HISTORY_CITY);
			// Each city becomes one insert binding name, code and pinyin in that order, so the
			// resource statement's placeholders must follow the same order.
			for(TrainCityModel city : temps){
				db.execSQL(sql, new String[]{city.getCityName(), city.getCityCode(), city.getCityPy()});
			}
		}
	}
	
	
	/**
	 * 热门城市查询
	 */
	public ArrayList<TrainCityModel> queryHotCity(){
		// Builds a fixed list of twelve cities in this order, each with sort key "热"; a new list
		// is created on every call.
		ArrayList<TrainCityModel> temps = new ArrayList<TrainCityModel>();
		
		TrainCityModel citymodel = new TrainCityModel();
		citymodel.setCityName("宁波东");
		citymodel.setCityCode("NVH");
		citymodel.setCityPy("nbd");
		citymodel.setNameSort("热");
		temps.add(citymodel);
		
		TrainCityModel citymodel2 = new TrainCityModel();
		citymodel2.setCityName("北京");
		citymodel2.setCityCode("BJP");
		citymodel2.setCityPy("bj");
		citymodel2.setNameSort("热");
		temps.add(citymodel2);
		
		TrainCityModel citymodel3 = new TrainCityModel();
		citymodel3.setCityName("上海");
		citymodel3.setCityCode("SHH");
		citymodel3.setCityPy("sh");
		citymodel3.setNameSort("热");
		temps.add(citymodel3);
		
		
		TrainCityModel citymodel4 = new TrainCityModel();
		citymodel4.setCityName("天津");
		citymodel4.setCityCode("TJP");
		citymodel4.setCityPy("tj");
		citymodel4.setNameSort("热");
		temps.add(citymodel4);
		
		TrainCityModel citymodel5 = new TrainCityModel();
		citymodel5.setCityName("重庆");
		citymodel5.setCityCode("CQW");
		citymodel5.setCityPy("cq");
		citymodel5.setNameSort("热");
		temps.add(citymodel5);
		
		TrainCityModel citymodel6 = new TrainCityModel();
		citymodel6.setCityName("长沙");
		citymodel6.setCityCode("CSQ");
		citymodel6.setCityPy("cs");
		citymodel6.setNameSort("热");
		temps.add(citymodel6);
		
		TrainCityModel citymodel7 = new TrainCityModel();
		citymodel7.setCityName("南京");
		citymodel7.setCityCode("NJH");
		citymodel7.setCityPy("nj");
		citymodel7.setNameSort("热");
		temps.add(citymodel7);
		
		TrainCityModel citymodel8 = new TrainCityModel();
		citymodel8.setCityName("成都");
		citymodel8.setCityCode("CDW");
		citymodel8.setCityPy("cd");
		citymodel8.setNameSort("热");
		temps.add(citymodel8);
		
		TrainCityModel citymodel9 = new TrainCityModel();
		citymodel9.setCityName("广州");
		citymodel9.setCityCode("GZQ");
		citymodel9.setCityPy("gz");
		citymodel9.setNameSort("热");
		temps.add(citymodel9);
		
		TrainCityModel citymodel10 = new TrainCityModel();
		citymodel10.setCityName("哈尔滨");
		citymodel10.setCityCode("HBB");
		citymodel10.setCityPy("heb");
		citymodel10.setNameSort("热");
		temps.add(citymodel10);
		
		TrainCityModel citymodel11 = new TrainCityModel();
		citymodel11.setCityName("兰州");
		citymodel11.setCityCode("LZJ");
		citymodel11.setCityPy("lz");
		citymodel11.setNameSort("热");
		temps.add(citymodel11);
		
		TrainCityModel citymodel12 = new TrainCityModel();
		citymodel12.setCityName("郑州");
		citymodel12.setCityCode("ZZF");
		citymodel12.setCityPy("zz");
		citymodel12.setNameSort("热");
		temps.add(citymodel12);
		
		return temps;
	}
	
}
