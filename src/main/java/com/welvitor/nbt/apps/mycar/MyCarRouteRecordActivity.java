/*
 * Lists driving records and opens the route map when one is tapped. onCreate sets the layout, and
 * initViewEvents wires the back button and calls initList, which gives the Adapter the JSONArray
 * from getDate. The Adapter reads JSONObjects by position and binds each to a row whose views are
 * cached in an ItemBuffer kept in the row's tag. refreshData can load a new array into the same
 * adapter, and it hides the list when the array is empty.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行车记录
 */
public class MyCarRouteRecordActivity extends BaseActivity {

    private String TAG = MyCarRouteRecordActivity.class.getSimpleName();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 记录列表
     */
    private ListView list;
    /**
     * 记录列表adapter
     */
    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_car_route_record);
        initViewEvents();
    }

    private void initViewEvents() {
        View back = findViewById(R.id.my_car_route_record_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        initList();
    }

    private void initList() {
        list = (ListView) findViewById(R.id.my_car_route_record_list);
        adapter = new Adapter(this, getDate());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same MyCarRoutePathActivity with no extras, so position and
                // id do not change what the map shows.
                Intent intent = new Intent(context, MyCarRoutePathActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty array sets the list to GONE, otherwise to VISIBLE. The adapter then gets the
     * new array and is told to redraw.
     */
    private void refreshData() {
        JSONArray items = getDate();
        if (items == null || items.length() == 0) {
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds sample data. The loop runs for i = 1 to 9, giving nine objects with nick "zzz1" to
     * "zzz9". If put throws, the exception is printed and that entry is left out.
     */
    private JSONArray getDate() {
        JSONArray arr = new JSONArray();
        for (int i = 1; i < 10; i++) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("nick", "zzz" + i);
                arr.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    public void toastShow(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public class Adapter extends BaseAdapter {
        private Context mContext;
        private JSONArray items;

        public Adapter(Context mContext, JSONArray items) {
            this.mContext = mContext;
            this.items = items;
        }

        /**
         * A null array counts as zero rows.
         */
        public int getCount() {
            return items != null ? items.length() : 0;
        }

        /**
         * Returns null when the array is null or has no JSONObject at that index, because the
         * JSONException from getJSONObject is caught here.
         */
        public JSONObject getItem(int position) {
            if (items != null) {
                try {
                    return items.getJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        private View createListItemView() {
            LayoutInflater reInflater = LayoutInflater.from(this.mContext);
            // The row is inflated with a null parent, so no parent applies the row root's layout_
            // attributes.
            View view = reInflater.inflate(R.layout.activity_my_car_route_record_item, null);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled row already carries its ItemBuffer in the tag. A new row looks up its six
            // TextViews once and stores them there, so later binds skip findViewById.
            if (convertView != null) {
                view = convertView;
            } else {
                view = createListItemView();
                ItemBuffer buf = new ItemBuffer();
                buf.startDateText = (TextView) view.findViewById(R.id.my_car_route_record_start_date);
                buf.startPositionText = (TextView) view.findViewById(R.id.my_car_route_record_start_position);
                buf.endDateText = (TextView) view.findViewById(R.id.my_car_route_record_end_date);
                buf.endPositionText = (TextView) view.findViewById(R.id.my_car_route_record_end_position);
                buf.mileageText = (TextView) view.findViewById(R.id.my_car_route_record_mileage);
                buf.stayTimeText = (TextView) view.findViewById(R.id.my_car_route_record_stay_time);
                view.setTag(buf);
            }

            String nick = null;
            JSONObject item = getItem(position);
            try {
                // A missing nick key makes getString throw. The exception is printed, nick stays
                // null, and setText(null) leaves the view empty.
                nick = item.getString("nick");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ItemBuffer buf = (ItemBuffer) view.getTag();
            // Only the start date view is set, with the nick value; the other five cached views
            // keep whatever the layout or a recycled row left in them.
            buf.startDateText.setText(nick);

            return view;
        }

        class ItemBuffer {
            public TextView startDateText, startPositionText,
                    endDateText, endPositionText,
                    mileageText, stayTimeText;

        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        public JSONArray getItems() {
            return items;
        }

        /**
         * Only the reference is replaced; the caller must then call notifyDataSetChanged, as
         * refreshData does.
         */
        public void setItems(JSONArray items) {
            this.items = items;
        }
    }

}
