/*
 * Shows named options as a multi-select list. Each item is a map with a "name" and a string
 * "shown" flag of "true" or "false", and the check image is visible when the flag is "true".
 * Tapping a row toggles the image, writes the new flag back into the same map and tells
 * BusCustomMainActivity to add or remove that name. This keeps the map list and the activity's
 * selection in step. getData returns the list with the flags as the user last left them.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusCustomMainActivity;

import java.util.ArrayList;
import java.util.Map;

public class MultipleChoiseAdapter extends BaseAdapter {

    /**
     * Each map must hold a "name" and a "shown" value, because getView reads both without null
     * checks.
     */
    private ArrayList<Map<String, Object>> data = null;
    private Context context = null;
    /**
     * Receives the add and remove calls when a row is toggled.
     */
    private BusCustomMainActivity activity = null;

    public MultipleChoiseAdapter(Context context,
            ArrayList<Map<String, Object>> data, BusCustomMainActivity activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    public void changeData(ArrayList<Map<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public ArrayList<Map<String, Object>> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.multiple_choise_list_item, null);
            vh = new ViewHolder();
            vh.infoTextView = (TextView) convertView
                    .findViewById(R.id.item_textview);
            vh.imgView = (ImageView) convertView
                    .findViewById(R.id.item_checked_img);
            vh.infoLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.multiple_choise_item_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can write the flag back into this exact map.
        final Map<String, Object> obj = (Map<String, Object>) getItem(position);
        vh.infoTextView.setText(obj.get("name").toString());

        // 显示隐藏
        if (obj.get("shown").equals("true")) {
            // The flag is compared with the string "true", so any other value, such as "false",
            // hides the image. Both branches set visibility because a recycled row may still carry
            // the previous row's state.
            vh.imgView.setVisibility(View.VISIBLE);
        } else {
            vh.imgView.setVisibility(View.INVISIBLE);
        }

        // vh is assigned in two branches and cannot be captured by the anonymous listener, so this
        // final copy is used instead.
        final ViewHolder clickHolder = vh;
        // A new listener replaces the old one on every bind, so a recycled row acts on its current
        // map and not on the one it showed before.
        vh.infoLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current state is read from the image's visibility rather than from the map,
                // and the name passed to the activity is the text on screen. isShown is true only
                // when the image and all of its ancestors are visible.
                if (clickHolder.imgView.isShown()) {
                    activity.removeTravelInvestigateDate(clickHolder.infoTextView.getText().toString());
                    obj.put("shown", "false");
                    clickHolder.imgView.setVisibility(View.INVISIBLE);
                } else {
                    clickHolder.imgView.setVisibility(View.VISIBLE);
                    obj.put("shown", "true");
                    activity.addTravelInvestigateDate(clickHolder.infoTextView.getText().toString());
                }
            }

        });

        return convertView;
    }

    private class ViewHolder {
        TextView infoTextView;
        ImageView imgView;
        LinearLayout infoLinearLayout;
    }

}
