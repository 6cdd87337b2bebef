/*
 * Shows the user's travel survey entries. Each row has a findings text and a stack of title and
 * content lines that getView builds fresh on every bind. It clears the row's inner LinearLayout
 * and calls addChildView once per field, so a recycled row never keeps lines from an earlier item.
 * The time labels depend on the trip type, compared with two localized strings: one switches the
 * start and get-off labels to other titles, the other adds a get-on time line.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateObj;

import java.util.ArrayList;

/**
 * 我的定制调查信息列表适配器
 * 
 */
public class MyInvestigateInfoAdapter extends BaseAdapter {

    private ArrayList<BusInvestigateObj> dataList = null;
    private Context context = null;

    public MyInvestigateInfoAdapter(Context context,
            ArrayList<BusInvestigateObj> data) {
        this.context = context;
        dataList = data;
    }

    /** 刷新页面数据 **/
    public void refreshData(ArrayList<BusInvestigateObj> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {

        return dataList != null ? dataList.get(arg0) : null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bus_custom_my_investigate_list_item, null);
            vh = new ViewHolder();
            vh.infoTextView = (TextView) convertView
                    .findViewById(R.id.my_investigate_item_textview);
            vh.infoLLayout = (LinearLayout) convertView
                    .findViewById(R.id.my_investigate_item_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        BusInvestigateObj obj = (BusInvestigateObj) getItem(position);
        vh.infoTextView.setText(obj.getFINDINGS());
        // The same LinearLayout comes back with recycled rows. Without clearing it, lines from
        // every earlier bind would pile up under the findings text.
        vh.infoLLayout.removeAllViews();

        String tripType = obj.getTRIP_TYPE();

        // Lines are appended in a fixed order: trip type, start place, destination, line type,
        // start time, an optional get-on time, get-off time, trip mode and creation date.
        addChildView(context.getString(R.string.bus_custom_hint20_str),
                obj.getTRIP_TYPE(), vh.infoLLayout);

        addChildView(context.getString(R.string.bus_custom_msg48),
                obj.getSTART_PLACE(), vh.infoLLayout);
        addChildView(context.getString(R.string.bus_custom_msg49),
                obj.getDEST_PLACE(), vh.infoLLayout);

        addChildView(context.getString(R.string.bus_custom_hint3_str),
                obj.getLINE_TYPE(), vh.infoLLayout);

        // A trip type equal to the title6 string uses the hint22 label for the start time; any
        // other value, including null, uses hint4. The null check runs first so a missing type
        // never reaches equals.
        if (tripType != null && tripType.equals(context.getString(R.string.bus_custom_title6))) {
            addChildView(context.getString(R.string.bus_custom_hint22_str),
                    obj.getSTART_TIME(), vh.infoLLayout);
        } else {
            addChildView(context.getString(R.string.bus_custom_hint4_str),
                    obj.getSTART_TIME(), vh.infoLLayout);
        }

        if (tripType != null && tripType.equals(context.getString(R.string.bus_custom_title5))) {
            // Only a trip type equal to the title5 string adds the get-on time, so a row ends up
            // with either eight or nine lines.
            addChildView(context.getString(R.string.bus_custom_hint5_str),
                    obj.getGET_ON_TIME(), vh.infoLLayout);
        }

        if (tripType != null && tripType.equals(context.getString(R.string.bus_custom_title6))) {
            // Pairs with the start-time choice above: the title6 trip type uses hint23 for the
            // get-off time and all others use hint6.
            addChildView(context.getString(R.string.bus_custom_hint23_str),
                    obj.getGET_OFF_TIME(), vh.infoLLayout);
        } else {
            addChildView(context.getString(R.string.bus_custom_hint6_str),
                    obj.getGET_OFF_TIME(), vh.infoLLayout);
        }

        addChildView(context.getString(R.string.bus_custom_hint7_str),
                obj.getTRIP_MODE(), vh.infoLLayout);

        addChildView(context.getString(R.string.bus_custom_hint24_str),
                obj.getCREATE_DATE(), vh.infoLLayout);

        return convertView;
    }

    /**
     * Inflates a new title and content view on every call with no recycling, so each bind creates
     * eight or nine views and appends them to the given layout.
     */
    private void addChildView(String title, String content, LinearLayout layout) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.bus_custom_my_investigate_list_item_common, null);
        ((TextView) view.findViewById(R.id.my_investigate_item_title_text))
                .setText(title);
        ((TextView) view.findViewById(R.id.my_investigate_item_content_text))
                .setText(content);
        layout.addView(view);
    }

    /**
     * Holds the findings text and the container that getView refills on each bind.
     */
    private class ViewHolder {
        TextView infoTextView;
        LinearLayout infoLLayout;
    }

}
