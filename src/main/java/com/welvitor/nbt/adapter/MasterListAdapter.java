/*
 * Draws the function cells of a home module. Each cell shows a FuctionsModel's name and an icon
 * found by resource name, hides the status icon and carries the model as its tag. Taps go to a
 * listener of AllAppListAdapter's listener type, with the view and the bound position. refreshData
 * swaps in a whole new list and redraws.
 */
package com.welvitor.nbt.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;

import java.util.ArrayList;

/**
 * 首页模块中的功能格子：图标取 drawable "mode"+APP_ID，条目的 tag 为该功能。
 */
public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.MyViewHolder> {
    private ArrayList<FuctionsModel> data;
    private Context context;
    private AllAppListAdapter.OnItemClickListener mOnItemClickListener = null;

    public MasterListAdapter(Context context, ArrayList<FuctionsModel> d) {
        data = d;
        this.context = context;
    }

    public ArrayList<FuctionsModel> getData() {
        return data;
    }

    /**
     * The list is replaced, not copied, so later changes the caller makes to it appear on the next
     * redraw.
     */
    public void refreshData(ArrayList<FuctionsModel> d) {
        data = d;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(AllAppListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        FuctionsModel obj = data.get(position);
        holder.serviceName.setText(obj.getName());
        // getIdentifier returns 0 when no drawable has that name. For example, app id 12 looks up
        // mode12, and if no such drawable exists the image is left unchanged.
        int id = context.getResources().getIdentifier("mode" + obj.getApp_id(), "drawable", context.getPackageName());
        if (id != 0) {
            holder.serviceImg.setImageResource(id);
        }
        holder.modeIcon.setVisibility(View.GONE);
        holder.itemView.setTag(obj);
        // The listener is attached only if it was set before binding; rows bound earlier get no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so it is the index at bind time.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView serviceName;
        ImageView serviceImg;
        ImageView modeIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.module_name);
            serviceImg = (ImageView) itemView.findViewById(R.id.module_img);
            modeIcon = (ImageView) itemView.findViewById(R.id.status_imgview);
        }
    }
}
