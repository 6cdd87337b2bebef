/*
 * Shows a summary of a custom-bus order and then takes the user through payment. The order arrives
 * as JSON in the "order_info" extra, and the screen also shows the line name, the departure time
 * and the signed-in user's name and phone. Pressing pay first asks the server to move the order
 * from its last state to "B". Only when the reply's FLAG is true does pay() pass the order to the
 * BestPay plugin. The plugin's result comes back through onActivityResult, which shows the
 * message, broadcasts an order-subscribe intent when the message ends with the success text, and
 * closes the screen.
 */
package com.welvitor.nbt.apps.bus.custom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bestpay.plugin.Plugin;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.obj.BusCustomBestPayObj;
import com.welvitor.nbt.apps.bus.util.BestPayUtil;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.CommonUtils;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BusCustomOrderResult;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class BusCustomOrderPaymentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Parsed order that every later step reads, so onCreate must fill it before initView runs.
	 */
	private BusCustomBestPayObj bestPayObj = null;
	/**
	 * Order amount in yuan with two decimals, used in the total row.
	 */
	private String totalCost;
	private ProgressDialog progressDialog = null;

    static final int ORDER_FAIL = -1;
    static final int ORDER_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_custom_order_payment_layout);

		bestPayObj = (BusCustomBestPayObj) JsonUtil.jsonToBean(getIntent().getStringExtra("order_info"),
				BusCustomBestPayObj.class);
		DecimalFormat df = new DecimalFormat("0.00");
		// The amount arrives as a string in fen, and dividing by 100 gives yuan: "1550" becomes
		// 15.5, which formats as "15.50". A non-numeric string makes Float.valueOf throw
		// NumberFormatException here.
		float cost = Float.valueOf(bestPayObj.getORDERAMOUNT())/100;
		totalCost = df.format(cost);
		
		initView();

	}

	/**
	 * Fills two blocks: order rows (order number, line, departure, days, total) and contact rows
	 * for the current user. Rows appear in the order they are added.
	 */
	private void initView() {
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		((TextView) findViewById(R.id.app_title_textview))
				.setText(getString(R.string.coach_ticket_str65)); //购票支付
		
		((Button)findViewById(R.id.bus_custom_order_payment_btn)).setOnClickListener(this);
		((Button)findViewById(R.id.bus_custom_order_cancel_payment_btn)).setOnClickListener(this);
		
		// The order-number row uses the description layout, while the other rows use the list-item
		// layout.
		LinearLayout orderll = (LinearLayout)findViewById(R.id.bus_custom_order_info_ll);
		View childView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_description_common_layout, null);
		((TextView)childView.findViewById(R.id.description_title_textview)).setText(getString(R.string.coach_ticket_str97)+":"); //订单号
		((TextView)childView.findViewById(R.id.description_textview)).setText(bestPayObj.getORDERSEQ());
		orderll.addView(childView);
		
		//班线
		addChildView(getString(R.string.bus_custom_msg51),getIntent().getStringExtra("line_name"), orderll, 255);
		//出发时间
		addChildView(getString(R.string.coach_ticket_str48), getIntent().getStringExtra("depart_time"), orderll,255);
		//天数
		addChildView(getString(R.string.bus_custom_hint36_str), bestPayObj.getBOOK_DAY_NUM()+"天", orderll, Color.RED);
		//总计
		addChildView(getString(R.string.coach_ticket_str61), "￥"+totalCost, orderll, Color.RED);
		
		LinearLayout peoplell = (LinearLayout)findViewById(R.id.bus_custom_order_people_info_ll);
	
		View cView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_description_common_layout, null);
		((TextView)cView.findViewById(R.id.description_title_textview)).setText(getString(R.string.bus_custom_hint40_str));
		peoplell.addView(cView);
		
		//姓名
		addChildView2(getString(R.string.coach_ticket_str31),UserConfig.getInstance(this).getUserName(), peoplell,false);
		//联系电话
		addChildView2(getString(R.string.phone_num), UserConfig.getInstance(this).getUserTel(), peoplell,false);
		

	}
	
	/**
	 * Adds a title/content row whose trailing icon is shown or hidden. INVISIBLE rather than GONE
	 * keeps the icon's space in the row.
	 */
	private void addChildView2(String title,String content,LinearLayout ll,boolean isShown) {
		View childView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_my_investigate_list_item_common, null);
		((TextView) childView.findViewById(R.id.my_investigate_item_title_text))
				.setText(title);
		((TextView) childView.findViewById(R.id.my_investigate_item_content_text))
				.setText(content);
		if(isShown)
		((ImageView)childView.findViewById(R.id.my_investigate_item_icon)).setVisibility(View.VISIBLE);
		else
		((ImageView)childView.findViewById(R.id.my_investigate_item_icon)).setVisibility(View.INVISIBLE);
		ll.addView(childView);
	}
	
	/**
	 * Adds a title/content row. A color of 255 means "keep the layout's text color", and any other
	 * value recolors the content. For example, the days and total rows pass Color.RED.
	 */
	private void addChildView(String title,String content,LinearLayout ll,int color) {
		View childView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_my_investigate_list_item_common, null);
		((TextView) childView.findViewById(R.id.my_investigate_item_title_text))
				.setText(title);
		((TextView) childView.findViewById(R.id.my_investigate_item_content_text))
				.setText(content);
		
		if(color!=255)
		((TextView) childView.findViewById(R.id.my_investigate_item_content_text)).setTextColor(color);
		
		ll.addView(childView);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.bus_custom_order_payment_btn:
			// A rapid second tap is dropped, so one tap starts one state update.
			if(!CommonUtils.isFastDoubleClick()){
			  // The order must reach state "B" on the server before payment starts. The last known
			  // state is sent along with it.
			  requestUpdateOrderState(bestPayObj.getORDER_ID(),bestPayObj.getLAST_ORDER_STATE(),"B"); //更新订单状态 
			}
			break;
		case R.id.bus_custom_order_cancel_payment_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog is built once and reused on later calls.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = Window.progressDialog(this,
					getString(R.string.dialog_title),
					getString(R.string.coach_ticket_str107), null);
		}
		progressDialog.show();
	}

	private void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Shows the progress dialog, then posts the state change. The reply is parsed into
	 * BusCustomOrderResult, and its FLAG decides whether payment goes ahead.
	 */
	private void requestUpdateOrderState(int orderId, String lastOrderState,
			String orderState) {
		showProgressDialog();
		AsyncHttpUtil.updateBestPayOrderState(this, orderId, lastOrderState,
				orderState, new BaseJsonHttpResponseHandler<BusCustomOrderResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
							BusCustomOrderResult errorResponse) {
						// On a network or HTTP failure the user sees a fixed error dialog and
						// payment does not start.
						closeProgressDialog();
						Window.confirm_ex(BusCustomOrderPaymentActivity.this,
								getString(R.string.title2),
								getString(R.string.bus_custom_hint54_str),
								getString(R.string.sure));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawResponse, BusCustomOrderResult response) {
						// If parsing yields null, neither branch runs and the dialog stays up
						// until the screen pauses or stops.
						if(response!=null){
						if (response.getFLAG()) {
							// The dialog is not closed here; onPause closes it when this screen is
							// paused.
							pay();
						} else {
							// With a false flag, the server's MESSAGE explains why the update was
							// refused.
							closeProgressDialog();
							Window.info(BusCustomOrderPaymentActivity.this,
									response.getMESSAGE());
						}
						}
					}

					@Override
					protected BusCustomOrderResult parseResponse(
							String rawResponse, boolean isFailure)
							throws Throwable {
						// Used for both success and failure bodies, so errorResponse in onFailure
						// is parsed the same way.
						return (BusCustomOrderResult) JsonUtil.jsonToBean(rawResponse,
								BusCustomOrderResult.class);
					}

				});
	}
	
	@Override
	public void onPause() {
		// Closing here as well as in onStop keeps the dialog from outliving the visible screen.
		closeProgressDialog();
		super.onPause();
	}

	@Override
	public void onStop() {
		closeProgressDialog();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	public void pay() {
		Plugin.pay(this, BestPayUtil.getBestPayParams(bestPayObj));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When no result intent comes back, the screen stays open.
		if (data == null) {
			return;
		}
		String resMsg = data.getStringExtra("result");
		Toast toast = Toast.makeText(this, resMsg, Toast.LENGTH_LONG);
		toast.show();
		// Success is detected only by the message suffix. Any other message is still shown and the
		// screen still closes, but no broadcast is sent.
		if (resMsg.endsWith("支付成功")) {
			Intent intent = new Intent("com.welvitor.nbt.bus_order_subscribe");
			sendBroadcast(intent);
		}
		finish();
	}

}
