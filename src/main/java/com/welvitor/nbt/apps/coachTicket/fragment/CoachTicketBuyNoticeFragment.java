/*
 * Shows a static purchase-notice screen whose three rows each open an in-app web page.
 * onCreateView inflates the layout and attaches one shared Listener to all three rows. Listener
 * switches on the clicked view's id to pick a bundled asset page and a title, then starts
 * WebViewContentActivity with both passed as extras. No state is kept between clicks.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;

public class CoachTicketBuyNoticeFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.coach_ticket_buy_notice,container,false);
        // One Listener instance serves all three rows, so onClick has to tell them apart by view
        // id.
        Listener listener=new Listener();
        view.findViewById(R.id.ticket_buy_notice_linearLayout1).setOnClickListener(listener);
        view.findViewById(R.id.ticket_buy_notice_linearLayout2).setOnClickListener(listener);
        view.findViewById(R.id.ticket_buy_notice_linearLayout3).setOnClickListener(listener);
        return view;
    }
    class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A view id not listed below falls through the switch and nothing happens.
            switch (v.getId()){
                case R.id.ticket_buy_notice_linearLayout1:{
                    String url="file:///android_asset/busMobileBuyTicket.html";
                    Intent intent = new Intent(getActivity(),WebViewContentActivity.class);
                    Bundle bundle = new Bundle();
                    // "title" and "url" are the extras handed to the web-view activity. The first
                    // two rows share this title string and differ only in the page they load.
                    bundle.putString("title", getString(R.string.coach_ticket_str18));
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                    break;
                case R.id.ticket_buy_notice_linearLayout2:
                {
                    String url="file:///android_asset/busTicketPwd.html";
                    Intent intent = new Intent(getActivity(),WebViewContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.coach_ticket_str18));
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                    break;
                case R.id.ticket_buy_notice_linearLayout3:
                {
                    String url="file:///android_asset/busTicketOpenTime.html";
                    Intent intent = new Intent(getActivity(),WebViewContentActivity.class);
                    Bundle bundle = new Bundle();
                    // This row uses a different title resource from the other two rows.
                    bundle.putString("title", getString(R.string.coach_ticket_str129));
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                    break;
            }
        }
    }

}
