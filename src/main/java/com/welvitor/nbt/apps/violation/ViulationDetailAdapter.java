/*
 * ListView adapter over a JSONArray of JSONObjects. Each row is a single TextView with five
 * labelled lines taken from the WFSJ, WFDZ, WFNR, FKJE_DUT and WFJFS fields. getItems hands out
 * the live array, so a caller can append to it and then call notifyDataSetChanged.
 */
package com.welvitor.nbt.apps.violation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违章详情Adapter
 *
 */
public class ViulationDetailAdapter extends BaseAdapter {
    private Context context;
    
    private JSONArray items;

    /**
     * A null array is replaced with an empty one, so getCount returns 0 instead of failing.
     */
    public ViulationDetailAdapter(Context context ,JSONArray items){
        super();
        this.context = context;
        if(items != null){
            this.items = items;
        }
        else{
            this.items = new JSONArray();
        }
    }
    public ViulationDetailAdapter(Context context){
        super();
        this.context = context;
        this.items = new JSONArray();
    }
    @Override
    public int getCount() {
        return this.items != null ? this.items.length() : 0;
    }

    @Override
    public JSONObject getItem(int position) {
        if(this.items != null){
            try {
                // getJSONObject throws when the entry is not an object or the position is out of
                // range; both cases print the error and return null.
                return this.items.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        
        // Recycled rows are reused; the tag stores their TextView, so findViewById runs only when
        // a row is first inflated.
        if(convertView != null){
            view = convertView;
        }
        else {
            view = LayoutInflater.from(this.context).inflate(R.layout.activity_violation_detail_items, null);
            TextView textView = (TextView)view.findViewById(R.id.violation_detail_items_text);
            view.setTag(textView);
        }
        
        JSONObject item = this.getItem(position);
        TextView textView = (TextView)view.getTag();
        String WFSJ = null;
        String WFDZ = null;
        String WFNR = null;
        String FKJE_DUT = null;
        String WFJFS = null;
        // Reading stops at the first missing key. Fields read before it keep their values, the
        // rest stay null and appear as the text null; for example, if WFDZ is absent, only WFSJ is
        // filled.
        try {
            WFSJ = item.getString("WFSJ");
            WFDZ = item.getString("WFDZ");
            WFNR = item.getString("WFNR");
            FKJE_DUT = item.getString("FKJE_DUT");
            WFJFS = item.getString("WFJFS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        // Drops a trailing ".0", so "12:30:00.0" is shown as "12:30:00".
        if(WFSJ != null && WFSJ.endsWith(".0")){
            WFSJ = WFSJ.substring(0, WFSJ.length() - 2);
        }
        sb.append("时间："+WFSJ+"\n");
        sb.append("地点："+WFDZ+"\n");
        sb.append("行为："+WFNR+"\n");
        sb.append("罚款："+FKJE_DUT+"\n");
        sb.append("扣分："+WFJFS+"\n");
        textView.setText(sb.toString());
        return view;
    }
    
    /**
     * Returns the same array object, not a copy; ViulationDetailActivity appends fetched rows to
     * it directly.
     */
    public JSONArray getItems() {
        return items;
    }
    public void setItems(JSONArray items) {
        this.items = items;
    }

}
