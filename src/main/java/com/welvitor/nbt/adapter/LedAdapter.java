/*
 * Binds the home quick-view strip. Each saved entry is drawn by its TYPE, either as a bus stop
 * with line, terminus and first arrival, or as a bike station with address and bike counts. The
 * adapter keeps the caller's list itself and passes it back to every listener, so the caller can
 * change entries and notify. A row tap, a delete-button tap and a long press go to three separate
 * listeners.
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
import com.welvitor.nbt.obj.BicyclePilePositionInfo;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.obj.BusDurationInfo;
import com.welvitor.nbt.obj.BusRealTimeInfo;

import java.util.ArrayList;

/**
 * 首页快显条：收藏的公交站点（TYPE 为 BUS_TYPE）与自行车站点，显示实时到站或可借可还数。
 * 条目与删除按钮的 tag 都是该条目；长按进入删除状态后显示删除按钮。
 */
public class LedAdapter extends RecyclerView.Adapter<LedAdapter.LedViewHolder> {

    /**
     * Any other TYPE value, including null, is drawn as a bike station.
     */
    private static final String BUS_TYPE = "BUS_TYPE";

    private Context context;
    private ArrayList<BusAndBikeCollectionInfo> data;

    /**
     * Receives taps on the delete button rather than on the row.
     */
    private OnItemClickListener modeOnItemClickListener = null;
    private OnItemClickListener mOnItemClickListener = null;
    private OnLongClickListener mOnLongClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<BusAndBikeCollectionInfo> data);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, ArrayList<BusAndBikeCollectionInfo> data);
    }

    public LedAdapter(Context context, ArrayList<BusAndBikeCollectionInfo> data) {
        this.context = context;
        this.data = data;
    }

    /** 删除按钮 */
    public void setModeOnItemClickListener(OnItemClickListener listener) {
        this.modeOnItemClickListener = listener;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    @NonNull
    @Override
    public LedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LedViewHolder(LayoutInflater.from(context).inflate(R.layout.led_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final LedViewHolder holder, int position) {
        BusAndBikeCollectionInfo obj = data.get(position);
        if (BUS_TYPE.equals(obj.getTYPE())) {
            holder.typeView.setImageResource(R.drawable.icon_master_002);
            holder.nameView.setText(obj.getSTATION_NAME());
            // led_bus_line is a format string filled with the line name and the end station name.
            holder.lineView.setText(context.getString(R.string.led_bus_line, obj.getLINE_NAME(), obj.getEND_NAME()));
            holder.realTimeView.setText(getBusText(obj.getBusRealTimeInfo()));
        } else {
            holder.typeView.setImageResource(R.drawable.icon_master_004);
            holder.nameView.setText(obj.getPOINTNAME());
            holder.lineView.setText(obj.getADDRESS());
            holder.realTimeView.setText(getBikeText(obj));
        }
        // Set on every bind, so a recycled row never keeps a delete button that belonged to
        // another entry.
        holder.deleteView.setVisibility(obj.getDeleteState() ? View.VISIBLE : View.GONE);

        holder.itemView.setTag(obj);
        holder.deleteView.setTag(obj);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeOnItemClickListener != null) {
                    modeOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), data);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true only when a listener exists marks the long press as consumed, so
                // it does not also fire a tap; with no listener the press falls through.
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(v, data);
                    return true;
                }
                return false;
            }
        });
    }

    /** 最近一班车：DURA 为秒，-1 表示没有车 */
    private String getBusText(BusRealTimeInfo info) {
        if (info == null) {
            return context.getString(R.string.led_no_data);
        }
        if (info.getDURAS() == null || info.getDURAS().isEmpty()) {
            return context.getString(R.string.led_no_bus);
        }
        BusDurationInfo first = info.getDURAS().get(0);
        if (first.getDURA() == -1) {
            return context.getString(R.string.led_no_bus);
        }
        int minute = first.getDURA() / 60;
        if (minute == 0 && first.getDURA() % 60 != 0) {
            minute = 1;
        }
        return context.getString(R.string.led_bus_arrive, minute, first.getSTATIONS());
    }

    /**
     * Only the first pile in the result is shown, as its real count followed by its vacancy count.
     * A missing result or an empty pile list shows no data.
     */
    private String getBikeText(BusAndBikeCollectionInfo obj) {
        if (obj.getBicyclePilePositionResult() == null
                || obj.getBicyclePilePositionResult().getbikeInfoList() == null
                || obj.getBicyclePilePositionResult().getbikeInfoList().isEmpty()) {
            return context.getString(R.string.led_no_data);
        }
        BicyclePilePositionInfo pile = obj.getBicyclePilePositionResult().getbikeInfoList().get(0);
        return context.getString(R.string.led_bike_count, pile.getrealCount(), pile.getvacancyCount());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    class LedViewHolder extends RecyclerView.ViewHolder {
        ImageView typeView;
        TextView nameView;
        TextView lineView;
        TextView realTimeView;
        View deleteView;

        public LedViewHolder(View itemView) {
            super(itemView);
            typeView = (ImageView) itemView.findViewById(R.id.led_item_type);
            nameView = (TextView) itemView.findViewById(R.id.led_item_name);
            lineView = (TextView) itemView.findViewById(R.id.led_item_line);
            realTimeView = (TextView) itemView.findViewById(R.id.led_item_realtime);
            deleteView = itemView.findViewById(R.id.led_item_delete);
        }
    }
}
