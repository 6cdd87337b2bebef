/*
 * Lists the coach departures between two stations for a chosen day and lets the user pick one. The
 * host activity must implement three interfaces: one supplies the search criteria, one switches to
 * the detail fragment, and one hides its tab content on resume. After binding views, setData saves
 * the route to history, fills a horizontal day strip, scrolls that strip to the selected day and
 * calls loadTicket. loadTicket requests the bus list for selectedDate and the searched stations,
 * and the reply fills the list or shows an empty hint. Tapping a day changes selectedDate and
 * reloads; tapping a bus completes its ticket object and hands it to the host.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.adapter.CoachTicketInfoAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoResult;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketSearchObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketStationInfo;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.Util;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.daychoose.DayChooseAdapter;
import com.welvitor.nbt.daychoose.DayInfo;

public class CoachTicketInfoFragment extends Fragment {
    private ListView listView;
    private CoachTicketInfoAdapter ticketInfoAdapter;
    private TextView hintTextView;
    private CoachTicketSearchObj searchObj;
    private OnTabContentListener tabContentListener;
    private Listener listener=new Listener();
    private ProgressDialog progressDialog;
    private OnIntentDataListener getIntentDataListener;
    private OnFragmentChangeListener fragmentChangeListener;
    private HorizontalListView dataListView;
    private DayChooseAdapter mDAdapter;
    /**
     * Starts as the search's selected date and is overwritten by each day tap. Both loadTicket and
     * the bus Listener read it.
     */
    private String selectedDate;
    private String TAG = "CoachTicketInfoFragment";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            getIntentDataListener=(OnIntentDataListener)activity;
            fragmentChangeListener=(OnFragmentChangeListener)activity;
            tabContentListener=(OnTabContentListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    +"must implement LocationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "oncreateVIEW");
        View view=inflater.inflate(R.layout.coach_ticket_info_activity,container,false);
        listener=new Listener();
        initView(view);
        return view;
    }

    private void initView(View view){
        dataListView = (HorizontalListView) view.findViewById(R.id.coach_ticket_info_data_list);
        listView=(ListView)view.findViewById(R.id.coach_ticket_info_listView);
        hintTextView=(TextView)view.findViewById(R.id.coach_ticket_info_text_view);
        // Bus rows respond to taps only when the app's channel name differs, ignoring case, from
        // this value; otherwise the list is display-only.
        if (!Util.getChannelName(getActivity()).equalsIgnoreCase("liantongwo")) {
            listView.setOnItemClickListener(listener);
        }
        // The adapter starts with no data, and loadTicket fills it once the server replies.
        ticketInfoAdapter=new CoachTicketInfoAdapter(getActivity(),null);
        listView.setAdapter(ticketInfoAdapter);
        if(getIntentDataListener!=null) {
            setData(getIntentDataListener.getSearchObj());
        }
    }

    private void setData(CoachTicketSearchObj obj){
        // searchObj is kept because loadTicket and the bus Listener read its station and unit ids
        // after this method returns.
        searchObj = obj;
        selectedDate = searchObj.getSelectedDate();

        //增加历史记录的存储
        CoachTicketStationInfo ticketHistoryInfo =new CoachTicketStationInfo();
        ticketHistoryInfo.setDesRegion(searchObj.getDesRegion());
        ticketHistoryInfo.setDesStation(searchObj.getDesStation());
        ticketHistoryInfo.setDesStationId(searchObj.getToStationID());
        ticketHistoryInfo.setStartStation(searchObj.getStartStation());
        ticketHistoryInfo.setStartStationId(searchObj.getFromStationId());
        ticketHistoryInfo.setUnitID(searchObj.getUnitID());
        // This runs on every view creation, so the searched route is inserted again each time this
        // screen is built.
        DatabaseBox.getInstance().getCoachTicketHistoryRouteOperator().insertHistoryRoute(ticketHistoryInfo);
        //加载时间信息
        mDAdapter = new DayChooseAdapter(getActivity(), searchObj.getSellDays(),searchObj.getNowDate(),searchObj.getSelectedDate());
        dataListView.setAdapter(mDAdapter);
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped day, redraws the strip, then reloads buses for that day.
                mDAdapter.setSelectItem(position);
                mDAdapter.notifyDataSetChanged();
                DayInfo temp = (DayInfo)parent.getAdapter().getItem(position);
                selectedDate = temp.getDay_reality();
                loadTicket();//重新加载票务信息
            }
        });
        //选中日期自动下滑
        dataListView.clearFocus();
        // Posting defers the scroll until the strip has been laid out. The width of item 0,
        // measured unconstrained, is used as the width of every item.
        dataListView.post(new Runnable() {

            @Override
            public void run() {
                View listItem = mDAdapter.getView(0, null, dataListView);
                listItem.measure(0, 0);
                int singlewidth = listItem.getMeasuredWidth();
                // If more than five days follow the selection (count minus index), the strip
                // scrolls so the selected day comes first; otherwise it scrolls so the last five
                // days fill the strip. For example, with 10 days, index 3 gives 7, which is more
                // than 5, so it scrolls 3 widths; index 7 gives 3, so it scrolls 10 − 5 = 5
                // widths.
                if(mDAdapter.getCount()-mDAdapter.getSelectItem()>5)
                {
                    dataListView.scrollTo(mDAdapter.getSelectItem()*singlewidth);
                    dataListView.invalidate();
                }
                else
                {
                    dataListView.scrollTo((mDAdapter.getCount()-5)*singlewidth);
                    dataListView.invalidate();
                }
            }

        });

        loadTicket();
    }

    private void loadTicket(){
        // A new progress dialog is made for each request, and both callbacks dismiss and clear it.
        progressDialog= Window.progressDialog(getActivity(),getString(R.string.dialog_title),getString(R.string.progress_info),null);
        progressDialog.show();
        // Resets to the list before each request, so an earlier empty-result hint does not stay up
        // when another day has buses.
        hintTextView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance().spliceBusesList(selectedDate, searchObj.getFromStationId(), searchObj.getToStationID(), searchObj.getUnitID()), new Callback() {
            @Override
            public void error(Object obj) {
                progressDialog.dismiss();
                progressDialog=null;
                Window.confirm_ex(getActivity(), getString(R.string.title2),
                        getString(R.string.coach_ticket_str106),
                        getString(R.string.sure));

            }

            @Override
            public void handle(Object obj) {
                progressDialog.dismiss();
                progressDialog = null;
                // A null result or a null BUSES list shows the hint instead of the list; a
                // non-null list replaces the adapter data.
                CoachTicketInfoResult result = (CoachTicketInfoResult) JsonUtil.jsonToBean(obj.toString(), CoachTicketInfoResult.class);
                if (result != null && result.getBUSES() != null) {
                    ticketInfoAdapter.setData(result.getBUSES());
                } else {
                    hintTextView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        tabContentListener.hideTabContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class Listener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's own item is changed in place: the search fields and the selected date
            // are copied onto it for the detail screen.
            CoachTicketInfoObj obj=(CoachTicketInfoObj)parent.getItemAtPosition(position);
            obj.setEndRegion(searchObj.getDesRegion());
            obj.setEndStation(searchObj.getDesStation());
            obj.setFromStationId(searchObj.getFromStationId());
            obj.setStartStation(searchObj.getStartStation());
            // The detail fragment parses this date-space-time string with the pattern yyyy/MM/dd
            // HH:mm:ss, so both parts must fit that pattern.
            obj.setStartTime(selectedDate+" "+obj.getTIME());

            // Picks the first fare class with a nonzero full price, in the order seat, bed,
            // additional. It records that class's price, half price, remaining count and seat type
            // "1", "2" or "3". If all three full prices are "0", this tap sets none of these
            // fields.
            if(!obj.getFULLPRICE().equals("0")){
               obj.setTicketPrice(obj.getFULLPRICE());
               obj.setHalfPrice(obj.getHALFPRICE());
               obj.setTicketRemain(obj.getSEATREMAIN());
               obj.setSeatType("1");
            }else if(!obj.getBEDFULLPRICE().equals("0")) {
               obj.setTicketPrice(obj.getBEDFULLPRICE());
               obj.setHalfPrice(obj.getBEDHALFPRICE());
               obj.setTicketRemain(obj.getBEDREMAIN());
               obj.setSeatType("2");
            }else if(!obj.getADDITIONALFULLPRICE().equals("0")) {
               obj.setTicketPrice(obj.getADDITIONALFULLPRICE());
               obj.setHalfPrice(obj.getADDITIONALHALFPRICE());
               obj.setTicketRemain(obj.getADDITIONALREMAIN());
               obj.setSeatType("3");
            }
            obj.setToStationId(searchObj.getToStationID());//设置站点的id
            obj.setUnitID(searchObj.getUnitID());
            // A remaining count of exactly "0" shows an alert instead of opening the detail
            // screen.
            if("0".equalsIgnoreCase(obj.getTicketRemain())){
                Window.confirm(getActivity(),getString(R.string.title2),getString(R.string.coach_ticket_str140),null,null,getString(R.string.sure),null);
            }else {
                fragmentChangeListener.onTicketDetailFragmentChange(obj);
            }
        }
    }
}
