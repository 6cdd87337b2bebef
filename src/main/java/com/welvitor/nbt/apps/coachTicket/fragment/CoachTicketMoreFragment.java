/*
 * Shows a menu of three rows. The first and third rows open bundled web pages in
 * WebViewContentActivity, and the middle row asks the host activity to switch to the buy-notice
 * fragment. The host must implement OnFragmentChangeListener, or onAttach throws
 * ClassCastException.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;

public class CoachTicketMoreFragment extends Fragment{
    private OnFragmentChangeListener fragmentChangeListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The stored listener is the host activity itself, which the middle row calls to
            // change screens.
            fragmentChangeListener=(OnFragmentChangeListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    +"must implement OnFragmentChangeListener");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.coach_ticket_more,container,false);
        // A single Listener serves all three rows and tells them apart by view id.
        Listener listener=new Listener();
        view.findViewById(R.id.ticket_more_linearLayout1).setOnClickListener(listener);
        view.findViewById(R.id.ticket_more_linearLayout2).setOnClickListener(listener);
        view.findViewById(R.id.ticket_more_linearLayout3).setOnClickListener(listener);
        return view;
    }

    class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ticket_more_linearLayout1:{
                    String url="file:///android_asset/busReceiveTicket.html";
                    Intent intent = new Intent(getActivity(),WebViewContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.coach_ticket_str17));
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                    break;
                case R.id.ticket_more_linearLayout2:
                    // This fragment does not replace itself; the host activity performs the switch
                    // to the buy-notice fragment.
                    if(fragmentChangeListener!=null){
                        fragmentChangeListener.onBuyNoticeFragmentChange();
                    }
                    break;
                case R.id.ticket_more_linearLayout3:
                    {
                        // Same steps as the first row, with a different page and title resource.
                        String url="file:///android_asset/busReturnNotice.html";
                        Intent intent = new Intent(getActivity(),WebViewContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getString(R.string.coach_ticket_str19));
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                }
                    break;
            }
        }
    }
}
