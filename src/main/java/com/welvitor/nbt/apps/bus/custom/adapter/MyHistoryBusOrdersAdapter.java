/*
 * Lists past custom bus orders using the same row layout as the current-order list. It fills order
 * number, line name, day count, amount and state label but wires no pay button. Rows are recycled
 * through a ViewHolder in the view tag, and refreshData swaps in a new list and redraws.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;
import com.welvitor.nbt.apps.bus.util.BusCustomOrderState;

import java.util.ArrayList;

public class MyHistoryBusOrdersAdapter extends BaseAdapter{
    
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private ArrayList<BusCustomOrderInfo> list;
    
    public MyHistoryBusOrdersAdapter(Context context,ArrayList<BusCustomOrderInfo> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }
    
    public void refreshData(ArrayList<BusCustomOrderInfo> data) {
        this.list= data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (list==null)?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null)?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            // The pay button in this shared layout is never looked up, so it keeps whatever
            // visibility the layout gives it.
            convertView = inflater.inflate(R.layout.bus_custom_myorders_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.id = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_orderid);
            viewHolder.name = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_linename);
            viewHolder.date = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_date);
            viewHolder.cost = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_cost);
            viewHolder.state = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_state);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Reads the list directly; getView is only reached when getCount is above zero, so the
        // list is non-null here.
        BusCustomOrderInfo temp = list.get(position);
        //订单编号
        viewHolder.id.setText(temp.getORDERSEQ());
        //线路名
        viewHolder.name.setText(temp.getCBL_NAME());
        //已选择天数
        viewHolder.date.setText("已选择"+temp.getBOOK_DAY_NUM()+"天");
        //支付交款
        float cost = 0;
        // The stored amount is divided by 100, so "300" becomes 3.0 and shows as "3.0元"; a null
        // amount shows "0.0元".
        if(temp.getPAY_AMOUNT() != null) cost = Float.valueOf(temp.getPAY_AMOUNT())/100;
        viewHolder.cost.setText(cost+"元");
        //状态
        int stateId = BusCustomOrderState.orderStateConvert(temp.getORDER_STATE());
        // A converted id of 0 means the state has no mapping, and the hint69 string is shown
        // instead.
        if(stateId != 0) viewHolder.state.setText(mContext.getString(stateId));
        else viewHolder.state.setText(mContext.getString(R.string.bus_custom_hint69_str));
        return convertView;
    }
    
    private class ViewHolder {
        TextView id;
        TextView name;
        TextView date;
        TextView cost;
        TextView state;
    }

}
