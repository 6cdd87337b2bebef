/*
 * Builds a pick-one list dialog for one of three bus alert settings, chosen by type: 0 is refresh
 * time, 1 is alert method, 2 is station count. The constructor fills localTime with one map per
 * choice holding a label, an icon and a stored value, wraps it in a SimpleAdapter, and sets the
 * given TextView to the label at the saved position. createDialog marks the saved position with a
 * different icon and shows the list in an AlertDialog. On a tap it saves the choice's value and
 * its position through BusNotifyConfig, updates the TextView and dismisses. Positions index
 * localTime, so entry order here must agree with the position defaults in BusNotifyConfig.
 */
package com.welvitor.nbt.apps.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置公车到站提醒选择框
 */

public class BusNotifyDialog {
    private Activity activity;
    private TextView tv;
    private View dialogView;
    private ListView dropListView;
    private SimpleAdapter localAdapter;
    private AlertDialog dropAlertDialog;
    /**
     * One map per list row, with keys msg, img and value. A row's index here is what
     * BusNotifyConfig stores as the selection position.
     */
    public ArrayList<Map<String, Object>> localTime;
    private String stringEndTime;
    /**
     * Expected to be 0, 1 or 2. Any other value leaves localTime empty, the TextView untouched and
     * the dialog untitled.
     */
    private int type;
    private BusNotifyConfig config = BusNotifyConfig.getInstance();


    public BusNotifyDialog(Activity activity, TextView tv, int type) {
        this.activity = activity;
        this.tv = tv;
        this.type = type;
        localTime = new ArrayList<Map<String, Object>>();
        switch (type) {
            case 0:
                HashMap<String, Object> stringOne = new HashMap<String, Object>();
                stringOne.put("msg", activity.getString(R.string.busquery_five_second));
                stringOne.put("img", R.drawable.icon_right_005);
                stringOne.put("value", 5000);
                localTime.add(stringOne);

                HashMap stringTwo = new HashMap();
                stringTwo.put("msg", activity.getString(R.string.busquery_ten_second));
                stringTwo.put("img", R.drawable.icon_right_005);
                stringTwo.put("value", 10000);
                localTime.add(stringTwo);

                HashMap stringThree = new HashMap();
                stringThree.put("msg", activity.getString(R.string.busquery_thirty_second));
                stringThree.put("img", R.drawable.icon_right_005);
                stringThree.put("value", 30000);
                localTime.add(stringThree);

                // Shows the saved choice's label before the dialog opens. A stored position
                // outside 0 to 2 leaves the TextView text as it was.
                switch (config.getRefreshTimePosition()) {
                    case 0:
                        tv.setText(activity.getString(R.string.busquery_five_second));
                        break;
                    case 1:
                        tv.setText(activity.getString(R.string.busquery_ten_second));
                        break;
                    case 2:
                        tv.setText(activity.getString(R.string.busquery_thirty_second));
                        break;
                }
                break;
            case 1:
                stringOne = new HashMap<String, Object>();
                stringOne.put("msg", activity.getString(R.string.busquery_bell));
                stringOne.put("img", R.drawable.icon_right_005);
                stringOne.put("value", 1);
                localTime.add(stringOne);

                stringTwo = new HashMap();
                stringTwo.put("msg", activity.getString(R.string.busquery_vibration));
                stringTwo.put("img", R.drawable.icon_right_005);
                stringTwo.put("value", 2);
                localTime.add(stringTwo);

                stringThree = new HashMap();
                stringThree.put("msg", activity.getString(R.string.busquery_bell_v));
                stringThree.put("img", R.drawable.icon_right_005);
                stringThree.put("value", 3);
                localTime.add(stringThree);

                HashMap stringFor = new HashMap();
                stringFor.put("msg", activity.getString(R.string.busquery_no_prompt));
                stringFor.put("img", R.drawable.icon_right_005);
                // The no-prompt entry stores -1 as its alert method value.
                stringFor.put("value", -1);
                localTime.add(stringFor);

                // Four positions here, one per entry above, so 3 selects the no-prompt label.
                switch (config.getNotifyMothodPosition()) {
                    case 0:
                        tv.setText(activity.getString(R.string.busquery_bell));
                        break;
                    case 1:
                        tv.setText(activity.getString(R.string.busquery_vibration));
                        break;
                    case 2:
                        tv.setText(activity.getString(R.string.busquery_bell_v));
                        break;
                    case 3:
                        tv.setText(activity.getString(R.string.busquery_no_prompt));
                        break;
                }
                break;
            case 2:
                stringOne = new HashMap<String, Object>();
                stringOne.put("msg", activity.getString(R.string.busquery_one));
                stringOne.put("img", R.drawable.icon_right_005);
                stringOne.put("value", 1);
                localTime.add(stringOne);

                stringTwo = new HashMap();
                stringTwo.put("msg", activity.getString(R.string.busquery_two));
                stringTwo.put("img", R.drawable.icon_right_005);
                stringTwo.put("value", 2);
                localTime.add(stringTwo);

                stringThree = new HashMap();
                stringThree.put("msg", activity.getString(R.string.busquery_three));
                stringThree.put("img", R.drawable.icon_right_005);
                stringThree.put("value", 3);
                localTime.add(stringThree);

                switch (config.getStationCountPosition()) {
                    case 0:
                        tv.setText(activity.getString(R.string.busquery_one));
                        break;
                    case 1:
                        tv.setText(activity.getString(R.string.busquery_two));
                        break;
                    case 2:
                        tv.setText(activity.getString(R.string.busquery_three));
                        break;
                }
                break;
        }
        // Only msg and img are shown. SimpleAdapter binds as many keys as there are view ids, so
        // with two ids the value key is carried in each map but never displayed.
        localAdapter = new SimpleAdapter(activity, localTime, R.layout.drop_list_item,
                new String[]{"msg", "img", "value"}, new int[]{
                R.id.drop_list_item_text, R.id.drop_list_item_image});

    }

