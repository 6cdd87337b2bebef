/*
 * Shows the step-by-step detail of one transit plan, and adds bicycle hints, live-bus and station
 * lookups, ticket links and saving of the roads the route passes. onCreate reads the intent extras
 * and parses the selected plan from MapManager's stored transit result into transferStepList and a
 * JSON point string in route. addDetailView then draws one row per step and starts a chain of
 * bicycle-point requests whose replies change those rows in place. Tapping a ride row sends a
 * bus-line search whose reply fills that row's station list through stepView. The detail button
 * reverse-geocodes every point of route one after another, gathers unique street names into
 * routeData, and shows them in a dialog where the chosen ones are sent to the server.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.bus.transfersearch.RouteMapView;
import com.welvitor.nbt.apps.bus.transfersearch.adapter.RouteDataAdapter;
import com.welvitor.nbt.apps.bus.transfersearch.util.TransitRoutePlanParseUtil;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.IntelligentTransferRouteObj;
import com.welvitor.nbt.apps.flightquery.FlightQueryActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.railTransit.RailTransit;
import com.welvitor.nbt.apps.train.TrainQueryActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.obj.MapLocation;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;
import com.welvitor.nbt.obj.TransferRouteBicycleInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能换乘查询详情
 */
public class IntelligentTransferRouteDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        OnGetBusLineSearchResultListener {

    /**
     * Tag string for logging; it is not read anywhere in this class.
     */
    private String TAG = IntelligentTransferRouteDetailActivity.class.getSimpleName();
    /**
     * Holds the activity so anonymous listeners and HTTP callbacks can use it as their Context
     * without writing the qualified this.
     */
    private IntelligentTransferRouteDetailActivity self = this;

    /**
     * Index of the chosen plan in the stored transit result; read once in onCreate and passed on
     * to the map screen.
     */
    private int planIndex = 0;
    /**
     * Set to zero here and never read or changed afterwards in this class.
     */
    private int stepIndex = 0;
    /**
     * JSON array text of route points from the parse util; reqBaiduAddressByGeoPoint does nothing
     * while it is null or empty.
     */
    private String route;
    /**
     * Parsed steps of the plan, one per detail row; onDestroy sets it to null so late bicycle
     * replies skip their work.
     */
    private ArrayList<IntelligentTransferRouteObj> transferStepList;
    /**
     * Container for the rows: child 0 is the start row, child i+1 is step i, and then come the end
     * row and the optional ticket row.
     */
    private LinearLayout linearLayout;
    /**
     * Parsed lazily from route on the first getNextPoint call and reused after that.
     */
    private JSONArray routeJsonArray;
    /**
     * Cursor into routeJsonArray for the reverse-geocode chain; it is set back to zero when the
     * chain ends or fails.
     */
    private int objIndex;
    /**
     * Unique streets found by reverse geocoding; it stays null until the first good geocode reply,
     * and once set, later taps reopen the dialog instead of geocoding again.
     */
    private ArrayList<PathObj> routeData;
    /**
     * Built once in initCollectionPopupWindow and reused every time the road list is shown.
     */
    private AlertDialog routeCollectionDialog;
    /**
     * Adapter for the road list; it is built while routeData is still null and gets the list later
     * through addData.
     */
    private RouteDataAdapter routeDataAdapter;
    /**
     * Filled from UserConfig when the save button is pressed, then sent with the save request.
     */
    private String userId;
    /**
     * Travel mode from the intent; when set it picks the ticket button text and the target screen,
     * and when null there is no ticket row.
     */
    private String travelType;
    private String endCity;
    private String endStation;
    private String startCity;
    private GeoCoder geoCoderSearch;
    private BusLineSearch busLineSearch;
    private BusLineSearchOption busLineSearchOption;
    /**
     * The step row tapped last; a bus-line search reply draws its stations into this row, so with
     * two quick taps the reply fills the later row.
     */
    private View stepView;
    /**
     * Replaced on every showProgressDialog call, so closeProgressDialog dismisses only the dialog
     * shown most recently.
     */
    private ProgressDialog progressDialog;
    /**
     * Picks the general prompt text in showProgressDialog; any value other than LOADING_TYPE gets
     * it too.
     */
    private final int PROGRESS_TYPE = 1;
    /**
     * Picks the loading text, used while the reverse-geocode chain runs.
     */
    private final int LOADING_TYPE = 2;

