/*
 * Shows a coach ticket order summary and lets the user pay for it or cancel it. onAttach casts the
 * host activity to three listener interfaces, and onCreateView fills the views from the activity's
 * order setting object, keeping orderId, busOrderId and sum for later requests. Pay reports both
 * ids to the activity, then posts a purchase request; on response code "00" it passes the returned
 * TRANSNUM to the UnionPay plugin. Cancel posts a cancel request and, unless RETURN_CODE is "0",
 * asks the activity to remove this fragment. The details link shows or hides the passenger panel
 * and stores the current state as a Boolean tag on the link.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.view.PassengerInfoView;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车票订单支付Fragment
 * */

public class CoachTicketOrderPaymentFragment extends Fragment{
	
private String TAG="CoachTicketOrderPaymentFragment";
	
	private TextView  timeTextView,routeTextView,totalCostTextView,pageCountTextView,receiverNameTextView,receiverKeyTextView,receiverPhoneTextView;
	private PassengerInfoView passengerll;
	/**
	 * Set in setData, shown with a ￥ prefix and sent with the purchase request; for example, 45.0
	 * is displayed as "￥45.0".
	 */
	private double sum;// 订单总价格 
	private OnIntentDataListener getIntentDataListener;
	private OnFragmentChangeListener fragmentChangeListener;
	private OnUpdateOrderInfoListener updateOrderInfoListener;
	private Listener listener;
	private TextView orderTextView;
	private String orderId;
	private String busOrderId;	//汽车票交易流水号
	/**
	 * A new dialog is made on each pay click, and both purchase callbacks dismiss it and set it to
	 * null.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// All three casts share one try block, so a host that lacks any one of the interfaces
		// fails on attach with the rethrown exception.
		try {
			getIntentDataListener=(OnIntentDataListener) activity;
			fragmentChangeListener=(OnFragmentChangeListener) activity;
			updateOrderInfoListener=(OnUpdateOrderInfoListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement LocationListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.coach_ticket_order_payment, container, false);
		// Must be created before initView, which registers it as the click handler on three views.
		listener=new Listener();
		initView(rootView);
		// Runs after initView because setData writes into the views that initView looks up.
		if(getIntentDataListener!=null){
			setData(getIntentDataListener.getTicketOrderSettingObj());
		}
		return rootView;
	}
	
	private void setData(CoachTicketOrderSettingObj obj) {
		this.orderId=obj.getOrderId();	//中间平台订单ID
		this.busOrderId=obj.getBusOrderId();	//汽车票交易流水号
		timeTextView.setText(obj.getStartTime());
		routeTextView.setText(obj.getRouteName());
		sum=obj.getTotalCost();
		totalCostTextView.setText("￥"+String.valueOf(sum));
		pageCountTextView.setText(String.valueOf(obj.getTicketCount())+"张");
		receiverNameTextView.setText(obj.getReceiverName());
		receiverKeyTextView.setText(obj.getReceiverKey());
		receiverPhoneTextView.setText(obj.getReceiverPhone());
		orderTextView.setText(busOrderId);
		// The panel is filled here but stays hidden until the details link is expanded.
		passengerll.addPassenger(obj);
	}
	
	private void initView(View v){
		timeTextView=(TextView) v.findViewById(R.id.ticket_order_payment_time);
		routeTextView=(TextView) v.findViewById(R.id.ticket_order_payment_route);
		totalCostTextView=(TextView) v.findViewById(R.id.ticket_order_payment_total);
		pageCountTextView=(TextView) v.findViewById(R.id.ticket_order_payment_ticket_count);
		receiverNameTextView=(TextView) v.findViewById(R.id.ticket_order_payment_receiver_name);
		receiverKeyTextView=(TextView) v.findViewById(R.id.ticket_order_payment_receiver_key);
		receiverPhoneTextView=(TextView) v.findViewById(R.id.ticket_order_payment_phone_number);
		passengerll=(PassengerInfoView) v.findViewById(R.id.passenger_view);
		// The panel starts GONE and the link's tag starts false, so the first click expands it;
		// onClick casts this tag to Boolean, so it must be set before any click.
		passengerll.setVisibility(View.GONE);
		v.findViewById(R.id.ticket_order_detail_tv).setOnClickListener(listener);
		v.findViewById(R.id.ticket_order_detail_tv).setTag(false);
		orderTextView=(TextView) v.findViewById(R.id.ticket_order_number);
		v.findViewById(R.id.ticket_order_payment_pay).setOnClickListener(listener);
		v.findViewById(R.id.ticket_order_payment_cancel).setOnClickListener(listener);
	}
	
	/**
	 * 取消汽车票订单
	 */
	private void  cancelOrder(){
		// Cancelling sends only the platform order id, not busOrderId.
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				 ProtocolSpliceMaster.getInstance().spliceCancelOrder(orderId), new Callback() {
			
			@Override
			public void  error(Object obj) {
				// On a request failure a fixed message is shown and the fragment stays in place.
				Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str95), getString(R.string.sure));
			}
			
