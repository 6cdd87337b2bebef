/*
 * Shows a list of EnterpriseCreditInfo records, one row per record, with the record's year plus a
 * suffix from a string resource and its credit level. A null list is treated as empty by both
 * getCount and getItem. getView inflates a row only when no recycled row is offered, and caches
 * the row's two TextViews in a Holder kept as the view's tag.
 */
package com.welvitor.nbt.apps.enterpriseCredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.EnterpriseCreditInfo;

import java.util.ArrayList;

public class CreditDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EnterpriseCreditInfo> data;

    public CreditDetailAdapter(Context context, ArrayList<EnterpriseCreditInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data!=null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data!=null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.enterprise_detail_list_item_layout, null);
            holder = new Holder();
            holder.yearTextView = (TextView)convertView.findViewById(R.id.year_textview);
            holder.creditTextView = (TextView)convertView.findViewById(R.id.credit_textview);

            // Storing the Holder as the tag lets the recycled branch below get the TextViews back
            // without searching the row again.
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        // The list view only asks for positions below getCount, which is 0 when data is null, so
        // obj is not null here for a non-null list of non-null records.
        EnterpriseCreditInfo obj = (EnterpriseCreditInfo) getItem(position);

        // The year is joined to the resource string as text, for example a year of 2015 followed
        // directly by the localized suffix.
        holder.yearTextView.setText(obj.getYear() + context.getString(R.string.enterprise_year));
        holder.creditTextView.setText(obj.getCreditLevel());

        return convertView;
    }

    private class Holder {
        TextView yearTextView;
        TextView creditTextView;
    }
}
