/*
 * Shows the details of one coach ticket order passed in through the launching Intent. onCreate
 * inflates the layout, then initView looks up the views into fields and wires the back button and
 * a passenger-list toggle. After that, initDate copies the order's values into those fields. The
 * toggle keeps its expanded state in the tag of the detail text view rather than in a field.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketCurrState;
import com.welvitor.nbt.apps.coachTicket.obj.OrdersObj;
import com.welvitor.nbt.apps.coachTicket.view.PassengerInfoView;

public class CoachTicketHistoryDetailActivity extends BaseActivity {


    /**
     * 订单内容
     */
    private TextView orderTextView;
    /**
     * 发车时间
     */
    private TextView startTimeView;
    /**
     * 购票时间
     */
    private TextView createTimeView;
    /**
     * 路线
     */
    private TextView routeTextView;
    /**
     * 目的地
     */
    private TextView endStationTextView;
    /**
     * 车牌
     */
    private TextView busId;
    /**
     * 全票（儿童票）数
     */
    private TextView fullPriceCount;
    /**
     * 优惠票
     */
    private TextView halfPriceCount;
    /**
     * 总额
     */
    private TextView sum;
    /**
     * 密码
     */
    private TextView password;
    /**
     * 身份证
     */
    private TextView receiverKey;
    /**
     * 手机号
     */
    private TextView receiverPhone;
    /**
     * 订单状态
     */
    private TextView orderStatus;
    /**
     * Hint line that initDate makes visible only when the order state is "7"; otherwise it keeps
     * its layout visibility.
     */
    private TextView orderHintTextView;
    /**
     * 乘车人信息
     */
    private PassengerInfoView passengerInfoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_ticket_history_detail);
        // initView must run before initDate, because initDate writes into the fields that initView
        // fills; in the other order those fields would still be null.
        initView();
        initDate();

    }


    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
        titleTextView.setText(R.string.coach_ticket_str145);
        View backView = findViewById(R.id.app_left_textview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderTextView = (TextView) findViewById(R.id.ticket_myorder_list_item_orderId);
        startTimeView = (TextView) findViewById(R.id.ticket_myorder_list_item_startTime);
        createTimeView = (TextView) findViewById(R.id.ticket_myorder_list_item_createTime);
        routeTextView = (TextView) findViewById(R.id.ticket_myorder_list_item_route);

        endStationTextView = (TextView) findViewById(R.id.ticket_myorder_list_item_endStation);
        busId = (TextView) findViewById(R.id.ticket_myorder_list_item_busId);
        fullPriceCount = (TextView) findViewById(R.id.ticket_myorder_list_item_full_price_count);
        halfPriceCount = (TextView) findViewById(R.id.ticket_myorder_list_item_half_price_count);
        sum = (TextView) findViewById(R.id.ticket_myorder_list_item_sum);
        password = (TextView) findViewById(R.id.ticket_myorder_list_item_password);
        receiverKey = (TextView) findViewById(R.id.ticket_myorder_list_item_receiver_key);
        receiverPhone = (TextView) findViewById(R.id.ticket_myorder_list_item_receiver_phone);
        orderStatus = (TextView) findViewById(R.id.ticket_myorder_list_item_status);
        orderHintTextView = (TextView) findViewById(R.id.coachticket_order_hintTextView);


        passengerInfoView = (PassengerInfoView) findViewById(R.id.order_item_passenger_view);
        // The passenger list starts collapsed, which matches the false tag set next, so the first
        // tap expands it.
        passengerInfoView.setVisibility(View.GONE);
        findViewById(R.id.passenger_detail_tv).setTag(false);
        findViewById(R.id.passenger_detail_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the current expanded state, and the cast relies on the Boolean set
                // in initView. Each tap flips visibility, tag, label and arrow icon together, so
                // the four always agree.
                boolean status = (boolean) view.getTag();
                if(status){
                    passengerInfoView.setVisibility(View.GONE);
                    view.setTag(false);
                    ((TextView)view).setText(R.string.details);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_down, 0);
                }else{
                    passengerInfoView.setVisibility(View.VISIBLE);
                    view.setTag(true);
                    ((TextView)view).setText(R.string.coach_ticket_str161);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_up, 0);

                }
            }
        });

    }

    private void initDate(){
        Intent intent = getIntent();
        OrdersObj order = null;
        if (intent != null) {
            // The order is read as a Parcelable under the key jsonDetail; if the Intent or the
            // extra is missing, order stays null and every view keeps its layout default.
            order = intent.getParcelableExtra("jsonDetail");
        }
        if (order != null) {
            orderTextView.setText(order.getBUS_ORDERID());
            startTimeView.setText(order.getBUSTIME());
            createTimeView.setText(order.getCREATE_DATE());
            routeTextView.setText(order.getROUTENAME());
            endStationTextView.setText(order.getENDSTATIONNAME());
            busId.setText(order.getBUSID());
            // Shows the full-ticket count with the children count in full-width parentheses, for
            // example 2 full tickets and 1 child give 2（1）.
            fullPriceCount.setText(order.getFULLTICKETCOUNT() + "（" + order.getCHILDRENCOUNT() + "）");
            halfPriceCount.setText(order.getHALFTICKETCOUNT());
            // Prefixes the total with a full-width yuan sign, so a total of 35.5 is shown as
            // ￥35.5.
            sum.setText("￥" + order.getTOTAL_AMT());

            String status = order.getORDER_STATE();
            // The password is filled only for state "6", and for any other state the view keeps
            // its layout text; calling equals on the literal keeps a null state from throwing.
            if("6".equals(status)){
                password.setText(order.getORDERPASSWORD());
            }

            if("7".equals(status)) {
                orderHintTextView.setVisibility(View.VISIBLE);
            }

            receiverKey.setText(order.getIDCARD());
            receiverPhone.setText(order.getMOBILE());
            // The raw state code is turned into display text by CoachTicketCurrState.getStrValue.
            orderStatus.setText(CoachTicketCurrState.getStrValue(order.getORDER_STATE()));

            // The whole passenger section is hidden when the list is null or empty, so the toggle
            // is not shown with nothing to expand.
            if(order.getPASG_INFO() != null && !order.getPASG_INFO().isEmpty()){
                findViewById(R.id.passenger_detail_ll).setVisibility(View.VISIBLE);
                passengerInfoView.addPassenger(order.getPASG_INFO());
            }else{
                findViewById(R.id.passenger_detail_ll).setVisibility(View.GONE);
            }

        }
    }

}