    public void createDialog() {
        dialogView = activity.getLayoutInflater()
                .inflate(R.layout.drop_list, null);
        dropListView = (ListView) dialogView.findViewById(R.id.drop_list); // 获取对话框上的ListView

        // Stays 0 when type matches no case.
        int currentPostion = 0;
        switch (type) {
            case 0:
                currentPostion = config.getRefreshTimePosition();
                break;
            case 1:
                currentPostion = config.getNotifyMothodPosition();
                break;
            case 2:
                currentPostion = config.getStationCountPosition();
                break;
        }
        // Every row's icon is reset each time, so reopening the dialog moves the highlight to the
        // newly saved position. The maps are the same objects the adapter reads, so the icons show
        // once the adapter is set below.
        for (int i = 0; i < localTime.size(); i++) {
            if (i == currentPostion) {
                Map<String, Object> obj = localTime.get(i);
                obj.remove("img");
                obj.put("img", R.drawable.icon_right_006);
            } else {
                Map<String, Object> obj = localTime.get(i);
                obj.remove("img");
                obj.put("img", R.drawable.icon_right_005);
            }
        }
        dropListView.setAdapter(localAdapter);
        dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The tapped row's map. Its value is an Integer, so toString followed by parseInt
                // gives back the same int, for example 10000 for the second refresh row.
                Map<String, Object> obj = (Map<String, Object>) arg0
                        .getItemAtPosition(arg2);
                switch (type) {
                    case 0:
                        config.setRefreshTime(Integer.parseInt(obj.get("value").toString()));
                        // The row index is saved next to the value so the constructor and the
                        // highlight loop can find this choice again.
                        config.setRefreshTimePosition(arg2);
                        break;
                    case 1:
                        config.setNotifyMothod(Integer.parseInt(obj.get("value").toString()));
                        config.setNotifyMothodPosition(arg2);
                        break;
                    case 2:
                        config.setStationCount(Integer.parseInt(obj.get("value").toString()));
                        config.setStationCountPosition(arg2);
                        break;
                }
                tv.setText(obj.get("msg")
                        .toString());
                // dropAlertDialog is assigned before show below, so it exists by the time any tap
                // can arrive.
                dropAlertDialog.dismiss();
            }
        });
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        switch (type) {
            case 0:
                localBuilder.setTitle(activity.getString(R.string.busquery_setting_fresh_time));
                break;
            case 1:
                localBuilder.setTitle(activity.getString(R.string.busquery_setting_notify_mothod));
                break;
            case 2:
                localBuilder.setTitle(activity.getString(R.string.busquery_setting_station_count));
                break;
        }
        // The title depends on type. An unknown type gets no title.
        localBuilder.setView(dialogView);
        dropAlertDialog = localBuilder.create();
        dropAlertDialog.show();

    }
}
