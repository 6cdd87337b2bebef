/*
 * Shows saved ticket receivers from a JSONArray, one row per JSON object, with name, ID number,
 * phone and an icon that marks the default receiver. Each field is read with its own try block, so
 * a missing key leaves only that field at its starting value. Tapping a row passes that receiver's
 * ID number and default flag to the owning CoachTicketReceiverInfoActivity through
 * deleteReceiverItem.
 */
package com.welvitor.nbt.apps.coachTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.CoachTicketReceiverInfoActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CoachTicketReceiverAdapter extends BaseAdapter {
	private Context							context;
	private CoachTicketReceiverInfoActivity activity;
	private JSONArray						data;
	private String							TAG="CoachTicketReceiverAdapter";

	public CoachTicketReceiverAdapter(Context context, JSONArray data, CoachTicketReceiverInfoActivity activity) {
		super();
		this.context = context;
		this.data = data;
		this.activity = activity;
	}

	/**
	 * Only swaps the array. The list redraws only after notifyDataSetChanged is called.
	 */
	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null when getJSONObject throws, meaning an index out of range or an entry that
		// is not an object. The stack trace is printed.
		try {
			return data == null ? null : data.getJSONObject(arg0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		Holder holder = null;
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.coach_ticket_receiver_info_list_item, null);
			holder = new Holder();
			holder.nameTextView = (TextView) arg1.findViewById(R.id.ticket_receiver_list_item_textView1);
			holder.imgView = (ImageView) arg1.findViewById(R.id.ticket_receiver_list_item_imgView);
			holder.keyTextView = (TextView) arg1.findViewById(R.id.ticket_receiver_list_item_textView2);
			holder.phoneTextView = (TextView) arg1.findViewById(R.id.ticket_receiver_list_item_textView3);
			holder.relativeLayout = (RelativeLayout) arg1.findViewById(R.id.ticket_receiver_list_item_relativeLayout);
			arg1.setTag(holder);
		}else {
			holder = (Holder) arg1.getTag();
		}

		// isDefault starts as "N", so a row without IS_DEFAULT is shown as not default. The other
		// fields stay null when missing.
		String name = null;
		String isDefault = "N";
		String key = null;
		String phone = null;

		try {
			// JSONObject.get throws JSONException when the key is absent, and the catch then
			// leaves name at null.
			name = data.getJSONObject(position).get("CONTACT_NAME").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			isDefault = data.getJSONObject(position).get("IS_DEFAULT").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			key = data.getJSONObject(position).get("ID_NBR").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			phone = data.getJSONObject(position).get("CONTACT_TEL").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		holder.nameTextView.setText(name);
		// Only the exact value "Y" selects the default-receiver icon.
		if(isDefault.equals("Y")) {
			holder.imgView.setBackgroundResource(R.drawable.icon_ticket_012);
		}else {
			holder.imgView.setBackgroundResource(R.drawable.icon_ticket_011);
		}
		holder.keyTextView.setText(key);
		holder.phoneTextView.setText(phone);
		// A new tag is made on each bind, so the row's click handler always sees this position's
		// key and flag.
		HolderTag holderTag = new HolderTag();
		holderTag.key = key;
		holderTag.isDefault = isDefault;
		holder.relativeLayout.setTag(holderTag);
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HolderTag holderTag = (HolderTag) arg0.getTag();
				if(holderTag != null) {
					activity.deleteReceiverItem(holderTag.key, holderTag.isDefault);
				}
			}
		});
		
		return arg1;
	}

	public class Holder {
		TextView						nameTextView;
		ImageView						imgView;
		TextView						keyTextView;
		TextView						phoneTextView;
		RelativeLayout					relativeLayout;
	}

	public class HolderTag {
		String key;
		String isDefault;
	}
}
