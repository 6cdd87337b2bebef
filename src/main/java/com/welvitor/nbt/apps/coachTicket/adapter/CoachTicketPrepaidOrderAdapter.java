/*
 * Builds the rows of a prepaid-order list from OrdersObj items, showing order ids, times, route,
 * ticket counts, total, receiver details and a status line. Each row also has a pay button, a
 * cancel button and a toggle that shows or hides a PassengerInfoView. Per-row values sit in small
 * tag objects on the buttons and the toggle. Each bind overwrites those values, so click handlers
 * read the order now bound to that recycled row. Pay and cancel clicks are passed to a registered
 * OnOrderListener.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketCurrState;
import com.welvitor.nbt.apps.coachTicket.obj.OrdersObj;
import com.welvitor.nbt.apps.coachTicket.view.PassengerInfoView;

import java.util.ArrayList;

public class CoachTicketPrepaidOrderAdapter extends BaseAdapter {
	private String 						TAG = "CoachTicketPrepaidOrderAdapter";

	private LayoutInflater 				inflater;
	private ArrayList<OrdersObj> 		data;
	/**
	 * Receives pay and cancel clicks. It may stay null, and clicks are then ignored.
	 */
	private OnOrderListener 			listener;
	private Context cnt;

	public CoachTicketPrepaidOrderAdapter(final Context cnt, LayoutInflater inflater, ArrayList<OrdersObj> data) {
		super();
		this.inflater = inflater;
		this.data = data;
		this.cnt = cnt;
	}

	/**
	 * Only swaps the list reference. A list already on screen does not redraw until
	 * notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<OrdersObj> data) {
		this.data = data;
	}

	public void setOnOrderListener(OnOrderListener orderListener){
		this.listener = orderListener;
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows. getItem below returns null in the same cases.
		return (data != null && !data.isEmpty()) ? data.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return (data != null && !data.isEmpty()) ? data.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if(v == null) {
			v = inflater.inflate(R.layout.coach_ticket_myorder_list_item, null);
			holder = new Holder();
			holder.orderTextView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_orderId);
			holder.startTimeView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_startTime);
			holder.createTimeView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_createTime);
			holder.routeTextView 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_route);
			holder.endStationTextView 			= (TextView) v.findViewById(R.id.ticket_myorder_list_item_endStation);
			holder.busId 						= (TextView) v.findViewById(R.id.ticket_myorder_list_item_busId);
			holder.fullPriceCount 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_full_price_count);
			holder.halfPriceCount 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_half_price_count);
			holder.sum 							= (TextView) v.findViewById(R.id.ticket_myorder_list_item_sum);
			holder.passengerInfoTextView 		= (TextView) v.findViewById(R.id.ticket_order_item_detail_tv);
			// The tag objects are created once for each inflated view and reused across binds.
			// Only their fields change.
			holder.passengerInfoTextView.setTag(new HolderInfoTag());
			holder.passengerView 				= (PassengerInfoView) v.findViewById(R.id.order_item_passenger_view);
			holder.password 					= (TextView) v.findViewById(R.id.ticket_myorder_list_item_password);
			holder.receiverKey 					= (TextView) v.findViewById(R.id.ticket_myorder_list_item_receiver_key);
			holder.receiverPhone 				= (TextView) v.findViewById(R.id.ticket_myorder_list_item_receiver_phone);
			holder.orderStatus 					= (TextView) v.findViewById(R.id.ticket_myorder_list_item_status);
			holder.payButton 					= (Button) v.findViewById(R.id.ticket_myorder_list_item2_pay);
			holder.cancelButton 				= (Button) v.findViewById(R.id.ticket_myorder_list_item2_cancel);
			holder.payButton.setTag(new HolderTag());

			holder.cancelButton.setTag(new HolderTag());
			v.setTag(holder);
		}else {
			holder = (Holder) v.getTag();
		}

		OrdersObj obj = (OrdersObj) this.getItem(position);

		holder.orderTextView.setText(obj.getBUS_ORDERID());
		holder.startTimeView.setText(obj.getBUSTIME());
		holder.createTimeView.setText(obj.getCREATE_DATE());
		holder.routeTextView.setText(obj.getROUTENAME());
		holder.endStationTextView.setText(obj.getENDSTATIONNAME());
		holder.busId.setText(obj.getBUSID());
		// The full-price count and children count are joined with full-width parentheses. For
		// example, 2 full and 1 child give "2（1）".
		holder.fullPriceCount.setText(obj.getFULLTICKETCOUNT() + "（" + obj.getCHILDRENCOUNT() + "）");
		holder.halfPriceCount.setText(obj.getHALFTICKETCOUNT());
		holder.sum.setText("￥" + obj.getTOTAL_AMT());

		String state = obj.getORDER_STATE();
		// The order password is only written for states "6" and "4". Other states clear the field,
		// so a recycled row never shows a previous order's password.
		if(state != null && (state.equals("6") || state.equals("4"))) {
			holder.password.setText(obj.getORDERPASSWORD());
		} else {
			holder.password.setText("");
		}

		holder.receiverKey.setText(obj.getIDCARD());
		holder.receiverPhone.setText(obj.getMOBILE());
		// The status text is a fixed string resource followed by the label that
		// CoachTicketCurrState.getStrValue gives for the raw state code.
		holder.orderStatus.setText(cnt.getString(R.string.coach_ticket_str144) + CoachTicketCurrState.getStrValue(state));

		// Updating the pay button's tag on every bind keeps a recycled row from paying for the
		// order it showed before.
		HolderTag holderTag 	   			= (HolderTag)holder.payButton.getTag();
		holderTag.busOrderId 				= obj.getBUS_ORDERID();
		// TOTAL_AMT must be a numeric string. Double.parseDouble throws NumberFormatException for
		// other text and NullPointerException for null.
		holderTag.sum 						= Double.parseDouble(obj.getTOTAL_AMT());
		holderTag.orderId 					= obj.getORDER_ID();
		holderTag.transNum 					= obj.getPAYMENT_TRANSNUM();

		HolderTag holderTag2 	   			= (HolderTag)holder.cancelButton.getTag();
		holderTag2.orderId 					= obj.getORDER_ID();

		// The cancel button stays visible when ORDERTIMEFLAG is null, "1" or "0". Any other value
		// hides it.
		String timeFlag 					= obj.getORDERTIMEFLAG();
		if(timeFlag==null) {
			holder.cancelButton.setVisibility(View.VISIBLE);
		}else if(timeFlag.equals("1") || timeFlag.equals("0")) {
			holder.cancelButton.setVisibility(View.VISIBLE);
		}else{
			holder.cancelButton.setVisibility(View.GONE);
		}

		// Every bind resets the toggle to collapsed and hides the passenger view, so a recycled
		// row never opens already expanded.
		HolderInfoTag infoTag 				= (HolderInfoTag)holder.passengerInfoTextView.getTag();
		infoTag.flag 						= false;
		infoTag.passengerView 				= holder.passengerView;
		holder.passengerView.addPassenger(obj.getPASG_INFO());
		holder.passengerView.setVisibility(View.GONE);

		// Each click flips the flag stored in the tag. It shows or hides the passenger view held
		// in the same tag and swaps the label and arrow icon to match.
		holder.passengerInfoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HolderInfoTag infoTag 		= (HolderInfoTag)arg0.getTag();
				if(infoTag.flag) {
					infoTag.passengerView.setVisibility(View.GONE);
					infoTag.flag 			= false;
					((TextView)arg0).setText(R.string.details);
					((TextView)arg0).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_down, 0);
				}else {
					infoTag.passengerView.setVisibility(View.VISIBLE);
					infoTag.flag 			= true;
					((TextView)arg0).setText(R.string.coach_ticket_str161);
					((TextView)arg0).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_up, 0);
				}
			}
		});

		// The listener is read when the click happens, not when the row is bound, so one
		// registered after binding still gets the click.
		holder.payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				HolderTag holderTag = (HolderTag)paramView.getTag();

				if(listener != null) {
					listener.purchaseTicketByOrder(holderTag.orderId, holderTag.busOrderId, holderTag.sum,holderTag.transNum);
				}
			}
		});

		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HolderTag holderTag = (HolderTag)arg0.getTag();

				if(listener != null) {
					listener.cancelOrder(holderTag.orderId);
				}
			}
		});

		return v;
	}

	public class Holder {
		TextView orderTextView;
		TextView startTimeView;
		TextView createTimeView;
		TextView routeTextView;
		TextView endStationTextView;
		TextView busId;
		TextView fullPriceCount;
		TextView halfPriceCount;
		TextView sum;

		TextView passengerInfoTextView;
		PassengerInfoView passengerView;

		TextView password;
		TextView receiverKey;
		TextView receiverPhone;
		TextView orderStatus;

		Button payButton;
		Button cancelButton;
	}

	/**
	 * Holds the toggle's open state and the passenger view it controls.
	 */
	private class HolderInfoTag {
		boolean flag;
		PassengerInfoView passengerView;
	}

	/**
	 * Carries the order values that the pay and cancel handlers pass to the listener. Cancel uses
	 * only orderId.
	 */
	private class HolderTag {
		String busOrderId;
		String orderId;
		double sum;
		String transNum;
	}
}
