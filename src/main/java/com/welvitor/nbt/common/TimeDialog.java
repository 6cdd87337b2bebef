/*
 * Offers a fixed list of six durations, from 30 to 300 minutes, in a dialog, and stores the picked
 * one in the given ShareContent through setExceptTime. The constructor builds the row maps and an
 * adapter over that same list, and sets the button label to the first row. createTimeDialog then
 * marks the remembered row's icon inside those shared maps before showing the list. A click passes
 * the row's minute value on, relabels the button, remembers the row for the next opening and
 * closes the dialog.
 */
package com.welvitor.nbt.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.sharemodule.ShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimeDialog {
	private View dialogView;
	private Activity activity;
	private ListView dropListView;
	private AlertDialog dropAlertDialog;	
	private Button btn;
	/**
	 * Each row map holds a "msg" label, an "img" drawable id and a "value" in minutes as a string;
	 * the adapter reads this same list, so icon changes made here show up in the list.
	 */
	public ArrayList<Map<String, Object>> localTime;
    private SimpleAdapter localAdapter;
    /**
     * Index of the last picked row; it starts at 0 to agree with the button label set in the
     * constructor.
     */
    public int currentPostion = 0;
    public String currentTime = "30";
    private ShareContent shareContent;
    private String stringEndTime;
	
    public TimeDialog(Activity activity, Button btn, ShareContent shareContent) {
		super();
		this.activity = activity;
		this.btn = btn;
		this.shareContent = shareContent;
		
        // Rows are added in ascending order, so the third row, for example, carries the value
        // "120".
        localTime = new ArrayList<Map<String, Object>>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("msg", "半小时");
        map1.put("img", R.drawable.icon_right_005);
        map1.put("value", "30");
        localTime.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("msg", "1小时");
        map2.put("img", R.drawable.icon_right_005);
        map2.put("value", "60");
        localTime.add(map2);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("msg", "2小时");
        map3.put("img", R.drawable.icon_right_005);
        map3.put("value", "120");
        localTime.add(map3);
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("msg", "3小时");
        map4.put("img", R.drawable.icon_right_005);
        map4.put("value", "180");
        localTime.add(map4);
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("msg", "4小时");
        map5.put("img", R.drawable.icon_right_005);
        map5.put("value", "240");
        localTime.add(map5);
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("msg", "5小时");
        map6.put("img", R.drawable.icon_right_005);
        map6.put("value", "300");
        localTime.add(map6);
        
        stringEndTime = activity.getResources().getString(R.string.trafficinfosubmit_endtime);
        // The starting label is the first row's text, which matches currentPostion 0.
        btn.setText(stringEndTime + "半小时");
        // SimpleAdapter binds one view per entry of the id array, so only "msg" and "img" are
        // shown; "value" is read back from the map on click.
        localAdapter = new SimpleAdapter(activity, localTime, R.layout.drop_list_item, new String[]{"msg","img","value"}, new int[]{R.id.drop_list_item_text, R.id.drop_list_item_image});
                       
	}

	public void createTimeDialog(){
		// Each call inflates a new view and builds a new dialog, so it can be opened again after
		// it is dismissed.
		dialogView = activity.getLayoutInflater().inflate(R.layout.drop_list, null);
        dropListView = (ListView) dialogView.findViewById(R.id.drop_list);                
        
        // mark the currently selected entry
        for(int i = 0; i < localTime.size(); i++){
        	// Every row is reset rather than only the chosen one, so the marked icon left by an
        	// earlier pick is cleared.
        	if (i == currentPostion){
        		Map<String, Object> obj = localTime.get(i);
        		obj.remove("img");
        		obj.put("img", R.drawable.icon_right_006); 
        	}
        	else{
        		Map<String, Object> obj = localTime.get(i);
        		obj.remove("img");
        		obj.put("img", R.drawable.icon_right_005); 
        	}        		
        }
        
        dropListView.setAdapter(localAdapter);
        dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter wraps localTime, so the item here is one of its row maps.
				Map<String, Object> obj = (Map<String, Object>) parent.getItemAtPosition(position);
	            // For example, clicking the second row passes "60".
	            shareContent.setExceptTime(obj.get("value").toString());
	            // Remembered so the next createTimeDialog marks this row.
	            currentPostion = position;
	            btn.setText(stringEndTime + obj.get("msg").toString());
				// dropAlertDialog is assigned before show is called, so it is set by the time any
				// click arrives.
				dropAlertDialog.dismiss();
			}
        });
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(activity.getString(R.string.title7));
        localBuilder.setView(dialogView);
        dropAlertDialog = localBuilder.create();
        dropAlertDialog.show();
	}
}