    /**
     * Reads the intent extras, builds the header, turns the stored plan into rows, and only then
     * creates the geocoder and bus-line search objects, which the tap handlers use later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_plan_detail);
        Bundle bundle = getIntent().getExtras();
        // Defaults to 0 when the extra is missing, so the first plan is shown.
        planIndex = bundle.getInt("plan_index");
        String start_site = bundle.getString("start_site");
        String end_site = bundle.getString("end_site");
        travelType = bundle.getString("travel");
        endCity = bundle.getString("endCity");
        endStation = bundle.getString("endStation");
        startCity = bundle.getString("startCity");
        // When no start city is passed, a fixed default city name is used for bus-line searches
        // and for the train and flight screens.
        if (startCity == null) {
            startCity = "宁波市";
        }

        // Only the header text uses this title; the screen's main title comes from a string
        // resource.
        String detailTitle = bundle.getString("detail_title");
        //视图
        initView(detailTitle);
        //获取转乘数据
        if (MapManager.getTransitRouteResult() != null) {
            // Runs only when MapManager still holds a transit result; if not, transferStepList and
            // route stay null, no rows are drawn, and the detail button does nothing.
            TransitRoutePlanParseUtil mTransitRouteParseUtil = new TransitRoutePlanParseUtil();
            // planIndex must be a valid index into the result's route lines.
            mTransitRouteParseUtil.routeStepParse(MapManager.getTransitRouteResult().getRouteLines().get(planIndex));
            transferStepList = mTransitRouteParseUtil.getRouteStepList();
            // Route point JSON used later by getNextPoint; it comes from the same parse as the
            // step list.
            route = mTransitRouteParseUtil.getRouteInfo();
        }
        //添加明细页面
        addDetailView(start_site, end_site, transferStepList);

        // 收藏功能
        initCollectionPopupWindow();
        //创建GeoCoder实例
        geoCoderSearch = GeoCoder.newInstance();
        //创建监听事件
        geoCoderSearch.setOnGetGeoCodeResultListener(this);
        //创建一个线路详情查询实例
        busLineSearch = BusLineSearch.newInstance();
        //创建线路详情查询监听事件
        busLineSearch.setOnGetBusLineSearchResultListener(this);
        //创建线路详情查询参数类实例
        busLineSearchOption = new BusLineSearchOption();

    }

    /**
     * 根据智能换乘的方案数据来添加明细页面
     *
     * @param start_site
     * @param end_site
     * @param transferStepList
     */
    private void addDetailView(String start_site, String end_site, ArrayList<IntelligentTransferRouteObj> transferStepList) {
        // Builds the rows in order: start, one per step, end, and an optional ticket button; then
        // it starts the bicycle chain. Nothing is added when the list is null, and an empty list
        // gives only the start and end rows.
        if (transferStepList != null) {
            //将明细页面添加到这个linearLayout中
            linearLayout = (LinearLayout) findViewById(R.id.route_detail_linearLayout);
            //起点
            View view2 = LayoutInflater.from(self).inflate(R.layout.intelligent_transfer_line2, null);
            // The start row shows the start site name beside a start marker with its label.
            TextView siteInfo2 = (TextView) view2.findViewById(R.id.transit_route_line_siteInfo2);
            siteInfo2.setText(start_site);
            TextView start2 = (TextView) view2.findViewById(R.id.transit_route_line_textview2);
            start2.setBackgroundResource(R.drawable.icon_bus_010);
            start2.setText(getString(R.string.start_point));
            linearLayout.addView(view2);
            // Button text for the ticket row; it stays null if travelType matches none of the
            // three modes.
            String ss = null;
            //转乘动作
            for (int i = 0; i < transferStepList.size(); i++) {
                // Each step gets a fresh row, which the layout inflates as a walk section followed
                // by a ride section.
                View view3 = LayoutInflater.from(self).inflate(R.layout.intelligent_transit_route_step, null);
                IntelligentTransferRouteObj routeStepObj = transferStepList.get(i);
                //判断是否是步行部分
                if (routeStepObj.getWalkInstruction() != null) {
                    TextView walkInstructionTextView = (TextView) view3.findViewById(R.id.transit_step_walk_instruction_textview);
                    walkInstructionTextView.setText(routeStepObj.getWalkInstruction());
                    ImageView imageView = (ImageView) view3.findViewById(R.id.transit_step_type_img);
                    //步行转乘换乘动作步行图标
                    imageView.setBackgroundResource(R.drawable.intelligent_transfer_009);
                    //导航页面
                    TextView walkNavigationView = (TextView) view3.findViewById(R.id.transit_step_walk_navigation_view);
                    // The tag holds the step itself, so the click handler and later bicycle
                    // updates read its current fields when tapped.
                    walkNavigationView.setTag(routeStepObj);

                    // Sends the walk start, the boarding station and any bicycle points to the
                    // walk navigation screen; bicycle points set earlier by reqBicyclePlan replies
                    // are added only when present.
                    walkNavigationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntelligentTransferRouteObj walkStepObj = (IntelligentTransferRouteObj) v.getTag();
                            //将其封装起来方便传参
                            Intent intent = new Intent(self, IntelligentTransferWalkNavigation.class);
                            Bundle bundle = new Bundle();
                            //步行点
                            double[] startPt = {walkStepObj.getWalkPt().latitude, walkStepObj.getWalkPt().longitude};
                            bundle.putDoubleArray("start_pt", startPt);
                            //起始站点
                            double[] endPt = {walkStepObj.getStartStationPt().latitude, walkStepObj.getStartStationPt().longitude};
                            bundle.putDoubleArray("end_pt", endPt);
                            //距离
                            bundle.putString("distance", walkStepObj.getWalkInstruction().substring(2));
                            //步行终点（起始站点）
                            bundle.putString("end_point_name", walkStepObj.getStartStation());

                            if (walkStepObj.getStartBicyclePt() != null) {
                                bundle.putString("start_bicycle_name", walkStepObj.getStartBicycleName());
                                double[] startBicyclePt = {walkStepObj.getStartBicyclePt().latitude, walkStepObj.getStartBicyclePt().longitude};
                                bundle.putDoubleArray("start_bicycle_pt", startBicyclePt);
                            }

                            if (walkStepObj.getEndBicyclePt() != null) {
                                bundle.putString("end_bicycle_name", walkStepObj.getEndBicycleName());
                                double[] endBicyclePt = {walkStepObj.getEndBicyclePt().latitude, walkStepObj.getEndBicyclePt().longitude};
                                bundle.putDoubleArray("end_bicycle_pt", endBicyclePt);
                            }

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                //有起始站点的乘车部分显示站点信息，否则隐藏站点布局
                if (routeStepObj.getStartStation() != null && !routeStepObj.getStartStation().equalsIgnoreCase(getString(R.string.highway_end))) {
                    TextView start_station_textview = (TextView) view3.findViewById(R.id.transit_step_start_station_textview);
                    start_station_textview.setText(routeStepObj.getStartStation());

                    // The ride icon follows the step type, bus or subway; other types keep the
                    // layout's default image.
                    if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
                        ImageView imageView = (ImageView) view3.findViewById(R.id.transit_step_type_img2);
                        imageView.setBackgroundResource(R.drawable.intelligent_transfer_008);
                    } else if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                        ImageView imageView = (ImageView) view3.findViewById(R.id.transit_step_type_img2);
                        imageView.setBackgroundResource(R.drawable.intelligent_transfer_012);
                    }

                    // The station list starts collapsed and the stop count is shown instead; the
                    // toggle below swaps the two.
                    ScrollView stationsScrollview = (ScrollView) view3.findViewById(R.id.transit_step_stations_scrollview);
                    stationsScrollview.setVisibility(View.GONE);
                    TextView textView = (TextView) view3.findViewById(R.id.transit_step_pass_stations_num_textview);
                    // Shows the number of stops passed plus a stop suffix string, for example "5"
                    // and the suffix.
                    textView.setText(routeStepObj.getPassStationNum() + getString(R.string.stop));

                    LinearLayout routeStepStationsLinearLayout = (LinearLayout) view3.findViewById(R.id.transit_route_step_stations_linearlayout);
                    // The step is stored as the tag so the toggle handler and showPassStationsList
                    // can read it back from the tapped view.
                    routeStepStationsLinearLayout.setTag(routeStepObj);
                    //展开后的站点列表
                    routeStepStationsLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembering the row lets onGetBusLineResult find where to add
                            // station views once the reply comes back.
                            stepView = v;
                            final IntelligentTransferRouteObj routeStepObj = (IntelligentTransferRouteObj) v.getTag();

                            ScrollView stationsScrollview = (ScrollView) v.findViewById(R.id.transit_step_stations_scrollview);
                            TextView textView = (TextView) v.findViewById(R.id.transit_step_pass_stations_num_textview);
                            LinearLayout ll = (LinearLayout) v.findViewById(R.id.transit_step_stations_linearLayout);
                            // Two states: list shown becomes count shown; count shown becomes list
                            // shown, and in that case the old station views are cleared and new
                            // ones are fetched. If both are hidden, a tap does nothing.
                            if (stationsScrollview.getVisibility() == View.VISIBLE) {
                                stationsScrollview.setVisibility(View.GONE);
                                textView.setVisibility(View.VISIBLE);

                            } else if (textView.getVisibility() == View.VISIBLE) {
                                textView.setVisibility(View.GONE);
                                stationsScrollview.setVisibility(View.VISIBLE);

                                ll.removeAllViews();
                                // The dialog stays up until onGetBusLineResult closes it, on
                                // success or on error.
                                showProgressDialog(PROGRESS_TYPE);
                                //按线路uid查询途经站点
                                busLineSearch.searchBusLine(busLineSearchOption.city(startCity).uid(routeStepObj.getUid()));

                                // A new listener is set on every expand, and it replaces the
                                // previous one; bus steps open the live-bus screen after a flag
                                // lookup, and subway steps open the rail screen at fragment 1.
                                ll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
                                            qryBusLineFlagx(routeStepObj.getLineName(), routeStepObj.getStartStation(), routeStepObj.getEndStation());
                                        } else if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                                            startActivity(new Intent(self, RailTransit.class).putExtra("fragment_index", 1));
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Icon below the ride's end station.
                    ImageView img = (ImageView) view3.findViewById(R.id.transit_step_type_img3);
                    TextView end_station_textview = (TextView) view3.findViewById(R.id.transit_step_end_station_textview);
                    end_station_textview.setText(routeStepObj.getEndStation());
                    //线路图标
                    if (i + 2 < transferStepList.size()) {
                        img.setBackgroundResource(R.drawable.intelligent_transfer_011);
                    } else {
                        if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
                            img.setBackgroundResource(R.drawable.intelligent_transfer_008);
                        } else if (routeStepObj.getRouteStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                            img.setBackgroundResource(R.drawable.intelligent_transfer_012);
                        }
                    }

                } else {
                    // Steps with no usable start station, such as walking-only steps, hide both
                    // station blocks and keep only the walk section.
                    LinearLayout startLinearLayout = (LinearLayout) view3.findViewById(R.id.transit_step_start_linearlayout);
                    LinearLayout endLinearLayout = (LinearLayout) view3.findViewById(R.id.transit_step_end_linearlayout);
                    startLinearLayout.setVisibility(View.GONE);
                    endLinearLayout.setVisibility(View.GONE);

                }
                // Each row is added in step order, which keeps the child i+1 to step i mapping
                // that reqBicyclePlan relies on.
                linearLayout.addView(view3);
            }
            //终点
            View view = LayoutInflater.from(self).inflate(R.layout.intelligent_transfer_line, null);
            // The end row mirrors the start row with the end site and an end marker.
            TextView siteInfo = (TextView) view.findViewById(R.id.transit_route_line_siteInfo);
            siteInfo.setText(end_site);
            TextView end = (TextView) view.findViewById(R.id.transit_route_line_textview);
            end.setBackgroundResource(R.drawable.icon_bus_011);
            end.setText(getString(R.string.end_point));
            linearLayout.addView(view);
            //购票提示
            if (travelType != null) {

                // The ticket button uses the shared clickListener, whose plan_detail_4_btn case
                // opens the screen for the travel mode.
                View view4 = LayoutInflater.from(self).inflate(R.layout.plan_detail_4, null);
                Button button = (Button) view4.findViewById(R.id.plan_detail_4_btn);
                button.setOnClickListener(clickListener);

                //添加按钮文字
                if (travelType.equals(getString(R.string.bus))) {
                    ss = getString(R.string.travel_prompt11);
                } else if (travelType.equals(getString(R.string.train))) {
                    ss = getString(R.string.travel_prompt9);
                } else if (travelType.equals(getString(R.string.airplane))) {
                    ss = getString(R.string.travel_prompt10);
                }
                button.setText(ss);

                linearLayout.addView(view4);
            }

