/*
 * Shows survey choices on top of ArrayAdapter, which holds the list and supplies count and
 * getItem; only getView is overridden, to put one label in each row. The label comes from
 * whichever of three fields is non-blank, with later fields overriding earlier ones.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateObj;

import java.util.List;

/**
 * 定制公交出行调查列表适配器
 * 
 */
public class TravelListAdapter extends ArrayAdapter<BusInvestigateObj> {

    /**
     * Layout id passed by the caller. It must contain transfer_input_listText1, which getView
     * looks up.
     */
    private int resourceId;
    private Context context = null;

    public TravelListAdapter(Context context, int resource,
            List<BusInvestigateObj> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(resourceId,
                    null);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.transfer_input_listText1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        BusInvestigateObj obj = getItem(position);
        // Fields are checked in the order place name, type name, trip type, and each non-blank one
        // overwrites the text. With place "A" and type "B" the row shows "B". A blank field is
        // null or only whitespace. If all three are blank the TextView keeps its current text.
        if (obj.getCB_PLACE_NAME() != null
                && !"".equals(obj.getCB_PLACE_NAME().trim())) {
            holder.nameTextView.setText(obj.getCB_PLACE_NAME());
        }
        if (obj.getTypeName() != null
                && !"".equals(obj.getTypeName().trim())) {
            holder.nameTextView.setText(obj.getTypeName());

        }
        if (obj.getTripType() != null
                && !"".equals(obj.getTripType().trim())) {
            holder.nameTextView.setText(obj.getTripType());
        }

        return convertView;
    }

    /**
     * Caches the single label view in the row tag.
     */
    private class Holder {
        TextView nameTextView;
    }

}
