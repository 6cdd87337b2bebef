/*
 * Lets the user pick a point on a Baidu map for a collection entry named by the "title" and "type"
 * extras, then either returns it to the caller or saves it remotely and locally. onCreate builds
 * the views, the map and the POI search popup, in that order. Map moves trigger reverse geocoding.
 * Results come back through the Handler given to MapManager.initMap, which updates the address
 * panel, the location overlay or the POI list. The select button in the address panel captures the
 * map center and address and calls saveSetting. That call returns the point as the activity result
 * when there is no type, and otherwise posts it to the remote service and stores it through
 * MyCollectionUtil.
 */
package com.welvitor.nbt.apps.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyMapView;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionMapSettingActivity extends BaseActivity {

    private String TAG = "MyCollectionMapSettingActivity";
    private String title;
    private String type;
    private MyMapView mMapView = null;// 地图控件
    private GeoPoint myLocation = null;// 我的位置
    private LocationData locData = null;// 我的位置封装类
    private MyLocationOverlay mLocationOverlay = null;// 我的位置标注
    private MyCollectionUtil dbUtil = null;// 数据库工具类
    /**
     * When true, each location fix recenters the map. It starts true unless a saved point was
     * found, and the location button sets it again; nothing resets it afterwards.
     */
    private boolean moveToMyLocation = false;// 是否需要定位到我的位置
    /**
     * True only while the reverse-geocode answer for a saved point is pending. The Handler then
     * copies that answer into newAddrInfo and clears the flag, so later map moves do not overwrite
     * it.
     */
    private boolean hasSave = false;

    private Button clearButton = null;
    private EditText editText = null;
    private RelativeLayout addressLayout = null;
    // 地址信息
    private TextView addressInfoTextView = null;
    private LinearLayout addressSelectLayout = null;
    private ProgressBar progressBar = null;
    private View addressInfoView = null;
    private PopupWindow mPoiInfoPopWindow = null;
    private ListView poiInfoListView = null;

    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Stays true until autoLogin succeeds, so the login check repeats on every focus gain until
     * then.
     */
    private boolean checkLogin = true;
    /**
     * Point that saveSetting sends. It starts as the saved point, if one exists. It is replaced by
     * the map center on select, or by MyCollectionOverlay through setNewPt.
     */
    private GeoPoint newPt = null;
    /**
     * Latest reverse-geocode result shown on screen; it also supplies the city for POI search.
     */
    private MKAddrInfo addrInfo;
    /**
     * Address frozen for saving, taken either from the first answer for a saved point or from
     * addrInfo when the select button is pressed.
     */
    private MKAddrInfo newAddrInfo;
    private MyCollectionUtil collectionUtil;

    /**
     * Used by MyCollectionOverlay to build its confirm prompt.
     */
    public String getTitleText() {
        return title;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_collection_map);
        Bundle bundle = getIntent().getExtras();
        title = null;
        type = null;
        // Both extras may be absent. A null or empty type later makes saveSetting return the point
        // to the caller instead of posting it.
        if (bundle != null) {
            title = bundle.getString("title");
            type = bundle.getString("type");
        }
        // initView must run before initMap. The Handler registered there uses the progress bar,
        // the address views and the text views built by initView.
        initView();
        initMap();
        // The POI popup must exist before a POI_SEARCH result reaches showPoiInfo.
        initPopupWindow();

    }

    /**
     * 进入界面时是否登录
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checked on focus gain, so the prompt reappears after returning from SignInActivity until
        // autoLogin succeeds.
        if (hasFocus && checkLogin) {
            boolean isLogin = SignInUtil.getInstance(this).autoLogin();
            if (isLogin) {
                this.checkLogin = false;
            } else {
                // Confirming opens SignInActivity, and cancelling finishes this activity.
                Window.confirm(
                    this,
                    getString(R.string.title9),
                    getString(R.string.coach_ticket_str123),
                    new Callback() {

                        public void handle(Object obj) {
                            Intent intent = new Intent(context, SignInActivity.class);
                            startActivity(intent);
                        }

                        public void error(Object e) {
                        }

                    }, new Callback() {

                        public void handle(Object obj) {
                            finish();
                        }

                        public void error(Object e) {
                        }

                    },
                    this.getString(R.string.sure),
                    this.getString(R.string.cancel));
            }
        }
    }

    private void initMap() {
        mMapView = (MyMapView)findViewById(R.id.my_collection_map_bmapsView);

        // 显示地图自带的缩放控件
        mMapView.setBuiltInZoomControls(true);
        final MapController controller = mMapView.getController();
        controller.setZoom(16.0F);

        // 设置地图是否响应点击事件 .
        controller.enableClick(true);

        // Both an animation end and a drag end reverse-geocode the new center. The spinner
        // replaces the address panel until the REVERSE_GEOCODE message arrives in the Handler
        // below.
        mMapView.regMapViewListener(MapManager.mBMapMan, new MKMapViewListener() {

            @Override
            public void onMapAnimationFinish() {
                Log.d(TAG, "onMapAnimationFinish");
                GeoPoint pt = mMapView.getMapCenter();
                // 获取中心点位置
                showProgressView();
                MapManager.reverseGeocode(pt);
            }

            @Override
            public void onMapMoveFinish() {
                GeoPoint pt = mMapView.getMapCenter();

                showProgressView();
                MapManager.reverseGeocode(pt);
            }

            @Override
            public void onClickMapPoi(MapPoi mapPoi) {
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {
            }
        });
        // Receives MapManager results on the main thread and dispatches them by msg.what.
        MapManager.initMap(new Handler() {

            public void handleMessage(Message msg) {

                if (msg.what == Config.LOCATION_GEOPOINT) {
                    Log.d("showMyLocation", "showMyLocation");
                    showMyLocation((BDLocation)msg.obj);

                    // Updates stop after the first fix; the location button requests them again.
                    MapManager.stopLocationUpdates();
                } else if (msg.what == Config.REVERSE_GEOCODE) {
                    MKAddrInfo addrInfo = (MKAddrInfo)msg.obj;
                    // Only the first answer after loading a saved point is captured. That answer
                    // belongs to the saved point, whose geocode was requested below.
                    if (hasSave) {
                        hasSave = false;
                        newAddrInfo = addrInfo;
                    }

                    // Also records the result in addrInfo.
                    showAddressInfoView(addrInfo);
                } else if (msg.what == Config.POI_SEARCH) {
                    showPoiInfo((ArrayList<MKPoiInfo>)msg.obj);
                } else if (msg.what == Config.ERROR) {
                    Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The location client is created before updates are requested.
        MapManager.createLocationClient();
        MapManager.requestLocationUpdates();
        // 若已经保存过，就定位到保存位置。否则定位到我的位置
        GeoPoint pt = null;
        moveToMyLocation = true;
        // Saved coordinates are decimal-degree strings. They are scaled to microdegrees and
        // truncated by the int cast, e.g. "30.1234567" becomes 30123456.
        if (type != null && type.length() > 0) {
            if (collectionUtil == null)
                collectionUtil = new MyCollectionUtil(this);

            Map<String, Object> map = collectionUtil.getDate(type);
            if (map != null) {
                hasSave = true;
                String LATITUDE = (String)map.get("LATITUDE");
                double latitude = Double.parseDouble(LATITUDE);
                String LONGITUDE = (String)map.get("LONGITUDE");
                double longitude = Double.parseDouble(LONGITUDE);
                pt = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));

                // 移动地图到保存的位置
                mMapView.getController().setCenter(pt);
                // 请求地址信息
                MapManager.reverseGeocode(pt);

                // The saved point takes precedence over the device position, so later location
                // fixes do not move the map.
                moveToMyLocation = false;
            }
        }

        // With no saved point the map starts at a fixed center. moveToMyLocation stays true, so
        // the first fix animates the map to the device.
        if (pt == null) {
            // 设置初始位置为宁波市中心
            GeoPoint center = new GeoPoint(29874671, 121552134);
            controller.setCenter(center);
        }
        Log.d("moveToMyLocation", moveToMyLocation + "");

        /**
         * 创建定位数据 MyLocationOverlay是定位图层，在此添加定位图层
         */
        locData = new LocationData();
        // The overlay starts with an empty LocationData; showMyLocation fills it in on each fix.
        mLocationOverlay = new MyLocationOverlay(mMapView);
        mLocationOverlay.setData(locData);
        mMapView.getOverlays().add(mLocationOverlay);

        newPt = null;
        // Without a saved point newPt stays null until the select button or setNewPt provides one.
        if (pt != null) {
            newPt = pt;
        }
        mMapView.refresh();

    }

    /**
     * Turns search results into list rows. Only name and address are displayed; "pt" is kept so
     * the item click can move the map.
     */
    private void showPoiInfo(final ArrayList<MKPoiInfo> poiInfos) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < poiInfos.size(); i++) {
            MKPoiInfo poiInfo = poiInfos.get(i);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", poiInfo.name);
            map.put("city", poiInfo.city);
            map.put("address", poiInfo.address);
            map.put("pt", poiInfo.pt);

            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.park_list_item, new String[] {"name",
            "address"}, new int[] {R.id.parkName2, R.id.parkAddress});
        poiInfoListView.setAdapter(adapter);

        // Shown relative to the search box's window.
        mPoiInfoPopWindow.showAtLocation(editText, Gravity.CENTER_VERTICAL, 0, 0);

    }

    private void initPopupWindow() {
        // Built once. The same ListView and popup are reused for every search by swapping the
        // adapter.
        if (mPoiInfoPopWindow == null) {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View popview = inflater.inflate(R.layout.park_list, null);

            poiInfoListView = (ListView)popview.findViewById(R.id.parkListView2);

            poiInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListView listView = (ListView)parent;
                    Map<String, Object> map = (Map<String, Object>)listView.getItemAtPosition(position);
                    GeoPoint geoPoint = (GeoPoint)map.get("pt");

                    // The animation end fires onMapAnimationFinish, which reverse-geocodes the
                    // chosen point and refreshes the address panel.
                    mMapView.getController().animateTo(geoPoint);

                    // 关闭
                    mPoiInfoPopWindow.dismiss();
                }

            });

            mPoiInfoPopWindow = Window.createPopWindow(popview, this);
        }

    }

    private void initView() {
        // 初始化顶部按钮布局
        View backButton = findViewById(R.id.my_collection_map_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        View locationButton = findViewById(R.id.my_collection_map_location);
        locationButton.setOnClickListener(new View.OnClickListener() {

            // The map jumps to the last known fix at once. The new request then moves it again
            // when a fresh fix arrives, because moveToMyLocation is now true.
            public void onClick(View view) {
                moveToMyLocation = true;

                if (myLocation != null)
                    mMapView.getController().animateTo(myLocation);

                MapManager.requestLocationUpdates();
            }
        });

        TextView titleText = (TextView)findViewById(R.id.my_collection_map_title);
        // A missing title extra shows as "null" here through string concatenation.
        titleText.setText(title + "设置");

        // 初始化搜索布局
        clearButton = (Button)findViewById(R.id.my_collection_map_clear_button);
        editText = (EditText)findViewById(R.id.my_collection_map_editText);
        View searchBtn = findViewById(R.id.my_collection_map_search_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                editText.setText(null);
            }

        });
        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                // The clear button is shown only while the search box holds text.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    if (clearButton.getVisibility() != View.VISIBLE)
                        clearButton.setVisibility(View.VISIBLE);
                }
            }

        });

        searchBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Searches in the city of the last reverse-geocoded address, or in the default
                // city before any address is known.
                if (addrInfo != null) {
                    MapManager.poiSearchInCity(Config.POI_SEARCH, addrInfo.addressComponents.city, editText.getText()
                        .toString());
                } else {
                    MapManager.poiSearchInCity(Config.POI_SEARCH, "宁波市", editText.getText().toString());
                }
            }

        });

        // 初始化地址信息布局
        addressLayout = (RelativeLayout)findViewById(R.id.my_collection_map_info_layout);
        addressInfoTextView = (TextView)addressLayout.findViewById(R.id.my_collection_map_address_info_textview);
        addressSelectLayout = (LinearLayout)addressLayout
            .findViewById(R.id.my_collection_map_address_info_select_layout);

        initProgressView();
        initAddressInfoView();

    }

    /**
     * The spinner is created once and reused by every showProgressView call.
     */
    protected void initProgressView() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);
    }

    /**
     * 显示加载进度
     */
    public void showProgressView() {
        if (addressSelectLayout != null) {
            addressInfoTextView.setText(getString(R.string.getting_address));
            // The spinner and addressInfoView take turns in this container. Removing the current
            // child first detaches it, because a view with a parent cannot be added again.
            addressSelectLayout.removeAllViews();
            addressSelectLayout.addView(progressBar);
        }
    }

    /**
     * Inflated once. showAddressInfoView reattaches this view after each geocode, and its button
     * starts the save.
     */
    private void initAddressInfoView() {
        addressInfoView = this.getLayoutInflater().inflate(R.layout.address_info_view, null);

        Button button = (Button)addressInfoView.findViewById(R.id.address_info_select_button);
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                saveReverseGeoCode();

            }
        });
    }

    /**
     * 保存地址信息
     */
    protected void saveReverseGeoCode() {
        // Snapshots the address and center now shown, so later map moves do not change what is
        // saved.
        newAddrInfo = addrInfo;
        newPt = mMapView.getMapCenter();
        saveSetting();

    }

    /**
     * Called by MyCollectionOverlay when its popup is clicked.
     */
    public void setNewPt(GeoPoint geoPoint) {
        newPt = geoPoint;

    }

    /**
     * 显示地址信息
     * 
     * @param mkAddrInfo
     */
    private void showAddressInfoView(final MKAddrInfo mkAddrInfo) {
        // Does nothing until both initView and initMap have run.
        if (addressSelectLayout != null && mMapView != null) {
            addressSelectLayout.removeAllViews();

            if (addressInfoTextView != null) {
                addrInfo = mkAddrInfo;

                addressInfoTextView.setText(mkAddrInfo.strAddr);
            }

            addressSelectLayout.addView(addressInfoView);
        }
    }

    protected void saveSetting() {
        // Reached only when no point has been chosen or loaded.
        if (newPt == null) {
            Window.info(MyCollectionMapSettingActivity.this, this.getString(R.string.please_select_point_save));
        } else {
            // Without a type nothing is saved here. The coordinates go back to the caller as
            // degree strings, e.g. 30123456 becomes "30.123456".
            if (this.type == null || this.type.length() == 0) {
                Intent intent = new Intent();
                intent.putExtra("TITLE", title);
                intent.putExtra("TYPE", type);
                double lat = newPt.getLatitudeE6() / 1E6;
                double lng = newPt.getLongitudeE6() / 1E6;
                intent.putExtra("LAT", lat + "");
                intent.putExtra("LNG", lng + "");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Splits the frozen address into its components for the remote request. The full
                // address string is kept only for the local save.
                String strAddr = newAddrInfo.strAddr;

                MKGeocoderAddressComponent addressComponents = newAddrInfo.addressComponents;
                String province = addressComponents.province;
                String city = addressComponents.city;
                String district = addressComponents.district;
                String street = addressComponents.street;
                hideProgress();
                saveSetting(province, city, district, street, strAddr);
            }
        }
    }

    /**
     * Posts the point and region to the remote service. On success it stores the values the server
     * echoes back, together with title, type and the address string, through dbUtil, then finishes
     * with them as the result.
     */
    protected void saveSetting(final String province, final String city, final String district, final String roadName,
        final String addr) {
        if (dbUtil == null) {
            dbUtil = new MyCollectionUtil(this);
        }

        // Converts microdegrees back to degrees before sending.
        double lat = newPt.getLatitudeE6() / 1E6;
        double lng = newPt.getLongitudeE6() / 1E6;

        String url = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL;
        String userId = UserConfig.getInstance(context).getUserID();
        // The dialog stays up until error or handle dismisses it.
        showProgress();
        List<org.apache.http.NameValuePair> params = ProtocolSpliceMaster.getInstance().spliceSaveMyLifeInfoList(userId, lat + "", lng + "", type,
            province, city, district, roadName);
        HttpUtil.sendMsg(url, params, new Callback() {

            public void error(Object e) {
                Window.confirm_ex(context, context.getString(R.string.title2), getString(R.string.message2),
                    getString(R.string.sure));
                hideProgress();

            }

            public void handle(Object obj) {
                String json = obj.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // A missing SAVE_MYLIFE_FLAG array, or an empty one, leaves the screen as is
                    // with no message.
                    if (!jsonObject.isNull("SAVE_MYLIFE_FLAG")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("SAVE_MYLIFE_FLAG");
                        if (jsonArray.length() > 0) {
                            JSONObject json1 = jsonArray.getJSONObject(0);
                            JSONObject result = json1.getJSONObject("RESULT");
                            // A missing RETURN_CODE keeps -1 and is treated as failure.
                            int code = -1;
                            if (!result.isNull("RETURN_CODE")) {
                                code = Integer.parseInt(result.getString("RETURN_CODE"));
                            }

                            // A negative code shows the server's RETURN_STR, if present, and the
                            // activity stays open.
                            if (code < 0) {
                                if (!result.isNull("RETURN_STR")) {
                                    Window.confirm_ex(context, context.getString(R.string.title2),
                                        result.getString("RETURN_STR"), context.getString(R.string.sure));
                                }
                            } else {
                                // Stored values come from the response's top-level fields, not
                                // from the values sent.
                                String userId = jsonObject.getString("USERID");
                                String lng = jsonObject.getString("LNG");
                                String lat = jsonObject.getString("LAT");
                                String province = jsonObject.getString("PROVINCE");
                                String city = jsonObject.getString("CITY");
                                String county = jsonObject.getString("COUNTY");
                                dbUtil.save(title, userId, type, lng, lat, province, city, county, addr);

                                Intent intent = new Intent();
                                intent.putExtra("USERID", userId);
                                intent.putExtra("TITLE", title);
                                intent.putExtra("TYPE", type);
                                intent.putExtra("LAT", lat);
                                intent.putExtra("LNG", lng);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        }
                    }
                } catch (JSONException e1) {
                    // A malformed response is only logged; finally still hides the progress
                    // dialog.
                    e1.printStackTrace();
                } finally {
                    Log.d("SignInActivity", json);
                    hideProgress();
                }
            }
        });

    }

    private void showMyLocation(BDLocation location) {
        Log.d(TAG, "showMyLocation");
        // Converts the fix to microdegrees, e.g. 30.123456 becomes 30123456, for the map's
        // GeoPoint.
        myLocation = new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6));
        locData.latitude = location.getLatitude();
        locData.longitude = location.getLongitude();
        /**
         * 如果不显示定位精度圈，将accuracy赋值为0即可
         */
        locData.accuracy = location.getRadius();
        // 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
        locData.direction = location.getDerect();
        // 显示定位图层
        mLocationOverlay.setData(locData);
        // Redraws so the overlay shows the new position and accuracy circle.
        mMapView.refresh();

        if (this.moveToMyLocation)
            mMapView.getController().animateTo(myLocation);// 将我的位置移到地图中心
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Updates stop when the activity is paused. They are not restarted on resume; only the
        // location button requests them again.
        MapManager.stopLocationUpdates();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared and the view is marked destroyed before the map itself is
        // destroyed.
        mMapView.getOverlays().clear();
        mMapView.setDestoryed(true);
        mMapView.destroy();
        super.onDestroy();
    }

    private void showProgress() {
        // One dialog is created lazily and reused. The isShowing check avoids showing it twice
        // when saveSetting is called again.
        progressDialog = getProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void hideProgress() {

        if ((progressDialog != null) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(this, null, context.getString(R.string.please_wait), null);
        }
        return progressDialog;
    }

}
