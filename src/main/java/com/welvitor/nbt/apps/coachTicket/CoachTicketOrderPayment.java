/*
 * Shows a coach-ticket order passed in through intent extras and lets the user pay for it or
 * cancel it. Paying first asks the remote service for a transaction number, then hands that number
 * to the UnionPay plugin, whose outcome comes back in onActivityResult. A missing or outdated
 * plugin leads to a prompt to download it. Cancelling sends a cancel request and, unless the reply
 * carries RETURN_CODE "0", closes the screen. A successful payment or cancellation finishes this
 * activity and broadcasts com.welvitor.nbt.destroyActivity, while a cancelled payment broadcasts a
 * separate ".from.payment" action instead.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.DownloadUnionpayPlugin;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车票接口： 订单支付
 * */
public class CoachTicketOrderPayment extends BaseActivity {

	/**
	 * busOrderId and orderId come from the launching intent and are both sent, with sum, in the
	 * purchase request; only orderId goes into the cancel request.
	 */
	private String busOrderId;
	private String orderId;
	/**
	 * Total cost from the "total_cost" extra; the same value is displayed and sent to the server,
	 * so the shown price and the requested price match.
	 */
	private double sum;
	/**
	 * Set only while a purchase request is in flight; both purchase callbacks dismiss it and set
	 * it back to null.
	 */
	private ProgressDialog progressDialog;
	private Listener listener;
	private String TAG = "CoachTicketOrderPayment";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_ticket_order_payment);
		listener = new Listener();
		
		// Every order detail comes from the extras; getExtras is used without a null check, so the
		// launching code must supply a bundle.
		Bundle bundle = getIntent().getExtras();
		this.orderId = bundle.getString("orderId");
		this.busOrderId = bundle.getString("busOrderId");
		sum = bundle.getDouble("total_cost");
		//返回
		findViewById(R.id.ticket_order_payment_backbutton).setOnClickListener(listener);
		TextView tvCreateTime = (TextView)findViewById(R.id.ticket_order_payment_time);
		tvCreateTime.setText(bundle.getString("start_time"));
		
		TextView tvRoute = (TextView)findViewById(R.id.ticket_order_payment_route);
		tvRoute.setText(bundle.getString("route"));
		//总价
		TextView tvTotalCost = (TextView)findViewById(R.id.ticket_order_payment_total);
		// Uses Java's default double formatting, so a sum of 56 is shown as "￥56.0".
		tvTotalCost.setText("￥" + String.valueOf(sum));
		//票张数
		TextView tvPageCount = (TextView)findViewById(R.id.ticket_order_payment_ticket_count);
		tvPageCount.setText(String.valueOf(String.valueOf(bundle.getInt("page_count"))) + "张");
		//收票人
		TextView tvReceiverName = (TextView)findViewById(R.id.ticket_order_payment_receiver_name);
		// String.valueOf turns a missing extra into the text "null" rather than an empty label;
		// the same holds for key and phone.
		tvReceiverName.setText(String.valueOf(bundle.getString("name")));
		//证件
		TextView tvKey = (TextView)findViewById(R.id.ticket_order_payment_receiver_key);
		tvKey.setText(String.valueOf(bundle.getString("key")));
		//手机
		TextView tvPhone = (TextView)findViewById(R.id.ticket_order_payment_phone_number);
		tvPhone.setText(String.valueOf(bundle.getString("phone")));
		//立刻支付
		findViewById(R.id.ticket_order_payment_pay).setOnClickListener(listener);
		//取消订单
		findViewById(R.id.ticket_order_payment_cancel).setOnClickListener(listener);
	}
	
	
	/**
	 * 取消订单
	 * */
	private void cancelOrder(){
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
				ProtocolSpliceMaster.getInstance().spliceCancelOrder(orderId),
				new Callback(){
			@Override
			public void handle(Object result) {
				// A RETURN_CODE of "0" shows RETURN_DESC and leaves the order as it was.
				JSONObject json = ProtocolSplitMaster.getInstance().splitGetOrder((String) result);
				// A null parse result, or any code other than "0", is handled as a completed
				// cancel: toast, finish and broadcast.
				if (json != null && "0".equals(json.optString("RETURN_CODE"))) {
					Window.confirm_ex(CoachTicketOrderPayment.this, getString(R.string.title2),
							json.optString("RETURN_DESC"), getString(R.string.sure));
					return;
				}
				Toast.makeText(CoachTicketOrderPayment.this, getString(R.string.coach_ticket_str96), Toast.LENGTH_LONG).show();
				finish();
				Intent intent = new Intent("com.welvitor.nbt.destroyActivity");
				sendBroadcast(intent);
			}

			@Override
			public void error(Object result) {
				Window.confirm_ex(CoachTicketOrderPayment.this, 
						getString(R.string.title2), 
						getString(R.string.coach_ticket_str95),
						getString(R.string.sure));
			}
		});
	}
	/**
	 * 请求后台交易流水号
	 * */
	private void purchaseTicketByOrder(){
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
		progressDialog.show();
		
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
				ProtocolSpliceMaster.getInstance().splicePurchaseTicketByOrder(orderId, busOrderId, sum),
				new Callback() {
					
					@Override
					public void handle(Object result) {
						// Dismissed before parsing so the dialog goes away even when a
						// JSONException is thrown below, where the exception is only printed.
						progressDialog.dismiss();
						progressDialog = null;
						JSONObject json = ProtocolSplitMaster.getInstance().splitGetOrderTRANSNUM((String)result);
						try {
							if(json != null){
								// "00" is the only success code; any other code shows the server's
								// RESPMSG to the user.
								if(json.getString("RESPCODE").equals("00")){
									// The transaction number becomes the spData handed to the
									// UnionPay plugin.
									startPay(json.getString("TRANSNUM"));
								}else{
									Window.confirm_ex(CoachTicketOrderPayment.this, 
											getString(R.string.title2), 
											json.getString("RESPMSG"),
											getString(R.string.sure));
								}
							}else{
								// A reply the splitter cannot turn into JSON gets the same message
								// as a network error.
								Window.confirm_ex(CoachTicketOrderPayment.this, 
										getString(R.string.title2), 
										getString(R.string.coach_ticket_str94),
										getString(R.string.sure));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void error(Object result) {
						progressDialog.dismiss();
						progressDialog = null;
						Window.confirm_ex(CoachTicketOrderPayment.this, 
								getString(R.string.title2), 
								getString(R.string.coach_ticket_str94),
								getString(R.string.sure));
					}
				});
	}
	
	
	/**
	 * Launches the UnionPay plugin in mode "00"; the payment outcome arrives later in
	 * onActivityResult, not from this call's return value.
	 */
	private void startPay(String spData) {
		String mMode = "00";
		int ret = UPPayAssistEx.startPay(this, null, null, spData, mMode);
		// 插件未安装或需要升级
		if (ret == 2
				|| ret == -1) {
			// 需要重新安装控件
			Log.e(TAG, " plugin not found or need upgrade!!!");
			// Return values other than 2 and -1 do nothing here.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否下载安装？");
			// The negative button carries the "确定" label and starts the plugin download; the
			// positive button, labelled "取消", only closes the dialog.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							DownloadUnionpayPlugin.getInstance().downloadAndInstallUnionpayPlugin(CoachTicketOrderPayment.this);
						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a data intent nothing happens and the screen stays open.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// Matching ignores case, so "SUCCESS" also counts as success.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			
			Log.d(TAG, "msg="+msg);
			finish();
			Intent intent = new Intent("com.welvitor.nbt.destroyActivity");
			sendBroadcast(intent);
		} else if (str.equalsIgnoreCase("fail")) {
			// A failed payment only logs; the screen stays open, and pressing pay again requests a
			// new transaction number.
			msg = "支付失败！";
			
			Log.d(TAG, "msg="+msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			
			Log.d(TAG, "msg="+msg);
			// A cancelled payment also closes the screen but broadcasts a different action than
			// success, so receivers can tell the two apart.
			finish();		
			Intent intent = new Intent("com.welvitor.nbt.destroyActivity.from.payment");
			sendBroadcast(intent);
		}else{
			// Only a pay_result that is none of the three words reaches the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	
	}

	/**
	 * One click handler shared by all three buttons, dispatched by view id; ids not listed are
	 * ignored.
	 */
	class Listener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ticket_order_payment_backbutton:
				finish();
				break;
			case R.id.ticket_order_payment_pay: //立即付款
				purchaseTicketByOrder();
				break;
			case R.id.ticket_order_payment_cancel://取消订单
				cancelOrder();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the listener on the shared DownloadUnionpayPlugin instance when this screen is
		// destroyed.
		DownloadUnionpayPlugin.getInstance().removeListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
}
