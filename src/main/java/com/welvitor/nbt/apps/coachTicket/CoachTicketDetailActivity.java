/*
 * Displays one coach run chosen on the list screen and starts its purchase. onCreate copies
 * fifteen string extras into fields, then initView writes nine of them into text views and wires
 * the back and buy buttons. Buying requires a logged-in user. Otherwise a confirm dialog offers to
 * open the sign-in screen and nothing else happens. When the user is logged in, some of the fields
 * are forwarded under partly renamed keys to CoachTicketOrderSetting, and this screen closes.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Window;

/**
 * 车票详细信息页面
 * 
 */
public class CoachTicketDetailActivity extends BaseActivity {
	private String 	TAG = "CoachTicketDetailActivity";
	/**
	 * Lets the anonymous click listeners refer to the outer fields by name; it is the same object
	 * as CoachTicketDetailActivity.this.
	 */
	private CoachTicketDetailActivity self = this;
	private String 	startStation;
	private String	endRegion;
	private String  endStation;
	private String	startTime;
	private String	busClass;
	private String  busRoute;
	private String	type;
	private String	busName;
	private String	ticketRemain;
	private String	ticketPrice;
	private String  halfPrice;
	private String	fromStationID;
	private String  toStationID;
	private String	seatType;
	private String	childrenRemain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_ticket_detail);
		
		Bundle bundle = getIntent().getExtras();
		startStation = bundle.getString("start_station");
		endRegion	 = bundle.getString("des_region");
		endStation	 = bundle.getString("des_station");
		// The list screen stores the selected date and the run's departure time here, joined by a
		// space.
		startTime	 = bundle.getString("dateTime");
		// Holds the run's ID value from the list screen, despite the field name.
		busClass	 = bundle.getString("class");
		busRoute	 = bundle.getString("route");
		type		 = bundle.getString("type");
		busName		 = bundle.getString("bus_name");
		ticketRemain = bundle.getString("ticket_remain");
		ticketPrice	 = bundle.getString("price");
		halfPrice	 = bundle.getString("half_price");
		fromStationID= bundle.getString("from_station_ID");
		toStationID  = bundle.getString("to_station_ID");
		seatType	 = bundle.getString("seat_type");
		childrenRemain=bundle.getString("childrenRemain");
		initView();
	}
	
	private void initView(){
		// The local TextViews shadow the fields of the same names, so the stored strings must be
		// read through this.
		TextView startStation = (TextView)findViewById(R.id.ticet_detail_start_station);
		startStation.setText(this.startStation);
		TextView endStation = (TextView)findViewById(R.id.ticket_detail_end_station);
		endStation.setText(this.endStation);
		TextView startTime = (TextView)findViewById(R.id.ticket_detail_time);
		startTime.setText(this.startTime);
		TextView busClass = (TextView)findViewById(R.id.ticket_detail_class);
		busClass.setText(this.busClass);
		TextView busRoute = (TextView)findViewById(R.id.ticket_detail_route);
		busRoute.setText(this.busRoute);
		TextView type = (TextView)findViewById(R.id.ticket_detail_type);
		type.setText(this.type);
		TextView busName = (TextView)findViewById(R.id.ticket_detail_bus_name);
		busName.setText(this.busName);
		TextView ticketRemain = (TextView)findViewById(R.id.ticket_detail_remain);
		ticketRemain.setText(this.ticketRemain);
		TextView ticketPrice  = (TextView)findViewById(R.id.ticket_detail_price);
		// The price is shown with a yuan sign in front, so "45" is displayed as "￥45".
		ticketPrice.setText("￥"+this.ticketPrice);
		findViewById(R.id.coach_ticket_detail_backbutton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		findViewById(R.id.ticket_detail_buy_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				UserConfig userConfig = UserConfig.getInstance(CoachTicketDetailActivity.this);
				// Login state comes from the shared UserConfig instance and is checked on every
				// tap, so signing in and returning here lets the next tap go through.
				if(!userConfig.isLogged())
				{
					// 未登录时提示用户前往登录
					Window.confirm(CoachTicketDetailActivity.this,
							getString(R.string.title9),
							getString(R.string.coach_ticket_str123),
							new com.welvitor.nbt.common.Callback() {
								@Override
								public void handle(Object obj) {
									// Runs when the user confirms the dialog; cancelling goes to
									// the empty error callback and leaves the user on this screen.
									Intent intent = new Intent(
											CoachTicketDetailActivity.this,
											SignInActivity.class);
									startActivity(intent);
								}

								@Override
								public void error(Object obj) {

								}
							}, null, getString(R.string.sure),getString(R.string.cancel));
	
					// Stops here so a logged-out user never reaches the order screen.
					return;
				}
				
				Intent intent = new Intent(CoachTicketDetailActivity.this,CoachTicketOrderSetting.class);
				Bundle bundle = new Bundle();
				bundle.putString("start_station", 	self.startStation);
				bundle.putString("des_region", 		self.endRegion);
				bundle.putString("des_station", 	self.endStation);
				bundle.putString("price", 			self.ticketPrice);
				// The key is renamed on the way out: the combined date and time read from
				// "dateTime" is sent as "start_time".
				bundle.putString("start_time", 		self.startTime);
				bundle.putString("route",			self.busRoute);
				bundle.putString("half_price",		self.halfPrice);
				bundle.putString("from_station_ID",  self.fromStationID);
				bundle.putString("to_station_ID",	self.toStationID);		
				// bus_id carries busClass, which holds the run's ID from the list screen.
				bundle.putString("bus_id",			self.busClass);
				bundle.putString("children_remain", childrenRemain);
				intent.putExtras(bundle);
				startActivity(intent);
				// Closing this screen means Back on the order screen returns to the list instead
				// of to this detail page.
				finish();
			}
			
		});
	}
	
	/*****************************************************
	 * 生命周期，函数区
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
