/*
 * Collects the details of a coach ticket order and submits it. The host activity must implement
 * three listener interfaces, which onAttach casts and stores. onCreateView builds the views,
 * starts the server request for the default receiver, and fills the trip fields from the ticket
 * info the host provides. The passenger editor is given this fragment as its listener:
 * getTicketRemainState checks a requested change in ticket counts against the limits, and
 * ticketCostUpdate stores the new counts and recomputes the total. On submit, makeOrderId creates
 * the order on the server, and a successful reply passes a CoachTicketOrderSettingObj to the host
 * for the payment step.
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

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.CoachTicketReceiverInfoActivity;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.view.PassengerInforEditView;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTicketOrderSettingFragment extends Fragment implements onTicketCostUpdateListener {

    /**
     * Host activity that supplies the CoachTicketInfoObj read in onCreateView.
     */
    private OnIntentDataListener getIntentDataListener;
    private Listener listener;
    /**
     * Holds the progress dialog shown most recently; each request callback dismisses it and then
     * clears the field.
     */
    private ProgressDialog progressDialog;

    /**
     * 城市客运订单设置页面布局控件
     **/
    private TextView startStationText;
    private TextView desRegionText;
    private TextView desStationText;
    private TextView priceText;
    private TextView childrenPriceText;
    private String userId;
    /**
     * Running total for adult and half tickets; it is reset to 0.0 in initView and recomputed only
     * in ticketCostUpdate.
     */
    private double ticketCost;
    private TextView totalCost;
    private TextView receiverName;
    private TextView receiverKey;
    private TextView receiverPhone;
    private PassengerInforEditView passengerEditLayout;
    /**票价**/
    private double halfPrice;
    private double adultPrice;
    /**票数**/
    private int pageCount; // 成人票
    private int childrenCount; // 儿童票
    private int babyCount; // 婴儿数
    /**
     * 订单Id
     **/
    private String busOrderId;
    private String orderId;
    private CoachTicketInfoObj ticketInfoObj;
    /**
     * 乘客姓名与身份证
     **/
    private ArrayList<String> passengerList;
    private OnFragmentChangeListener fragmentChangeListener;
    /**
     * Cap on adult plus half tickets together; baby counts are not included in it.
     */
    private final int MAX_TICKET_COUNT = 5;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            getIntentDataListener = (OnIntentDataListener) activity;
            fragmentChangeListener = (OnFragmentChangeListener) activity;
            tabContentListener = (OnTabContentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement LocationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coach_ticket_order_setting, container, false);
        initView(view);
        if (getIntentDataListener != null) {
            setData(getIntentDataListener.getTicketInfoObj());
        }
        return view;
    }

    /**
     * Double.valueOf throws NumberFormatException on a non-numeric price. The adult price is shown
     * as the raw string, but the half price goes through String.valueOf(double), so a half price
     * of "12" is shown as ￥12.0.
     */
    private void setData(CoachTicketInfoObj obj) {
        ticketInfoObj = obj;
        startStationText.setText(obj.getStartStation());
        desRegionText.setText(obj.getEndRegion());
        desStationText.setText(obj.getEndStation());
        adultPrice = Double.valueOf(obj.getTicketPrice());
        priceText.setText("￥" + obj.getTicketPrice());
        halfPrice = Double.valueOf(obj.getHalfPrice());
        childrenPriceText.setText("￥" + String.valueOf(halfPrice));
    }

    /**
     * Besides binding the views, this fires the default-receiver request and registers the
     * fragment as the passenger editor's cost listener.
     */
    private void initView(View view) {
        startStationText = (TextView) view.findViewById(R.id.ticket_order_setting_startStation);
        desRegionText = (TextView) view.findViewById(R.id.ticket_order_setting_desRegion);
        desStationText = (TextView) view.findViewById(R.id.ticket_order_setting_desStation);
        priceText = (TextView) view.findViewById(R.id.ticket_order_setting_price);
        childrenPriceText = (TextView) view.findViewById(R.id.ticket_order_setting_price2);
        userId = UserConfig.getInstance(getActivity()).getUserID();
        listener = new Listener();
        ticketCost = 0.0;
        totalCost = (TextView) view.findViewById(R.id.ticket_order_setting_total_textView);
        // The total starts out as "￥0.0" until the passenger editor reports counts.
        totalCost.setText("￥" + String.valueOf(ticketCost));
        view.findViewById(R.id.ticket_order_setting_receiver_info).setOnClickListener(listener);
        receiverName = (TextView) view.findViewById(R.id.ticket_order_setting_receiver);
        receiverKey = (TextView) view.findViewById(R.id.ticket_order_setting_key);
        receiverPhone = (TextView) view.findViewById(R.id.ticket_order_setting_phonenumber);
        // This must come after userId and the three receiver TextViews are set, because both the
        // request and its callback use them.
        getDefaultReceiver();
        view.findViewById(R.id.ticket_order_setting_submit_button).setOnClickListener(listener);
        passengerEditLayout = (PassengerInforEditView) view.findViewById(R.id.coach_ticket_passenger_layout);
        view.findViewById(R.id.add_passenger_btn).setOnClickListener(listener);
        passengerEditLayout.setTicketCostUpdateListener(this);
    }

    /**
     * Each double goes through Double.toString into a BigDecimal, so the sum is exact in decimal:
     * add(0.1, 0.2) returns 0.3, not 0.30000000000000004.
     */
    public double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Uses the same decimal conversion as add, so sub(1.0, 0.9) returns 0.1 and not
     * 0.09999999999999998.
     */
    public double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 启动支付界面
     **/
    private void startPayActivity() {
        CoachTicketOrderSettingObj obj = new CoachTicketOrderSettingObj();
        obj.setBusOrderId(busOrderId);
        obj.setOrderId(orderId);
        obj.setReceiverKey(receiverKey.getText().toString());
        obj.setReceiverName(receiverName.getText().toString());
        obj.setReceiverPhone(receiverPhone.getText().toString());
        obj.setRouteName(ticketInfoObj.getROUTENAME());
        obj.setStartTime(ticketInfoObj.getStartTime());
        // Babies are not counted, matching the cost formula in ticketCostUpdate.
        obj.setTicketCount(pageCount + childrenCount);
        obj.setTotalCost(ticketCost);
        if (passengerList != null) {
            obj.setPassengerIdCards(passengerList.get(1));
            obj.setPassengerNames(passengerList.get(0));
        }
        // The host performs the switch to the payment fragment.
        fragmentChangeListener.onOrderPaymentFragmentChange(obj);
    }

    /**
     * 获取默认联系人。
     */
    private void getDefaultReceiver() {
        progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.coach_ticket_str108), null);
        progressDialog.show();
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance()
                .spliceDefaultTicketPeople(userId, "BUS", "Y"), new Callback() {
            @Override
            public void error(Object obj) {
                // The dialog is dismissed before the error prompt so the two are not shown at the
                // same time.
                CoachTicketOrderSettingFragment.this.progressDialog.dismiss();
                CoachTicketOrderSettingFragment.this.progressDialog = null;
                Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(), CoachTicketOrderSettingFragment.this.getString(R.string.title2), CoachTicketOrderSettingFragment.this.getString(R.string.coach_ticket_str109), CoachTicketOrderSettingFragment.this.getString(R.string.sure));
            }
            @Override
            public void handle(Object obj) {
                CoachTicketOrderSettingFragment.this.progressDialog.dismiss();
                CoachTicketOrderSettingFragment.this.progressDialog = null;
                JSONArray array = ProtocolSplitMaster.getInstance().splitDefaultTicketsPeople(
                        (String) obj);
                try {
                    if (array != null) {
                        // Only the first contact is used. An empty array or a missing key throws
                        // JSONException, which is only printed, so the fields stay blank and no
                        // prompt appears.
                        JSONObject ticketPeopleObj = array
                                .getJSONObject(0);
                        if (ticketPeopleObj != null) {
                            receiverName.setText(ticketPeopleObj.getString("CONTACT_NAME"));
                            receiverKey.setText(ticketPeopleObj.getString("ID_NBR"));
                            receiverPhone.setText(ticketPeopleObj.getString("CONTACT_TEL"));
                            return;
                        }
                    }
                    // Reached when the reply cannot be parsed into an array.
                    Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(),
                            CoachTicketOrderSettingFragment.this.getString(R.string.title2),
                            CoachTicketOrderSettingFragment.this.getString(R.string.coach_ticket_str110),
                            CoachTicketOrderSettingFragment.this.getString(R.string.sure));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 生成系统订单
     */
    private void makeOrderId() {
        progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
        progressDialog.show();
        // Kept in the field so that startPayActivity reuses the same snapshot that was sent with
        // the order.
        passengerList = passengerEditLayout.getPassengerIdsAndNames();
        String passengerNames = null;
        String passengerIds = null;
        if (passengerList != null) {
            passengerNames = passengerList.get(0);
            passengerIds = passengerList.get(1);
        }
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance()
                .spliceMakeOrder(userId, ticketInfoObj.getID(),
                        ticketInfoObj.getROUTENAME(), ticketInfoObj.getStartStation(),
                        ticketInfoObj.getEndStation(), pageCount, String.valueOf(adultPrice),
                        childrenCount, String.valueOf(halfPrice), babyCount,
                        ticketInfoObj.getFromStationId(), ticketInfoObj.getToStationId(),
                        ticketInfoObj.getStartTime(), ticketInfoObj.getSeatType(),
                        receiverKey.getText().toString(), receiverPhone.getText().toString(),
                        receiverName.getText().toString(), passengerIds, passengerNames,
                        ticketCost, ticketInfoObj.getEndRegion(), ticketInfoObj.getUnitID()),
                new Callback() {
                    @Override
                    public void error(Object obj) {
                        CoachTicketOrderSettingFragment.this.progressDialog.dismiss();
                        CoachTicketOrderSettingFragment.this.progressDialog = null;
                        Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(), CoachTicketOrderSettingFragment.this.getString(R.string.title2), CoachTicketOrderSettingFragment.this.getString(R.string.coach_ticket_str93), CoachTicketOrderSettingFragment.this.getString(R.string.sure));
                    }
                    @Override
                    public void handle(Object obj) {
                        CoachTicketOrderSettingFragment.this.progressDialog.dismiss();
                        CoachTicketOrderSettingFragment.this.progressDialog = null;
                        JSONObject orderObj = ProtocolSplitMaster.getInstance().splitGetOrder((String) obj);
                        try {
                            if (orderObj != null) {
                                // ORDERSTATE "2" means the order was created; "-1" carries a
                                // server message in ERROR. Any other state, or a null object,
                                // falls through to the generic prompt below.
                                if (orderObj.getString("ORDERSTATE").equals("2")) {
                                    busOrderId = orderObj.getString("BUSORDERID");
                                    orderId = orderObj.getString("ORDERID");
                                    startPayActivity();
                                    return;
                                } else if (orderObj.getString("ORDERSTATE").equals("-1")) {
                                    Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(),
                                            CoachTicketOrderSettingFragment.this.getString(R.string.title2),
                                            orderObj.getString("ERROR"),
                                            CoachTicketOrderSettingFragment.this.getString(R.string.sure));
                                    return;
                                }
                            }
                            Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.title2),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.coach_ticket_str111),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.sure));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Window.confirm_ex(CoachTicketOrderSettingFragment.this.getActivity(),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.title2),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.coach_ticket_str111),
                                    CoachTicketOrderSettingFragment.this.getString(R.string.sure));
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                receiverName.setText(bundle.getString("name"));
                receiverKey.setText(bundle.getString("key"));
                receiverPhone.setText(bundle.getString("phone"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One click handler shared by the add-passenger, receiver and submit buttons.
     */
    class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_passenger_btn:
                    // The button toggles the editor, so closing it is allowed even when the ticket
                    // cap has been reached.
                    if (passengerEditLayout.getPassengerEditState()) {
                        passengerEditLayout.hidePassengerEditLayout();
                    } else {
                        // For example, 3 adults and 2 half tickets make 5, which is not below the
                        // cap, so the limit prompt is shown instead of the editor.
                        if (pageCount + childrenCount < MAX_TICKET_COUNT) {
                            passengerEditLayout.showPassengerEditLayout();
                        } else {
                            Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str87), getString(R.string.sure));
                        }
                    }
                    break;
                case R.id.ticket_order_setting_receiver_info:
                    Intent intent = new Intent(getActivity(), CoachTicketReceiverInfoActivity.class);
                    // The "order_setting" flag is passed to the receiver screen along with request
                    // code 17.
                    intent.putExtra("order_setting", true);
                    startActivityForResult(intent, 17);
                    break;
                case R.id.ticket_order_setting_submit_button:
                    // The checks run in order: at least one adult or half ticket, then a non-empty
                    // receiver name, and only then the order request.
                    if (pageCount == 0 && childrenCount == 0) {
                        Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str85), getString(R.string.sure));
                    } else if (receiverName.length() == 0) {
                        Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str86), getString(R.string.sure));
                    } else {
                        makeOrderId();
                    }
                    break;
            }
        }
    }

    /**
     * Set in onAttach together with the other host listeners.
     */
    private OnTabContentListener tabContentListener;

    @Override
    public void onResume() {
        // The host's tab content is shown again every time this fragment resumes.
        super.onResume();
        tabContentListener.showTabContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void ticketCostUpdate(int adultTicketCount, int halfTicketCount, int babyTicketCount) {
        pageCount = adultTicketCount;
        childrenCount = halfTicketCount;
        babyCount = babyTicketCount;
        ticketCost = pageCount * adultPrice + childrenCount * halfPrice;
        totalCost.setText("￥" + ticketCost);
    }

    @Override
    public boolean getTicketRemainState(int adultTicketCount, int childrenCount, int halfChildTicketCount) {
        // The cap counts the stored adult and half tickets plus the requested adult and half
        // tickets. For example, 2 adults and 1 half stored plus a request for 2 adults and 1 half
        // makes 6, which is over 5, so the request is rejected.
        if (pageCount + adultTicketCount + halfChildTicketCount + this.childrenCount > MAX_TICKET_COUNT) {
            Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str87), getString(R.string.sure));
            return false;
        }
        // Integer.parseInt throws NumberFormatException if the remaining-ticket string is not
        // numeric.
        if (adultTicketCount > 0 && (pageCount + adultTicketCount) > Integer.parseInt(ticketInfoObj.getTicketRemain())) {
            //成人票余票不足
            Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str166), getString(R.string.sure));
            return false;
        }
        // Here the childrenCount parameter is added to babyCount. Their sum may exceed neither the
        // route's child quantity nor the number of adults after the request.
        if (childrenCount > 0) {
            // 可携带儿童人数
            if ((babyCount + childrenCount) > Integer.parseInt(ticketInfoObj.getCANCHILDRENQUANTITY())) {
                Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str134), getString(R.string.sure));
                return false;
            }
            if ((babyCount + childrenCount) > (pageCount + adultTicketCount)) {
                Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str84), getString(R.string.sure));
                return false;
            }
        }
        // "-1" fails every branch below and so sets no limit. For a value of "3", 2 stored half
        // tickets plus a request for 2 make 4, which is over 3, so the request is rejected.
        if (halfChildTicketCount > 0) {// 获取半票个数,-1:不限制,0：不准有，-2：有 不可带，其他：可带个数。
            if ("0".equals(ticketInfoObj.getCANHALFQUANTITY())) {
                Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str163), getString(R.string.sure));
                return false;
            } else if ("-2".equals(ticketInfoObj.getCANHALFQUANTITY())) {
                // Under "-2", the half tickets after the request may not outnumber the adults
                // after the request.
                if ((this.childrenCount + halfChildTicketCount) > (pageCount + adultTicketCount)) {
                    Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str164), getString(R.string.sure));
                    return false;
                }
            } else if (Integer.parseInt(ticketInfoObj.getCANHALFQUANTITY()) > 0) {
                if ((this.childrenCount + halfChildTicketCount) > (Integer.parseInt(ticketInfoObj.getCANHALFQUANTITY()))) {
                    Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str165), getString(R.string.sure));
                    return false;
                }
            }
        }
        return true;
    }
}
