/*
 * Lists Baidu map PoiInfo search results, with each point's name on the first text line and its
 * address on the second. refreshAdapter replaces the list and redraws the rows. A Holder kept in
 * the row tag avoids repeated view lookups.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welvitor.nbt.R;

import java.util.List;

/**
 * 定制公交-出行调查中-选择乘车始发站点地址-列表数据适配器
 */
public class PoiInfoAdapter extends BaseAdapter {

    //数据列表
    private List<PoiInfo> poiList = null;
    private Context context;

    /**
     * Takes the list first and the context second, unlike the other adapters here.
     */
    public PoiInfoAdapter(List<PoiInfo> list, Context context) {
        this.context = context;
        poiList = list;
    }

    /** 刷新页面数据 **/
    public void refreshAdapter(List<PoiInfo> list) {
        poiList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiList != null ? poiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return poiList != null ? poiList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_input_list_item, null);
            holder = new Holder();
            // In the shared transfer input row, the second text view holds the address and the
            // first holds the name.
            holder.addressTextView = (TextView) convertView.findViewById(R.id.transfer_input_listText2);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.transfer_input_listText1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The address and name are read straight from the public fields of PoiInfo.
        PoiInfo info = (PoiInfo) getItem(position);
        holder.addressTextView.setText(info.address);
        holder.nameTextView.setText(info.name);
        return convertView;
    }

    public class Holder {
        TextView addressTextView;
        TextView nameTextView;
    }
}
