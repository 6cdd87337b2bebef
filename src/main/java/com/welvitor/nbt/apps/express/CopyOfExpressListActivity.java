/*
 * Shows tracking results for one parcel as a native timeline list. onCreate reads the company
 * code, company name, order number and isOther flag from the intent extras. initViews then sets
 * the title, attaches an ExpressAdapter over an empty JSONArray and calls loadExpressData. That
 * method builds one of two query URLs, shows a progress dialog and passes the URL to
 * HttpPostHelper with an ExpressQueryCallback bound to this activity. The order field is shared:
 * it goes into the query and into the adapter, which uses it to pick the end of the list that gets
 * the highlighted marker.
 */
package com.welvitor.nbt.apps.express;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DialogUtil;
import com.welvitor.nbt.common.HttpPostHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * express list results page
 *
 */
public class CopyOfExpressListActivity extends BaseActivity {
    
    /**
     * Set to this in onCreate and used as the context for the progress dialog.
     */
    Context activityContext = null;
    
    private ListView listView = null;
    ExpressAdapter adapter = null;
    
    private String code = null;
    private String company = null;
    private String orderNumber = null;
    /**
     * Chooses which of the two query URL forms loadExpressData builds.
     */
    boolean isOther = false;
    
    /**
     * Created and shown by loadExpressData just before the request is sent.
     */
    ProgressDialog progressDialog;
    
