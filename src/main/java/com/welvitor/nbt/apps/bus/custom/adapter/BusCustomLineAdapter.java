/*
 * Backs the list of custom bus lines. Each row shows the line name, a booking message when more
 * than zero people have reserved, and the first entry of the start and end stop fields. Rows are
 * recycled through a Holder kept in the view tag. refreshData swaps in a whole new list and asks
 * the attached list view to redraw.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.BusCustiomInfo;

import java.util.ArrayList;

/**
 * 定制公交主界面定制线路列表适配器
 * 
 */
public class BusCustomLineAdapter extends BaseAdapter {
    
    private Context context = null;
    /**
     * May be null; getCount then reports zero rows and getItem returns null, so no row is ever
     * bound.
     */
    private ArrayList<BusCustiomInfo> data = null;

    /**
     * 构造方法
     * 
     * @param context
     */
    public BusCustomLineAdapter(Context context, ArrayList<BusCustiomInfo> data) {

        this.context = context;
        this.data = data;
    }

    /** 刷新页面数据 **/
    public void refreshData(ArrayList<BusCustiomInfo> data) {

        // Keeps the caller's list reference instead of copying it, so later edits to that list
        // show up on the next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {

        return data != null ? data.get(arg0) : null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            // A view is inflated only when no recycled one is offered; otherwise the Holder stored
            // in the tag hands back the four TextViews without another findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.bus_line_list_item, null);
            holder = new Holder();
            holder.lineNameTextView = (TextView) convertView.findViewById(R.id.bus_line_name_textView);
            holder.commentTextView = (TextView) convertView.findViewById(R.id.bus_line_comment_textView);
            holder.startStationTextView = (TextView) convertView
                    .findViewById(R.id.bus_line_station_comment_start_textView);
            holder.endStationTextView = (TextView) convertView.findViewById(R.id.bus_line_station_comment_end_textView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BusCustiomInfo obj = (BusCustiomInfo) getItem(position);
        // 定制公交线路名称
        holder.lineNameTextView.setText(obj.getCBL_NAME());

        // 已有多少人预定
        String temp = "";
        // RESERVATION is a numeric string. The template's "x" is replaced by the count, so a count
        // of 12 puts "12" where the x was. A count of zero or less leaves the text empty, which
        // also clears any text a recycled row still carried.
        int reservationNum = Integer.valueOf(obj.getRESERVATION());
        if (reservationNum > 0) {
            temp = context.getString(R.string.bus_custom_hint66_str).replace("x", String.valueOf(reservationNum));
        }
        holder.commentTextView.setText(temp);

        // 始发站名称
        if (obj.getGET_ON_PLACE() != null) {
            // The place field holds entries separated by semicolons and only the first is shown,
            // so "A;B;C" shows "A". When the field is null the TextView is left untouched and
            // keeps whatever text it already had.
            String[] place = obj.getGET_ON_PLACE().split(";");
            holder.startStationTextView.setText(place[0]);
        }
        // 终点站名称
        if (obj.getGET_OFF_PLACE() != null) {
            String[] place = obj.getGET_OFF_PLACE().split(";");
            holder.endStationTextView.setText(place[0]);
        }

        return convertView;
    }

    /**
     * Caches the row's four TextViews; one instance lives in the tag of each inflated row.
     */
    private class Holder {
        private TextView lineNameTextView;
        private TextView commentTextView;
        private TextView startStationTextView;
        private TextView endStationTextView;
    }
}
