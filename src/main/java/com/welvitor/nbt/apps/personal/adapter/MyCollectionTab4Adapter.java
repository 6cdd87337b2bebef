/*
 * Feeds an expandable list from a list of bus and bike collection entries, one group per entry and
 * one child per group. The group row shows the entry's station name with an expand/collapse icon.
 * The child row shows the line name, start and end, plus a delete button. Deletion is handed off:
 * after the user confirms, the group position goes to the owning fragment's deleteMyBusStation.
 * setData swaps in a new list and redraws.
 */
package com.welvitor.nbt.apps.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.MyCollectionTab4Fragment;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;

import java.util.ArrayList;

public class MyCollectionTab4Adapter extends BaseExpandableListAdapter {
    private Context context = null;
    /**
     * May be null; the list then has zero groups.
     */
    private ArrayList<BusAndBikeCollectionInfo> items = null;
    /**
     * The owning fragment, which carries out deletions for this adapter.
     */
    private MyCollectionTab4Fragment activity = null;

    public MyCollectionTab4Adapter(Context context, ArrayList<BusAndBikeCollectionInfo> items, MyCollectionTab4Fragment activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    /**
     * Replaces the list and redraws at once, unlike a plain field assignment.
     */
    public void setData(ArrayList<BusAndBikeCollectionInfo> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored; the child is the same entry as its group.
        return items != null ? items.get(groupPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With childPosition always 0, group 2 gets id 20, keeping ids distinct.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView != null) {
            view = convertView;
        } else {

            view = LayoutInflater.from(context).inflate(R.layout.activity_my_collection_way, null);

            Button delBtn = (Button) view.findViewById(R.id.my_collection_way_button1);
            // The delete button is stored as the row's tag when inflated, so recycled rows reach
            // it directly.
            view.setTag(delBtn);
        }

        BusAndBikeCollectionInfo busAndBikeCollectionInfo = (BusAndBikeCollectionInfo) getChild(groupPosition, childPosition);

        // For example LINE_NAME "12", START_NAME "North" and END_NAME "South" give "12:North ->
        // South".
        String desc = busAndBikeCollectionInfo.getLINE_NAME() + ":" + busAndBikeCollectionInfo.getSTART_NAME() + " -> " + busAndBikeCollectionInfo.getEND_NAME();

        ImageView img = (ImageView) view.findViewById(R.id.my_collection_way_image);
        TextView info = (TextView) view.findViewById(R.id.my_collection_way_info);
        // INVISIBLE hides the icon but keeps its space, so the text stays aligned.
        img.setVisibility(View.INVISIBLE);
        info.setText(desc);

        Button delBtn = (Button) view.getTag();
        // Re-stored at every bind so a recycled row deletes the entry it now shows.
        delBtn.setTag(groupPosition);
        delBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int position = (Integer) v.getTag();

                Window.confirm(context, context.getString(R.string.title2), context.getString(R.string.delete_record), new Callback() {
                    @Override
                    public void handle(Object obj) {
                        // Only the confirm callback acts; cancel and both error callbacks do
                        // nothing.
                        activity.deleteMyBusStation(position);
                    }

                    @Override
                    public void error(Object obj) {
                    }
                }, new Callback() {
                    @Override
                    public void handle(Object obj) {
                    }

                    @Override
                    public void error(Object obj) {
                    }
                }, context.getString(R.string.sure), context.getString(R.string.cancel));
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items != null ? items.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list stays empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = null;
        BusAndBikeCollectionInfo obj;
        TextView group_text;
        if (convertView != null) {
            groupView = convertView;
        } else {
            groupView = LayoutInflater.from(context).inflate(R.layout.activity_rail_transit_group, null);
        }
        group_text = (TextView) groupView.findViewById(R.id.rail_transit_group_textView);
        obj = (BusAndBikeCollectionInfo) getGroup(groupPosition);
        // The group label is the entry's STATION_NAME, while the child row shows its line and
        // endpoints.
        group_text.setText(obj.getSTATION_NAME());
        ImageView img = (ImageView) groupView.findViewById(R.id.rail_transit_group_imageView);
        if (isExpanded) {
            img.setImageResource(R.drawable.icon_bus_009);
        } else {
            img.setImageResource(R.drawable.icon_bus_007);
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
