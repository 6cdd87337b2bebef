/*
 * Builds a screen with three parts: a carousel, a horizontal strip of the user's saved bus
 * stations and bike sites, and grids of feature shortcuts. The carousel's first page is a
 * secretary card with weather and reminder text, and server-supplied ads follow it. The shortcut
 * grids are read from the local database. initView wires the views and starts three things: the ad
 * request, the module grids and the saved-station chain. onResume refreshes the secretary card and
 * the unread-message badge. The saved-station chain loads bike sites and then bus stations into
 * the shared ledData list, queries each item for live data and notifies the strip adapter. Other
 * screens push BusAndBikeCollectionInfo events through EventBus, and onUpdateLedView handles them
 * on the main thread.
 */
package com.welvitor.nbt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdu.didi.openapi.DIOpenSDK;
import com.welvitor.nbt.AllAppListActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.AllAppListAdapter;
import com.welvitor.nbt.adapter.LedAdapter;
import com.welvitor.nbt.adapter.MasterListAdapter;
import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.bus.RealTimeBusLocationManager;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.Util;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.secretary.SecretaryUtil;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.CommonMothed;
import com.welvitor.nbt.common.DeviceUuidFactory;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.CollectBusStationsParameters;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.FuctionsOperator;
import com.welvitor.nbt.data.sql.PushMessageOperator;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;
import com.welvitor.nbt.obj.BicyclePilePositionResult;
import com.welvitor.nbt.obj.BikeCollectionInfoResult;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfoResult;
import com.welvitor.nbt.obj.BusRealTimeInfo;
import com.welvitor.nbt.obj.IntentObj;
import com.welvitor.nbt.view.CustomGridLayoutManager;
import com.welvitor.nbt.view.GridSpacingItemDecoration;
import com.welvitor.nbt.view.MyImgScroll;
import com.welvitor.nbt.view.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterFragment extends BaseFragment {
    /**
     * Set from getActivity() in onCreateView. It is then used for inflating ad pages, building
     * intents and reading the user ID when deleting a saved station.
     */
    private Context context;
    /**
     * Secretary card. It is inflated without a parent and becomes the first carousel page. Its tag
     * holds a map with the current message "type" (and "path" for type 1), and its click handler
     * reads that map.
     */
    private View secretaryView;
    /**
     * Reassigned by each addModuleView call, so it refers to the adapter of the most recently
     * added grid, not to one fixed grid.
     */
    private MasterListAdapter loadAdapter;
    /**
     * Unread-message badge. It is looked up in initView, so refreshMsg must not run before
     * initView has assigned it.
     */
    private TextView countView;
    /**
     * Channel name from Util.getChannelName. showSecWeatherInfo compares it with "yidongmm" to
     * decide whether the weather block is shown.
     */
    private String channelName;
    /**
     * Horizontal strip of saved bus stations and bike sites. The scroll listener and the refresh
     * button query live data only for its visible positions.
     */
    private RecyclerView ledRecycleView;
    private LedAdapter ledAdapter;

    /**
     * 模块列表.
     */
    private LinearLayout masterModuleLayout;


    /**
     * Host activity cast in onAttach. The person, more and badge views forward their view IDs to
     * it.
     */
    private OnButtonClickListener mListener;
    /**
     * Carousel view. It is assigned in initAdPageView, which initView calls before requestAdvList
     * so that addCustomerADData can restart it.
     */
    private MyImgScroll mImgScroll;
    /**
     * Image options built in initView: no_image on failure or empty URI, no memory cache, disk
     * cache on. They are used for every ad image.
     */
    private DisplayImageOptions options;
    private ImageView leftButton = null;
    private ImageView rightButton = null;
    private String TAG = "MasterFragment";

    /**
     * 实时公交快显布局.
     */
    private FrameLayout busTimingLayout = null;

    /**
     * "正在查询" view.
     */
    private ProgressBar busTimingLoadingBar = null;

    /**
     * Pages of the carousel, in order. addSecPageView adds the secretary card first and
     * addCustomerADData appends one page per ad. getInternetMessage sends no request while this
     * list is empty.
     */
    private List<View> adViewList = new ArrayList<View>();
    private LinearLayout mVb;
    /**
     * 消息数量.
     */
    private int count = 1;
    /**
     * 删除快显说明布局.
     */
    private LinearLayout deleteExplainLayout = null;
    /**
     * Type tag for bus items in ledData. getMyBusStation and onUpdateLedView set it, and the strip
     * code branches on it to choose the bus or bike query.
     */
    private String BUS_TYPE = "BUS_TYPE";
    /**
     * Type tag for bike items. deleteMyBusStation sends the bike delete request only for items
     * carrying this tag.
     */
    private String BIKE_TYPE = "ZXC";


    /**
     * Contract the host activity must implement. onAttach throws ClassCastException if it does
     * not.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int buttonId);
    }

    /**
     * Database operator taken from the DatabaseBox singleton when the fragment is constructed.
     * initData reads the shortcut categories through it.
     */
    private FuctionsOperator fo = DatabaseBox.getInstance().getFuctionsOperator();
    /**
     * Shared list of saved items shown in the strip. It is passed to LedAdapter in initView. The
     * code here clears, fills or edits it and then calls notifyDataSetChanged so the strip
     * redraws. Bike sites come first, then bus stations.
     */
    private ArrayList<BusAndBikeCollectionInfo> ledData = new ArrayList<BusAndBikeCollectionInfo>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement OnButtonClickListener fails here at attach time,
        // with the activity's name in the message, instead of failing later on the first button
        // click.
        try {
            mListener = (OnButtonClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement onButtonClickListener");
        }
        // Starts location notifications early. The current latitude and longitude are later read
        // from the same manager when the shortcut with app ID "128" is tapped.
        initBaiduLocation();
    }

    private void initBaiduLocation() {
        RealTimeBusLocationManager.getInstance().startNotify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The channel name is needed before any secretary data arrives, because showSecWeatherInfo
        // checks it on every response.
        channelName = Util.getChannelName(context);
        // 小秘书单元
        secretaryView = (View)inflater.inflate(R.layout.secretary_small_view, null);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreateView from failing. onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.master_list;
    }

    @Override
    public void onResume() {
        // Both refreshes run on every resume, so the secretary text and the badge reflect changes
        // made while another screen was in front.
        getInternetMessage();
        refreshMsg();
        super.onResume();
    }

    /**
     * 更新消息数量.
     */
    public void refreshMsg() {
        // When the user is not logged in, the count stays 0 and the database is not queried.
        UserConfig config = UserConfig.getInstance(getActivity());
        int num = 0;
        if (config.isLogged()) {
            PushMessageOperator pmo = DatabaseBox.getInstance().getPushMessageOperator();
            num = pmo.queryUnReadMessageCount();
        }
        Log.i("获得记录数", "" + num);
        // count starts at 1, so the first refresh that finds 0 unread messages still updates the
        // badge. With num 0 the text becomes "0" and the badge is hidden; with num 3 it shows "3".
        if (num != count) {
            count = num;
            countView.setText("" + num);
            countView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void refreshLedRealTimeData() {
        // Only positions the layout manager reports as visible are refreshed. Off-screen items
        // keep their previous live data until they are scrolled into view.
        LinearLayoutManager layoutManager = (LinearLayoutManager) ledRecycleView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= end; i++) {
            // Guards both ends. findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
            // when nothing is laid out, and the visible range can exceed the list. For example,
            // first 2 and end 4 with 3 items queries only index 2.
            if (i >= 0 && i < ledData.size()) {
                BusAndBikeCollectionInfo obj = ledData.get(i);
                if (obj.getTYPE().equals(BUS_TYPE)) {
                    qryBusTimingInfo(obj);
                } else {
                    qryBicyclePilePositionInfo(obj);
                }
            }
        }
    }

    private void getInternetMessage() {
        // adViewList is non-empty once addSecPageView has run, so no request goes out before
        // initView.
        if(adViewList.size() != 0 ){
            HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
                    ProtocolSpliceMaster.getInstance().spliceReminderInfoCommand(UserConfig.getInstance(getActivity()).getUserID(), "YES"), new Callback() {
                        @Override
                        public void handle(Object obj) {
                            JSONObject info = null;
                            // Only the first element of the returned array is used. An empty or
                            // null array leaves the card as it was.
                            JSONArray list = ProtocolSplitMaster.getInstance().splitReminderInfo((String)obj);
                            if (list != null && list.length() > 0) {
                                View view = secretaryView.findViewById(R.id.sec_weather_relativelayout);
                                String mType = null;
                                try {
                                    // If reading the first object or its MESSAGE_TYPE throws,
                                    // mType stays null. The else branch then shows weather and
                                    // travel text with type "3".
                                    info = list.getJSONObject(0);
                                    mType = info.getString("MESSAGE_TYPE");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(mType != null){
                                    view.setVisibility(View.VISIBLE);
                                    // The tag is cleared before the show methods run. Each of them
                                    // then stores a fresh map, so a click never sees the previous
                                    // message's type or path.
                                    secretaryView.setTag(null);
                                    showSecWeatherInfo(info);	// 天气信息
                                    // Type "1" shows a system message with a path, "2" a road
                                    // message and "3" travel advice. Any other value leaves only
                                    // the weather shown.
                                    if(mType.equals("1")){
                                        showSecSystemMsg(info,mType);
                                    }else if(mType.equals("2")){
                                        showSecRoadInfo(info, mType);
                                    }else if(mType.equals("3")){
                                        showSecTravelInfo(info, mType);
                                    }
                                }else{
                                    view.setVisibility(View.VISIBLE);
                                    secretaryView.setTag(null);
                                    showSecWeatherInfo(info);	// 天气信息
                                    showSecTravelInfo(info, "3");	// 出行信息
                                }
                            }
                        }

                        @Override
                        public void error(Object obj) {
                        }
                    });
        }
    }

    /**
     * Shows a road message: a fixed icon plus MESSAGE_CONTENT. The tag records only the type, so a
     * click sees type "2" and no path.
     */
    private void showSecRoadInfo(JSONObject info, String mType) {
        ImageView travelTypeView = (ImageView)secretaryView.findViewById(R.id.sec_travel_type);
        TextView travelSuggest = (TextView)secretaryView.findViewById(R.id.sec_travel_suggestion);
        // Clears the text first, so a missing MESSAGE_CONTENT leaves the field empty instead of
        // keeping the previous message.
        travelSuggest.setText(null);
        Map<String, Object> dataItem = new HashMap<String, Object>();

        travelTypeView.setBackgroundResource(R.drawable.icon_secretary_014);
        try {
            travelSuggest.setText(info.getString("MESSAGE_CONTENT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataItem.put("type", mType);
        secretaryView.setTag(dataItem);
    }

    /**
     * Same as showSecRoadInfo, but it also stores MESSAGE_PATH under "path" in the tag map. The
     * card's click handler reads it for type "1".
     */
    private void showSecSystemMsg(JSONObject info, String mType) {
        ImageView travelTypeView = (ImageView)secretaryView.findViewById(R.id.sec_travel_type);
        TextView travelSuggest = (TextView)secretaryView.findViewById(R.id.sec_travel_suggestion);
        travelSuggest.setText(null);
        Map<String, Object> dataItem = new HashMap<String, Object>();

        travelTypeView.setBackgroundResource(R.drawable.icon_secretary_014);
        try {
            travelSuggest.setText(info.getString("MESSAGE_CONTENT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataItem.put("type", mType);
        try {
            // A missing MESSAGE_PATH only leaves "path" out of the map. The type is still stored
            // and the tag is still set.
            dataItem.put("path", info.getString("MESSAGE_PATH"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secretaryView.setTag(dataItem);

    }

    /**
     * 显示天气信息
     */
    private void showSecWeatherInfo(JSONObject info) {
        // For the "yidongmm" channel the whole weather block is hidden and the info object is not
        // read at all.
        if(!channelName.equalsIgnoreCase("yidongmm")){
            TextView temperatureTextView = (TextView) secretaryView.findViewById(R.id.sec_temperature);
            ImageView weatherView = (ImageView)secretaryView.findViewById(R.id.sec_temperature_icon);
            TextView friendshipReminder = (TextView)secretaryView.findViewById(R.id.sec_friendship_reminder);
            try {
                // Builds the range as low then high. For example, LOWTEMPERATURE "12" and
                // HIGHTTEMPERATURE "20" give "12°~20°".
                temperatureTextView.setText(info.getString("LOWTEMPERATURE") + "°~" +info.getString("HIGHTTEMPERATURE")+"°");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String weather;
            int iconResId = 0;
            try {
                weather = info.getString("WEATHER");
                iconResId = SecretaryUtil.getWeatherIconResId(weather);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An icon ID of 0 means SecretaryUtil found no icon for the WEATHER text, or the key
            // was missing. The weather icon is then left as it was.
            if(iconResId != 0){
                weatherView.setBackgroundResource(iconResId);
                // Only this icon switches the card to the alternate background. Other icons do not
                // reset it.
                if(iconResId == R.drawable.icon_secretary_004){	// 晴
                    secretaryView.setBackgroundResource(R.drawable.icon_secretary_016);
                }
            }
            String warn = null;
            try {
                // A missing WARN key leaves warn null, and setText(null) then clears the reminder
                // line.
                warn = CommonMothed.ToDBC(info.getString("WARN"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            friendshipReminder.setText(warn);
        }else{
            View weatherLayout = (View)secretaryView.findViewById(R.id.sec_weather_relativelayout);
            weatherLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 加载出行信息
     */
    private void showSecTravelInfo(JSONObject info, String mType){
        // Shows the TRAFFICTOOL icon and the CITYTRAFFIC text, and tags the card with the given
        // type. The fallback path in getInternetMessage passes "3".
        ImageView travelTypeView = (ImageView)secretaryView.findViewById(R.id.sec_travel_type);
        TextView travelSuggest = (TextView)secretaryView.findViewById(R.id.sec_travel_suggestion);
        travelSuggest.setText(null);
        Map<String, Object> dataItem = new HashMap<String, Object>();

        String trafficTool;
        int iconResId = 0;
        try {
            trafficTool = info.getString("TRAFFICTOOL");
            iconResId = SecretaryUtil.getTrafficToolIconResId(trafficTool);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(iconResId != 0){
            travelTypeView.setBackgroundResource(iconResId);
        } else {
            travelTypeView.setBackgroundResource(0);
        }
        try {
            travelSuggest.setText(info.getString("CITYTRAFFIC"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataItem.put("type", mType);
        secretaryView.setTag(dataItem);
    }

    @Override
    public void initView(View view) {
        View titlell = view.findViewById(R.id.title_ll);
        // Pads the title bar top by the status bar height, so the title content sits below the
        // status bar.
        titlell.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        // showImageOnFail is set twice with the same drawable. Disk caching without memory caching
        // keeps ad bitmaps out of RAM between displays.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(false)
                .cacheOnDisk(true).build();
        //模块区域
        masterModuleLayout = (LinearLayout) view.findViewById(R.id.master_module_list);

        deleteExplainLayout = (LinearLayout) view.findViewById(R.id.master_delete_explain_layout);
        //快显区域
        ledRecycleView = (RecyclerView) view.findViewById(R.id.bus_timing_recyclerview);
        // A horizontal layout manager is required: refreshLedRealTimeData casts the manager back
        // to LinearLayoutManager to read the visible range.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ledRecycleView.setLayoutManager(layoutManager);
        ledAdapter = new LedAdapter(getActivity(), ledData);
        ledRecycleView.setAdapter(ledAdapter);
        ledRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Live data is requested only when scrolling stops, so a fling through many
                    // saved items sends one batch of requests instead of one per frame.
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // 停止滚动时
                        refreshLedRealTimeData();

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 拖动滚动时
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性滑行

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Click in delete mode: first the server-side delete is sent, then the item is removed
        // from the list at this position and the strip is redrawn. The local removal does not wait
        // for the server reply.
        ledAdapter.setModeOnItemClickListener(new LedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<BusAndBikeCollectionInfo> data) {
                BusAndBikeCollectionInfo obj = (BusAndBikeCollectionInfo) view.getTag();
                deleteMyBusStation(obj);
                data.remove(position);
                ledAdapter.notifyDataSetChanged();
            }
        });
        ledAdapter.setmOnItemClickListener(new LedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<BusAndBikeCollectionInfo> data) {
                BusAndBikeCollectionInfo obj = (BusAndBikeCollectionInfo) view.getTag();
                // Tapping any item while delete mode is on leaves delete mode for all items and
                // opens nothing.
                if(obj.getDeleteState()){
                    for (BusAndBikeCollectionInfo info : data) {
                        info.setDeleteState(false);
                    }
                    ledAdapter.notifyDataSetChanged();
                }else if(obj.getTYPE().equals("BUS_TYPE")){
                    BusQueryLiveInfo temp = new BusQueryLiveInfo(obj.getLINE_ID(), obj.getSTATION_ID(),
                            obj.getSTATION_NAME(),obj.getSTART_NAME(),obj.getEND_NAME(),obj.getL2(),obj.getSTRANK(),0,0, obj.getFLAGSX());
                    temp.setmLineName(obj.getLINE_NAME());
                    IntentObj.setIntentBusLiveInfo(temp);
                    startActivity(new Intent(getActivity(), BusQuery_LiveBus.class));
                }else{
                    // Bike items pass their details as extras. The site ID goes under both
                    // "stopsId" and "bike_site_id", and coordinates come from the first LOCATION
                    // entry.
                    Bundle b = new Bundle();
                    b.putString("title", obj.getPOINTNAME());
                    b.putString("address",  obj.getADDRESS());
                    b.putString("stopsId",  obj.getKINDID());
                    b.putString("bike_site_id",  obj.getKINDID());
                    b.putString("lat",  obj.getLOCATION().get(0).getlatitude());
                    b.putString("lng",  obj.getLOCATION().get(0).getlongitude());
                    startActivity(new Intent(getActivity(), BicycleActivity.class).putExtras(b));
                }
            }
        });
        // A long press switches every item into delete mode, not just the pressed one. A later tap
        // either deletes an item or leaves delete mode.
        ledAdapter.setOnLongClickListener(new LedAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(View view, ArrayList<BusAndBikeCollectionInfo> data) {
                if(data != null){
                    for (BusAndBikeCollectionInfo info : data) {
                        info.setDeleteState(true);
                    }
                    ledAdapter.notifyDataSetChanged();
                }
            }
        });
        busTimingLayout	= (FrameLayout) view.findViewById(R.id.master_bus_timing_layout);

        // Hidden until the saved-station chain finds at least one bike or bus item.
        busTimingLayout.setVisibility(View.GONE);
        busTimingLoadingBar = (ProgressBar)view.findViewById(R.id.mast_bus_timing_loading_bar);
        // Manual refresh of live data for the visible strip items, the same as when scrolling
        // stops.
        view.findViewById(R.id.mast_bus_timing_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLedRealTimeData();
            }
        });

        // The carousel views must be assigned before requestAdvList, whose callbacks restart the
        // carousel, and addSecPageView must add the secretary card before any ad pages are
        // appended.
        initAdPageView(view);
        addSecPageView();
        leftButton = (ImageView) view.findViewById(R.id.person);
        rightButton = (ImageView) view.findViewById(R.id.more);
        // The same listener type serves the person, more and badge views. The host tells them
        // apart by view ID.
        leftButton.setOnClickListener(new LeftRightButtonClickListener());
        rightButton.setOnClickListener(new LeftRightButtonClickListener());

        countView = (TextView) view.findViewById(R.id.main_count);
        countView.setOnClickListener(new LeftRightButtonClickListener());
        // Shows the initial count of 1 until refreshMsg in onResume reads the real unread count.
        countView.setText(""+count);
        // The three loads are independent. The ad request and the saved-station chain finish
        // asynchronously, while initData builds the grids synchronously from the database.
        requestAdvList();
        initData();
        refreshBusTimingInfo();

    }

    @Override
    public void setStatusBarColor() {

    }


    /**
     * 初始化广告轮播图.
     * @param view
     */
    private void initAdPageView(View view){
        mImgScroll = (MyImgScroll)view.findViewById(R.id.myvp);
        mVb = (LinearLayout)view.findViewById(R.id.vb);
    }

    /**
     * Puts the secretary card into the carousel list and installs its click handler. The handler
     * reads the type and path from the card's tag map and calls checkLogInState for type "3" or
     * when no map is set.
     */
    private void addSecPageView() {
        if(secretaryView != null){
            adViewList.add(secretaryView);
            secretaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mType = null;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> dataItem = (Map<String, Object>)v.getTag();
                    if(dataItem != null){
                        if(dataItem.get("type") != null){
                            mType = dataItem.get("type").toString();
                        }
                        //系统消息
                        if(mType != null){
                            if(mType.equals("1")){
                                String path = null;
                                if(dataItem.get("path") != null){
                                    path = dataItem.get("path").toString();
                                }
                            }else if(mType.equals("2")){
                            }else if(mType.equals("3")){
                                if(checkLogInState()){
                                }
                            }
                        }
                    }else{
                        // With no tag map, the tap only triggers the login check, which shows a
                        // sign-in prompt when the user is logged out.
                        if(checkLogInState()){
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends one carousel page per ad, then restarts the carousel. A null list still restarts it
     * with the existing pages, so the secretary card shows even when the ad request fails.
     */
    private void addCustomerADData(ArrayList<RealTimeBusTipAdvInfo> data) {
        if (data != null) {
            for (RealTimeBusTipAdvInfo obj : data) {
                View view = LayoutInflater.from(context).inflate(R.layout.master_ad_layout, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.master_ad_img);
                // The image URL is the configured base followed directly by the ad ID. For an ad
                // ID "7" it is OFFICIALLY_AD_IMG_URL + "7".
                ImageLoader.getInstance().displayImage(Config.OFFICIALLY_AD_IMG_URL + obj.getADVERT_ID(), imgView, options);
                view.setTag(obj);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RealTimeBusTipAdvInfo info = (RealTimeBusTipAdvInfo) view.getTag();
                        // Ads without a popup URL are not clickable targets: nothing opens and no
                        // count is sent.
                        if (((RealTimeBusTipAdvInfo) view.getTag()).getPOPU_URL() != null) {
                            Bundle b = new Bundle();
                            b.putString("title", getString(R.string.details));
                            b.putString("url", info.getPOPU_URL());
                            startActivity(new Intent(context, WebViewContentActivity.class).putExtras(b));
                            sendAdIDToCount(info.getADVERT_ID());
                        }
                    }
                });
                adViewList.add(view);
            }
        }
        // Stops the running timer and removes the old indicator dots before starting, so
        // restarting does not leave a second timer or duplicate dots.
        mImgScroll.stopTimer();
        mImgScroll.removeAllOval(mVb);
        // Pages rotate every 5000 ms, with focus_on and focus_off drawables for the indicator dots
        // inside mVb.
        mImgScroll.start(getActivity(), adViewList, 5000, mVb, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.focus_on, R.drawable.focus_off, true);
    }

    /**
     * Reports an ad tap to the server. The response is neither parsed nor acted on.
     */
    private void sendAdIDToCount(String id) {
        AsyncHttpUtil.sendAdvIDToCount(getActivity(), id, new BaseJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, Object o) {
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }


    //可以修改的数据.
    public void initData() {
        // Each category is read with state "X" and its own category key. A null list makes
        // addModuleView skip that category, so the grids appear in this fixed order minus any null
        // ones.
        ArrayList<FuctionsModel> mCityData = fo.queryFunctionsByAppTypeStateVisibility("X", "city");
        ArrayList<FuctionsModel> mLongDistanceData = fo.queryFunctionsByAppTypeStateVisibility("X", "longdistance");
        ArrayList<FuctionsModel> mAuthorityData = fo.queryFunctionsByAppTypeStateVisibility("X", "authority");
        ArrayList<FuctionsModel> mCarServiceData = fo.queryFunctionsByAppTypeStateVisibility("X", "carservice");
        ArrayList<FuctionsModel> mIndustryserviceData = fo.queryFunctionsByAppTypeStateVisibility("X", "industryservice");
        ArrayList<FuctionsModel> mOtherData = fo.queryFunctionsByAppTypeStateVisibility("X", "other");
        addModuleView("市内出行", mCityData);
        addModuleView("长途出行", mLongDistanceData);
        addModuleView("权威发布", mAuthorityData);
        addModuleView("车主服务", mCarServiceData);
        addModuleView("行业服务", mIndustryserviceData);
        addModuleView("其他", mOtherData);
        // Must run after the categories are added: it appends the "more" entry to the last grid
        // added, or creates an "其他" grid for it when none were added.
        addMoreView();

    }

    private void addMoreView() {
        // Appends the "more" entry to the grid of the last child in masterModuleLayout, whichever
        // category that is. The list from adapter.getData() is modified and handed back through
        // refreshData.
        if (masterModuleLayout.getChildCount() != 0) {
            View childView = masterModuleLayout.getChildAt(masterModuleLayout.getChildCount() - 1);
            if (childView != null) {
                ArrayList<FuctionsModel> data;
                RecyclerView mRecyclerView = (RecyclerView) childView.findViewById(R.id.module_recyclerview);
                MasterListAdapter adapter = (MasterListAdapter) mRecyclerView.getAdapter();
                data = adapter.getData();
                FuctionsModel obj = new FuctionsModel();
                obj.setName(getString(R.string.tabString10));//更多
                obj.setApp_id("more");
                data.add(obj);
                adapter.refreshData(data);
            }
        }else{
            // With no category grids at all, a separate "其他" grid is built holding only the "more"
            // entry, so the full app list stays reachable.
            ArrayList<FuctionsModel> mOtherData = new ArrayList<>();
            FuctionsModel obj = new FuctionsModel();
            obj.setName(getString(R.string.tabString10));//更多
            obj.setApp_id("more");
            mOtherData.add(obj);
            addModuleView("其他", mOtherData);
        }
    }


    /**
     * Inflates one titled grid for a category and appends it to masterModuleLayout. A null data
     * list adds nothing.
     */
    private void addModuleView(String moduleName, ArrayList<FuctionsModel> data) {
        if (data != null) {
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_title_view, null);
            TextView nameView = (TextView) childView.findViewById(R.id.module_name);
            TextPaint tp = nameView.getPaint();
            tp.setFakeBoldText(true);
            nameView.setText(moduleName);
            RecyclerView mRecyclerView = (RecyclerView) childView.findViewById(R.id.module_recyclerview);
            loadAdapter = new MasterListAdapter(getActivity(), data);
            // Four columns with scrolling disabled. GridSpacingItemDecoration gets the same column
            // count of 4, 20 as spacing and true for including edges.
            CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getActivity(), 4);
            gridLayoutManager.setScrollEnabled(false);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(loadAdapter);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));// 图片之间的间距
            mRecyclerView.setHasFixedSize(true);
            loadAdapter.setmOnItemClickListener(new AllAppListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    FuctionsModel obj = (FuctionsModel) view.getTag();
                    // The "more" entry opens the full app list.
                    if (obj.getApp_id().equals("more")) {
                        Intent intent = new Intent(context, AllAppListActivity.class);
                        startActivity(intent);
                    } else if(obj != null){
                        String pkg = obj.getPackageName();
                        Intent intent = new Intent();
                        // The name check comes before the app ID checks, so an item whose name
                        // matches grid_view_item12 launches with the "weixiu" extra, whatever its
                        // ID.
                        if(obj.getName().equals(getString(R.string.grid_view_item12))){
                            intent.putExtra("weixiu", true);
                        } else {
                            // These three IDs only show a maintenance toast and return before any
                            // activity is launched.
                            if ("116".equals(obj.getApp_id()) || "113".equals(obj.getApp_id()) || "102".equals(obj.getApp_id())) {
                                Toast.makeText(getActivity(), "\t服务暂停，正在维护中......", Toast.LENGTH_LONG).show();
                                return;
                            } else if("110".equals(obj.getApp_id())) //快递
                            {
                                intent.putExtra("title", getString(R.string.grid_view_item11));
                                intent.putExtra("url", "http://m.kuaidi100.com/index_all.html#input");
                            } else if ("128".equals(obj.getApp_id()))  //嘀嘀打车
                            {
                                // The current location from the manager started in onAttach is
                                // passed as strings, with "maptype" set. The SDK page opens and
                                // the method returns without the class launch below.
                                HashMap<String, String> bundle = new HashMap<String, String>();
                                bundle.put("fromlat", String.valueOf(RealTimeBusLocationManager.getInstance().getLocationLat()));
                                bundle.put("fromlng", String.valueOf(RealTimeBusLocationManager.getInstance().getLocationLng()));
                                bundle.put("maptype", "baidu");
                                DIOpenSDK.showDDPage(getActivity(), bundle);
                                return;
                            }
                            else if(obj.getName().equals(getString(R.string.grid_view_item30)))
                            {
                                Bundle bundle = new Bundle();
                                // Builds a web page URL on Config.SERVER and passes it with a
                                // title, then falls through to the normal class launch.
                                bundle.putString("url", "http://" + Config.SERVER + "/congest/index.html");
                                bundle.putString("title", getString(R.string.grid_view_item30));
                                intent.putExtras(bundle);
                            }

                        }

                        // The target is named by package and class name from the database row. For
                        // package "a.b" and class "C" the intent targets "a.b.C" inside this app's
                        // context.
                        intent.setClassName(context, pkg + "." + obj.getClassName());

                        startActivity(intent);
                    }
                }
            });

            this.masterModuleLayout.addView(childView);
        }
    }

    /**
     * Reports a shortcut launch with the app ID, the device UUID and the user ID. The response is
     * neither parsed nor acted on.
     */
    private void appCount(String app_id) {
        AsyncHttpUtil.appCount(getActivity(), app_id, new DeviceUuidFactory(getActivity()).getDeviceUuid(), UserConfig.getInstance(getActivity()).getUserID(), new BaseJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, Object o) {
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }

    /**
     * Forwards the tapped view's ID to the host activity.
     */
    class LeftRightButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mListener.onButtonClick(v.getId());
        }

    }

    /**
     * Starts the saved-station chain. Bike sites load first, and bus stations are requested from
     * the bike callback.
     */
    private void refreshBusTimingInfo(){
        getMyBicycleStation();
    }

    private void getMyBicycleStation(){
        // A logged-out user gets no request and the strip is hidden.
        if(UserConfig.getInstance(getActivity()).isLogged()){
            HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
                    ProtocolSpliceMaster.getInstance().spliceGetMyCollectionBicycle(UserConfig.getInstance(getActivity()).getUserID()),
                    new Callback() {
                        @Override
                        public void handle(Object obj) {
                            BikeCollectionInfoResult result = (BikeCollectionInfoResult) JsonUtil.jsonToBean(obj.toString(), BikeCollectionInfoResult.class);
                            // With no saved bike sites the strip is hidden for now.
                            // getMyBusStation below shows it again if bus stations exist.
                            if (result.getQUERY_MYPOI_BYPAGE() == null || result.getQUERY_MYPOI_BYPAGE().isEmpty()) {
                                busTimingLayout.setVisibility(View.GONE);
                            } else {
                                busTimingLayout.setVisibility(View.VISIBLE);
                                // Replaces the list, so bike sites occupy the front of ledData
                                // before bus stations are appended.
                                ledData.clear();
                                ledData.addAll(result.getQUERY_MYPOI_BYPAGE());
                                ledAdapter.notifyDataSetChanged();
                                showDeleteExplainView();
                            }
                            // The bus request is made only from this success callback, so bus
                            // items always come after bike items in ledData.
                            getMyBusStation();
                        }

                        @Override
                        public void error(Object obj) {
                        }
                    });
        }else{
            busTimingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Requests dock data for one bike site by its KINDID and shows the loading bar until the reply
     * or a failure.
     */
    private void qryBicyclePilePositionInfo(final BusAndBikeCollectionInfo obj) {
        busTimingLoadingBar.setVisibility(View.VISIBLE);
        AsyncHttpUtil.getBikeInfoCache(getActivity(), "api/bikeInfo/findBikeInfoById.json", obj.getKINDID(), null, new BaseJsonHttpResponseHandler<BicyclePilePositionResult>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, BicyclePilePositionResult res) {
                for (BusAndBikeCollectionInfo info : ledData){
                    // The reply is matched by the bikeSiteId of its first list entry, and only the
                    // first ledData item with that KINDID receives it. An empty reply list matches
                    // nothing.
                    if(info.getKINDID() != null && res.getbikeInfoList() != null && res.getbikeInfoList().size() > 0 && info.getKINDID().equals(res.getbikeInfoList().get(0).getbikeSiteId())){
                        info.setBicyclePilePositionResult(res);
                        break;
                    }
                }
                ledAdapter.notifyDataSetChanged();
                busTimingLoadingBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BicyclePilePositionResult bicyclePilePositionResult) {
                busTimingLoadingBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected BicyclePilePositionResult parseResponse(String s, boolean b) throws Throwable {
                BicyclePilePositionResult res = (BicyclePilePositionResult) JsonUtil.jsonToBean(s, BicyclePilePositionResult.class);
                return res;
            }
        });
    }

    private void getMyBusStation() {
        if(UserConfig.getInstance(getActivity()).isLogged()){
            AsyncHttpUtil.queryUserBusLine(getActivity(), UserConfig.getInstance(getActivity()).getUserID(), new BaseJsonHttpResponseHandler<BusAndBikeCollectionInfoResult>() {
                @Override
                public void onSuccess(int i, Header[] headers, String s, BusAndBikeCollectionInfoResult result) {
                    boolean isFound = false;
                    // Bike items from getMyBicycleStation carry a KINDID. If the first item has
                    // one, bike data is already in the list and bus items are appended. Otherwise
                    // the list is replaced.
                    if(!ledData.isEmpty() && ledData.get(0).getKINDID() != null){
                        isFound = true;
                    }
                    // An empty bus reply hides the strip only if there were no bike items. With 2
                    // bike sites and no buses, the strip stays visible.
                    if (result == null || result.getDATALIST() == null || result.getDATALIST().isEmpty()) {
                        if(!isFound) {
                            busTimingLayout.setVisibility(View.GONE);
                        }
                    } else {
                        busTimingLayout.setVisibility(View.VISIBLE);
                        if(!isFound) {
                            ledData.clear();
                        }
                        // Each bus item is tagged here, since the strip and deletion code branch
                        // on TYPE. For example, 2 bike sites plus 3 bus stations give 5 items,
                        // with indices 3 and 4 being the last two buses.
                        for (BusAndBikeCollectionInfo info : result.getDATALIST()) {
                            info.setTYPE(BUS_TYPE);
                        }
                        ledData.addAll(result.getDATALIST());
                        ledAdapter.notifyDataSetChanged();
                        if (!isFound) {
                            showDeleteExplainView();
                        }
                        // Live data for every item, bike or bus, is queried only when the strip is
                        // actually on screen. The scroll and refresh paths cover the visible items
                        // later.
                        if(busTimingLayout.isShown()) {
                            if(!ledData.isEmpty()) {
                                for (int j = 0; j <= ledData.size()-1; j++) {
                                    BusAndBikeCollectionInfo obj = ledData.get(j);
                                    if (obj.getTYPE().equals(BUS_TYPE)) {
                                        qryBusTimingInfo(obj);
                                    }else{
                                        qryBicyclePilePositionInfo(obj);
                                    }
                                }
                            }
                        }
                    }
                    busTimingLoadingBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, BusAndBikeCollectionInfoResult result) {
                    busTimingLoadingBar.setVisibility(View.INVISIBLE);
                }

                @Override
                protected BusAndBikeCollectionInfoResult parseResponse(String s, boolean b) throws Throwable {
                    // The raw JSON is turned into the result bean here. The success callback
                    // receives that bean, or null, and null is treated like an empty list.
                    BusAndBikeCollectionInfoResult result = (BusAndBikeCollectionInfoResult) JsonUtil.jsonToBean(s, BusAndBikeCollectionInfoResult.class);
                    return result;
                }
            });
        }else{
            busTimingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示删除说明页面
     */
    private void showDeleteExplainView(){
        // The guide is shown at most once: the stored flag is cleared right after it is shown, and
        // a tap on the overlay hides it.
        if(PopWindowSharedPreferenceManager.getInstance(getActivity()).getBusCollectionDeleteGuideHelpFlag()){
            deleteExplainLayout.setVisibility(View.VISIBLE);
            deleteExplainLayout.setClickable(true);
            deleteExplainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            });
            PopWindowSharedPreferenceManager.getInstance(getActivity()).setBusCollectionDeleteGuideHelpFlag(false);
        }
    }

    /**
     * Sends the server-side delete for one saved item. Bus and bike items use different requests,
     * and items with any other TYPE send nothing. Callers remove the item from ledData themselves.
     */
    private void deleteMyBusStation(BusAndBikeCollectionInfo info) {
        String userid = UserConfig.getInstance(context).getUserID();
        if (info.getTYPE().equals(BUS_TYPE)) {
            busTimingLoadingBar.setVisibility(View.VISIBLE);
            // Builds the bus removal request from the item's line, station and direction values,
            // with the service and method names set below.
            CollectBusStationsParameters params = new CollectBusStationsParameters(userid, info.getLINE_ID(), info.getSTATION_ID(), info.getFLAGSX(), 255, info.getSTATION_NAME(), info.getLINE_NAME(), null, null);
            params.setServiceName("BusDuraService");
            params.setMethodName("removeUserStation");
            AsyncHttpUtil.deleteBusStation(getActivity(), params, new BaseJsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s, Object o) {
                    busTimingLoadingBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                    Toast.makeText(getActivity(), getString(R.string.travel_prompt17), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    return JsonUtil.getJsonValue(rawJsonData, "RESULT");
                }
            });
        } else if (info.getTYPE().equals(BIKE_TYPE)) {
            AsyncHttpUtil.deleteMyCollectionBicycle(getActivity(), userid, info.getKINDID(), new BaseJsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s, Object o) {
                    busTimingLoadingBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                    Toast.makeText(getActivity(), getString(R.string.travel_prompt17), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    return null;
                }
            });
        }
    }

    /**
     * Requests the estimated arrival for one bus item and stores the reply on the matching ledData
     * item.
     */
    private void qryBusTimingInfo(final BusAndBikeCollectionInfo obj) {
        busTimingLoadingBar.setVisibility(View.VISIBLE);
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
                ProtocolSpliceMaster.getInstance().spliceTimeDuarEstimated(obj.getLINE_ID(), obj.getLINE_NAME(), obj.getSTATION_ID(), obj.getSTATION_NAME(), obj.getSTRANK(), obj.getFLAGSX()),
                new Callback() {
                    @Override
                    public void handle(Object obj) {
                        // If splitDesData returns null, the method returns without touching
                        // ledData or the adapter.
                        String mstr = ProtocolSplitMaster.getInstance().splitDesData(obj.toString());
                        if (mstr == null) {
                            return;
                        }
                        BusRealTimeInfo timeInfo = (BusRealTimeInfo) JsonUtil.jsonToBean(mstr, BusRealTimeInfo.class);
                        // When the decoded data lacks the line name, line name, station name and
                        // STRANK are read from the raw reply instead, so the match below can still
                        // work.
                        if (timeInfo.getBUS_LINE_NAME() == null) {
                            try {
                                JSONObject jsonObj = new JSONObject(obj.toString());
                                timeInfo.setBUS_LINE_NAME(jsonObj.getString("BUS_LINE_NAME"));
                                timeInfo.setSTATION_NAME(jsonObj.getString("STATION_NAME"));
                                timeInfo.setSTRANK(jsonObj.getInt("STRANK"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A reply is matched to an item by station name, line name and STRANK
                        // together, and only the first matching item is updated.
                        for (BusAndBikeCollectionInfo info : ledData) {
                            if (info.getSTATION_NAME() != null && info.getLINE_NAME() != null &&
                                    info.getSTATION_NAME().equals(timeInfo.getSTATION_NAME()) &&
                                    info.getLINE_NAME().equals(timeInfo.getBUS_LINE_NAME()) &&
                                    info.getSTRANK() == timeInfo.getSTRANK()) {
                                info.setBusRealTimeInfo(timeInfo);
                                break;
                            }
                        }
                        ledAdapter.notifyDataSetChanged();
                        busTimingLoadingBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void error(Object obj) {
                        Log.d(TAG, "error");
                        busTimingLoadingBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Hides the strip and, if it is showing, the delete guide overlay.
     */
    private void removeBusTimingLayout() {
        if (busTimingLayout != null) {
            busTimingLayout.setVisibility(View.GONE);
            if (deleteExplainLayout.getVisibility() == View.VISIBLE) {
                deleteExplainLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes one saved item from ledData. The match is by KINDID for bikes, or by station name,
     * line ID and FLAGSX for buses. The first match wins.
     */
    private void deleteLedData(BusAndBikeCollectionInfo obj) {
        // When nothing matches, the passed object itself is removed.
        BusAndBikeCollectionInfo temp = obj;
        for (BusAndBikeCollectionInfo info : ledData) {
            if (obj.getKINDID() != null && obj.getKINDID().equals(info.getKINDID())) {
                temp = info;
                break;
            }
            if (obj.getSTATION_NAME() != null && obj.getSTATION_NAME().equals(info.getSTATION_NAME()) && obj.getLINE_ID().equals(info.getLINE_ID()) &&
                    obj.getFLAGSX() == info.getFLAGSX()) {
                temp = info;
                break;
            }
        }
        ledData.remove(temp);
    }

    /**
     * EventBus delivers these events on the main thread, so the views and ledData are changed on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //UI线程执行
    public void onUpdateLedView(BusAndBikeCollectionInfo info) {
        if (info == null) {
            return;
        }
        // Checks run in this order: the delete flag, then KINDID (bike), then STATION_NAME (bus),
        // then the TYPE markers "logout" and "reload_modules". An event carrying a KINDID is
        // therefore treated as a bike add even if its TYPE is "logout".
        if (info.getDeleteState()) {
            // The type is set before the delete call, because deleteMyBusStation chooses the
            // request by TYPE.
            if(info.getKINDID() != null){
                info.setTYPE(BIKE_TYPE);
            }else if(info.getSTATION_NAME() != null){
                info.setTYPE(BUS_TYPE);
            }
            deleteMyBusStation(info);
            deleteLedData(info);
            ledAdapter.notifyDataSetChanged();
        } else if(info.getKINDID() != null){
            info.setTYPE(BIKE_TYPE);
            // New items are appended to the end of the strip, after the items loaded earlier.
            ledData.add(info);
            ledAdapter.notifyDataSetChanged();
        } else if (info.getSTATION_NAME() != null) {
            info.setTYPE(BUS_TYPE);
            ledData.add(info);
            ledAdapter.notifyDataSetChanged();
        } else if ("logout".equals(info.getTYPE())) {
            // Logout empties the strip, reloads the secretary card and hides the strip.
            ledData.clear();
            getInternetMessage();	// 重新加载小秘书天气信息
            removeBusTimingLayout();
        } else if ("reload_modules".equals(info.getTYPE())) {
            reloadGridViewData();
        } else {
            // Any other event reloads the whole saved-station chain and the secretary card.
            refreshBusTimingInfo();
            getInternetMessage();	// 重新加载小秘书天气信息
        }
    }

    public void reloadGridViewData() {
        // Existing grids are removed first. Otherwise initData would append a second copy of every
        // category.
        masterModuleLayout.removeAllViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the delete guide when leaving the screen. showDeleteExplainView has already
        // cleared its flag, so the guide does not come back.
        if (deleteExplainLayout.getVisibility() == View.VISIBLE) {
            deleteExplainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns whether the user is logged in. When logged out it also shows a confirm dialog whose
     * confirm action opens SignInActivity. The method returns false at once and does not wait for
     * the dialog.
     */
    private boolean checkLogInState() {
        boolean checkResult = false;
        if(UserConfig.getInstance(getActivity()).isLogged()){
            checkResult = true;
        }else{
            Window.confirm(getActivity(), getString(R.string.title9), getString(R.string.coach_ticket_str123),
                    new Callback() {

                        @Override
                        public void handle(Object obj) {
                            Intent intent=new Intent(getActivity(),SignInActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void error(Object obj) {

                        }
                    }, new Callback() {

                        @Override
                        public void handle(Object obj) {

                        }

                        @Override
                        public void error(Object obj) {

                        }
                    },getString(R.string.sure), getString(R.string.cancel));
        }
        return checkResult;
    }

    private void requestAdvList() {
        // Requests the ad list with "A". Both a successful non-null reply and a failure lead to
        // addCustomerADData, which starts the carousel.
        AsyncHttpUtil.requestRealTimeBusTipAdv(getActivity(), "A", new BaseJsonHttpResponseHandler<RealTimeBusTipAdvResult>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, RealTimeBusTipAdvResult res) {
                // A null parsed result skips addCustomerADData.
                if (res != null) {
                    addCustomerADData(res.getDATA_LIST());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, RealTimeBusTipAdvResult realTimeBusTipAdvResult) {
                addCustomerADData(null);
            }

            @Override
            protected RealTimeBusTipAdvResult parseResponse(String s, boolean b) throws Throwable {
                RealTimeBusTipAdvResult res = (RealTimeBusTipAdvResult) JsonUtil.jsonToBean(s, RealTimeBusTipAdvResult.class);
                return res;
            }
        });
    }

}
