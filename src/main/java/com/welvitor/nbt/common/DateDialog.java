/*
 * Shows a dialog listing consecutive dates from a start day and writes the date the user picks
 * into a TextView. The constructor writes today's date into the TextView and records it as the
 * current selection. Each createDateDropDialog call builds a fresh list from its start date and
 * gives the entry equal to the current selection a different image. A click stores that date,
 * updates the TextView and closes the dialog. Dates are compared and shown only as strings in the
 * dateFormate pattern.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateDialog {
	
	private Activity activity;
	private Calendar mCalendar;
	/**
	 * The same instance formats list entries and parses the start date back, so a start date
	 * passed in must match this pattern, weekday name included.
	 */
	private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd EE");
	private String currentSelectedDate;
	private AlertDialog dropAlertDialog;
	private TextView tv;
	//天数
	private int preSellDays = 10;
	
	public DateDialog(Activity activity , TextView tv){
		this.activity = activity;
		this.tv = tv;
		//初始化
		mCalendar = Calendar.getInstance();
		currentSelectedDate = dateFormate.format(mCalendar.getTime());
		tv.setText(currentSelectedDate);
	}
	
	public void createDateDropDialog(){
		mCalendar = Calendar.getInstance();
		String date = dateFormate.format(mCalendar.getTime());
		// Today is formatted to text and handed to the overload, which parses it back into
		// mCalendar.
		createDateDropDialog(date);
	}
	
    public void createDateDropDialog(final String currentDate){
    	LayoutInflater factory = activity.getLayoutInflater();
        final View mView = factory.inflate(R.layout.drop_list, null);
        
    	ListView dropListView = (ListView)mView.findViewById(R.id.drop_list);
    	
    	ArrayList<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
    	Date date = null;
    	try {
    		date = dateFormate.parse(currentDate);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
    	if(mCalendar == null)
    		mCalendar = Calendar.getInstance();
    	mCalendar.setTime(date);
    	
    	//加入当前日的时间串
    	Map<String,Object> map = new HashMap<String, Object>();
    	map.put("msg", currentDate);
    	// String equality decides which entry shows the selected image, so the stored selection
    	// and the list entries must come from the same format.
    	if(currentSelectedDate.equals(currentDate))
    		map.put("img", R.drawable.icon_right_006);
    	else
    		map.put("img", R.drawable.icon_right_005);
    	listData.add(map);

    	int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
    	int maxDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    	//纠正一个月的天数
		int currMonth = mCalendar.get(Calendar.MONTH);
		int currYear = mCalendar.get(Calendar.YEAR);
		
    	for(int currentDayCnt=1; currentDayCnt < preSellDays; currentDayCnt++){	
    		// Past the month end, year and month are reset so the lenient Calendar rolls the
    		// oversized day forward from the start month. For example, from the 30th of a 31-day
    		// month, step 2 sets day 32, giving the 1st of the next month. Step 3 sets day 33,
    		// giving the 2nd. Without the reset, day 33 would be applied to the already advanced
    		// month and skip ahead.
    		if(currentDay + currentDayCnt > maxDayOfMonth) {
    			mCalendar.set(Calendar.YEAR, currYear);
    			mCalendar.set(Calendar.MONTH, currMonth);
    		}
    		
    		mCalendar.set(Calendar.DAY_OF_MONTH, currentDay + currentDayCnt);
    		
    		map = new HashMap<String,Object>();
    		String dateStr = dateFormate.format(mCalendar.getTime());
    		map.put("msg", dateStr);
    		
    		if(currentSelectedDate.equals(dateStr))
    			map.put("img", R.drawable.icon_right_006);
    		else
    			map.put("img", R.drawable.icon_right_005);
    		
    		listData.add(map);
			
		}
    	//清除天数
    	mCalendar.clear(mCalendar.DAY_OF_MONTH);
    	SimpleAdapter listAdapter = new SimpleAdapter(activity,
														listData,
														R.layout.drop_list_item,
														new String[]{"msg","img"},
														new int[]{R.id.drop_list_item_text,R.id.drop_list_item_image});
    	dropListView.setAdapter(listAdapter);
    	dropListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Map<String, Object> map = (Map<String, Object>) arg0.getItemAtPosition(arg2);
				currentSelectedDate = map.get("msg").toString();
				tv.setText(currentSelectedDate);
				// dropAlertDialog is assigned below before the dialog is shown, so it is set by
				// the time any item can be clicked.
				dropAlertDialog.dismiss();
			}});
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.title7));
        builder.setView(mView);
        dropAlertDialog = builder.create();
        dropAlertDialog.show();
	}
    
    /**
     * 给天数
     * @param preSellDate
     */
    public void setPreSellDays(int preSellDate){
    	// The new count applies only from the next createDateDropDialog call; a list already shown
    	// is not rebuilt.
    	this.preSellDays = preSellDate;
    }
}
