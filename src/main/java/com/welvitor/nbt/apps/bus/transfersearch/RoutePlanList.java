/*
 * Shows bus transfer plans between two points on three pager pages: page 0 uses the time-first
 * policy, page 1 walk-first and page 2 transfer-first, and each page has its own Baidu transit
 * search. Changing page stores that page's policy in policyFlag, then either redisplays cached
 * rows or starts a search. Only one search runs at a time, tracked by searchingPolicy. The result
 * callback caches the TransitRouteResult and its row maps per policy, shows them if that page is
 * still displayed, and otherwise reruns the page logic for the page now shown. Tapping a row
 * parses the matching route line and opens RoutePlanDetail.
 */
package com.welvitor.nbt.apps.bus.transfersearch;

import static com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST;
import static com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST;
import static com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.transfersearch.common.Util;
import com.welvitor.nbt.apps.bus.transfersearch.util.TransitRoutePlanParseUtil;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 公交换乘方案列表界面
*/
public class RoutePlanList extends BaseActivity implements ViewPagerInterface, OnGetRoutePlanResultListener {
    String      TAG            = "RoutePlanList";
    /**
     * Index of the displayed pager page, 0 to 2, and 0 until onPagerChanged reports one. It picks
     * the policy in createRouteResultList and the ListView that showListView and
     * removeRouteListData act on.
     */
    private int currentPageIndex;

