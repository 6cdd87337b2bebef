/*
 * Binds a list of TrainTicketInfo objects to rows showing train number, departure place and time,
 * arrival place and time, and duration. The owning activity replaces the whole list through
 * setData, which triggers a redraw. A null list is shown as empty.
 */
package com.welvitor.nbt.apps.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.TrainTicketInfo;

import java.util.ArrayList;

public class TrainListAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null: getCount then returns 0, so getView is never asked for a row.
     */
    private ArrayList<TrainTicketInfo> items;

    public TrainListAdapter(Context context, ArrayList<TrainTicketInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, a position past the end throws IndexOutOfBoundsException.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Only freshly inflated rows get a TextViewBuffer tag. Recycled rows came from that same
        // branch, so the cast below always finds one.
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_train_list_item, null);
            TextView trainTextView = (TextView) view.findViewById(R.id.train_list_train_text);
            TextView startTextView = (TextView) view.findViewById(R.id.train_list_start_text);
            TextView endTextView = (TextView) view.findViewById(R.id.train_list_end_text);
            TextView timeTextView = (TextView) view.findViewById(R.id.train_list_time_text);

            TextViewBuffer bf = new TextViewBuffer();
            bf.trainTextView = trainTextView;
            bf.startTextView = startTextView;
            bf.endTextView = endTextView;
            bf.timeTextView = timeTextView;
            view.setTag(bf);
        }

        TrainTicketInfo item = (TrainTicketInfo)getItem(position);
        TextViewBuffer bf = (TextViewBuffer)view.getTag();
        bf.trainTextView.setText(item.gettrainNo());
        // Place and time share one TextView, split over two lines by the newline.
        bf.startTextView.setText(item.getstPlace() + "\n" + item.getstTime());
        bf.endTextView.setText(item.getedPlace() + "\n" + item.getedTime());
        bf.timeTextView.setText(item.getdura());

        return view;
    }

    public void setData(ArrayList<TrainTicketInfo> items) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear at the next redraw.
        this.items = items;
        this.notifyDataSetChanged();
    }

    class TextViewBuffer  {
        public TextView trainTextView;
        public TextView startTextView;
        public TextView endTextView;
        public TextView timeTextView;
    }
}
