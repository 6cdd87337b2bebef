/*
 * Lists the user's current custom bus orders. Each row shows order number, line name, booked day
 * count, amount in yuan, a state label and a pay button. The button carries its order in its tag
 * and hands it to the OrderPayInterface given at construction, so payment handling stays outside
 * the adapter. refreshData replaces the list and redraws.
 */
package com.welvitor.nbt.apps.bus.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.fragment.OrderPayInterface;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;
import com.welvitor.nbt.apps.bus.util.BusCustomOrderState;

import java.util.ArrayList;

public class MyCurrentBusOrdersAdapter extends BaseAdapter{
    
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Receives the order whose pay button was tapped.
     */
    private OrderPayInterface listener;
    private ArrayList<BusCustomOrderInfo> list;
    
    public MyCurrentBusOrdersAdapter(Context context, ArrayList<BusCustomOrderInfo> list,OrderPayInterface listener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }
    
    public void refreshData(ArrayList<BusCustomOrderInfo> data) {
        this.list = data;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return (list == null)?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null)?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, unlike the adapters that return 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.bus_custom_myorders_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.id = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_orderid);
            viewHolder.name = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_linename);
            viewHolder.date = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_date);
            viewHolder.cost = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_cost);
            viewHolder.state = (TextView)convertView.findViewById(R.id.bus_custom_myorders_list_item_state);
            viewHolder.payBtn = (Button)convertView.findViewById(R.id.bus_custom_myorder_pay_btn);
            // The pay button is made visible once, when the row is created. Binding never hides
            // it, so every row keeps one.
            viewHolder.payBtn.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Reads the list directly rather than through getItem; rows are only requested when
        // getCount is above zero, which requires a non-null list.
        BusCustomOrderInfo temp = list.get(position);
        //订单编号
        viewHolder.id.setText(temp.getORDERSEQ());
        //线路名
        viewHolder.name.setText(temp.getCBL_NAME());
        //已选择天数
        viewHolder.date.setText("已选择"+temp.getBOOK_DAY_NUM()+"天");
        //支付交款
        float cost = 0;
        // PAY_AMOUNT is a numeric string divided by 100 for display, so "1250" becomes 12.5 and
        // shows as "12.5元". A null amount leaves cost at 0 and shows "0.0元".
        if(temp.getPAY_AMOUNT() != null) cost = Float.valueOf(temp.getPAY_AMOUNT())/100;
        viewHolder.cost.setText(cost+"元");
        //支付状态
        int stateId = BusCustomOrderState.orderStateConvert(temp.getORDER_STATE());
        // orderStateConvert maps the raw state to a string resource id. The value 0 means no
        // mapping, and the row then falls back to the hint69 string.
        if(stateId != 0) viewHolder.state.setText(mContext.getString(stateId));
        else viewHolder.state.setText(mContext.getString(R.string.bus_custom_hint69_str));
        
        //支付按钮
        viewHolder.payBtn.setTag(temp);
        // The order goes into the button's tag so the listener reads the order bound at click
        // time. The null check skips a button whose tag holds no order.
        viewHolder.payBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusCustomOrderInfo obj = (BusCustomOrderInfo)v.getTag();
                if(obj != null) {
                    listener.orderPay(obj);
                }
            }
        });
        return convertView;
    }
    
    /**
     * Caches the row's five TextViews and pay button in the view tag.
     */
    private class ViewHolder {
        TextView id;
        TextView name;
        TextView date;
        TextView cost;
        TextView state;
        Button payBtn;
    }

}
