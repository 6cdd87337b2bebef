/*
 * Reads, clears and appends the bus line search history in SQLite, and also builds a fixed list of
 * popular lines. Each SQL statement is loaded from string resources through the stored Context and
 * run on the SQLiteDatabase given to the constructor, so both must stay usable while this object
 * is in use. History rows and popular entries both come back as NameSourceModel lists. Each entry
 * has a name and a sort tag, and the two kinds use different tags.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.view.NameSourceModel;

import java.util.ArrayList;

public class BusLineQueryOperator {

    public static final String TAG_NAME = "NBT_BUS_LINE_HISTORY";
    SQLiteDatabase db;
    Context context;
	
	public BusLineQueryOperator(Context context, SQLiteDatabase db){
		this.db = db;
		this.context = context;
		
	}
	
	/**
	 * 查询历史记录
	 * @return
	 */
	public ArrayList<NameSourceModel> queryHistoryCity(){
		
		String SQL_LOAD_ALL_FROM_NBT_BUS_LINE_HISTORY = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_BUS_LINE_HISTORY);
		// The query takes no bind arguments. The cursor goes straight to the converter, which
		// walks it from the first row.
		Cursor mCursor = db.rawQuery(SQL_LOAD_ALL_FROM_NBT_BUS_LINE_HISTORY, null);
		return ConvertToBusLineHistroy(mCursor);
		
	}
	
	/**
	 * 删除所有历史记录
	 */
	public void deleteHistoryCity(){
		
		String SQL_DELETE_ALL_FROM_NBT_BUS_LINE_HISTORY = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_NBT_BUS_LINE_HISTORY);
		db.execSQL(SQL_DELETE_ALL_FROM_NBT_BUS_LINE_HISTORY);		
		
	}
	
	
	/**
	 * 更新历史记录
	 * @param temps
	 */
	public void updateHistoryCity(ArrayList<NameSourceModel> temps){
		
		// Runs one insert per list element, with the name as its only bind argument. An empty list
		// inserts nothing. No transaction wraps the loop, so if a call fails partway, the names
		// inserted before it stay.
		String SQL_INSERT_NBT_BUS_LINE_HISTORY = context.getResources().getString(R.string.SQL_INSERT_NBT_BUS_LINE_HISTORY);
        for(NameSourceModel temp : temps){
             db.execSQL(SQL_INSERT_NBT_BUS_LINE_HISTORY, new String[]{temp.getName()});
        }
	}
	
	/**
	 * Turns each cursor row into a NameSourceModel, using the NAME column as the name and the same
	 * history sort tag for every entry. With no rows it returns null, not an empty list, so
	 * callers must check for null. For example, three rows give a list of three models in cursor
	 * order.
	 */
	private ArrayList<NameSourceModel> ConvertToBusLineHistroy(Cursor mCursor) {

		ArrayList<NameSourceModel> temps = null;
		int resultCounts = mCursor.getCount();
		if (resultCounts == 0 || !mCursor.moveToFirst()){
			return temps;
		}
		temps = new ArrayList<NameSourceModel>();
		for (int i = 0; i < resultCounts; i++) {
			NameSourceModel busLineHistory = new NameSourceModel();
			// The column index is looked up again on every pass. The query's result must include a
			// NAME column.
			String name = mCursor.getString(mCursor.getColumnIndex("NAME"));
			busLineHistory.setName(name);
			busLineHistory.setNameSort("历");
			
			temps.add(busLineHistory);
			// After moveToFirst, the loop runs exactly getCount times, so each pass reads one row
			// and then steps to the next.
			mCursor.moveToNext();
		}
		return temps;

	}
	
	/**
	 * @return 热门线路列表
	 */
	public ArrayList<NameSourceModel> queryHotCity(){
		
		// Builds the list in code on every call: nine entries in a fixed order, all with the
		// popular sort tag. The database is not used.
		ArrayList<NameSourceModel> temps = new ArrayList<NameSourceModel>();
		NameSourceModel busLineHistory = new NameSourceModel();
		busLineHistory.setName("541路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("12路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("501路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("397路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("821路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("15路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("1路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("大站");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("区间");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		
		
		
		return temps;
		
	}
	

}
