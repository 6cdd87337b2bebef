/*
 * Shows a list of EnterpriseCreditInfo records, one row per record, with owner name, owner type
 * name, year with a resource suffix and credit level. It works like the credit detail adapter but
 * binds four fields and uses the enterprise_list_item layout. A null list counts as empty in
 * getCount and getItem. New rows are inflated only when no recycled view is offered, and their
 * TextViews are cached in a Holder set as the view's tag.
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

public class EnterpriseCreditAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EnterpriseCreditInfo> data;

    public EnterpriseCreditAdapter(Context context, ArrayList<EnterpriseCreditInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data!=null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, an out-of-range position throws from ArrayList.get; with a null
        // list this returns null.
        return data!=null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.enterprise_list_item, null);
            holder = new Holder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.enterprise_name);
            holder.typeTextView = (TextView)convertView.findViewById(R.id.enterprise_type);
            holder.yearTextView = (TextView)convertView.findViewById(R.id.enterprise_year);
            holder.creditTextView = (TextView)convertView.findViewById(R.id.enterprise_credit);

            // The tag is what the else branch reads back, so every row this adapter inflates
            // carries a Holder.
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        EnterpriseCreditInfo obj = (EnterpriseCreditInfo)getItem(position);

        holder.nameTextView.setText(obj.getOwnerName());
        holder.typeTextView.setText(obj.getOwnerTypeName());
        // The year is concatenated with the localized suffix string rather than formatted through
        // a resource placeholder.
        holder.yearTextView.setText(obj.getYear() + context.getString(R.string.enterprise_year));
        holder.creditTextView.setText(obj.getCreditLevel());
        return convertView;
    }

    /**
     * Holds the four TextViews of one row so a recycled row is filled without further view
     * lookups.
     */
    private class Holder {
        TextView nameTextView;
        TextView typeTextView;
        TextView yearTextView;
        TextView creditTextView;
    }
}
