/*
 * Stores and reads self-driving route history, where each row holds a start and an end with key,
 * city and coordinates. The list form of insertHistory flattens each SelfTravelModel into the
 * eight-argument form. That form first asks checkEqual whether the first row found for the same
 * start key already has the same end, and skips the insert if so. queryAllHistory rebuilds
 * SelfTravelModel objects, with LatLng points made from the stored doubles. Deletes remove either
 * every row or the rows matching a start and end key pair.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.data.sql.obj.SelfTravelModel;

import java.util.ArrayList;

public class SelfDrivingHistoryOperator {
	public static final String TAG_NAME = "SELF_DRIVING_HISTORY";
    SQLiteDatabase db;
    Context context;
    
    public SelfDrivingHistoryOperator(Context context, SQLiteDatabase db)
	{
		this.db = db;
		this.context = context;
	}
    
    /**
     * Closes the cursor in finally; returns null, not an empty list, when there is no history.
     */
    public ArrayList<SelfTravelModel> queryAllHistory() {
		String sql = context.getResources().getString(R.string.SQL_LOAD_ALL_FROM_SELF_DRIVING_HISTORY);
		Cursor cr = db.rawQuery(sql, null);
		try {
			return ConvertToHistroy(cr);
		} finally {
			cr.close();
		}
	}
    
    
  
    
    public void deleteHistory() {
		String sql = context.getResources().getString(R.string.SQL_DELETE_ALL_FROM_SELF_DRIVING_HISTORY);
		db.execSQL(sql);
	}
    
    /**
     * startKey and endKey are bound in that order to the resource delete statement.
     */
    public void deleteHistory(String startKey,String endKey) {
		String sql = context.getResources().getString(R.string.SQL_DELETE_RECORD_FROM_SELF_DRIVING_HISTORY);
		db.execSQL(sql,new String[]{startKey,endKey});
	}
    
    public void insertHistory(ArrayList<SelfTravelModel> data) {
    	if(data!=null){
    		// Coordinates are declared outside the loop, so a model whose point is null is stored
    		// with the previous model's values, or 0.0 for the first model.
    		double slat = 0.0,slng = 0.0,elat = 0.0,elng = 0.0;
    	    for(SelfTravelModel model : data){
    	    	if(model.geteLatLng()!= null){
    	    		elat = model.geteLatLng().latitude;
    	    		elng = model.geteLatLng().longitude;
    	    	}
    	    	if(model.getsLatLng()!= null){
    	    		slat = model.getsLatLng().latitude;
    	    		slng = model.getsLatLng().longitude;
    	    	}
    	    	
    	    	// Each model passes through the duplicate check in the eight-argument overload, so
    	    	// a list with a repeated start/end pair stores it once.
    	    	insertHistory(model.getsKey(), model.getsCity(), slat, slng, model.geteKey(), model.geteCity(), elat, elng);
    	    }
    	}
	}
    
    public void insertHistory(String startName,String startCity,double slatitude,double slongitude,
    		String endName,String endCity,double elatitude,double elongitude) {
		String sql = context.getResources().getString(R.string.SQL_INSERT_SELF_DRIVING_HISTORY);
		// Inserts only when checkEqual finds no matching route; coordinates are bound as text
		// through String.valueOf, for example 29.87 becomes "29.87".
		if(!checkEqual(startName, endName))
			db.execSQL(sql, new String[]{startName,startCity,String.valueOf(slatitude),String.valueOf(slongitude),
				endName,endCity,String.valueOf(elatitude),String.valueOf(elongitude)});
	}
    
    private boolean checkEqual(String startName,String endName){
    	boolean isRepeat = true;
    	String sql = context.getResources().getString(R.string.SQL_QURY_KEY_FROM_SELF_DRIVING_HISTORY);
		// Only the first row returned for startName is compared, so if two rows share a start, a
		// match on the second row is not seen.
		Cursor cr = db.rawQuery(sql, new String[]{startName});
		if(cr.getCount()==0 || !cr.moveToFirst()){
			isRepeat = false;
			cr.close();
			return isRepeat;
		}
		
		String endKey = cr.getString(cr.getColumnIndex("EndKey"));
		cr.close();
    	// endName must be non-null because equals is called on it; a null stored EndKey compares
    	// as different, so the insert goes ahead.
    	if(!endName.equals(endKey))
    		isRepeat = false;
    	
    	return isRepeat;
    }
    
    private ArrayList<SelfTravelModel> ConvertToHistroy(Cursor cursor){
		int resultCounts = cursor.getCount();
		ArrayList<SelfTravelModel> temps = null;
		// Returns null without building a list when the table is empty; the caller closes the
		// cursor.
		if(resultCounts==0 || !cursor.moveToFirst()){
			return temps;
		}
		
		temps = new ArrayList<SelfTravelModel>();
		for (int i = 0; i < resultCounts; i++) {
			SelfTravelModel obj = new SelfTravelModel();
			obj.setsKey(cursor.getString(cursor.getColumnIndex("StartKey")));
			obj.setsCity(cursor.getString(cursor.getColumnIndex("StartCity")));
			double lat = cursor.getDouble(cursor.getColumnIndex("SLatitude"));
			double lng = cursor.getDouble(cursor.getColumnIndex("SLongitude"));
			// Each end's LatLng is rebuilt from its two stored double columns.
			obj.setsLatLng(new LatLng(lat,lng));
			
			obj.seteKey(cursor.getString(cursor.getColumnIndex("EndKey")));
			obj.seteCity(cursor.getString(cursor.getColumnIndex("EndCity")));
			lat = cursor.getDouble(cursor.getColumnIndex("ELatitude"));
			lng = cursor.getDouble(cursor.getColumnIndex("ELongitude"));
			obj.seteLatLng(new LatLng(lat,lng));
			temps.add(obj);
			cursor.moveToNext();
		}
		
		return temps; 
	} 
   
}
