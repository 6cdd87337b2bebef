/*
 * Shows a map with a driving route between two fixed points. onCreate binds the text views and the
 * back button, then initMap hands the application and mHandler to MapManager and centers the map.
 * The first time the window gains focus, a driving search starts. Its outcome comes back as a
 * message to mHandler, which draws the first route of the first plan in
 * MapManager.drivingRoutResult as an overlay. The pause, resume and destroy callbacks pass the
 * lifecycle on to the map view and to MapManager.mBMapMan.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapView;

/**
 * 行车路线地图
 */
public class MyCarRoutePathActivity extends BaseActivity {

    private String TAG = MyCarRoutePathActivity.class.getSimpleName();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 地图
     */
    private MyMapView mMapView = null;
    /**
     * 初始化整个地图是否初始?
     */
    private boolean isInited = false;
    /**
     * 驾车路线的overlay
     */
    private RouteOverlay routeOverlay = null;
    /**
     * 消耗能量
     */
    private TextView fuelConsumptionText;
    /**
     * 已行驶距离
     */
    private TextView distancesDrivenText;
    /**
     * 参考油费
     */
    private TextView referenceOilFeeText;
    /**
     * 平均消耗
     */
    private TextView averageConsumptionText;
    /**
     * 运行时间
     */
    private TextView runningTimeText;
    /**
     * 平均速度
     */
    private TextView averageSpeedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_car_route_path);
        initViewEvents();
        initMap();
    }

    private void initViewEvents() {
        fuelConsumptionText = (TextView) findViewById(R.id.my_car_route_path_fuel_consumption);
        distancesDrivenText = (TextView) findViewById(R.id.my_car_route_path_distances_driven);
        referenceOilFeeText = (TextView) findViewById(R.id.my_car_route_path_reference_oil_fee);
        averageConsumptionText = (TextView) findViewById(R.id.my_car_route_path_average_consumption);
        runningTimeText = (TextView) findViewById(R.id.my_car_route_path_running_time);
        averageSpeedText = (TextView) findViewById(R.id.my_car_route_path_average_speed);
        View back = findViewById(R.id.my_car_route_path_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMap() {
        MapManager.initMap(getApplication());
        // mHandler is a field initializer, so it already exists when passed here, before the
        // search whose results it receives.
        MapManager.initMap(mHandler);
        mMapView = (MyMapView) findViewById(R.id.my_car_route_path_bmapsView);
        mMapView.setBuiltInZoomControls(true);
        MapController mMapController = mMapView.getController();
        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        // 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint point = new GeoPoint(29879810, 121587486);
        //设置地图是否响应点击事件  .
        mMapController.enableClick(true);
        //设置地图缩放级别
        mMapController.setZoom(14f);
        // 设置中心经纬度
        mMapController.setCenter(point);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isInited limits the search to the first focus gain. Without it, every later regain of
        // focus would start a new search.
        if (hasFocus && !isInited) {
            GeoPoint mStartPoint = new GeoPoint(29880029, 121556553);
            GeoPoint mEndPoint = new GeoPoint(29874667, 121620773);
            MapManager.drivingSearch(mStartPoint, mEndPoint);
            isInited =true;
        }
    }

    @Override
    protected void onPause() {
        // The map view and map manager are paused before super.onPause and resumed before
        // super.onResume; the null check skips a manager that has not been created.
        mMapView.onPause();
        if (MapManager.mBMapMan != null) {
            MapManager.mBMapMan.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        if (MapManager.mBMapMan != null) {
            MapManager.mBMapMan.start();
        }
        super.onResume();
    }

    public void toastShow(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == Config.DRIVING_SEARCH) {
                // A DRIVING_SEARCH message must carry an Integer in obj or this cast throws; 0
                // means a result is ready in MapManager.drivingRoutResult.
                int error = (Integer) msg.obj;
                if (error == 0) {
                    // 清除驾车路线覆盖
                    if (routeOverlay != null) {
                        // The old overlay is taken off the map and emptied first, so a repeated
                        // result replaces the route instead of stacking a second overlay.
                        mMapView.getOverlays().remove(routeOverlay);
                        routeOverlay.removeAll();
                        routeOverlay = null;
                    }
                    routeOverlay = new RouteOverlay(MyCarRoutePathActivity.this, mMapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(MapManager.drivingRoutResult.getPlan(0).getRoute(0));
                    // 添加驾车路线图
                    mMapView.getOverlays().add(routeOverlay);
                    // The map is redrawn so the newly added overlay shows.
                    mMapView.refresh();
                }
            } else if (msg.what == Config.ERROR) {
                // An ERROR message only shows a long toast; any route already drawn stays on the
                // map.
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        mMapView.destroy();
        super.onDestroy();
    }

}