            // Starts the chain of bicycle-plan requests at step 0. The chain starts only when
            // step 0 is a walking step; each successful reply requests the next walking step.
            if (!transferStepList.isEmpty() && transferStepList.get(0).getWalkInstruction() != null) {
                // Arguments: distance from the walk text, no start station name, the walk point,
                // then the boarding station name and point.
                IntelligentTransferRouteObj routeStepObj1 = transferStepList.get(0);
                reqBicyclePlan(routeStepObj1.getWalkInstruction().substring(2), null, routeStepObj1.getWalkPt().latitude, routeStepObj1.getWalkPt().longitude, routeStepObj1.getStartStation(), routeStepObj1.getStartStationPt().latitude, routeStepObj1.getStartStationPt().longitude);
            }
        }
    }

    /**
     * 请求骑行规划
     *
     * @param distance
     * @param start_station_name
     * @param start_pt_lat
     * @param start_pt_lon
     * @param end_station_name
     * @param end_pt_lat
     * @param end_pt_lon
     */
    private void reqBicyclePlan(String distance, String start_station_name, final double start_pt_lat, final double start_pt_lon, final String end_station_name, final double end_pt_lat, final double end_pt_lon) {
        // Asks the server for bicycle points along one walking leg; a reply updates the matching
        // step and its row, then requests the next step, so the requests run one after another and
        // not all at once.
        AsyncHttpUtil.queryBicyclePoint(self, distance, start_station_name, start_pt_lat, start_pt_lon, end_station_name, end_pt_lat, end_pt_lon, new BaseJsonHttpResponseHandler<TransferRouteBicycleInfo>() {
            @Override
            protected TransferRouteBicycleInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The raw JSON is turned into a TransferRouteBicycleInfo; a null result makes
                // onSuccess skip everything.
                TransferRouteBicycleInfo obj = (TransferRouteBicycleInfo) JsonUtil.jsonToBean(rawJsonData, TransferRouteBicycleInfo.class);
                return obj;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TransferRouteBicycleInfo response) {
                // transferStepList is null after onDestroy, so a reply that comes late does not
                // touch released views.
                if (response != null && transferStepList != null) {
                    IntelligentTransferRouteObj routeStepObj;
                    View view4;
                    TextView start_bicycle_plan_textView, walkNavigationView;
                    // Stays 0 when no step's walk point matches, so an unmatched reply is written
                    // to step 0.
                    int index = 0;
                    MapLocation start_bicycle = response.getSTART_POINT();
                    // With no START_POINT in the reply, nothing is updated and the chain stops
                    // here.
                    if (start_bicycle != null) {
                        for (int i = 0; i < transferStepList.size(); i++) {
                            IntelligentTransferRouteObj routeStepObj1 = transferStepList.get(i);
                            // Finds the step whose walk point equals the reply's start point,
                            // parsing LAT and LNG as doubles and comparing exactly; the first
                            // match wins.
                            if (routeStepObj1.getWalkPt() != null && Double.valueOf(start_bicycle.getLAT()) == routeStepObj1.getWalkPt().latitude && Double.valueOf(start_bicycle.getLNG()) == routeStepObj1.getWalkPt().longitude) {
                                index = i;
                                break;
                            }
                        }

                        MapLocation end_bicycle = response.getEND_BICYCLE();
                        if (end_bicycle != null) {
                            // The end bicycle station name and point go onto the matched step,
                            // where the walk navigation click later reads them.
                            routeStepObj = transferStepList.get(index);
                            routeStepObj.setEndBicycleName(end_bicycle.getNAME());
                            routeStepObj.setEndBicyclePt(new LatLng(Double.valueOf(end_bicycle.getLAT()), Double.valueOf(end_bicycle.getLNG())));

                        }

                        MapLocation start_bicycle1 = response.getSTART_BICYCLE();
                        if (start_bicycle1 != null) {
                            // The start bicycle station goes onto the same matched step.
                            routeStepObj = transferStepList.get(index);
                            routeStepObj.setStartBicycleName(start_bicycle1.getNAME());
                            routeStepObj.setStartBicyclePt(new LatLng(Double.valueOf(start_bicycle1.getLAT()), Double.valueOf(start_bicycle1.getLNG())));
                        }
                        // The row is changed only when at least one bicycle station came back.
                        if (end_bicycle != null || start_bicycle1 != null) {
                            if (linearLayout != null) {
                                // Child 0 is the start row, so step index i sits at child i+1; for
                                // example step 2 is child 3.
                                view4 = linearLayout.getChildAt(index + 1);
                                start_bicycle_plan_textView = (TextView) view4.findViewById(R.id.transit_step_bicycle_plan_textView);
                                // Shows the bicycle hint and relabels the navigation link as bike
                                // navigation.
                                start_bicycle_plan_textView.setVisibility(View.VISIBLE);
                                walkNavigationView = (TextView) view4.findViewById(R.id.transit_step_walk_navigation_view);
                                walkNavigationView.setText(R.string.bike_navigation);
                            }
                        }
                        index++;
                        // Only the step right after the matched one is checked; if it is not a
                        // walking step the chain ends, and later walking steps get no request.
                        if (index < transferStepList.size()) {
                            routeStepObj = transferStepList.get(index);
                            //步行才请求
                            if (routeStepObj.getWalkInstruction() != null) {
                                // Same argument order as the first request, taken from the next
                                // step.
                                reqBicyclePlan(routeStepObj.getWalkInstruction().substring(2), null, routeStepObj.getWalkPt().latitude, routeStepObj.getWalkPt().longitude, routeStepObj.getStartStation(), routeStepObj.getStartStationPt().latitude, routeStepObj.getStartStationPt().longitude);
                            }
                        }
                    }
                }
            }

            // A failed request gets no handling, so the chain stops at this step.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TransferRouteBicycleInfo errorResponse) {

            }
        });
    }

    /**
     * @param lineName     线路名
     * @param startStation 上车站点
     * @param endStation   下车站点
     */
    private void qryBusLineFlagx(final String lineName, String startStation, String endStation) {
        // Asks the server for a flag for this line and stretch, then opens the live-bus screen
        // with it.
        showProgressDialog(PROGRESS_TYPE);
        AsyncHttpUtil.qryBusLineFlag(self, lineName, startStation, endStation, new BaseJsonHttpResponseHandler() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The reply's FLAG value is read as a String; it becomes the response object
                // passed to onSuccess.
                String flagx = (String) JsonUtil.getJsonValue(rawJsonData, "FLAG");
                return flagx;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                closeProgressDialog();

                // The flag defaults to 1 when no value came back; a value that is not an integer
                // makes Integer.valueOf throw NumberFormatException.
                String flagsx = "1";
                if (response != null) {
                    flagsx = (String) response;
                }
                startBusQureyLiveBusActivity(Integer.valueOf(flagsx), lineName);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                closeProgressDialog();
                // On a failed request the live-bus screen still opens, with flag 1.
                startBusQureyLiveBusActivity(1, lineName);
            }
        });
    }

    /**
     * Sends the line name and flag to the live-bus screen under the keys "line_name" and "flagsx".
     */
    private void startBusQureyLiveBusActivity(int i, String lineNme) {
        Bundle localBundle = new Bundle();
        localBundle.putString("line_name", lineNme);
        localBundle.putInt("flagsx", i);
        Intent localIntent = new Intent(self, BusQuery_LiveBus.class);
        localIntent.putExtras(localBundle);
        startActivity(localIntent);
    }

    /**
     * Adds the stops strictly between the step's boarding and alighting stations to the tapped
     * row's list. Station names are matched by contains, with each station name's last character
     * removed first.
     */
    private void showPassStationsList(BusLineResult result) {

        // Nothing happens if no row has been tapped yet.
        if (stepView != null) {
            IntelligentTransferRouteObj routeStepObj = (IntelligentTransferRouteObj) stepView.getTag();

            LinearLayout ll = (LinearLayout) stepView.findViewById(R.id.transit_step_stations_linearLayout);
            int startStationPosition = 0;
            int endStationPosition = 0;

            for (int i = 0; i < result.getStations().size(); i++) {
                BusLineResult.BusStation busStation = result.getStations().get(i);
                String stationName = busStation.getTitle();
                // The last character of the stored names is removed before matching, so a longer
                // result title that contains the shorter name still matches.
                String s1 = routeStepObj.getStartStation().substring(0, routeStepObj.getStartStation().length() - 1);

                // A later station that also matches the start name moves the start position
                // forward.
                if (stationName.contains(s1)) {
                    startStationPosition = i + 1;
                }
                String s2 = routeStepObj.getEndStation().substring(0, routeStepObj.getEndStation().length() - 1);
                // The loop stops at the first station matching the end name, and the list ends one
                // stop before it; with stations A B C D E, start B and end E, positions 2 to 3
                // give C and D.
                if (stationName.contains(s2)) {
                    endStationPosition = i - 1;
                    break;
                }
            }

            // If the end name never matches, endStationPosition stays 0, so at most station 0 is
            // added.
            for (int i = startStationPosition; i <= endStationPosition; i++) {
                View view = LayoutInflater.from(self).inflate(R.layout.rail_stations_list_item, null);
                TextView railStationName = (TextView) view.findViewById(R.id.rail_station_name);
                railStationName.setText(result.getStations().get(i).getTitle());

                ll.addView(view);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(String detailTitle) {
        // Back, map and detail buttons all use the shared clickListener, which tells them apart by
        // view id.
        findViewById(R.id.app_left_textview).setOnClickListener(clickListener);
        TextView titleView = (TextView) findViewById(R.id.app_title_textview);
        titleView.setText(getString(R.string.route_plan_detail_title));
        TextView mapView = (TextView) findViewById(R.id.app_right_textview);
        mapView.setVisibility(View.VISIBLE);
        mapView.setText(getString(R.string.map));
        mapView.setOnClickListener(clickListener);

        TextView detail_title_textview = (TextView) findViewById(R.id.route_detail_title);
        detail_title_textview.setText(detailTitle);

        findViewById(R.id.route_detail_btn).setOnClickListener(clickListener);

    }

    /**
     * One handler for the header buttons, the ticket button and the detail button, chosen by view
     * id; ids not listed do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_left_textview:
                    IntelligentTransferRouteDetailActivity.this.finish();
                    break;
                case R.id.app_right_textview:
                    // The map screen gets only the plan index and reads the plan from the stored
                    // result itself.
                    Intent intent = new Intent(self, RouteMapView.class);
                    intent.putExtra("plan_index", planIndex);
                    startActivity(intent);
                    break;
                case R.id.plan_detail_4_btn:
                    // The ticket button opens coach tickets with the end station as their start,
                    // or train or flight search with both city names.
                    if (travelType.equals(getString(R.string.bus))) {
                        Intent intent1 = new Intent(self, CoachTicketMainActivity.class);
                        intent1.putExtra("startStation", endStation);
                        startActivity(intent1);
                    } else if (travelType.equals(getString(R.string.train))) {
                        Intent intent1 = new Intent(self, TrainQueryActivity.class);
                        // Every occurrence of that city character is removed from the names before
                        // they are passed on.
                        intent1.putExtra("startCity", startCity.replace("市", ""));
                        intent1.putExtra("endCity", endCity.replace("市", ""));
                        startActivity(intent1);
                    } else if (travelType.equals(getString(R.string.airplane))) {
                        Intent intent1 = new Intent(self, FlightQueryActivity.class);
                        intent1.putExtra("startCity", startCity.replace("市", ""));
                        intent1.putExtra("endCity", endCity.replace("市", ""));
                        startActivity(intent1);
                    }
                    // After any ticket branch, a broadcast with this action is sent and this
                    // screen closes; the broadcast and finish happen even if no mode matched.
                    Intent localIntent2 = new Intent("com.welvitor.nbt.destroyActivity.fromOther");
                    self.sendBroadcast(localIntent2);
                    finish();
                    break;
                case R.id.route_detail_btn:
                    reqBaiduAddressByGeoPoint();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取下一个经纬度
     *
     * @return
     */
    private JSONObject getNextPoint() {
        // The JSON is parsed on the first call only; a parse error returns null, which callers
        // treat as no more points.
        if (routeJsonArray == null) {
            try {
                routeJsonArray = new JSONArray(route);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        JSONObject jsonObject = null;
        try {

            // Past the last element, null is returned without moving the cursor; for a 3-point
            // array, calls return points 0, 1, 2 and then null.
            if (objIndex > routeJsonArray.length() - 1) {
                return null;
            }
            jsonObject = routeJsonArray.getJSONObject(objIndex);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The cursor moves forward even when reading the element failed, so a bad element comes
        // back as null at its own index.
        objIndex++;
        return jsonObject;
    }

    /**
     * 反编码，将经纬度数据提交至百度编码
     *
     * @param jsonObject
     * @return
     */
    private int reqBaiduReverseCode(JSONObject jsonObject) {
        // Returns 1 when a reverse-geocode request was sent and -1 for a null point, a missing
        // geocoder, or a request the geocoder refused.
        int retCode = -1;
        if (jsonObject != null) {
            LatLng latLng = null;
            try {
                // The point's lat and lng fields are read through toString, so numeric and string
                // JSON values both parse.
                latLng = new LatLng(Double.valueOf(jsonObject.get("lat").toString()), Double.valueOf(jsonObject.get("lng").toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (geoCoderSearch != null) {
                ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
                // The reply arrives later in onGetReverseGeoCodeResult, which continues the chain.
                if (geoCoderSearch.reverseGeoCode(option)) {
                    retCode = 1;
                }
            }
        }
        return retCode;
    }

    /**
     * 显示采集的路线
     */
    private void showRouteCollectionList() {
        // The adapter gets the collected list, the dialog shows it, and the cursor goes back to
        // zero so the point array can be walked again.
        routeDataAdapter.addData(routeData);
        routeDataAdapter.notifyDataSetChanged();
        routeCollectionDialog.show();
        objIndex = 0;
    }

    /**
     * 请求百度地址
     */
    private void reqBaiduAddressByGeoPoint() {
        // Without route points there is nothing to geocode, so the tap is ignored.
        if (route == null || route.length() == 0) {
            return;
        }
        // Once routes were gathered, the dialog is reopened with the same list and no new
        // geocoding.
        if (routeData != null) {
            routeCollectionDialog.show();
        } else {
            // Only the first point is sent here; each reply in onGetReverseGeoCodeResult sends the
            // next one.
            JSONObject jsonObject = getNextPoint();
            if (jsonObject != null) {
                int ret = reqBaiduReverseCode(jsonObject);
                // If the first request could not be sent, an error dialog appears and no progress
                // dialog is shown.
                if (ret < 0) {
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.z_search_failed), getString(R.string.sure));
                } else {
                    showProgressDialog(LOADING_TYPE);
                }
            } else {
                // An empty point array brings up the no-route prompt.
                closeProgressDialog();
                Window.confirm_ex(this, getString(R.string.title2), getString(R.string.travel_prompt14), getString(R.string.sure));
            }
        }
    }

    /**
     * 显示等待提示对话框
     */
    private void showProgressDialog(int flage) {
        // LOADING_TYPE shows the loading text; every other value shows the general prompt text.
        if (flage == LOADING_TYPE) {
            progressDialog = Window.progressDialog(self, getString(R.string.dialog_title), getString(R.string.progress_info), getString(R.string.cancel));
        } else {
            progressDialog = Window.progressDialog(self, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), getString(R.string.cancel));
        }
        progressDialog.show();
    }

    /**
     * 关闭提示对话框
     */
    private void closeProgressDialog() {
        // Only the most recent dialog is dismissed, and only if it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 采集弹出框
     */
    private void initCollectionPopupWindow() {

        // The dialog is built once; its list starts empty because routeData is null at this point.
        if (routeCollectionDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.route_collection_list, null);
            ListView dropListView = (ListView) view.findViewById(R.id.route_collection_listView);
            routeDataAdapter = new RouteDataAdapter(this, routeData);
            dropListView.setAdapter(routeDataAdapter);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
            localBuilder.setView(view);
            localBuilder.setPositiveButton(R.string.travel_prompt13, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Saving needs a logged-in user; checkLogInState decides, and when it returns
                    // false nothing more happens here.
                    if (checkLogInState()) {
                        UserConfig userConfig = UserConfig.getInstance(self);
                        userId = userConfig.getUserID();
                        int selectVector = 0;
                        // Stops at the first entry whose state is 1, so selectVector ends as 0 or
                        // 1 and only says whether any entry is selected.
                        for (int i = 0; i < routeData.size(); i++) {
                            PathObj pathObj = routeData.get(i);
                            // States are numeric strings; 1 means selected for saving, and new
                            // entries start at 0.
                            int stateFlage = Integer.valueOf(pathObj.getstate());
                            if (stateFlage == 1) {
                                selectVector += 1;
                                break;
                            }
                        }
                        if (selectVector != 0) {
                            collectionRouteData(routeData);
                        } else {
                            // With nothing selected, a prompt appears and no request is sent.
                            Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str6), getString(R.string.sure));
                        }
                    }
                }
            });
            localBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    paramDialogInterface.dismiss();
                }
            });

            routeCollectionDialog = localBuilder.create();

        }
    }

    /**
     * 收藏记录
     *
     * @param routeData
     */
    private void collectionRouteData(final ArrayList<PathObj> routeData) {
        // Sends only the selected roads, then clears the selection of each road the server reports
        // as saved or already saved.
        showProgressDialog(PROGRESS_TYPE);
        PathCollectRequestParameters paramObj = new PathCollectRequestParameters();
        paramObj.setuserId(userId);
        final ArrayList<PathObj> path = new ArrayList<PathObj>();
        // The list is set on the request before it is filled; the loop below adds the selected
        // paths to that same list object.
        paramObj.setROADS_JSON(path);
        for (int i = 0; i < routeData.size(); i++) {
            PathObj pathObj = routeData.get(i);
            int stateFlage = Integer.valueOf(pathObj.getstate());
            if (stateFlage == 1) {
                path.add(pathObj);
            }
        }
        AsyncHttpUtil.addPathInfo(self, paramObj, new BaseJsonHttpResponseHandler<PathCollectResult>() {
            @Override
            protected PathCollectResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                PathCollectResult obj = (PathCollectResult) JsonUtil.jsonToBean(rawJsonData, PathCollectResult.class);
                return obj;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PathCollectResult response) {
                // A missing or empty flag list is treated as a failed save.
                if (response == null || response.getADD_MYPATHS_FLAG() == null || response.getADD_MYPATHS_FLAG().isEmpty()) {
                    closeProgressDialog();
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str1), getString(R.string.sure));
                    return;
                }
                PathCollectInfo localCollectInfo = response.getADD_MYPATHS_FLAG().get(0);
                String str = localCollectInfo.getRESULT().getRETURN_CODE();
                closeProgressDialog();
                // A return code of exactly "-1" is reported as a failure and leaves every
                // selection unchanged.
                if (str.equals("-1")) {
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str4), getString(R.string.sure));
                    return;
                }
                // Rebuilds the selected entries in the same order the request used, so code
                // positions can be mapped back to paths.
                ArrayList<PathObj> localData = new ArrayList<PathObj>();
                for (int i = 0; i < routeData.size(); i++) {
                    int j = Integer.valueOf(routeData.get(i).getstate());
                    if (j == 1) {
                        localData.add(routeData.get(i));
                    }
                }
                int failure = 0;
                int repeat = 0;

                // Each '0' counts a failure; '1' and '2' both clear the mapped path's selection,
                // and '2' also counts a repeat; any other character is skipped.
                for (int k = 0; k < str.length(); k++) {
                    if (str.charAt(k) == '0') {
                        failure++;
                    } else {
                        if (str.charAt(k) != '1' && str.charAt(k) != '2') {
                            continue;
                        }

                        if (str.charAt(k) == '2') {
                            repeat++;
                        }
                        // Character position k maps to selected path k/2; for example k = 0 and k
                        // = 2 map to the first and second selected paths.
                        int index = k / 2;
                        PathObj obj = localData.get(index);
                        // The entry is looked up in routeData again and its state reset to 0, so
                        // the list shows it as not selected.
                        int j = routeData.indexOf(obj);
                        obj.setstate("0");
                        if (j != -1) {
                            routeData.set(j, obj);
                        }
                    }
                }
                routeDataAdapter.addData(routeData);
                routeDataAdapter.notifyDataSetChanged();
                // Failures are reported before repeats; if there are neither, the plain success
                // message is shown.
                if (failure != 0) {
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str5) + failure + "条" + getString(R.string.collection_str4), getString(R.string.sure));
                } else if (repeat != 0) {
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str7) + repeat + "条" + getString(R.string.collection_str8), getString(R.string.sure));
                } else {
                    Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str2), getString(R.string.sure));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PathCollectResult errorResponse) {
                closeProgressDialog();
                // A transport failure shows the same message as an empty reply.
                Window.confirm_ex(self, getString(R.string.title2), getString(R.string.collection_str1), getString(R.string.sure));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Stops pending HTTP requests for this activity and releases both search objects; clearing
        // the step list and container keeps late callbacks from touching views.
        AsyncHttpUtil.cancelRequest(this);
        geoCoderSearch.destroy();
        busLineSearch.destroy();
        transferStepList = null;
        linearLayout = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //百度地图正编码返回的结果
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    //百度地图反编码返回的结果
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Each good reply may add a street, then sends the next point; the chain ends when
        // getNextPoint returns null or a reply fails.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            //反编码成功，取出地址信息
            boolean findMatch = false;
            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
            // The list is created on the first good reply, which also makes later detail taps
            // reopen the dialog directly.
            if (routeData == null) {
                //如果为Null重新初始化一个arraylist
                routeData = new ArrayList<PathObj>();
            }

            // Streets rejected by VerifyUtil.isValidRouteName are skipped, but the chain still
            // goes on to the next point.
            if (VerifyUtil.isValidRouteName(addressComponent.street)) {
                for (int i = 0; i < routeData.size(); i++) {
                    // Streets are compared by exact name, so each street name appears at most
                    // once.
                    if (routeData.get(i).getROADNAME().equals(addressComponent.street)) {
                        //如果包含相同的路线则findMatch 置true
                        findMatch = true;
                        break;
                    }
                }
                //如果是相同的路线则不存数据。
                if (!findMatch) {
                    // New roads keep province, city, district and street, start unselected with
                    // state "0", and leave the other three fields null.
                    PathObj pathObj = new PathObj(addressComponent.province, addressComponent.city, addressComponent.district, addressComponent.street, "0", null, null, null);
                    routeData.add(pathObj);
                }
            }
            JSONObject jsonObject = getNextPoint();
            if (jsonObject == null) {
                //全部点已反编码，显示采集的路线并关闭提示对话框
                showRouteCollectionList();
                closeProgressDialog();
            } else {
                // Its return value is ignored; if this request cannot be sent, no further reply
                // arrives and the progress dialog stays open.
                reqBaiduReverseCode(jsonObject);
            }


        } else {
            // On error, any roads already gathered are shown and the cursor is reset so a later
            // tap starts from the first point.
            if (routeData != null) {
                showRouteCollectionList();
            }
            objIndex = 0;
            closeProgressDialog();
        }
    }

    //线路详情查询结果
    @Override
    public void onGetBusLineResult(BusLineResult result) {
        // The progress dialog is closed in both branches; on success the stations go into the last
        // tapped row.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            closeProgressDialog();
            showPassStationsList(result);
        } else {
            closeProgressDialog();
            // A failed search only shows a long toast; the expanded row keeps its empty station
            // list.
            Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
        }

    }
}
