/*
 * Lists coach runs between two stations for one day and lets the user step through the pre-sale
 * days. onCreate reads the stations and starting date from the intent, builds the list of
 * selectable dates from today onward, and initView wires the views and calls loadTicket.
 * loadTicket sends a bus-list request through HttpUtil. Its callback either shows a hint when the
 * reply parses to null or fills the adapter. Tapping a row copies that run's fields into a bundle
 * for CoachTicketDetailActivity. A com.welvitor.nbt.destroyActivity broadcast closes the screen;
 * the receiver is registered in onResume and removed in onDestroy.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.CoachTicketInfoAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTicketInfoActivity extends BaseActivity{

	private String 				TAG = "CoachTicketInfoActivity";
	private TextView 			dateTextView;
	private ListView 			listView;
	/**
	 * Parsed from the latest reply by splitQryBuses; row taps read it by position, while the
	 * adapter shows the BUSES list parsed separately from the same reply string.
	 */
	private JSONArray 			ticketData;
	private CoachTicketInfoAdapter 		ticketInfoAdapter;
	private TextView 			hintTextView;
	
	private ProgressDialog 		progressDialog; // 加载车票数据的ProgressDialog

	private Listener 			listener = new Listener();
	
	/**
	 * Dates in yyyy/MM/dd form, with today at index 0. The day buttons find the current day by
	 * matching selectedDate against these strings.
	 */
	private ArrayList<String>  	preSellDate = new ArrayList<String>();
	private String     			selectedDate;
	private String	   			startStation;
	private String	   			fromStationID;
	private String	   			desRegion;
	private String	  	  		desStation;
	private String	   			toStationID;
	private MyReceiver          myReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_ticket_info);

		
		Bundle bundle  = getIntent().getExtras();
		startStation  = bundle.getString("start_station");
		fromStationID = bundle.getString("fromStationID");
		desRegion	  = bundle.getString("des_region");
		desStation	  = bundle.getString("des_station");
		toStationID	  = bundle.getString("toStationID");
		selectedDate  = bundle.getString("selected_date");
				
		int preSellDays = bundle.getInt("pre_sell_days");
		initPreSellDateList(preSellDays);
		
		listener = new Listener();
		
		initView();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	class Listener implements View.OnClickListener,AdapterView.OnItemClickListener{
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			// The empty braces close nothing; the back button case simply finishes the activity.
			case R.id.coach_ticket_info_backbutton:{}
				finish();
				break;
			case R.id.previous_day_linearlayout:{
				// If selectedDate is not in the list, indexOf gives -1 and the previous-day button
				// does nothing.
				int index = preSellDate.indexOf(selectedDate);
				if(index > 0){
					index --;
					selectedDate = preSellDate.get(index);
					dateTextView.setText(selectedDate);
					loadTicket();
				}
				break;
			}
			case R.id.next_day_linearlayout:{
				// If selectedDate is not in the list, indexOf gives -1, which passes this check
				// and moves the selection to index 0, today. On the last pre-sale day the tap does
				// nothing.
				int index = preSellDate.indexOf(selectedDate);
				if(index < (preSellDate.size() - 1)){
					index ++;
					selectedDate = preSellDate.get(index);
					dateTextView.setText(selectedDate);
					loadTicket();
				}
			}
			
			default:break;
			
			}
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// arg2 is the tapped row's position, used directly as the index into ticketData.
			JSONObject obj = ticketData.optJSONObject(arg2);
			Intent intent = new Intent(CoachTicketInfoActivity.this, CoachTicketDetailActivity.class);
			
			Bundle bundle = new Bundle();
			try {
				bundle.putString("dateTime",	selectedDate +" "+obj.getString("TIME"));
				bundle.putString("type",		obj.getString("TYPENAME"));
				bundle.putString("route",		obj.getString("ROUTENAME"));
				bundle.putString("start_station", startStation);
				bundle.putString("from_station_ID",fromStationID);
				bundle.putString("des_region", desRegion);
				bundle.putString("des_station", desStation);
				bundle.putString("to_station_ID", toStationID);
				// Seat, bed and additional fares are checked in that order. The first whose full
				// price does not equal the string "0" supplies price, half price, remaining
				// tickets and seat_type 1, 2 or 3. If all three equal "0", none of these keys is
				// set.
				if(!obj.get("FULLPRICE").equals("0")){
					bundle.putString("price",	obj.getString("FULLPRICE"));
					bundle.putString("half_price", obj.getString("HALFPRICE"));
					bundle.putString("ticket_remain",obj.getString("SEATREMAIN"));
					bundle.putString("seat_type",	"1");
				}else if(!obj.get("BEDFULLPRICE").equals("0")){
					bundle.putString("price",	obj.getString("BEDFULLPRICE"));
					bundle.putString("half_price",obj.getString("BEDHALFPRICE"));
					bundle.putString("ticket_remain",obj.getString("BEDREMAIN"));
					bundle.putString("seat_type", "2");
				}else if(!obj.get("ADDITIONALFULLPRICE").equals("0")){
					bundle.putString("price",obj.getString("ADDITIONALFULLPRICE"));
					bundle.putString("half_price",obj.getString("ADDITIONALHALFPRICE"));
					bundle.putString("ticket_remain",obj.getString("ADDITIONALREMAIN"));
					bundle.putString("seat_type", "3");
				}
				bundle.putString("bus_name", obj.getString("VEHICLEMODEL"));
				bundle.putString("class", obj.getString("ID"));
				bundle.putString("childrenRemain", obj.getString("CHILDRENREMAIN"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Fills the list with today plus days - 1 following days; for example 3 gives today, tomorrow
	 * and the day after. Zero or one gives only today, and 0 is what getInt returns when the extra
	 * is absent.
	 */
	private void initPreSellDateList(int days){
		SimpleDateFormat dateFormate= new SimpleDateFormat("yyyy/MM/dd");
		Calendar mCalendar = Calendar.getInstance();
		String now = dateFormate.format(mCalendar.getTime());
		preSellDate.add(now);
		for(int i = 1;i < days;i ++){
			// 逐日递增，跨月跨年由Calendar处理
			mCalendar.add(Calendar.DAY_OF_MONTH, 1);
			String str = dateFormate.format(mCalendar.getTime());
			preSellDate.add(str);
		}
	}
	/*****************************************************
	 * 函数
	 */
	private void initView() {
		
		findViewById(R.id.coach_ticket_info_backbutton).setOnClickListener(listener);
		findViewById(R.id.previous_day_linearlayout).setOnClickListener(listener);
		findViewById(R.id.next_day_linearlayout).setOnClickListener(listener);
		dateTextView = (TextView) findViewById(R.id.coach_ticket_selected_date);
		dateTextView.setText(selectedDate);
		
		listView = (ListView) findViewById(R.id.coach_ticket_info_listView);
		hintTextView = (TextView) findViewById(R.id.coach_ticket_info_text_view);
		listView.setOnItemClickListener(listener);
		// The adapter starts with no data; loadTicket supplies rows after each reply.
		ticketInfoAdapter = new CoachTicketInfoAdapter(this, null);
		listView.setAdapter(ticketInfoAdapter);
		
		loadTicket();
	}
	private void loadTicket(){
		// A new progress dialog is shown for every load and dismissed in either callback.
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info), null);
		progressDialog.show();
		hintTextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Detaching the adapter blanks the list while the request is in flight, so rows from the
		// previous day are not shown.
		listView.setAdapter(null);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
			ProtocolSpliceMaster.getInstance().spliceBusesList(
			selectedDate,fromStationID,toStationID,null), new com.welvitor.nbt.common.Callback() {
				
				@Override
				public void handle(Object obj) {
					progressDialog.dismiss();
					progressDialog = null;
					ticketData = ProtocolSplitMaster.getInstance().splitQryBuses((String) obj);
					Log.d(TAG, "保存车票数据");
					// A null parse result switches to the hint text and hides the list.
					if (ticketData == null) {
						hintTextView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						// The adapter is reattached because it was detached when the load started,
						// then told to redraw.
						ticketInfoAdapter.setData(JsonUtil.jsonToBean((String) obj, CoachTicketInfoResult.class).getBUSES());
						listView.setAdapter(ticketInfoAdapter);
						ticketInfoAdapter.notifyDataSetChanged();
					}
				}
				
				@Override
				public void error(Object obj) {
					// After a failed request the list stays blank, because the adapter was
					// detached at the start of the load.
					progressDialog.dismiss();
					progressDialog = null;
					// 获取网络数据失败，弹出失败提示框
					Window.confirm_ex(CoachTicketInfoActivity.this, getString(R.string.title2),
							getString(R.string.coach_ticket_str106), 
							getString(R.string.sure));
				}
		});
	}
	
	class MyReceiver extends BroadcastReceiver 
    {       
        @Override    
        public void onReceive(Context context, Intent intent) 
        {    
        	// Any broadcast matching the filter closes this screen.
        	finish();
        }   
    }
	/*****************************************************
	 * 生命周期函数
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvitor.nbt.destroyActivity");       
		// onResume runs each time the screen returns, so the null check registers the receiver
		// only once. It stays registered while the screen is paused, until onDestroy.
		if (myReceiver == null)
		{
			myReceiver = new MyReceiver();
			registerReceiver(myReceiver, filter); 
		}
	}
	@Override
	public void onDestroy()
    {
    	Log.d(TAG, "onDestroy");
    	if (myReceiver != null)
		{
			// Clearing the field after unregistering keeps the receiver from being unregistered
			// twice.
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
    	super.onDestroy();
    }
}
