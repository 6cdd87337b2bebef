/*
 * Displays the details of one chosen coach departure and offers a buy button that leads either to
 * sign-in or to order setup. The host activity must implement both OnIntentDataListener, which
 * supplies the ticket object, and OnFragmentChangeListener, which switches to the order screen.
 * onAttach captures both, and onCreateView binds the views and then fills them from the supplied
 * ticket. The buy button is hidden when departure is under thirty minutes away.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoachTicketDetailFragment extends Fragment {
    private TextView startStationTextView;
    private TextView endStationTextView;
    private TextView startTimeTextView;
    private TextView busClassTextView;
    private TextView busRouteTextView;
    private TextView typeTextView;
    private TextView busNameTextView;
    private TextView ticketRemainTextView;
    private TextView ticketPriceTextView;
    private Button buyButton;
    private OnIntentDataListener getIntentDataListener;
    private OnFragmentChangeListener fragmentChangeListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts fail fast with ClassCastException if the host lacks either interface, so later
        // calls through these fields can rely on it.
        try {
            getIntentDataListener=(OnIntentDataListener)activity;
            fragmentChangeListener=(OnFragmentChangeListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    +"must implement LocationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.coach_ticket_detail_info,container,false);
        // initView must run before setData, because setData writes into the view fields that
        // initView assigns; in the other order those fields would still be null.
        initView(view);
        if(getIntentDataListener!=null){
            setData(getIntentDataListener.getTicketInfoObj());
        }
        return view;
    }

    /**
     * Copies each ticket field straight into its text view. The object itself is not kept, so the
     * click handler below only checks login state.
     */
    private void setData(CoachTicketInfoObj obj){
        startStationTextView.setText(obj.getStartStation());
        endStationTextView.setText(obj.getEndStation());
        startTimeTextView.setText(obj.getStartTime());
        busClassTextView.setText(obj.getID());
        busRouteTextView.setText(obj.getROUTENAME());
        typeTextView.setText(obj.getTYPENAME());
        busNameTextView.setText(obj.getVEHICLEMODEL());
        ticketRemainTextView.setText(obj.getTicketRemain());
        ticketPriceTextView.setText("\uffe5"+obj.getTicketPrice());
        // The button is visible only when isTimeOk returns false: departure is at least thirty
        // minutes off, or the start time was null or failed to parse. For example, a departure 45
        // minutes away keeps the button, while one 10 minutes away hides it.
        if (!isTimeOk(obj.getStartTime())) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfig userConfig=UserConfig.getInstance(getActivity());
                // A logged-out user gets a confirm dialog whose positive action opens
                // SignInActivity; the negative action does nothing.
                if(!userConfig.isLogged()){
                    Window.confirm(getActivity(), getString(R.string.title9), getString(R.string.coach_ticket_str123), new Callback() {
                        @Override
                        public void handle(Object obj) {
                            Intent intent=new Intent(getActivity(), SignInActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void error(Object obj) {
                        }
                    }, null, getString(R.string.sure), getString(R.string.cancel));
                }else{
                    // A logged-in user goes straight on, and the host activity decides which
                    // fragment shows next.
                    fragmentChangeListener.onOrderSettingFragmentChange();
                }
            }
        });
    }


    private void initView(View view){
        startStationTextView=(TextView) view.findViewById(R.id.ticet_detail_start_station);
        endStationTextView=(TextView) view.findViewById(R.id.ticket_detail_end_station);
        startTimeTextView=(TextView) view.findViewById(R.id.ticket_detail_time);
        busClassTextView=(TextView) view.findViewById(R.id.ticket_detail_class);
        busRouteTextView=(TextView) view.findViewById(R.id.ticket_detail_route);
        typeTextView=(TextView) view.findViewById(R.id.ticket_detail_type);
        busNameTextView=(TextView) view.findViewById(R.id.ticket_detail_bus_name);
        ticketRemainTextView=(TextView) view.findViewById(R.id.ticket_detail_remain);
        ticketPriceTextView=(TextView) view.findViewById(R.id.ticket_detail_price);
        buyButton=(Button)view.findViewById(R.id.ticket_detail_buy_button);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // true when departure is less than 30 minutes away (or already past)
    private boolean isTimeOk(String startTime){
        boolean flag=false;
        if(startTime!=null) {
            try {
                 // The start time must match this exact slash-and-colon pattern. Anything else
                 // throws ParseException, which leaves flag false.
                 SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                 Date curDate =   new   Date(System.currentTimeMillis());
                Date d1=sDateFormat.parse(startTime);

                // Integer division truncates toward zero, so a departure 29 minutes 59 seconds
                // away gives 29, which is under thirty. A departure already past gives a negative
                // value, also under thirty.
                long minutes = (d1.getTime() - curDate.getTime())/(60 * 1000);

                System.out.println("minutes:"+minutes);
                if (minutes<30){
                    flag=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return flag;
    }
}
