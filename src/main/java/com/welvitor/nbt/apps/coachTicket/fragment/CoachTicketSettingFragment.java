/*
 * Shows the logged-in user's name, phone and mail, read from UserConfig, each time the view is
 * created. Tapping the layout opens the receiver info screen. The screen is started with plain
 * startActivity and without the "order_setting" extra, so no receiver data comes back to this
 * fragment, unlike the order fragment's request code 17.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.CoachTicketReceiverInfoActivity;
import com.welvitor.nbt.apps.personal.UserConfig;

public class CoachTicketSettingFragment extends Fragment{
	
	 private TextView name;
		
	 private TextView phone;
	 
	 private TextView mail;
	 
	 private LinearLayout linearLayout;

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.coach_ticket_setting, container, false);
	        
	        name=(TextView)view.findViewById(R.id.ticet_setting_textView1);
	        phone=(TextView)view.findViewById(R.id.ticket_setting_textView2);
	        mail=(TextView)view.findViewById(R.id.ticket_setting_textView3);
	        
	        // The values are read once here, so later changes to UserConfig show up only when the
	        // view is rebuilt.
	        UserConfig userConfig=UserConfig.getInstance(getActivity());
	        
	        
	        name.setText(userConfig.getUserName());
	        phone.setText(userConfig.getUserTel());
	        mail.setText(userConfig.getUserMail());
	        
	       linearLayout= (LinearLayout) view.findViewById(R.id.ticket_setting_linearLayout1);
	        linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),CoachTicketReceiverInfoActivity.class);
					startActivity(intent);					
				}
			});
	        return view;
	    }
}