			@Override
			public void handle(Object obj) {
				// A RETURN_CODE of "0" shows RETURN_DESC and leaves the order as it was.
				JSONObject json = ProtocolSplitMaster.getInstance().splitGetOrder((String) obj);
				if (json != null && "0".equals(json.optString("RETURN_CODE"))) {
					Window.confirm_ex(getActivity(), getString(R.string.title2), json.optString("RETURN_DESC"), getString(R.string.sure));
					return;
				}
				// A null parse result or any code other than "0" counts as cancelled: a toast is
				// shown and the activity removes this fragment.
				Toast.makeText(getActivity(), getString(R.string.coach_ticket_str96), 1).show();
				fragmentChangeListener.onRemoveFragmentChange();
			}
		});
	}
	
	/**
	 * 请求银联流水号
	 */
	private void purchaseTicketByOrder(){
		progressDialog=Window.progressDialog(getActivity(),
				getString(R.string.dialog_title),
				getString(R.string.coach_ticket_str107),
				null);
		progressDialog.show();
		// The activity receives both ids before the request is sent, whatever the outcome.
		updateOrderInfoListener.onUpdateOrderInfo(orderId,busOrderId);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				 ProtocolSpliceMaster.getInstance().splicePurchaseTicketByOrder(orderId,busOrderId,sum), new Callback() {
			
			@Override
			public void  error(Object obj) {
				progressDialog.dismiss();
				progressDialog=null;
				Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str94), getString(R.string.sure));
			}
			
			@Override
			public void handle(Object obj) {
				// The dialog is closed before parsing, so it closes on every response, including
				// ones that fail to parse.
				progressDialog.dismiss();
				progressDialog=null;
				JSONObject jsonObj=ProtocolSplitMaster.getInstance().splitGetOrderTRANSNUM((String) obj);
				try {
					if(jsonObj!=null){
						// getString throws JSONException when a key is missing; the catch below
						// only prints it, so the user sees no message in that case.
						if(jsonObj.getString("RESPCODE").equals("00"))
							//跳转到银联订单支付页
							startPay(jsonObj.getString("TRANSNUM"));
						else
							Window.confirm_ex(getActivity(), getString(R.string.title2), jsonObj.getString("RESPMSG"), getString(R.string.sure));
					}else{
						Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str94), getString(R.string.sure));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void startPay(String tn){
		// tn is the TRANSNUM from the purchase response; the mode comes from Config.PAY_MODE.
		UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, tn,Config.PAY_MODE);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * One instance handles clicks for the details link, pay and cancel, dispatching on the view
	 * id.
	 */
	class Listener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ticket_order_detail_tv:
				// true means the panel is currently shown, so this click collapses it and switches
				// the link's text and arrow; false does the reverse.
				boolean flag=(Boolean) arg0.getTag();
				if (flag) {
					// 折叠
					passengerll.setVisibility(View.GONE);
					arg0.setTag(false);
					((TextView) arg0).setText(R.string.details);
					((TextView) arg0).setCompoundDrawablesWithIntrinsicBounds(
							0, 0,
							R.drawable.white_down,
							0);
				} else {
					// 展开
					passengerll.setVisibility(View.VISIBLE);
					arg0.setTag(true);
					((TextView) arg0).setText(R.string.coach_ticket_str161);
					((TextView) arg0).setCompoundDrawablesWithIntrinsicBounds(
							0, 0,
							R.drawable.white_up,
							0);
				}
				break;
			case R.id.ticket_order_payment_pay:
				purchaseTicketByOrder();
				break;
			case R.id.ticket_order_payment_cancel:
				cancelOrder();
				break;
			default:
				break;
			}
		}
	}
}
