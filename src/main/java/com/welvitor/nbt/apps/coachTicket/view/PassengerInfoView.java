/*
 * Shows a read-only list of passengers. Each addPassenger overload inflates one row per passenger
 * into the inner linear layout of passenger_info_layout, fills in the name, ID and ticket-type
 * label, and hides the row's edit and delete controls. One overload takes PassengerObj records.
 * The other parses comma-joined strings from an order-settings object. Nothing here removes rows,
 * so a second call appends the same passengers again.
 */
package com.welvitor.nbt.apps.coachTicket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.obj.PassengerObj;

import java.util.ArrayList;

public class PassengerInfoView extends LinearLayout {
	private Context context;
	private LinearLayout parentView;
	private final String ADULT_TICKET_TYPE = "0";//全票
	private final String HALF_TICKET_TYPE = "1";//半票
	private final String ADULT_CHILD_TICKET_TYPE = "2";//成人带小孩
	
	public PassengerInfoView(Context context) {
		this(context, null);
	}

	public PassengerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Stored because addPassenger inflates rows long after construction.
		this.context = context;

		// Every constructor inflates the layout and sets context.
		parentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.passenger_info_layout, this, true)
				.findViewById(R.id.passenger_info_linearlayout);
	}

	public PassengerInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		parentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.passenger_info_layout, this, true)
				.findViewById(R.id.passenger_info_linearlayout);
	}

	/**
	 * A null list adds nothing, and so does an empty one.
	 */
	public void addPassenger(ArrayList<PassengerObj> list){
		if(list!=null){
			for(PassengerObj obj : list){
				// The row layout is shared with the editable passenger list, so it also contains
				// edit and delete controls.
				View view = LayoutInflater.from(context).inflate(R.layout.coach_ticket_passenger_info_item_layout, null);
				LinearLayout passengerInfo1 = (LinearLayout) view.findViewById(R.id.passenger_info_ll1);
				showPassengerInfo(passengerInfo1, obj.getPASG_NAME(), obj.getPASG_ID(), obj.getTICKET_TYPE());

				// These three controls only make sense in the editable list, so they are hidden
				// here to keep the row display-only.
				view.findViewById(R.id.passenger_edit).setVisibility(View.GONE);
				view.findViewById(R.id.passenger_delete_layout).setVisibility(View.GONE);
				view.findViewById(R.id.delete_btn).setVisibility(View.GONE);
				
				parentView.addView(view);
			}
		}
	}
	
	/**
	 * Expects parallel comma lists, for example names "A,B" and ID cards "X=0,Y=1", where entry i
	 * of each belongs to the same passenger. Both strings must be non-null, or nothing is shown.
	 * The obj argument itself must not be null. The ID-card list needs at least as many entries as
	 * the names list.
	 */
	public void addPassenger(CoachTicketOrderSettingObj obj){
		if(obj.getPassengerIdCards()!=null && obj.getPassengerNames()!=null){
			String[] names = obj.getPassengerNames().split(",");
			String[] idCards = obj.getPassengerIdCards().split(",");
			String[] typeId_Type;
			for(int i = 0 ; i < names.length; i++){
				View view = LayoutInflater.from(context).inflate(R.layout.coach_ticket_passenger_info_item_layout, null);
				LinearLayout passengerInfo1 = (LinearLayout) view.findViewById(R.id.passenger_info_ll1);
				// 每项格式为“证件号=票种”
				typeId_Type = idCards[i].split("=");
				// Each ID-card entry must contain "="; for "X=1" the parts are "X" and "1", so the
				// row shows ID "X" and the half-ticket label.
				showPassengerInfo(passengerInfo1, names[i], typeId_Type[0], typeId_Type[1]);
				
				view.findViewById(R.id.passenger_edit).setVisibility(View.GONE);
				view.findViewById(R.id.passenger_delete_layout).setVisibility(View.GONE);
				view.findViewById(R.id.delete_btn).setVisibility(View.GONE);
				
				parentView.addView(view);
				
			}
		}
	}
	
	/**
	 * 显示乘车人信息
	 * @param view
	 * @param passengerName
	 * @param passengerCardId
	 * @param ticketType
	 */
	private void showPassengerInfo(LinearLayout view,String passengerName,String passengerCardId,String ticketType){
		// 姓名
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(passengerName);
		// 票种
		TextView tickType = (TextView) view.findViewById(R.id.ticket_type);
		// The ticket-type code is turned into a string-resource label rather than shown raw.
		showTicketType(ticketType,tickType);
		// 证件号
		TextView passengerCard = (TextView) view.findViewById(R.id.passenger_card);
		passengerCard.setText(passengerCardId);
	}
	
	/**
	 * 显示票种
	 * @param ticketTypes
	 * @param tickType
	 */
	private void showTicketType(String ticketTypes, TextView tickType){
		// A null or unknown code matches no branch and leaves the TextView's existing text
		// unchanged.
		if(ADULT_TICKET_TYPE.equals(ticketTypes)){// 全票
			tickType.setText(R.string.coach_ticket_str58);
		}else if(HALF_TICKET_TYPE.equals(ticketTypes)){// 半票
			tickType.setText(R.string.coach_ticket_str60);
		}else if(ADULT_CHILD_TICKET_TYPE.equals(ticketTypes)){// 成人带小孩
			tickType.setText(R.string.coach_ticket_str156);
		}
	}
	
	public void showPassengerView(){
		parentView.setVisibility(View.GONE);
	}
	
	public void hidePassengerView(){
		parentView.setVisibility(View.VISIBLE);
	}
}
