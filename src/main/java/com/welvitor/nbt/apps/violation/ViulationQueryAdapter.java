/*
 * Binds a list of maps to list rows. getCount, getItem and getView all read the same items list,
 * and setItems replaces it. setItems does not notify the list view, so rows on screen change only
 * after the adapter is notified. Each row shows the "plateNumber" value and the "carframeNumber"
 * value inside a string resource.
 */
package com.welvitor.nbt.apps.violation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.welvitor.nbt.R;

/**
 * 本地保存的车辆列表，每行显示车牌号和车架号
 */
public class ViulationQueryAdapter extends BaseAdapter {
    private Activity context;

    private List<Map<String, Object>> items;

    public ViulationQueryAdapter(Activity context, List<Map<String, Object>> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Unlike getCount, there is no null check here, so the position must be below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids move when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Recycled rows have both
            // texts overwritten below. With a null parent, the layout params of the item's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_violation_query_item, null);
        }
        Map<String, Object> item = items.get(position);
        TextView plateNumber = (TextView) convertView.findViewById(R.id.violation_query_item_plateNumber);
        TextView carframeNumber = (TextView) convertView.findViewById(R.id.violation_query_item_carframeNumber);
        plateNumber.setText(toText(item.get("plateNumber")));
        // The frame number is the format argument of the string resource, so the resource supplies
        // the text around it.
        carframeNumber.setText(context.getString(R.string.violation_query_item_carframe, toText(item.get("carframeNumber"))));
        return convertView;
    }

    private static String toText(Object value) {
        // A missing map value shows as an empty string, not as "null".
        return value != null ? value.toString() : "";
    }
}
