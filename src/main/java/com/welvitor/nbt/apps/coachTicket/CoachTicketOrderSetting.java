/*
 * Lets the user pick adult, half-price child and infant counts for one coach trip, shows a running
 * total, loads a default passenger from the server, and submits the order. Trip data arrives as
 * intent extras and is copied into fields in onCreate. The current counts live only as text in the
 * counter TextViews, and ticketCost is adjusted step by step as counts change. On submit,
 * makeOrderId posts the order, and only a reply whose ORDERSTATE is "2" leads on to
 * startPayActivity. A broadcast receiver registered in onResume closes the screen when either of
 * its two actions is sent.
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
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTicketOrderSetting extends BaseActivity {

	private String TAG = "CoachTicketOrderSetting";
	
	private Listener listener;
	
	private String startTime;
	private String busRoute;
	/**
	 * Running total, never recomputed from the counts: each adult or child step adds or subtracts
	 * adultPrice or halfPrice, and infant changes leave it alone.
	 */
	private double ticketCost;
	/**
	 * Set, together with busOrderId, only from a successful order reply, just before
	 * startPayActivity sends both on.
	 */
	private String orderId;
	private String busOrderId;
	
	private String fromStation, toStation;
	private String desRegion;
	private String fromStationID, toStationID;
	private String seatType;
	private String busId;
	/**
	 * Parsed from the string extras "price" and "half_price"; a missing or non-numeric value makes
	 * onCreate throw.
	 */
	private double adultPrice, halfPrice;
	
	/**
	 * The adult, child and infant counts are stored only as the text of these three views and are
	 * parsed with Integer.valueOf on every click, so their text must always stay a plain integer.
	 */
	private TextView	pageCount;
	private TextView	childrenCount;
	private TextView	babyCount;
	private TextView	totalCost;
	private TextView 	receiverName;
	private TextView 	receiverKey;
	private TextView 	receiverPhone;
	
	private ProgressDialog progressDialog;
	private String userId;
	
	/**
	 * Upper limit for the counter shown in babyCount, checked when that counter is raised.
	 */
	private int childrenRemain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_ticket_order_setting);
		
		TextView tv = null;
		Bundle bundle = null;

		// The intent must carry extras, because every value below is read from this bundle and a
		// null bundle would throw.
		bundle = getIntent().getExtras();
		Log.d(TAG, "onCreate");
		
		busRoute = bundle.getString("route");
		startTime = bundle.getString("start_time");
		fromStation = bundle.getString("start_station");
		toStation = bundle.getString("des_station");
		fromStationID = bundle.getString("from_station_ID");
		toStationID = bundle.getString("to_station_ID");
		seatType = bundle.getString("seat_type");
		busId = bundle.getString("bus_id");
		// "children_remain" must be a numeric string, or Integer.valueOf throws before the screen
		// is set up.
		childrenRemain = Integer.valueOf(bundle.getString("children_remain"));

		tv = (TextView)findViewById(R.id.ticket_order_setting_startStation);
		tv.setText(fromStation);
		
		tv = (TextView)findViewById(R.id.ticket_order_setting_desRegion);
		desRegion = bundle.getString("des_region");
		tv.setText(desRegion);

		tv = (TextView)findViewById(R.id.ticket_order_setting_desStation);
		tv.setText(toStation);
		
		tv = (TextView)findViewById(R.id.ticket_order_setting_price);
		adultPrice = Double.valueOf(bundle.getString("price"));
		// Shows the raw extra string, while the half price below is shown through
		// String.valueOf(double): a half price of "15" displays as ￥15.0.
		tv.setText("￥" + bundle.getString("price"));
		
		halfPrice = Double.valueOf(bundle.getString("half_price"));
		tv = (TextView)findViewById(R.id.ticket_order_setting_price2);
		tv.setText("￥" + String.valueOf(halfPrice));
		
		userId = UserConfig.getInstance(this).getUserID();
		
		listener = new Listener();
		
		findViewById(R.id.ticket_order_setting_backbutton).setOnClickListener(listener);
		
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout1).setOnClickListener(listener);
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout2).setOnClickListener(listener);
		pageCount = (TextView)findViewById(R.id.ticket_order_setting_count_textView1);
		
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout3).setOnClickListener(listener);
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout4).setOnClickListener(listener);
		babyCount = (TextView)findViewById(R.id.ticket_order_setting_count_textView2);
		
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout5).setOnClickListener(listener);
		findViewById(R.id.ticket_order_setting_decrease_relativeLayout6).setOnClickListener(listener);
		childrenCount = (TextView)findViewById(R.id.ticket_order_setting_count_textView3);
		
		ticketCost = 0;
		totalCost = (TextView)findViewById(R.id.ticket_order_setting_total_textView);
		totalCost.setText("￥" + String.valueOf(ticketCost));
		
		findViewById(R.id.ticket_order_setting_receiver_info).setOnClickListener(listener);
		receiverName = (TextView)findViewById(R.id.ticket_order_setting_receiver);
		receiverKey = (TextView)findViewById(R.id.ticket_order_setting_key);
		receiverPhone = (TextView)findViewById(R.id.ticket_order_setting_phonenumber);
		
		// 网络获取默认的购票人信息
		getDefaultReceiver();
		
		findViewById(R.id.ticket_order_setting_submit_button).setOnClickListener(listener);
		
		// The screen starts with one adult selected, so the total must equal adultPrice to match:
		// with price "30" the total reads ￥30.0.
		pageCount.setText("1");
		ticketCost = adultPrice;
		totalCost.setText("￥" + String.valueOf(ticketCost));
	}
	
	private void startPayActivity(){
		// 跳往支付页面
		Intent orderIntent = new Intent(this, CoachTicketOrderPayment.class);
		Bundle bundle = new Bundle();
		bundle.putString("start_time", startTime);
		bundle.putString("route", busRoute);
		bundle.putDouble("total_cost", ticketCost);
		bundle.putString("orderId", orderId);
		bundle.putString("busOrderId", busOrderId);
		// Adults plus children: with 2 adults, 1 child and 1 infant, page_count is 3, because
		// infants are not counted.
		bundle.putInt("page_count", Integer.valueOf(pageCount.getText().toString()) + Integer.valueOf(childrenCount.getText().toString()));
		bundle.putString("name", receiverName.getText().toString());
		bundle.putString("key", receiverKey.getText().toString());
		bundle.putString("phone", receiverPhone.getText().toString());
		orderIntent.putExtras(bundle);
		startActivity(orderIntent);
	}

	/**
	 * Shows a progress dialog, requests the user's default ticket person for "BUS", and copies the
	 * first entry of the parsed reply into the receiver views; both callback paths dismiss the
	 * dialog and clear the field.
	 */
	private void getDefaultReceiver(){
		// 显示请求进度条
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str108), null);
		progressDialog.show();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
							ProtocolSpliceMaster.getInstance().spliceDefaultTicketPeople(userId, 
									"BUS", 
									"Y"),
							
				new Callback() {

					@Override
					public void handle(Object ret) {
						progressDialog.dismiss();
						progressDialog = null;
						
						JSONArray jsonArray = ProtocolSplitMaster.getInstance().splitDefaultTicketsPeople((String)ret);

						try {
							if (jsonArray != null) {
								// On an empty array, getJSONObject(0) throws JSONException; it is
								// only printed, so no dialog appears and the receiver views keep
								// their layout text.
								JSONObject jObj = jsonArray.getJSONObject(0);
								if (jObj != null) {
									receiverName.setText(jObj.getString("CONTACT_NAME"));
									receiverKey.setText(jObj.getString("ID_NBR"));
									receiverPhone.setText(jObj.getString("CONTACT_TEL"));
								} else {
									// 获取失败
									Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str110), getString(R.string.sure));
								}
							}else {
								// 获取失败
								Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str110), getString(R.string.sure));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void error(Object error) {
						// 取消进度对话框
						progressDialog.dismiss();
						progressDialog = null;
						
						// 弹窗提示
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str109), getString(R.string.sure));
					}
				});
	}
	
	/**
	 * Builds the order from the counter texts, both prices as strings, the receiver views and the
	 * current ticketCost, then handles the reply inside the callback.
	 */
	private void makeOrderId() {
		// 向订单服务器申请预订
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
		progressDialog.show();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceMakeOrder(userId,
						busId, 
						busRoute, 
						fromStation, 
						toStation, 
						Integer.valueOf(pageCount.getText().toString()), 
						String.valueOf(adultPrice), 
						Integer.valueOf(childrenCount.getText().toString()), 
						String.valueOf(halfPrice), 
						Integer.valueOf(babyCount.getText().toString()), 
						fromStationID, 
						toStationID, 
						startTime, 
						seatType, 
						receiverKey.getText().toString(), 
						receiverPhone.getText().toString(),
						receiverName.getText().toString(),
						null,
						null,
						ticketCost,
						desRegion,
						null),
			new Callback() {

				@Override
				public void handle(Object ret) {
					progressDialog.dismiss();
					progressDialog = null;

					JSONObject jObj= ProtocolSplitMaster.getInstance().splitGetOrder((String)ret);
						
						try {
							if(jObj !=null){
								// getString throws if ORDERSTATE, BUSORDERID, ORDERID or ERROR is
								// missing, which falls into the catch and shows the generic
								// failure dialog.
								if(jObj.getString("ORDERSTATE").equals("2")){
									busOrderId = jObj.getString("BUSORDERID");
									orderId = jObj.getString("ORDERID");
									startPayActivity();
								}else if(jObj.getString("ORDERSTATE").equals("-1")){
									// 后台返回error类型，弹窗提示
									Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), jObj.getString("ERROR"), getString(R.string.sure));
								}else {
									// ORDERSTATE不为 “2” 或 “-1”， 非正常状态， 弹窗提示
									Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str111), getString(R.string.sure));
								}
							}else {
								Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str111), getString(R.string.sure));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str111), getString(R.string.sure));
						}
				}
				
				@Override
				public void error(Object error) {
					// 取消进度对话框
					progressDialog.dismiss();
					progressDialog = null;
					
					// 弹窗提示
					Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str93), getString(R.string.sure));
				}
			});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		Bundle bundle = null;
		// Code 17 matches the startActivityForResult call for the receiver-info screen; a
		// cancelled result leaves the current receiver unchanged.
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				bundle = resultIntent.getExtras();
				receiverName.setText(bundle.getString("name"));
				receiverKey.setText(bundle.getString("key"));
				receiverPhone.setText(bundle.getString("phone"));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, resultIntent);
		}
	}

	/**
	 * One click handler for all the buttons; adults and children together are capped at 6, and
	 * infants at the adult count and childrenRemain.
	 */
	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ticket_order_setting_backbutton: {
					CoachTicketOrderSetting.this.finish();
					break;
				}
				
				// Removes one adult; if infants equal adults, one infant goes too, so that infants
				// never exceed adults. For example, 2 adults and 2 infants become 1 and 1. At 0
				// adults nothing changes, and the labels are just rewritten.
				case R.id.ticket_order_setting_decrease_relativeLayout1: {
					int iadult = Integer.valueOf(pageCount.getText().toString());
					int ibaby = Integer.valueOf(babyCount.getText().toString());
					if (iadult > 0) {
						if(ibaby == iadult){
							ibaby--;
							babyCount.setText(String.valueOf(ibaby));
						}
						iadult--;
						ticketCost -= adultPrice;
					}
					totalCost.setText("￥" + String.valueOf(ticketCost));
					pageCount.setText(String.valueOf(iadult));
					break;
				}
				
				case R.id.ticket_order_setting_decrease_relativeLayout2: {
					int iadult = Integer.valueOf(pageCount.getText().toString());
					int ichild = Integer.valueOf(childrenCount.getText().toString());
					// Adding is allowed only while adults are below 6 minus children: with 2
					// children, adults can reach 4, and a fifth shows the limit dialog.
					if (iadult < 6 - ichild) {
						iadult++;
						ticketCost += adultPrice;
						totalCost.setText("￥" + String.valueOf(ticketCost));
						pageCount.setText(String.valueOf(iadult));
					} else {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str87), getString(R.string.sure));
					}
					break;
				}
				
				// Removing an infant never changes the total, because infants carry no price here.
				case R.id.ticket_order_setting_decrease_relativeLayout3: {
					int ibaby = Integer.valueOf(babyCount.getText().toString());
					if (ibaby > 0) {
						ibaby--;
					}
					babyCount.setText(String.valueOf(ibaby));
					break;
				}
				
				case R.id.ticket_order_setting_decrease_relativeLayout4: {
					int ibaby = Integer.valueOf(babyCount.getText().toString());
					int iadult = Integer.valueOf(pageCount.getText().toString());
					// ibaby is raised only when it does not already exceed adults; the checks
					// below then decide whether the new value is kept.
					if (ibaby <= iadult) {
						ibaby++;
					}
					// The checks run in order: no adults, then more infants than adults, then more
					// than childrenRemain. For example, with 2 adults and 2 infants the tentative
					// 3 exceeds 2 and is refused; with 2 adults, 1 infant and childrenRemain 1,
					// the tentative 2 is refused by the third check.
					if (iadult == 0) {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str83), getString(R.string.sure));
					} else if (ibaby > iadult) {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str84), getString(R.string.sure));
					} else if (ibaby > childrenRemain){
						// 票数不能超过剩余的 children_remain
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str134), getString(R.string.sure));
					} else {
						babyCount.setText(String.valueOf(ibaby));
					}
					break;
				}
				
				case R.id.ticket_order_setting_decrease_relativeLayout5: {
					int ichild = Integer.valueOf(childrenCount.getText().toString());
					// Removing a child takes halfPrice off the total only when the count is above
					// zero.
					if (ichild > 0) {
						ichild--;
						ticketCost -= halfPrice;
					}
					totalCost.setText("￥" + String.valueOf(ticketCost));
					childrenCount.setText(String.valueOf(ichild));
					break;
				}
				
				case R.id.ticket_order_setting_decrease_relativeLayout6: {
					int ichild = Integer.valueOf(childrenCount.getText().toString());
					int iadult = Integer.valueOf(pageCount.getText().toString());
					// Mirrors the adult cap: children may rise only while they are below 6 minus
					// adults.
					if (ichild < 6 - iadult) {
						ichild++;
						ticketCost += halfPrice;
						totalCost.setText("￥" + String.valueOf(ticketCost));
						childrenCount.setText(String.valueOf(ichild));
					} else {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str87), getString(R.string.sure));
					}
					break;
				}
				
				case R.id.ticket_order_setting_receiver_info: {
					Intent intent = new Intent(CoachTicketOrderSetting.this, CoachTicketReceiverInfoActivity.class);
					// The "order_setting" flag is passed to the receiver-info screen, and its
					// answer returns through onActivityResult with code 17.
					intent.putExtra("order_setting", true);
					startActivityForResult(intent, 17);
					break;
				}
				
				case R.id.ticket_order_setting_submit_button: {
					// Infants alone cannot be ordered: at least one adult or child is required,
					// and after that a non-empty receiver name.
					if (Integer.valueOf(pageCount.getText().toString()) == 0 && Integer.valueOf(childrenCount.getText().toString()) == 0) {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str85), getString(R.string.sure));
					} else if (receiverName.length() == 0) {
						Window.confirm_ex(CoachTicketOrderSetting.this, getString(R.string.title2), getString(R.string.coach_ticket_str86), getString(R.string.sure));
					} else {
						// Submission continues asynchronously; the pay screen opens only from the
						// success branch of the order reply.
						makeOrderId();
					}
					break;
				}
			}
		}
	}

	private MyReceiver myReceiver;
	/**
	 * Any broadcast matching the filter built in onResume closes this screen.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			CoachTicketOrderSetting.this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh filter is built on every resume, but the null check means the receiver is
		// registered only once and stays registered until onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvitor.nbt.destroyActivity");
		filter.addAction("com.welvitor.nbt.destroyActivity.from.payment");
		if (null == myReceiver) {
			myReceiver = new MyReceiver();
			registerReceiver(myReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters only if registration happened; setting the field to null keeps this step
		// from running twice.
		if (null != myReceiver) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