    /**
     * Sent as the order parameter of the second URL form and also passed to the adapter; any value
     * other than "asc" makes the adapter highlight the first row rather than the last.
     */
    private String order = "desc";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.express_list);
        
        activityContext = this;
        
        // 先获取参数
        Bundle bundle = getIntent().getExtras();
        
        // The fields are reset first. With no extras, code and orderNumber stay null and
        // loadExpressData returns without a request; a missing isOther key also gives false from
        // getBoolean.
        this.code = null;
        this.company = null;
        this.orderNumber = null;
        this.isOther = false;
        
        if (bundle != null) {
            
            this.code   = bundle.getString("code");
            this.company = bundle.getString("company");
            this.orderNumber   = bundle.getString("orderNumber");
            this.isOther = bundle.getBoolean("isOther");
        }
        
        // Runs after the extras are read, because initViews uses them for the title and starts the
        // query.
        initViews();
    }
    
    
    /**
     * activity在可见时获焦
     */
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        
    }
    
    
    /**
     * 初始化View中显示内容
     */
    private void initViews() {
        
        Button backButton = (Button) findViewById(R.id.express_list_back);
        backButton.setOnClickListener(new CopyListBackClickListener(this));
        
        TextView title_textView = (TextView) findViewById(R.id.express_list_title);
        title_textView.setText(company + "：" + this.orderNumber);
        
        listView = (ListView) findViewById(R.id.express_list_list);
        // The adapter starts with an empty array, so the list shows no rows until setData supplies
        // entries.
        adapter = new ExpressAdapter(CopyOfExpressListActivity.this, new JSONArray(), order);
        listView.setAdapter(adapter);
        
        loadExpressData();
    }

    /**
     * get data from web
     */
    private void loadExpressData() {
        // No request is made unless there is both a company code and an order number; otherwise
        // the list stays empty and no progress dialog appears.
        if (this.code == null || this.code.length() == 0) {
            return;
        }
        
        if (this.orderNumber == null || this.orderNumber.length() == 0) {
            return;
        }
        
        StringBuffer sBuffer = new StringBuffer();
        // With isOther, the query uses type and postid and ends with a random number, so each
        // request URL is different. Otherwise it uses com and nu, and also passes show, muti and
        // the order field.
        if (this.isOther) {
            sBuffer.append("http://www.kuaidi100.com/query");
            sBuffer.append("?id=1");
            sBuffer.append("&type=").append(this.code);
            sBuffer.append("&postid=").append(this.orderNumber);
            sBuffer.append("&valicode=").append("&temp=").append(Math.random());
            
        } else {
            sBuffer.append("http://api.kuaidi100.com/api");
            sBuffer.append("?id=YOUR_API_KEY");
            sBuffer.append("&com=").append(this.code);
            sBuffer.append("&nu=").append(this.orderNumber);
            sBuffer.append("&show=0&muti=1&order=").append(order);
        }
        
        // The dialog is shown before the request is sent, so it is already visible whenever the
        // callback runs.
        progressDialog = DialogUtil.createProgressDialog(activityContext, null, getString(R.string.please_wait), null);
        progressDialog.show();
        
        HttpPostHelper.sendRequest(sBuffer.toString(), null, new ExpressQueryCallback(this));
    }
    
    /**
     * pop up alert
     */
    public void showAlert(Context context, String msg) {
        
        // Strings are read from the given context. Because setCancelable is false, the back key
        // does not close the dialog; only its OK button does.
        String title = context.getString(R.string.title2);
        String ok = context.getString(R.string.sure);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(ok, new AlertOkListener(this));
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Draws the result entries as a vertical timeline. Each JSONObject supplies a time and a
     * context text, and the row position decides which line and marker images are drawn.
     */
    class ExpressAdapter extends BaseAdapter {

        private Context context = null;
        private JSONArray data = null;
        private String order = null;
        
        public ExpressAdapter(Context context, JSONArray datas, String opt) {
            this.context = context;
            this.data = datas;
            this.order = opt;
        }
        
        @Override
        public int getCount() {
            return data != null ? data.length() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return (JSONObject) this.getJsonItem(position);
        }    
        
        /**
         * Returns null when data is null or the index is out of range, because getJSONObject
         * throws JSONException there and the exception is only printed.
         */
        public JSONObject getJsonItem (int position) {
            JSONObject item = null;
            try {
                if (data != null) {
                    item = data.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return item;
        }
    
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	String dateText = null;
            String timeText = null;
            
            // Rows are recycled. A new view and its ViewHolder are built only when convertView is
            // null; otherwise the holder stored in the view's tag is reused.
            View retVal = convertView;
            if (retVal == null) {  
                retVal = inflateItemView();
                
                ViewHolder holder = new ViewHolder();
                holder.dateView = (TextView) retVal.findViewById(R.id.express_list_item_date);
                holder.timeView = (TextView) retVal.findViewById(R.id.express_list_item_time);
                holder.contextView = (TextView) retVal.findViewById(R.id.express_list_item_context);
                holder.imageView = (ImageView) retVal.findViewById(R.id.express_list_item_image);
                holder.imageBgView = (ImageView) retVal.findViewById(R.id.express_list_item_image_bg);
                
                retVal.setTag(holder);
            }
            
            JSONObject item = getJsonItem(position);
            String time = null;
            String context = null;
            try {
                // If "time" is missing, the exception is printed and "context" is not read either,
                // so both texts stay null.
                time = item.getString("time");
                context = item.getString("context");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (time != null) {
                // The time value is split on spaces. For "d 12:30:45" the date text is "d" and the
                // time text is "12:30" after it is cut to five characters. A value with no space
                // fills only the date, and a value made only of spaces gives no parts and leaves
                // both null.
                String times[] = time.split(" ");
                if (times.length >= 2) {
                    dateText = times[0];
                    timeText = times[1];
                } else if (times.length == 1) {
                    dateText = times[0];
                }
                else
                {
                	timeText = null;
                }
                
                if (timeText != null && timeText.length() > 5) {
                    timeText = timeText.substring(0, 5);
                }
            }
            
            ViewHolder holder = (ViewHolder)retVal.getTag();
            holder.dateView.setText(dateText);
            holder.timeView.setText(timeText);
            holder.contextView.setText(context);
            
            // All three texts are reset to gray on every bind, because a recycled row may still
            // carry the highlight color from an earlier position.
            holder.dateView.setTextColor(getResources().getColor(R.color.gray));
			holder.timeView.setTextColor(getResources().getColor(R.color.gray));
			holder.contextView.setTextColor(getResources().getColor(R.color.gray));
            
            // Position 0 gets the start line image and the last position gets the end line. With
            // "asc" the last row is highlighted with the end marker; with any other order the
            // first row is. A one-entry list takes only this position 0 branch.
            if (position == 0) {
                holder.imageBgView.setBackgroundResource(R.drawable.express_start_line);
                
                if ("asc".equals(this.order) )
                {
                	holder.imageView.setImageResource(R.drawable.seek_bar_thumb);
                }
                else
                {
                	holder.dateView.setTextColor(getResources().getColor(R.color.lightsalmon));
    				holder.timeView.setTextColor(getResources().getColor(R.color.lightsalmon));
    				holder.contextView.setTextColor(getResources().getColor(R.color.lightsalmon));
                	holder.imageView.setImageResource(R.drawable.express_end);
                }
                
            } else if (position + 1 == this.getCount()) {
                holder.imageBgView.setBackgroundResource(R.drawable.express_end_line);
                
                if ("asc".equals(this.order) )
                {
                	holder.dateView.setTextColor(getResources().getColor(R.color.lightsalmon));
    				holder.timeView.setTextColor(getResources().getColor(R.color.lightsalmon));
    				holder.contextView.setTextColor(getResources().getColor(R.color.lightsalmon));
                	holder.imageView.setImageResource(R.drawable.express_end);
                }
                else
                {
                	holder.imageView.setImageResource(R.drawable.seek_bar_thumb);
                }
            } else {
            	
                // Every branch sets both images, so a recycled row never keeps a marker from its
                // previous position.
                holder.imageView.setImageResource(R.drawable.seek_bar_thumb);
                holder.imageBgView.setBackgroundResource(R.drawable.busquery_live_line);
            }
            
            return retVal;
        }
        
        private View inflateItemView() {
            return LayoutInflater.from(context).inflate(R.layout.express_list_item, null);
        }
        
        /**
         * Only replaces the backing array; ListView redraws rows once notifyDataSetChanged is
         * called on the adapter.
         */
        public void setData(JSONArray data) {
            this.data = data;
        }
    
        
        /**
         * Holds the row's child views in the row's tag, so getView does not repeat findViewById on
         * reused rows.
         */
        class ViewHolder {
            public TextView dateView;
            public TextView timeView;
            public TextView contextView;
            public ImageView imageView;
            public ImageView imageBgView;
        }
    }
        
}
