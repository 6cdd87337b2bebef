/*
 * Shows the tracking history of one parcel as a vertical timeline list. onCreate reads the carrier
 * code, carrier name and parcel number from the intent extras. initView sets the title, attaches
 * an adapter over an empty array and calls requestData. requestData queries the remote tracking
 * service. On a status of 200 it swaps the returned data array into the adapter, and other
 * statuses open an alert whose button closes the activity. The adapter splits each record's time
 * into date and clock parts, and it styles the first and last rows as the ends of the timeline
 * according to the order field.
 */
package com.welvitor.nbt.apps.express;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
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
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.Window;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMSListActivity extends BaseActivity{

	private String TAG = EMSListActivity.class.getName();
	private Context context = null;
	private ListView list = null;
	private Adapter adapter = null;
	private ProgressDialog progressDialog;
	private String com = null;
	private String com_name = null;
	private String com_no = null;
	/**
	 * Fixed at desc here. The adapter reads it to decide whether row 0 or the last row is styled
	 * as the highlighted end entry.
	 */
	private String order = "desc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.express_list);
		this.context = this;
		
		Bundle bundle = getIntent().getExtras();
		// The fields are reset before the extras are read, so a missing bundle leaves all three
		// null and requestData returns without sending anything.
		this.com = null;
        this.com_name = null;
        this.com_no = null;
		if (bundle != null){
			this.com = bundle.getString("code");
			this.com_name = bundle.getString("company");
			this.com_no = bundle.getString("orderNumber");
		}
		initView();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 初始化界面
	 */
	 private void initView(){
		 Button back = (Button)this.findViewById(R.id.express_list_back);
		 back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		 });
		 
		 TextView title = (TextView)this.findViewById(R.id.express_list_title);
		 // String concatenation renders a missing name or number as the text null.
		 title.setText(this.com_name + "："+this.com_no);
		 
		 this.list = (ListView)this.findViewById(R.id.express_list_list);
		 // Starting with an empty array lets the list draw before the reply arrives. requestData
		 // later replaces the array through setItems.
		 this.adapter = new Adapter(this, new JSONArray(),order);
		 this.list.setAdapter(adapter);
		 this.requestData();
	 }
	 
	/**
	 * 请求数据
	 */
	private void requestData() {
		// Both the carrier code and the parcel number are required. If either is null or empty, no
		// dialog is shown and the list stays empty.
		if( com == null || com.length() == 0 
			||com_no == null || com_no.length() == 0)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.kuaidi100.com/query");
		// Math.random appends a different decimal on each call, so two queries for the same parcel
		// never produce the same URL.
		sb.append("?id=1")
		  .append("&type=").append(com)
		  .append("&postid=").append(com_no)
		  .append("&valicode=&temp=").append(Math.random())
		  ;
		
		this.progressDialog = Window.progressDialog(this.context, null, this.getString(R.string.please_wait), null);
		this.progressDialog.show();
		
		HttpUtil.sendMsg(sb.toString(), null, new com.welvitor.nbt.common.Callback() {
			
			@Override
			public void handle(Object object) {
				String msg = object.toString();
				try {
					try {
						JSONObject json = new JSONObject(msg);
						// The reply is branched on its status field: 0 and any unrecognised status
						// alert the reply's message, and 200 fills the list.
						String result = json.getString("status");
						// For status 0 the message is shown in an alert that finishes the activity
						// when it is confirmed.
						if("0".equals(result)){
							alert(context, json.getString("message"));
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							return;
						}
						
						// For 200 the data array replaces the adapter's items. The return still
						// passes through the finally block, which closes the progress dialog.
						if("200".equals(result)){
							JSONArray data = json.getJSONArray("data");
							adapter.setItems(data);
							adapter.notifyDataSetChanged();
							return;
						}
						
						alert(context, json.getString("message"));
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
						
					} catch (JSONException e) {
						// A reply that is not JSON, or that lacks a field read on its branch,
						// clears the list instead of showing an alert.
						Log.e("SignInActivity",msg);
						adapter.setItems(new JSONArray());
						adapter.notifyDataSetChanged();
						e.printStackTrace();
					}
				} finally {
					// The finally block runs after every branch, including the early returns, so
					// the progress dialog is closed once any reply arrives. The null checks skip
					// it when a branch has already dismissed it.
					Log.e("SignInActivity",msg);
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}

			@Override
			public void error(Object object) {
				// After a failed request the list stays empty and the progress dialog is closed
				// once the error notice has been opened.
				Window.confirm_ex(context, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
	
	/**
	 * 弹出一个无取消按钮的提示框
	 * @param context       组件
	 * @param message       提示
	 */
	public void alert(Context context, String message) {
		String title = context.getString(R.string.title2);
		String sure = context.getString(R.string.sure);
		try {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
			// The dialog cannot be cancelled, so the only way out is its button, which dismisses
			// it and finishes the activity.
			localBuilder.setCancelable(false);
			localBuilder.setMessage(message);
			localBuilder.setTitle(title);
			localBuilder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					EMSListActivity.this.finish();
				}
			});
			AlertDialog localAlertDialog = localBuilder.create();
			localAlertDialog.show();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
	
	
   /////////////////////////////////////////////////////////Adapter////////////////////////////////////////////////////////
   class Adapter extends BaseAdapter {

	private Context context;
	// listView显示记录
	private JSONArray items;
	/**
	 * Holds the activity's order value as it was at construction. Reassigning the activity field
	 * later does not change it.
	 */
	private String order;

	public Adapter(Context context, JSONArray items,String order) {
			super();
			this.context = context;
			this.items = items;
			this.order = order;
		}

	@Override
	public int getCount() {
		// A null array counts as zero rows.
		return items != null ? items.length() : 0;
	}

	@Override
	public JSONObject getItem(int position) {
		if (items != null) {
			try {
				// A position outside the array, or an entry that is not an object, throws
				// JSONException, which is printed and turns into null.
				return items.getJSONObject(position);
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
		// Recycled rows already carry their ItemBuffer tag. Only new rows are inflated and have
		// their child views looked up, once.
		if (convertView != null) {
			view = convertView;
		} else {
			view = createListItemView();
			ItemBuffer buffer = new ItemBuffer();
			buffer.date = (TextView) view
					.findViewById(R.id.express_list_item_date);
			buffer.time = (TextView) view
					.findViewById(R.id.express_list_item_time);
			buffer.context = (TextView) view
					.findViewById(R.id.express_list_item_context);
			buffer.state = (ImageView) view
					.findViewById(R.id.express_list_item_image);
			buffer.stateBg = (ImageView) view
					.findViewById(R.id.express_list_item_image_bg);
            view.setTag(buffer);
		}

        JSONObject item = this.getItem(position);
        String time = null;
        String date = null;
        String t = null;
        String text = null;
		try {
			// A missing key leaves its variable null. If time is missing, text stays null too,
			// because the exception skips the second read.
			time = item.getString("time");
			text = item.getString("context");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[] t_list = null;
		if( time != null ){
			// The split is on a single space, so a value shaped "D HH:MM:SS" gives date D and time
			// HH:MM:SS, trimmed to HH:MM below. A value with no space fills only the date.
			t_list = time.split(" ");
			if( t_list.length >= 2){
				date = t_list[0];
				t = t_list[1];
			}else if(t_list.length == 1){
				date = t_list[0];
			}
			if( t != null && t.length() > 5){
				t = t.substring(0, 5);
			}
		}

		final ItemBuffer buffer = (ItemBuffer) view.getTag();
		buffer.date.setText(date);
		buffer.time.setText(t);
		buffer.context.setText(text);
		// Every row is reset to gray first, because recycled views keep the highlight colors set
		// for an earlier position.
		buffer.date.setTextColor(getResources().getColor(R.color.gray));
		buffer.time.setTextColor(getResources().getColor(R.color.gray));
		buffer.context.setTextColor(getResources().getColor(R.color.gray));
		
        // In desc order row 0 gets the end icon and the highlight color, and in asc order the last
        // row does. A one-row list takes only this branch, because row 0 is tested first.
        if( position == 0 ){
			buffer.stateBg.setBackgroundResource(R.drawable.express_start_line);
		    if("asc".equals(order)){
		    	buffer.state.setImageResource(R.drawable.seek_bar_thumb);
		    }else{
		    	buffer.date.setTextColor(getResources().getColor(R.color.lightsalmon));
		    	buffer.time.setTextColor(getResources().getColor(R.color.lightsalmon));
		    	buffer.context.setTextColor(getResources().getColor(R.color.lightsalmon));
				buffer.state.setImageResource(R.drawable.express_end);
		    }
        }else if( position + 1 == this.getCount() ){
        	buffer.stateBg.setBackgroundResource(R.drawable.express_end_line);
        	if("asc".equals(order)){
        		buffer.date.setTextColor(getResources().getColor(R.color.lightsalmon));
    			buffer.time.setTextColor(getResources().getColor(R.color.lightsalmon));
    			buffer.context.setTextColor(getResources().getColor(R.color.lightsalmon));
    			buffer.state.setImageResource(R.drawable.express_end);
        	}else{
        		buffer.state.setImageResource(R.drawable.seek_bar_thumb);
        	}
        }else{
        	// Middle rows get the plain thumb and the continuous line background.
        	buffer.state.setImageResource(R.drawable.seek_bar_thumb);
        	buffer.stateBg.setBackgroundResource(R.drawable.busquery_live_line);
        }
		
		
		return view;
	}

	/**
	 * 创建ListItem
	 */
	private View createListItemView() {
		View view = null;
		LayoutInflater factory = LayoutInflater.from(context);
		view = factory.inflate(R.layout.express_list_item, null);
		return view;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public JSONArray getItems() {
		return items;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}


	/**
	 * Holds a row's child views so that getView reuses them through the view tag instead of
	 * looking them up again.
	 */
	class ItemBuffer {
		public TextView date = null;
		public TextView time = null;
		public TextView context = null;
		public ImageView state = null;
		public ImageView stateBg = null;
	}
}

	
}
