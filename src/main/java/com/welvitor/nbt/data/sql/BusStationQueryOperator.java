/*
 * Reads, clears and appends the bus station search history in SQLite, and also builds a fixed list
 * of popular stations. Each statement comes from string resources through the stored Context and
 * runs on the SQLiteDatabase given to the constructor, so both must stay usable. Both lists hold
 * NameSourceModel entries with a name and a sort tag, and history and popular entries use
 * different tags.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.view.NameSourceModel;

import java.util.ArrayList;

public class BusStationQueryOperator {

    public static final String TAG_NAME = "NBT_BUS_STATION_HISTORY";
    SQLiteDatabase db;
    Context context;
	
	public BusStationQueryOperator(Context context, SQLiteDatabase db){
		this.db = db;
		this.context = context;
		
	}
	
	/**
	 * 查询历史记录
	 * @return
	 */
	public ArrayList<NameSourceModel> queryHistoryCity(){
		
		String SQL_LOAD_ALL_FROM_NBT_BUS_STATION_HISTORY = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_NBT_BUS_STATION_HISTORY);
		// No bind arguments are used. The cursor passes directly to the converter, which reads it
		// from the first row onward.
		Cursor mCursor = db.rawQuery(SQL_LOAD_ALL_FROM_NBT_BUS_STATION_HISTORY, null);
		return ConvertToBusLineHistroy(mCursor);
		
	}
	
	/**
	 * 删除所有历史记录
	 */
	public void deleteHistoryCity(){
		
		String SQL_DELETE_ALL_FROM_NBT_BUS_STATION_HISTORY = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_NBT_BUS_STATION_HISTORY);
		db.execSQL(SQL_DELETE_ALL_FROM_NBT_BUS_STATION_HISTORY);		
		
	}
	
	
	/**
	 * 更新历史记录
	 * @param temps
	 */
	public void updateHistoryCity(ArrayList<NameSourceModel> temps){
		
		// Issues one insert per element, binding the element's name as the only argument. An empty
		// list writes nothing. There is no transaction, so a failure partway keeps the earlier
		// inserts.
		String SQL_INSERT_NBT_BUS_STATION_HISTORY = context.getResources().getString(R.string.SQL_INSERT_NBT_BUS_STATION_HISTORY);
        for(NameSourceModel temp : temps){
             db.execSQL(SQL_INSERT_NBT_BUS_STATION_HISTORY, new String[]{temp.getName()});
        }
	}
	
	/**
	 * Despite its name, this converts the station history cursor. It maps each row's NAME column
	 * into a NameSourceModel with the history sort tag. It returns null when the cursor holds no
	 * rows, so callers see null rather than an empty list. For example, two rows give two models
	 * in cursor order.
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
			// The result must contain a NAME column; its index is looked up again on every pass.
			String name = mCursor.getString(mCursor.getColumnIndex("NAME"));
			busLineHistory.setName(name);
			busLineHistory.setNameSort("历");
			
			temps.add(busLineHistory);
			// The loop count comes from getCount, so after moveToFirst each pass consumes exactly
			// one row.
			mCursor.moveToNext();
		}
		return temps;

	}
	
	/**
	 * @return 热门站点列表
	 */
	public ArrayList<NameSourceModel> queryHotCity(){
		
		// Creates nine popular station entries in code on each call, in a fixed order and with the
		// popular sort tag. Nothing is read from the database.
		ArrayList<NameSourceModel> temps = new ArrayList<NameSourceModel>();
		NameSourceModel busLineHistory = new NameSourceModel();
		busLineHistory.setName("客运中心");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("解放南路");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("家乐福");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("汽车");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("天一");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("火车");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("万达广场");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("鼓楼");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		busLineHistory = new NameSourceModel();
		busLineHistory.setName("体育馆");
		busLineHistory.setNameSort("热");
		temps.add(busLineHistory);
		
		
		
		return temps;
		
	}
	

}