    private SimpleAdapter simpleAdapter    = null;
    /**
     * Refers to this activity so the anonymous listeners can pass it as a Context.
     */
    private RoutePlanList self          = this;
    private TextView      routeName     = null;
    /**
     * Cached rows per policy, each map holding item1, item2 and img for the SimpleAdapter. An
     * empty list means the rows are not built yet, so createRouteResultList searches again for
     * that page.
     */
    List<Map<String, Object>> localDataByTime = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> localDataByTransfer = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> localDataByWalk = new ArrayList<Map<String, Object>>();
    private LatLng startGeoPoint = null;
    private LatLng endGeoPoint = null;
    private String endCity = null;
    private String   start;
    private String   end;
    private String travelType = null;
    /**
     * Policy of the page currently shown, set in createRouteResultList; it starts as time-first to
     * match page 0.
     */
    private TransitRoutePlanOption.TransitPolicy policyFlag        = EBUS_TIME_FIRST;
    // Policy of the search in flight, or null when none is pending
    private TransitRoutePlanOption.TransitPolicy searchingPolicy = null;
    /**
     * 以下列表数据为公交路线 最优时间
     */
    private  TransitRouteResult localRouteResultByTime=null;
    /**
     * 以下列表数据为公交路线 最少换乘
     */
    private  TransitRouteResult localRouteResultByTransfer=null;
    /**
     * 以下列表数据为公交路线 最少步行
     */
    private  TransitRouteResult localRouteResultByWalk=null;
    private MyReceiver myReceiver = null;
    private ArrayList<View>         viewsList    = new ArrayList<View>();
    private ProgressDialog progressDialog;
    private RoutePlanSearch routePlanSearch = null;
    /**
     * One option object is reused for every search; busTransitSearch overwrites its city, policy
     * and both endpoints each time.
     */
    private TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
    private String myCityName = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_plan);

        Bundle data = getIntent().getExtras();
        // start and end are only display names for the title, prompts and detail extras; the
        // search itself uses the coordinates.
        start = data.getString("start");
        end   = data.getString("end");

        double startLat = data.getDouble("startLat");
        double startLng = data.getDouble("startLng");
        // A value of exactly 0 on either axis counts as missing and leaves the point null; for
        // example, startLat 30.0 with startLng 0 gives no start point.
        if(startLat != 0 && startLng != 0){
            startGeoPoint = new LatLng(startLat, startLng);
        }
        double endLat = data.getDouble("endLat");
        double endLng = data.getDouble("endLng");
        if(endLat != 0 && endLng != 0){
            endGeoPoint = new LatLng(endLat, endLng);
        }
        myCityName = data.getString("cityName");
        if (myCityName == null) {
            // Fallback city when no cityName extra is given; it is used for the search and in the
            // failure text.
            myCityName = "宁波市";
        }
        endCity = data.getString("endCity");
        // A non-null travelType makes itemClickListener compare endCity with the current city when
        // it builds the detail extras.
        travelType = data.getString("travelType");
        // 初始化视图组件
        initView();

        // The search client is created here, but the first search is started from onResume.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

     /**
     * Init View用于初始化视图组建，添加事件
     */
    public void initView() {
        TextView leftBtn  = (TextView) findViewById(R.id.app_left_textview);
        TextView titleVie = (TextView) findViewById(R.id.app_title_textview);
        titleVie.setText(getString(R.string.route_plan_title));

        leftBtn.setOnClickListener(clickListener);

        // The pager gets three identical list views in order, so currentPageIndex indexes
        // viewsList directly.
        ViewPagerFrameworkView temp = (ViewPagerFrameworkView) findViewById(R.id.route_plan_view_pager_view);
        temp.removeChildViews();
        temp.setPageChangedListener(this);

        // Clearing first keeps viewsList at exactly three entries if initView runs again.
        viewsList.clear();

        // 3个列表视图
        View view1 = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
        viewsList.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
        viewsList.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
        viewsList.add(view3);

        temp.initView(viewsList, getString(R.string.tabString1), getString(R.string.tabString2), getString(R.string.tabString3));
        temp.selectByIndex(0);

        routeName = (TextView) findViewById(R.id.route_plan_line);
        routeName.setText(getString(R.string.from) + " " + start + " " + getString(R.string.to) + " " + end);
    }

     /**
     * 获取和组装listView数据，为展示公交路线列表提供数据
     */
    private void createRouteResultList() {

        // Page 1 maps to walk-first and page 2 to transfer-first. When cached rows exist,
        // MapManager is given the cached result that matches them, so rows and stored result stay
        // in step.
        if(currentPageIndex == 0) {
            policyFlag = EBUS_TIME_FIRST;
            if (localDataByTime.size() != 0) {
                MapManager.setTransitRouteResult(localRouteResultByTime);
                showListView(localDataByTime);
            }else{
                busTransitSearch(policyFlag);
            }
        }else if(currentPageIndex == 1){
            policyFlag = EBUS_WALK_FIRST;
            if (localDataByWalk.size() != 0) {
                MapManager.setTransitRouteResult(localRouteResultByWalk);
                showListView(localDataByWalk);
            }else{
                busTransitSearch(policyFlag);
            }
        }else if(currentPageIndex == 2){
            policyFlag = EBUS_TRANSFER_FIRST;
            if (localDataByTransfer.size() != 0) {
                MapManager.setTransitRouteResult(localRouteResultByTransfer);
                showListView(localDataByTransfer);
            }else{
                busTransitSearch(policyFlag);
            }
        }
    }

    /**
     * Rebuilds one policy's rows from a result. It closes the progress dialog, clears that
     * policy's list, then adds one row per route line in result order, so a row's position equals
     * its route-line index, which itemClickListener relies on. Any policy other than time-first or
     * transfer-first goes to the walk list.
     */
    private void createListAdapter(TransitRouteResult result, TransitRoutePlanOption.TransitPolicy policy){
        closeProgressDialog();
        if(policy == EBUS_TIME_FIRST){
            localDataByTime.clear();
        }else if(policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST){
            localDataByTransfer.clear();
        } else{
            localDataByWalk.clear();
        }
        // A null result shows a notice and leaves the list empty, so that page searches again the
        // next time it is chosen.
        if(result == null){
            Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt16),
                    getString(R.string.sure));
        }else{
            StringBuilder routHead = new StringBuilder();
            for (int i = 0; i < result.getRouteLines().size(); i++) {
                // 清空车次
                routHead.delete(0, routHead.length());

                int passStationNum = 0;
                HashMap<String, Object> map = new HashMap<String, Object>();
                TransitRouteLine transiRouteLine = result.getRouteLines().get(i);
                // 路线由哪些车次组成
                for (int j = 0; j < transiRouteLine.getAllStep().size(); j++) {
                    TransitRouteLine.TransitStep step = transiRouteLine.getAllStep().get(j);
                    // Steps without vehicle info add neither stations nor a title to the row.
                    if(step != null && step.getVehicleInfo() != null){
                        // 经过的站数
                        passStationNum = passStationNum
                                + step.getVehicleInfo().getPassStationNum();
                        // 车次名称，以“/”分隔
                        routHead.append(step.getVehicleInfo().getTitle() + "/");
                    }
                }

                // Example: distance 12000 with vehicle steps of 5 and 7 stations gives "12公里 12站".
                String other = (transiRouteLine.getDistance() / 1000 + "公里 "
                        + String.valueOf(passStationNum) + "站");

                // Titles K1 and 25 build "K1/25/", and the trailing slash is cut to give "K1/25"
                // before Util.parseRoute. With no vehicle steps the length is 0, and Math.max
                // keeps the range at 0..0, giving "".
                map.put("item1", Util.parseRoute(routHead.toString().subSequence(0, Math.max(0, routHead.length() - 1)).toString()));
                map.put("item2", other);
                map.put("img", R.drawable.icon_bus_007);

                if(policy == EBUS_TIME_FIRST){
                    localDataByTime.add(map);
                }else if(policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST){
                    localDataByTransfer.add(map);
                } else{
                    localDataByWalk.add(map);
                }
            }
            // Rows for a policy other than the shown page's stay cached until that page is selected.
            if (policy != policyFlag) {
                return;
            }
            if(policy == EBUS_TIME_FIRST){
                showListView(localDataByTime);
            }else if(policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST){
                showListView(localDataByTransfer);
            } else{
                showListView(localDataByWalk);
            }
        }
    }

    /**
     * Creates a fresh adapter over the given list and attaches it to the list view of the page now
     * shown. Callers must pass the rows of that page's policy, or the wrong rows appear.
     */
    private void showListView(List<Map<String, Object>> data) {
        simpleAdapter = new SimpleAdapter(self, data, R.layout.route_plan_list_item,
                new String[] { "item1", "item2", "img" },
                new int[] { R.id.item_text1, R.id.item_text2, R.id.item_img });

        ListView routeListView = (ListView) viewsList.get(currentPageIndex).findViewById(R.id.route_plan_list);
        routeListView.setAdapter(simpleAdapter);
        routeListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Finds the tapped route line by row position in the cached result for the shown page's
     * policy, then sends the parsed steps, route text and keys to RoutePlanDetail.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            TransitRouteLine transiRouteLine;
            if(policyFlag == EBUS_TIME_FIRST){
                transiRouteLine = localRouteResultByTime.getRouteLines().get(position);
            }else if(policyFlag == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST) {
                transiRouteLine = localRouteResultByTransfer.getRouteLines().get(position);
            }else{
                transiRouteLine = localRouteResultByWalk.getRouteLines().get(position);
            }

            TransitRoutePlanParseUtil   parseUtil    = new TransitRoutePlanParseUtil();
            parseUtil.routePlanParse(transiRouteLine);

            // The detail title is the tapped row's distance and station text.
            TextView routeDetail = (TextView) view.findViewById(R.id.item_text2);
            Intent intent = new Intent(self, RoutePlanDetail.class);
            Bundle bundle = new Bundle();
            bundle.putInt("plan_index", position);
            bundle.putString("detail_title", routeDetail.getText().toString());
            bundle.putString("start_site", self.start);
            // When travelType is set and endCity does not contain the current city name, the end
            // shown is a hint built from two prompt strings, travelType and endCity. The real end
            // stop and both cities are then passed as separate extras.
            if(travelType != null){
                if(endCity.contains(myCityName)){
                    bundle.putString("end_site", self.end);
                }else {
                    String hintTekst = getString(R.string.travel_prompt7) + travelType + getString(R.string.travel_prompt8) + endCity;
                    bundle.putString("end_site", hintTekst);
                    bundle.putString("travel", travelType);
                    bundle.putString("startCity", myCityName);
                    bundle.putString("endCity", endCity);
                    bundle.putString("endStation", self.end);
                }
            }else{
                bundle.putString("end_site", self.end);
            }
            bundle.putStringArrayList("plan_detail", parseUtil.getRoutPlanDetail());
            bundle.putString("route", parseUtil.getRouteInfo());
            bundle.putStringArrayList("route_key", parseUtil.getRouteKey());
            intent.putExtras(bundle);

            startActivity(intent);
        }
    };

    private void showProgressDialog()
    {
        // The dialog is created on first use and then reused for every later search.
        if ( null == progressDialog )
        {
            progressDialog = Window.progressDialog(this, getString(R.string.dialog_title),
                    getString(R.string.coach_ticket_str107), getString(R.string.cancel));
        }

        progressDialog.show();
    }

    private void closeProgressDialog()
    {
        // Dismisses only a dialog that exists and is showing, so it can be called whether or not a
        // search was started.
        if ( null != progressDialog
                && true == progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Shown when a search cannot be started or returns no usable result; it names the city and
     * both places, then closes the progress dialog.
     */
    private void promptSearchFailed()
    {
        Window.confirm_ex(
                this,
                getString(R.string.title2),
                getString(R.string.at) + myCityName + " " + getString(R.string.compute)
                        + getString(R.string.from) + "“" + start + "”" + getString(R.string.to)
                        + "“" + end + "”" + getString(R.string.bus_line) + "，" + getString(R.string.call_taxi_info_submit_sorry),
                getString(R.string.sure));
        closeProgressDialog();
    }

    private void removeRouteListData()
    {
        // Detaches the adapter from the shown page's list, which empties it on screen while the
        // cached rows and results stay.
        ListView listView = (ListView)viewsList.get(currentPageIndex).findViewById(R.id.route_plan_list);
        listView.setAdapter(null);
    }

    /**
     * 按指定策略发起公交换乘查询
     */
    private void busTransitSearch(TransitRoutePlanOption.TransitPolicy policy) {
        // searchingPolicy records which policy is in flight. While one search is pending no other
        // is started; its result handler then starts the search for the page shown at that time.
        if (this.routePlanSearch != null && searchingPolicy == null) {
            PlanNode stNode = PlanNode.withLocation(startGeoPoint);
            PlanNode enNode = PlanNode.withLocation(endGeoPoint);

            // A false return shows the failure at once and leaves searchingPolicy null, so a later
            // page change can try again.
            boolean isPerform = routePlanSearch.transitSearch(transitRoutePlanOption
                    .city(myCityName)
                    .policy(policy)
                    .from(stNode)
                    .to(enNode));

            if(false == isPerform)
            {
                removeRouteListData();

                promptSearchFailed();
            }
            else
            {
                // Set only once the request is accepted, so onGetTransitRouteResult can file the
                // result under this policy.
                searchingPolicy = policy;
                showProgressDialog();
            }
        }
    }

    public void onResume() {
        super.onResume();

        // The time-first search is attempted on each resume until a time-first result is stored. A
        // failed search leaves the field null and is retried, and a pending search makes the call
        // do nothing.
        if (null == this.localRouteResultByTime) {
            busTransitSearch(EBUS_TIME_FIRST);
        }

        // 接收到广播时终止当前页面
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvitor.nbt.destroyActivity.fromOther");
        // Registering only while no receiver exists prevents a second registration on later
        // resumes; it is released in onDestroy, not in onPause.
        if(myReceiver == null) {
            myReceiver = new MyReceiver();
            registerReceiver(myReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // 注销广播接收器
        if(myReceiver != null){
            this.unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        // The search client is released after the receiver and before the superclass teardown.
        this.routePlanSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    View.OnClickListener   clickListener   = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.app_left_textview:
                finish();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onPagerChanged(int currentPageIndex) {
        // The index must be stored first because createRouteResultList reads it.
        this.currentPageIndex = currentPageIndex;
        createRouteResultList();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // A null result or any error code clears the current page's list and shows the failure
        // prompt. If the page was switched meanwhile, its rows are shown again or its search is
        // started.
        TransitRoutePlanOption.TransitPolicy resultPolicy = searchingPolicy;
        // Cleared before any handling, so the follow-up createRouteResultList call is free to
        // start a new search.
        searchingPolicy = null;
        if(null == transitRouteResult || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR)
        {
            removeRouteListData();

            promptSearchFailed();
            // Example: a time-first search fails while page 2 is shown. Page 2's list is cleared
            // and then refilled from its cache, or its transfer-first search starts.
            if (resultPolicy != policyFlag) {
                createRouteResultList();
            }
        }
        else
        {
            if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                TransitRoutePlanOption.TransitPolicy policy = EBUS_TIME_FIRST;
                if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The result is stored under the policy recorded when the search started.
                    if (resultPolicy == EBUS_TIME_FIRST) {
                        policy = EBUS_TIME_FIRST;
                        localRouteResultByTime = transitRouteResult;
                    } else if (resultPolicy == EBUS_TRANSFER_FIRST) {
                        policy = TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST;
                        localRouteResultByTransfer = transitRouteResult;
                    } else if (resultPolicy == EBUS_WALK_FIRST) {
                        policy = EBUS_WALK_FIRST;
                        localRouteResultByWalk = transitRouteResult;
                    }
                    // Rows are rebuilt for the result's policy; createListAdapter shows them only
                    // while that policy is still the shown one.
                    createListAdapter(transitRouteResult, policy);
                    if (resultPolicy == policyFlag) {
                        // MapManager is updated only when the result belongs to the page on
                        // screen.
                        MapManager.setTransitRouteResult(transitRouteResult);
                    } else {
                        // The page changed during the search, so this shows the new page's cached
                        // rows or starts its search, which can run now that searchingPolicy is
                        // null.
                        createRouteResultList();
                    }
                }
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }


    /**
     * Finishes this activity when the destroy broadcast registered in onResume arrives.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RoutePlanList.this.finish();
        }
    }
}
