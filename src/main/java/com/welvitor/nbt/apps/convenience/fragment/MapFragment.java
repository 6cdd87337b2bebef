/*
 * Shows a map where a grid of service categories drives nearby-place searches around a start
 * point, and where tapping a result marker offers a detail popup, a walking route, or saving the
 * place to the user's collection. The host activity must implement all five callback interfaces;
 * onAttach casts it and reads optional intent extras that preset one point and the app type, and
 * onCreateView then builds the grid, the map and the overlay manager in that order. Location fixes
 * arrive through mHandler, set startPt and myLocationPt, and trigger a reverse geocode whose
 * answer fills cityName. Searches go through qryConvenienceData, whose results become markers via
 * addOverlayToMap, are pushed to the host's list, and have their keywords saved to history.
 */
package com.welvitor.nbt.apps.convenience.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.convenience.adapter.ChildAppListAdapter;
import com.welvitor.nbt.apps.map.ItemOverlayInterface;
import com.welvitor.nbt.apps.map.LocationInfoWindowInterface;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapOverlay;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.GroupView;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.ConvenienceObj;
import com.welvitor.nbt.obj.LbsInfoResult;
import com.welvitor.nbt.obj.ParkObj;
import com.welvitor.nbt.obj.ServPosCollectionResult;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class MapFragment extends Fragment implements OnGetGeoCoderResultListener, ItemOverlayInterface,
        LocationInfoWindowInterface, OnGetRoutePlanResultListener {
    private String TAG = "MapFragment"; //标签
    /**
     * Sent as the point type when a marker is collected; onAttach replaces it from the intent
     * extras, and a TYPE extra takes priority over the weixiu flag.
     */
    private String APP_TYPE = "BMFW";//应用类型
    private Context context; //上下文参数
    private ProgressDialog progressDialog; //进度条
    private LinearLayout childAppLinearLayout;
    private GroupView mGroupView; //可折叠的GroupView
    private BaiduMap baiduMap; //底图
    private MapView mapView;
    private View itemPopView;
    private Listener listener; //子应用监听器
    private String pointName;
    private double latitude;
    private double longitude;
    /**
     * True only when the extras carry TYPE; then the preset point is centred and marked, location
     * fixes no longer move the camera, and the category grid starts collapsed.
     */
    private boolean positioning = false;
    /**
     * Telephone and address come only from the extras and feed the single preset marker built in
     * onCreateView.
     */
    private String telephone = null;
    private String address = null;
    private PopupWindow detailInfoPopWindow;
    private TextView titleTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private MyMapOverlay myMapOverlay; //覆盖物管理
    /**
     * One option object is reused; each reverse geocode call sets its location to the current
     * start point before sending it.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
    private GeoCoder geoCoderSearch = null; //编码搜索
    private RoutePlanSearch routePlanSearch = null; //路线规划
    private String cityName; //当前城市名称
    private WalkingRouteOverlay walkRouteOverlay; //步行路线
    /**
     * Centre of every nearby search and origin of every walking route; stays null until the first
     * location fix or map tap, and qryConvenienceData refuses to search while it is null.
     */
    private LatLng startPt;
    /**
     * Updated on each location fix together with startPt, but unlike startPt a map tap does not
     * change it.
     */
    private LatLng myLocationPt;
    /**
     * Installed on MapManager in initMapView, so location results arrive here on the main thread;
     * a LOCATION_GEOPOINT message carries a BDLocation in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Config.LOCATION_GEOPOINT) {
                // Updates stop after the first fix, so each request yields one position; the
                // location button's click requests a new one.
                showMyLocation((BDLocation) msg.obj);
                //关闭定位
                MapManager.stopLocationUpdates();
            } else if (msg.what == Config.ERROR) {
                // Any ERROR message only shows a toast; the start point keeps whatever value it
                // had.
                Toast.makeText(context, getString(R.string.travel_prompt16), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };
    private OnAppItemSelectedListener itemSelectedListener; //GridView子应用列表监听器
    private OnAppContentListener appContentListener; //应用列表内容监听器
    private OnListContentListener listContentListener; //当覆盖物更新后，需要更新列表内容
    private OnAutoCompleteTextViewAdapterListener autoCompleteTextViewAdapterListener;
    private OnGetDataFromTextViewListener getDataFromTextViewListener;

    /**
     * Runs before onCreateView, so the listeners and extras are ready when the grid and map are
     * built; if the activity misses any of the five interfaces, the ClassCastException is rethrown
     * with the activity named.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            itemSelectedListener = (OnAppItemSelectedListener) activity;
            appContentListener = (OnAppContentListener) activity;
            listContentListener = (OnListContentListener) activity;
            autoCompleteTextViewAdapterListener = (OnAutoCompleteTextViewAdapterListener) activity;
            getDataFromTextViewListener = (OnGetDataFromTextViewListener) activity;
            Bundle bundle = activity.getIntent().getExtras();
            // Without extras every field keeps its default: APP_TYPE stays "BMFW" and positioning
            // stays false.
            if(bundle!=null){
                pointName = bundle.getString("POINTNAME");
                // Missing coordinate keys read as 0.0, so a preset marker is only meaningful when
                // the caller supplies both.
                latitude = bundle.getDouble("LATITUDE");
                longitude = bundle.getDouble("LONGITUDE");
                telephone = bundle.getString("TEL");
                address = bundle.getString("ADDRESS");
                boolean weixiu = bundle.getBoolean("weixiu");
                if(weixiu){
                    APP_TYPE = "WXJP";
                }else{
                    APP_TYPE = "BMFW";
                }

                // Example: weixiu true and TYPE "X" give APP_TYPE "X" and positioning true; weixiu
                // true and no TYPE give "WXJP" and positioning false.
                String paramType = bundle.getString("TYPE");
                if(paramType!=null){
                    positioning = true;
                    APP_TYPE = paramType;
                }else{
                    positioning = false;
                }
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnAppItemSelected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The popup layout is inflated once here and handed to the overlay manager in initOverlay
        // for every marker bubble.
        View view = inflater.inflate(R.layout.child_app, null);
        itemPopView = inflater.inflate(R.layout.conv_item_pop_view, null);
        // context and listener must exist before initSlidingView, which passes both to the grid's
        // adapter and click handler.
        context = this.getActivity();
        listener = new Listener();
        initSlidingView(view, inflater);
        mapView = (MapView) view.findViewById(R.id.conv_mapView);
        //初始化按钮点击事件
        View btnLocation = view.findViewById(R.id.conv_location);
        btnLocation.setOnClickListener(listener);
        // initMapView has to run before initOverlay because the overlay manager takes the baiduMap
        // it creates.
        initMapView();
        initOverlay();

        // The preset point becomes a one-item result list so it gets the same marker, bubble and
        // list entry as a search hit.
        if(positioning){
            LatLng loc = new LatLng(latitude,longitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(loc));
            ArrayList<ConvenienceObj> convData = new ArrayList<>();
            ConvenienceObj obj = new ConvenienceObj();
            // Stored as [longitude, latitude], the order addOverlayToMap expects when it reads
            // index 1 as latitude and index 0 as longitude.
            String[] location = {""+longitude,""+latitude};
            obj.setLocation(location);
            obj.setTitle(pointName);
            obj.setAddress(address);
            obj.setTel(telephone);
            convData.add(obj);
            addOverlayToMap(convData);
        }
        return view;
    }

    /**
     * 初始化MapView
     */
    private void initMapView() {
        // The fragment listens to both search objects; their answers come back in
        // onGetReverseGeoCodeResult and onGetWalkingRouteResult, and onDestroy destroys both.
        geoCoderSearch = GeoCoder.newInstance();
        geoCoderSearch.setOnGetGeoCodeResultListener(this);
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(msu);
        // The handler is set before updates are requested so the first fix is delivered here.
        MapManager.setMsgHandler(mHandler);
        MapManager.requestLocationUpdates();
        baiduMap.setMyLocationEnabled(true);
        //显示定位点
        LatLng loc = new LatLng(24.484575, 118.088762);
        // This fixed centre only holds until a location fix or the preset point animates the
        // camera elsewhere.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(loc));
    }

    /**
     * 显示定位位置覆盖物
     *
     * @param data 定位信息
     */
    private void showMyLocation(BDLocation data) {
        // Example: for a fix outside the city tested below, the blue location dot is left unset
        // and the fixed point replaces the real one as start point, yet the camera still moves to
        // it when positioning is false.
        LatLng latLngData = new LatLng(data.getLatitude(), data.getLongitude());
        // mapView is nulled in onDestroy, so a fix delivered after destruction is ignored.
        if (mapView != null) {
            if("宁波市".equals(data.getCity())){
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(data.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(data.getLatitude())
                        .longitude(data.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locData);
            }else{
                //设置海天城市广场为我的位置
                latLngData = new LatLng(29.87572, 121.560335);
            }
            //将当前地图位置移向此点
            if(!positioning){
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(latLngData));
            }
            // Each fix overwrites startPt, so a later fix replaces a point the user chose by
            // tapping the map.
            myLocationPt = latLngData;
            startPt = latLngData;
            //逆地理编码，获取城市名称
            geoCoderSearch.reverseGeoCode(reverseGeoCodeOption.location(startPt));
        }
    }

    /**
     * 初始化子应用页面
     */
    private void initSlidingView(View view, LayoutInflater inflater) {
        // The grid is added to the container first, then wrapped by GroupView, which is added
        // after it and controls its expanded height.
        childAppLinearLayout = (LinearLayout) view
                .findViewById(R.id.conv_child_app_linearlayout);
        View gridViewLinearLayout = inflater.inflate(
                R.layout.child_app_gridview, null);
        GridView gridView = (GridView) gridViewLinearLayout
                .findViewById(R.id.child_gridView);
        childAppLinearLayout.addView(gridViewLinearLayout);
        // The category list comes from the host activity; each entry's "name" holds a string
        // resource id that onItemClick resolves.
        ArrayList<Map<String, Object>> localData = appContentListener
                .onAppContentListener();
        //当应用功能较少时，设置高度为自适应
        if (localData.size() == 4) {
            ViewGroup.LayoutParams lp = gridView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(lp);
        }
        gridView.setAdapter(new ChildAppListAdapter(context, localData));
        gridView.setOnItemClickListener(listener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = 0;
        // Screens 480 px tall or less get the full height; taller ones lose 150 px, e.g. 1920
        // becomes 1770.
        if (dm.heightPixels <= 480) {
            height = dm.heightPixels;
        } else {
            height = dm.heightPixels - 150;
        }
        mGroupView = new GroupView(context, gridViewLinearLayout,
                ViewGroup.LayoutParams.FILL_PARENT, height, null,
                R.drawable.icon_dropdown_001, R.drawable.icon_dropdown_002, false);
        childAppLinearLayout.addView(mGroupView);
        // The grid opens expanded for a normal launch and stays collapsed when a preset point is
        // shown.
        if(!positioning){
            mGroupView.expanded();
        }

    }

    /**
     * 初始化覆盖物管理器
     */
    private void initOverlay() {
        // Passing this lets marker bubble actions call back into onShowDetailClickListener,
        // onWalkNavigationClickListener and onCollectionClickListener.
        myMapOverlay = new MyMapOverlay(R.drawable.icon_bus_014,
                R.drawable.icon_conv_017, baiduMap, null, itemPopView, this);
        myMapOverlay.setLocationTitle(null, this);
    }

    /**
     * 显示详细信息窗口
     */
    private void showDetailInfoPopWindow(String title, String address, String phone) {
        // The popup and its three text views are built once on first use and reused for later
        // details.
        if (detailInfoPopWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.convenience_detail_info, null);
            titleTextView = (TextView) view.findViewById(R.id.conv_detail_title_textview);
            addressTextView = (TextView) view.findViewById(R.id.conv_detail_address_textview);
            phoneTextView = (TextView) view.findViewById(R.id.conv_detail_tel_textview);
            detailInfoPopWindow = Window.createPopWindow(view, getActivity());
        }
        titleTextView.setText(title);
        // A literal "null" string is shown as empty text, the same as a real null.
        if (address != null) {
            if (!address.equals("null")) {
                addressTextView.setText(address);
            } else {
                addressTextView.setText(null);
            }
        } else {
            addressTextView.setText(address);
        }
        if (phone != null) {
            if (!phone.equals("null")) {
                // Every "/" in the number becomes a line break, e.g. "123/456" shows as two lines.
                phoneTextView.setText(phone.replaceAll("/", "\\\n"));
            } else {
                phoneTextView.setText(null);
            }
        } else {
            phoneTextView.setText(null);
        }
        context.getResources().getDisplayMetrics();
        // Height is a fixed 280 pixels whatever the screen density.
        detailInfoPopWindow.setHeight(280);

        // Anchored on the grid container and centred on screen.
        detailInfoPopWindow.showAtLocation(childAppLinearLayout,
                Gravity.CENTER, 0, 0);
    }

    /**
     * 将选定的覆盖物信息添加到收藏地图点中
     */
    private void collectionMyData(String userId, LatLng pt, String titleName,
                                  String address, String phone, String type) {
        showProgressDialog();
        // Coordinates are sent as decimal strings in the order user, title, latitude, longitude,
        // type, phone, address.
        String lat = String.valueOf(pt.latitude);
        String lng = String.valueOf(pt.longitude);
        AsyncHttpUtil.addCollectionPoint(getActivity(), userId,
                titleName, lat, lng, type, phone, address, new BaseJsonHttpResponseHandler<ServPosCollectionResult>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ServPosCollectionResult errorResponse) {
                        // Any transport or server failure closes the progress dialog and shows the
                        // generic failure message.
                        closeProgressDialog();
                        Window.confirm_ex(context, getString(R.string.title2),
                                getString(R.string.collection_str1),
                                getString(R.string.sure));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ServPosCollectionResult response) {
                        closeProgressDialog();

                        // Only the first entry's RETURN_CODE is read; a null response or a null
                        // flag list closes the dialog without any message.
                        if (response != null) {
                            if (response.getADD_MYPOI_FLAG() != null) {
                                String result = ((ServPosCollectionResult.PosCollectionResult) response.getADD_MYPOI_FLAG().get(0))
                                        .getRESULT().getRETURN_CODE();
                                // "REPEAT" means the point was already collected; any other code
                                // is read as an integer, where a value above zero shows the
                                // success message and zero or less the other message.
                                if (result.equals("REPEAT")) {
                                    Window.confirm_ex(context,
                                            getString(R.string.title2),
                                            getString(R.string.collection_str3),
                                            getString(R.string.sure));
                                } else {
                                    int res = Integer.valueOf(result);
                                    if (res > 0) {
                                        Window.confirm_ex(context,
                                                getString(R.string.title2),
                                                getString(R.string.collection_str2),
                                                getString(R.string.sure));
                                    } else {
                                        Window.confirm_ex(context,
                                                getString(R.string.title2),
                                                getString(R.string.collection_str4),
                                                getString(R.string.sure));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected ServPosCollectionResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return (ServPosCollectionResult) JsonUtil.jsonToBean(rawJsonData,ServPosCollectionResult.class);
                    }
                });
    }

    /**
     * 判断是否已经登陆，未登陆需要提示用户登陆
     */
    private boolean checkLogInState() {
        // Returns false at once while the dialog is still showing, so the caller's action is
        // dropped and the user must repeat it after signing in.
        boolean ret = true;
        if (!UserConfig.getInstance(getActivity()).isLogged()) {
            Window.confirm(getActivity(), getString(R.string.title9),
                    getString(R.string.coach_ticket_str123), new com.welvitor.nbt.common.Callback() {
                        @Override
                        public void handle(Object obj) {
                            // Confirming opens the sign-in screen; cancelling does nothing.
                            Intent intent = new Intent(getActivity(),
                                    SignInActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void error(Object obj) {

                        }
                    }, null, getString(R.string.sure),
                    getString(R.string.cancel));
            ret = false;
        }
        return ret;
    }

    /**
     * 解析LBS信息添加到覆盖物中显示
     */
    private void addOverlayToMap(ArrayList<ConvenienceObj> data) {
        // A null list adds no markers and leaves the host's list untouched.
        if(data!=null){
            for (ConvenienceObj obj : data) {
                // Location strings are [longitude, latitude] and parsed with Double.valueOf; the
                // resulting LatLng is stored on the object so selectItemOverlayOnMap can use it
                // later.
                LatLng latLng = new LatLng(Double.valueOf(obj.getLocation()[1]),
                        Double.valueOf(obj.getLocation()[0]));
                obj.setLatLng(latLng);
                myMapOverlay.addItemMarker(obj);
            }
            // The host's list is refreshed once, after all markers are on the map.
            listContentListener.onListContentListener(data);
        }
    }

    private MyCoordinate parseLatitudeAndLongitude(String data) {
        MyCoordinate coord = new MyCoordinate();
        String longitude = data.split(",")[0].substring(1);
        coord.lng = longitude;
        String latitude = data.split(",")[1].split("]")[0];
        coord.lat = latitude;
        return coord;
    }

    @Override
    public void onPause() {
        // MapView must follow the fragment's pause and resume so its rendering stops and restarts
        // with the screen.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // onResume does not restart location updates; they resume only when the location button is
        // pressed.
        MapManager.stopLocationUpdates();
        super.onStop();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Both search objects and the overlay data are released before the MapView itself; nulling
     * mapView makes showMyLocation ignore any fix that still arrives.
     */
    @Override
    public void onDestroy() {
        //关闭定位按钮
        baiduMap.setMyLocationEnabled(false);
        //销毁地理编码搜索模块
        geoCoderSearch.destroy();
        //销毁路径搜索模块
        routePlanSearch.destroy();
        //清除覆盖物Item数据
        myMapOverlay.myMapOverlayRecycle();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On success only the city name is kept; a null result or any error code shows a toast
        // instead.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            cityName = reverseGeoCodeResult.getAddressDetail().city;
        } else {
            Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBestLocationReverseCodeListener(LatLng location) {

    }

    @Override
    public void onBestLocationSuggestionListener(LatLng location, String address) {

    }

    @Override
    public void onLocationInfoWindowClickListener(LatLng location) {

    }

    @Override
    public void onCollectionClickListener(LatLng pt, String title, String address, String phone) {
        // An existing walking route is removed before collecting, and nothing is sent unless the
        // user is signed in.
        removeWalkRouteOverlay();
        if (checkLogInState()) {
            String userId = UserConfig.getInstance(getActivity()).getUserID();
            // APP_TYPE decides the collection type, so points from a launch with a TYPE or weixiu
            // extra are saved under that type.
            collectionMyData(userId, pt, title, address, phone, APP_TYPE);
        }
    }

    @Override
    public void onBicycleSearchListener(LatLng pt) {

    }

    @Override
    public void onBicycleWalkingRouteSearchListener(LatLng pt) {

    }

    @Override
    public void onGetBikeInfoCache(String stopsId, View view) {

    }

    @Override
    public void onCollectionClickListener(BicycleObj obj) {

    }

    @Override
    public void onShowDetailClickListener(LatLng pt, String title, String address, String phone) {
        // Clears any walking route so the popup is not shown over an old path.
        removeWalkRouteOverlay();
        //显示详细信息
        showDetailInfoPopWindow(title, address, phone);
    }

    @Override
    public void onWalkNavigationClickListener(LatLng pt) {
        // Only one route is drawn at a time; the search starts from startPt, so after a map tap
        // the route begins at the tapped point.
        removeWalkRouteOverlay();
        //路线规划
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(PlanNode.withLocation(startPt)).to(PlanNode.withLocation(pt)));
    }

    @Override
    public void onLocationClickListener(LatLng location) {
        // Clearing the map removes every marker and route before the tapped point becomes the new
        // start point and marker.
        baiduMap.clear();
        startPt = location;
        myMapOverlay.showLocationMarker(location);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(location));
        // If the host's search box holds text, the search is rerun around the new point; null text
        // skips it.
        if (getDataFromTextViewListener != null) {
            String searchedData = getDataFromTextViewListener.getDataFromTextView();
            if (searchedData != null) {
                searchDataByKey(searchedData);
            }
        }
    }

    /**
     * 旧版(v2)气泡MyOverlay的回调：type 1为地图上任选的地点（同点击地图），type 2为选中的服务点
     */
    public void setPopType(GeoPoint pt, int type) {
        // GeoPoint stores microdegrees, so dividing by 1E6 gives degrees, e.g. 29875720 becomes
        // 29.87572.
        LatLng point = new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
        // Type 1 behaves like a map tap; any other type only records the coordinates in latitude
        // and longitude.
        if (type == 1) {
            onLocationClickListener(point);
        } else {
            latitude = point.latitude;
            longitude = point.longitude;
        }
    }

    /**
     * 旧版(v2)气泡MyOverlay的回调：选中服务点的名称
     */
    public void setPointName(String name) {
        pointName = name;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error shows a short toast; only an error-free result is drawn.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_SHORT).show();
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // The first route line is drawn and the camera zooms to fit it; the overlay is kept so
            // removeWalkRouteOverlay can take it off again.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            walkRouteOverlay = overlay;
            overlay.setData((WalkingRouteLine) walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onShowParkInfo(ParkObj obj) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    private class MyCoordinate {
        String lng;
        String lat;
    }

    class Listener implements AdapterView.OnItemClickListener,
            View.OnClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                long arg3) {
            // The adapter's items are the maps from onAppContentListener, and "name" is turned
            // back into a string resource id before lookup.
            GridView gridviewTemp = (GridView) parent;
            Map<String, Object> childAppItem = (Map<String, Object>) gridviewTemp
                    .getItemAtPosition(pos);
            String item = getString(Integer.valueOf(childAppItem.get("name").toString()));
            //判断item是否是搜索应用，如果是则将文字还原以便搜索
            String searchedApp = replaceSearchedName(item);
            if (searchedApp == null) {
                searchedApp = item;
                if (searchedApp.equals(getString(R.string.conv_app_11))) {
                    Intent intent = new Intent(getActivity(), WebViewContentActivity.class);
                    intent.putExtra("title",getString(R.string.conv_app_11));
                    intent.putExtra("url","http://www.service-portal.example/");
                    startActivity(intent);
                } else if (searchedApp.equals(getString(R.string.conv_app_12))) {
                    Intent intent = new Intent(getActivity(), WebViewContentActivity.class);
                    intent.putExtra("title",getString(R.string.conv_app_12));
                    intent.putExtra("url","http://" + Config.SERVER + "/fjdcppxh/index.jsp");
                    startActivity(intent);
                } else if (searchedApp.equals(getString(R.string.conv_app_13))) {
                    Intent intent = new Intent(getActivity(), WebViewContentActivity.class);
                    intent.putExtra("title",getString(R.string.conv_app_13));
                    intent.putExtra("url",Config.WEIXIN_SERVICE_URL+"/wx/Convenience/ServPosETC.html");
                    startActivity(intent);
                }
            } else {
                // The host is told which category was picked, then a search runs around startPt
                // with an empty keyword and the mapped tag.
                itemSelectedListener.onAppItemSelected(item);
                qryConvenienceData(startPt, "", searchedApp);
            }
        }

        @Override
        public void onClick(View v) {
            // Each press asks for one more fix; mHandler stops updates again once it arrives.
            MapManager.requestLocationUpdates();
        }
    }

    /**
     * 抽象接口模式，当GridView子项点击触发时需做出的反应由Activity处理
     */
    public interface OnAppItemSelectedListener {
        /**
         * Called with the display name of the chosen search category before its search starts.
         */
        public void onAppItemSelected(String appName);
    }

    /**
     * 获取应用内容列表(ApplicationContent)
     */
    public interface OnAppContentListener {
        /**
         * Must return the grid entries; it is read once while the view is built, and exactly four
         * entries change the grid height.
         */
        public ArrayList<Map<String, Object>> onAppContentListener();
    }

    /**
     * 获取列表内容
     */
    public interface OnListContentListener {
        /**
         * Receives every marker list added to the map, and null when a search finds nothing.
         */
        public void onListContentListener(ArrayList<ConvenienceObj> list);
    }

    /**
     * Called after search keywords are saved so the host can refresh its suggestions.
     */
    public interface OnAutoCompleteTextViewAdapterListener {
        public void onAutoCompleteTextViewAdapterListener();
    }

    /**
     * 地图点击时获取搜索框的数据
     */
    public interface OnGetDataFromTextViewListener {
        /**
         * Read after each map tap; a null return skips the search.
         */
        public String getDataFromTextView();
    }

    /**
     * 从百度服务端获取数据并解析，根据名称或类型
     */
    public void searchDataByKey(String dataName) {
        // Text with a known mapping searches by the mapped tag with an empty keyword; other text
        // searches as a keyword with an empty tag, e.g. free text "coffee" sends q "coffee" and
        // tags "".
        String name = replaceSearchedName(dataName);
        String key = "";
        if (name == null) {
            key = dataName;
            name = "";
        }
        qryConvenienceData(startPt, key, name);
    }

    private void showProgressDialog() {
        // A new dialog is built on each call and replaces the stored reference, so
        // closeProgressDialog only dismisses the latest one.
        progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.coach_ticket_str107),
                getString(R.string.cancel));
        progressDialog.show();
    }

    private void closeProgressDialog() {
        // Does nothing when no dialog was created or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void qryConvenienceData(LatLng latlng, String key1, String key2) {
        // Without a start point the user only sees a message and no request is sent.
        if (latlng == null) {
            Window.confirm_ex(getActivity(), getString(R.string.title2),
                    getString(R.string.convenience_str14),
                    getString(R.string.sure));
        } else {
            showProgressDialog();
            final LatLng pt = latlng;
            final String key = key2;
            // The location parameter is longitude first, then latitude.
            String location = String.valueOf(pt.longitude) + "," + String.valueOf(pt.latitude);
            // The request asks for at most 50 places within a 5000 radius around the point,
            // filtered by the keyword in q and the category in tags.
            String url = "http://" + Config.SERVER + "/geosearch/v3/nearby" +
                    "?radius=5000&geotable_id=31594&ak=YOUR_BAIDU_AK&location=" + location +
                    "&q=" + key1 +
                    "&page_size=50&tags=" + key2;
            AsyncHttpUtil.requestLBSInfo(getActivity(), url, null, new BaseJsonHttpResponseHandler<Object>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                    closeProgressDialog();
                    Window.confirm_ex(context,
                            getString(R.string.title2),
                            getString(R.string.convenience_str1),
                            getString(R.string.sure));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                    closeProgressDialog();
                    // A null parsed body is treated as a failed search and shows its own message.
                    if (response == null) {
                        Window.confirm_ex(context,
                                getString(R.string.title2),
                                getString(R.string.convenience_str2),
                                getString(R.string.sure));
                    } else {
                        // Old result markers are dropped and the start marker redrawn before the
                        // new results are added.
                        myMapOverlay.clearAllItemData();
                        //显示定位点
                        myMapOverlay.showLocationMarker(pt);
                        LbsInfoResult result = (LbsInfoResult) response;
                        // An empty list clears the host's list and tells the user nothing was
                        // found, naming the category when the tag has a mapped name.
                        if (result.getContents() != null && result.getContents().isEmpty()) {
                            listContentListener.onListContentListener(null);
                            String name = replaceSearchedName(key);
                            if (name == null) {
                                Window.confirm_ex(context,
                                        getString(R.string.title2),
                                        getString(R.string.convenience_str3) +
                                                getString(R.string.convenience_str4),
                                        getString(R.string.sure));
                            } else {
                                Window.confirm_ex(context,
                                        getString(R.string.title2),
                                        getString(R.string.convenience_str3) +
                                                name +
                                                getString(R.string.convenience_str4),
                                        getString(R.string.sure));
                            }
                        } else {
                            // Null contents fall through here too; addOverlayToMap ignores them,
                            // but the keywords are still saved.
                            addOverlayToMap(result.getContents());
                            //将搜索结果保存到数据库
                            saveKeyToDataBase(key1, key2);
                        }

                    }
                }

                @Override
                protected LbsInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // Turns the raw JSON into an LbsInfoResult, which onSuccess casts the response
                    // to.
                    return (LbsInfoResult) JsonUtil.jsonToBean(rawJsonData, LbsInfoResult.class);
                }
            });

        }

    }

    /**
     * 数据库保存动作，保存后通知更新AutoCompleteTextView
     */
    private void saveKeyToDataBase(String key1, String key2) {
        //将搜索数据插入数据库
        if (!key1.equals("")) {
            // A typed keyword is stored exactly as sent; an empty one is skipped.
            DatabaseBox.getInstance().getConvenienceHistoryOperator()
                    .insertHistory(key1);
        }
        if (!key2.equals("")) {
            // A tag is stored only through its mapped counterpart, so history holds names that
            // searchDataByKey can map back to the tag.
            String name = replaceSearchedName(key2);
            if (name != null) {
                DatabaseBox.getInstance().getConvenienceHistoryOperator()
                        .insertHistory(name);
            }
        }
        // The host refresh runs even when nothing new was saved.
        if (autoCompleteTextViewAdapterListener != null) {
            autoCompleteTextViewAdapterListener.onAutoCompleteTextViewAdapterListener();
        }
    }

    public void shrinkChildAppGroupView() {
        // mGroupView is only set once onCreateView has run; before that the call does nothing.
        if (mGroupView != null) {
            mGroupView.shrink();
        }
    }

    /**
     * ListView选中后地图显示选中ItemOverlay
     */
    public void selectItemOverlayOnMap(ConvenienceObj obj) {
        // Relies on the LatLng that addOverlayToMap stored on the object; the bubble opens and the
        // camera centres on it.
        myMapOverlay.showMarkInfoWindow(obj.getLatLng());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(obj.getLatLng()));
    }

    /**
     * 将应用名称与可作为关键词搜索的字符串互相转换，无对应时返回null
     */
    private String replaceSearchedName(String name) {
        // Eleven name pairs are matched in both directions, so applying the method twice returns
        // the original string; any unmatched name gives null, which callers treat as free text or
        // a non-search item.
        String replacedName = null;
        if (name.equals(getString(R.string.conv_app_3))) {
            replacedName = getString(R.string.convenience_str9);
        } else if (name.equals(getString(R.string.conv_app_1))) {
            replacedName = getString(R.string.convenience_str10);
        } else if (name.equals(getString(R.string.conv_app_6))) {
            replacedName = getString(R.string.convenience_str11);
        } else if (name.equals(getString(R.string.conv_app_9))) {
            replacedName = getString(R.string.convenience_str12);
        } else if (name.equals(getString(R.string.conv_app_10))) {
            replacedName = getString(R.string.convenience_str13);
        } else if (name.equals(getString(R.string.conv_app_4))) {
            replacedName = getString(R.string.convenience_str16);
        } else if (name.equals(getString(R.string.conv_app_5))) {
            replacedName = getString(R.string.convenience_str17);
        } else if (name.equals(getString(R.string.conv_app_7))) {
            replacedName = getString(R.string.convenience_str18);
        } else if (name.equals(getString(R.string.conv_app_8))) {
            replacedName = getString(R.string.convenience_str19);
        } else if (name.equals(getString(R.string.conv_app_2))) {
            replacedName = getString(R.string.convenience_str20);
        } else if (name.equals(getString(R.string.conv_app_0))) {
            replacedName = getString(R.string.convenience_str21);
        } else if (name.equals(getString(R.string.convenience_str9))) {
            replacedName = getString(R.string.conv_app_3);
        } else if (name.equals(getString(R.string.convenience_str10))) {
            replacedName = getString(R.string.conv_app_1);
        } else if (name.equals(getString(R.string.convenience_str11))) {
            replacedName = getString(R.string.conv_app_6);
        } else if (name.equals(getString(R.string.convenience_str12))) {
            replacedName = getString(R.string.conv_app_9);
        } else if (name.equals(getString(R.string.convenience_str13))) {
            replacedName = getString(R.string.conv_app_10);
        } else if (name.equals(getString(R.string.convenience_str16))) {
            replacedName = getString(R.string.conv_app_4);
        } else if (name.equals(getString(R.string.convenience_str17))) {
            replacedName = getString(R.string.conv_app_5);
        } else if (name.equals(getString(R.string.convenience_str18))) {
            replacedName = getString(R.string.conv_app_7);
        } else if (name.equals(getString(R.string.convenience_str19))) {
            replacedName = getString(R.string.conv_app_8);
        } else if (name.equals(getString(R.string.convenience_str20))) {
            replacedName = getString(R.string.conv_app_2);
        } else if (name.equals(getString(R.string.convenience_str21))) {
            replacedName = getString(R.string.conv_app_0);
        }
        return replacedName;
    }

    /**
     * 移除步行路线
     */
    private void removeWalkRouteOverlay() {
        // Clearing the reference after removal lets repeated calls do nothing.
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
    }
}
