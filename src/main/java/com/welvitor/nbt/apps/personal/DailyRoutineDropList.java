/*
 * Builds a popup list offering three points: the location passed in, then home and company as last
 * cached by DailyRoutineAdapter's refresh. Each row is a map with a title string, a type number 1
 * to 3 and a LatLng under "pt", which is null for home or company when no usable cached point
 * exists. Tapping a row hands its map to the callback, if one was given.
 */
package com.welvitor.nbt.apps.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DropListAdapter;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.HomeCompanyObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DailyRoutineDropList {

	/**
	 * Row titles, in the same order as the points array below; type is the index plus one, so map
	 * is 1, home 2, company 3.
	 */
	private static int[] titleNameId = {
		R.string.map,R.string.my_home,R.string.my_company
	};
	public static PopupWindow createDropListWindow(Context context, LatLng location,final Callback paramCallback){
		ArrayList<Map<String,Object>> data = new ArrayList<Map<String,Object>>();	
		// Stay null when nothing is cached for that type.
		LatLng myHome = null;
		LatLng myCompany = null;
		HomeCompanyObj company = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_COMPANY);
		HomeCompanyObj home = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_HOME);
		// Cached coordinates are stored as strings, latitude first for LatLng. An empty cached
		// value, written when the server sent no location, makes Double.valueOf throw, and that
		// point is then left null.
		if(home!=null){
			try {
				myHome = new LatLng(Double.valueOf(home.getLOCATION().get(0).getLatitude()),Double.valueOf(home.getLOCATION().get(0).getLongitude()));
			} catch (NumberFormatException e) {
				myHome = null;
			}
		}

		if(company!=null){
			try {
				myCompany = new LatLng(Double.valueOf(company.getLOCATION().get(0).getLatitude()),Double.valueOf(company.getLOCATION().get(0).getLongitude()));
			} catch (NumberFormatException e) {
				myCompany = null;
			}
		}
		// location is stored as given, null included.
		LatLng[] points = {location,myHome,myCompany};
		for (int i = 0; i < titleNameId.length; i++){	
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("title", context.getString(titleNameId[i]));
			map.put("type", i+1);
			map.put("pt", points[i]);
			data.add(map);			
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.travel_popwindow_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.popwindow_listview);
		DropListAdapter adapter = new DropListAdapter(context, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView listView = (ListView)parent;
				@SuppressWarnings("unchecked")
				Map<String,Object> obj = (Map<String, Object>)listView.getItemAtPosition(position);
				// Nothing here dismisses the popup; a null callback makes taps do nothing.
				if(paramCallback != null){
					paramCallback.handle(obj);
				}
				
			}
		});
		// The caller receives the window unshown and decides where to display it.
		PopupWindow popupWindow = Window.createPopWindow(view, context);
		return popupWindow;
	}
}
