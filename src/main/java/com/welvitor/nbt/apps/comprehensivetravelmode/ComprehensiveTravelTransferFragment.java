/*
 * Runs a bus-transfer search screen with two text fields, a start and an end, and each field keeps
 * its chosen coordinate as a LatLng in its view tag. Typing starts a Baidu POI keyword search, and
 * the result fills a suggestion list for whichever field has focus. A location fix from MapManager
 * goes to the handler and then to a reverse geocode, which sets the city and puts the
 * current-location hint into the start field. The search button checks both fields, resolves any
 * field without a tag to its first suggestion, opens the route list activity and stores the pair
 * in the history database. Every programmatic edit removes the shared TextWatcher and adds it back
 * afterwards, and sAddFlag and eAddFlag decide whether tapping a field row opens the address book
 * or clears the field.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.comprehensivetravelmode.adapter.ComprehensiveTravelTransferAdapter;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.MyDropListWindow;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.BusTransferHistoryOperator;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 综合交通出行服务模块-->公交换乘app
 */
public class ComprehensiveTravelTransferFragment extends Fragment implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener {
    /**
     * Used only as the log tag for the LogUtils calls in the lifecycle methods.
     */
    private static final String TAG = "ComprehensiveTravelTransferFragment";

    // 起始地址
    private EditText startEdit = null;
    // 到达地址
    private EditText endEdit = null;
    // 列表
    private ListView listView = null;
    // start 输入关键词POI数据
    private ArrayList<Map<String, Object>> startPoiData = new ArrayList<Map<String, Object>>();
    // end 输入关键词POI数据
    private ArrayList<Map<String,Object>> endPoiData = new ArrayList<Map<String, Object>>();
    // 历史数据
    private ArrayList<Map<String, Object>> historyData;
    // 数据操作
    private BusTransferHistoryOperator historyOperator;
    // 适配器(历史记录)
    private ComprehensiveTravelTransferAdapter historyAdapter = null;

    // 上下文
    private Context self = null;
    // 地址薄
    private PopupWindow mAddressPopupWindow = null;
    //标志： "起始"地点布局的两个状态(1)：true 增加  (2): false 减少
    private boolean sAddFlag = false;
    //标志： "到达"地点布局的两个状态(1)：true 增加  (2): false 减少
    private boolean eAddFlag = false;
    // 起始地点布局
    private LinearLayout startLinearLayout;
    // 到达地点布局
    private LinearLayout endLinearLayout;
    // 起始地点三角形图标
    private ImageView startView;
    // 到达地点三角形图标
    private ImageView endView;
    // 是否发起定位请求标志
    private boolean isRequestLocation = false;
    // 地理坐标
    private LatLng myLocation = null;
    // 起点
    private LatLng startPt;
    // 终点
    private LatLng endPt;
    // 城市
    private String cityFromMap;
    // 逆地理编码检索，获取用户当前位置所在城市
    private GeoCoder geoCoderSearch = null;
    // POI检索
    private PoiSearch poiSearch = null;
    // POI检索城市参数
    private PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
    //定位成功后的城市名
    private String myCityName;

    /**
     * Both search objects report back to this fragment through its listener methods, and the
     * location handler is registered with MapManager before updates are requested.
     */
    @Override
    public void onAttach(Activity activity) {
        LogUtils.d(TAG,"onAttach");
        super.onAttach(activity);
        // 初始化地理编码检索实例，向地理编码检索模块发起地理编码检索，检索结果在OnGetGeoCoderResultListener中通知；
        geoCoderSearch = GeoCoder.newInstance();
        // 设置地理编码检索监听者
        geoCoderSearch.setOnGetGeoCodeResultListener(this);
        // 设置定位handler
        MapManager.setMsgHandler(handler);
        // 定位初始化
        MapManager.requestLocationUpdates();
        // 初始化POI
        poiSearch = PoiSearch.newInstance();
        // 设置POI查询监听者
        poiSearch.setOnGetPoiSearchResultListener(this);
        isRequestLocation = true;
        // 上下文
        this.self = activity;
        // 初始状态
        sAddFlag = true;
    }

    /**
     * myCityName gets its default here, before any location result arrives, so keyword searches
     * have a city from the first keystroke; onGetReverseGeoCodeResult replaces it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.intelligent_transfer_fragment, container, false);
        // 默认定位城市为宁波市
        myCityName = "宁波市";
        // 初始化View
        initView(view);

        // The history adapter is not built here; onResume builds it through createListAdapter each
        // time the fragment becomes visible.
        return view;
    }

    // 初始化View
    private void initView(View v) {
        ((TextView) v.findViewById(R.id.app_title_textview)).setText(R.string.comprehensive_travel_tab2_str);// 标题
        // 返回
        TextView backButton = (TextView) v.findViewById(R.id.app_left_textview);
        // The back text, swap button, search button and both field rows all share btClickListener,
        // which dispatches on the view id.
        backButton.setOnClickListener(btClickListener);
        // 交换按钮
        ImageButton exchangeButton = (ImageButton) v.findViewById(R.id.intelligent_transfer_exchangeBtn);
        exchangeButton.setOnClickListener(btClickListener);
        // "搜索按钮"
        Button searchButton = (Button) v.findViewById(R.id.intelligent_transfer_searchBtn);
        searchButton.setOnClickListener(btClickListener);
        // 显示地址薄的父LinearLayout
        startLinearLayout = (LinearLayout) v.findViewById(R.id.intelligent_startBack);
        // These two layouts are the anchors handed to showWindow, and the address-book callback
        // checks their ids to decide which field to fill.
        endLinearLayout = (LinearLayout) v.findViewById(R.id.intelligent_endBack);
        // 起点地址薄三角图标
        startView = (ImageView) v.findViewById(R.id.intelligent_start_address_button);
        // 终点地址薄三角图标
        endView = (ImageView) v.findViewById(R.id.intelligent_end_address_button);
        // 起始地点栏
	    v.findViewById(R.id.intelligent_start_address_relativelayout).setOnClickListener(btClickListener);
        // 到达地点栏
	    v.findViewById(R.id.intelligent_end_address_relativelayout).setOnClickListener(btClickListener);
        // 起点输入框
        startEdit = (EditText) v.findViewById(R.id.intelligent_transfer_startEdit);
        // 设置光标位置
        startEdit.setSelection(startEdit.length());
        // 添加输入框变化监听器
        startEdit.addTextChangedListener(watcher);
        // 终点输入框
        endEdit = (EditText) v.findViewById(R.id.intelligent_transfer_endEdit);
        // 设置光标位置
        endEdit.setSelection(endEdit.length());
        // 添加输入框变化监听器
        endEdit.addTextChangedListener(watcher);
        // 列表
        listView = (ListView) v.findViewById(R.id.intelligent_transfer_input_list);
    }

    // 提示检索失败
    private void promptSearchFailed() {
        // self is set to null in onDestroy, so a failure that arrives after destruction shows no
        // toast.
        if (self != null) {
            Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 系统消息:定位服务，最终用户当前位置所在城市名称
     */
    private Handler handler = new Handler() {
        // Messages arrive from MapManager after setMsgHandler in onAttach; every message other
        // than a location fix is ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Config.LOCATION_GEOPOINT) {
                // For this message code, msg.obj is cast to a BDLocation, the fix taken from the
                // location service.
                BDLocation bd = (BDLocation) msg.obj;
                // 停止定位服务
                MapManager.stopLocationUpdates();
                // 经纬度获得当前所在城市名称
                LatLng point = new LatLng(bd.getLatitude(), bd.getLongitude());
                //通过经纬度获得当前所在城市名称
                if(point != null && geoCoderSearch != null) {
                	// The lookup is asynchronous, and its answer comes back through
                	// onGetReverseGeoCodeResult, which sets myCityName and myLocation.
                	geoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(point));
                }
            }
        }
    };

    // 输入框输入变化监听器
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // One watcher serves both fields, so the code finds the edited field from focus, or by
        // comparing the Editable it receives with each field's getText().
        @Override
        public void afterTextChanged(Editable s) {
            // An empty field brings back the history list and puts the focused field into its add
            // state, so tapping its row opens the address book again.
            if (s.length() == 0) {
                // 添加默认适配器
                listView.setAdapter(historyAdapter);
                // 添加监听器
                listView.setOnItemClickListener(historyItemClickListener);
                // 设置起点箭头样式
                if (startEdit.isFocused()) {
                    // Across the file, icon_bus_009 goes with the add state (a tap opens the
                    // address book) and icon_bus_008 goes with the reduce state (a tap clears the
                    // field).
                    startView.setBackgroundResource(R.drawable.icon_bus_009);
                    // "起始"地点布局由减少状态改为增加状态
                    startEdit.setTag(null);
                    sAddFlag = true;
                }
                // 设置终点箭头样式
                if (endEdit.isFocused()) {
                    endView.setBackgroundResource(R.drawable.icon_bus_009);
                    // "到达"地点布局由减少状态改为增加状态
                    endEdit.setTag(null);
                    eAddFlag = true;
                }
                // 地图城市置为空
                cityFromMap = null;
            } else {
                // 城市
                if (myCityName != null && myCityName.length() != 0) {
                    // 检索
                    if(poiSearch != null) {
                    	// The same PoiCitySearchOption instance is reused, with city and keyword
                    	// overwritten on each keystroke; typing "a" then "ab" sends two searches,
                    	// and each answer rebuilds the list for the field that has focus when it
                    	// arrives.
                    	poiSearch.searchInCity((poiCitySearchOption.city(myCityName)).keyword(s.toString()));
                    }
                } else {
                	if(poiSearch != null) {
                    // Used when myCityName is null or empty, for instance after onDestroy has set
                    // it to null.
                    poiSearch.searchInCity((poiCitySearchOption.city("宁波市")).keyword(s.toString()));
                	}
                }
                // The Editable passed in is the field's own buffer, so an identity check finds the
                // edited field; any typing drops that field's coordinate so the text no longer
                // carries an old point.
                if (s == startEdit.getText()) {
                    startEdit.setTag(null);
                }
                if (s == endEdit.getText()) {
                    endEdit.setTag(null);
                }
                // "起始"地点布局由增加状态改为减少状态
                if (startEdit.isFocused() && sAddFlag) {
                    // 起点三角图标
                    startView.setBackgroundResource(R.drawable.icon_bus_008);
                    //"起始"地点布局由增加状态改为减少状态
                    sAddFlag = false;
                }
                // "到达"地点布局由增加状态改为减少状态
                if (endEdit.isFocused() && eAddFlag) {
                    // 终点三角图标
                    endView.setBackgroundResource(R.drawable.icon_bus_008);
                    //"到达"地点布局由增加状态改为减少状态
                    eAddFlag = false;
                }
            }
        }
    };

    // 按钮点击事件
    View.OnClickListener btClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case below handles one of the views that were given this listener in initView.
            int id = v.getId();
            switch (id) {
                // 返回
                case R.id.app_left_textview: {
                    // Back closes the host activity itself, not only this fragment.
                    getActivity().finish();
                    break;
                }
                // 起始地点栏
                case R.id.intelligent_start_address_relativelayout: {
                    // 获取焦点
                    startEdit.requestFocus();
                    // The flag decides what a tap on the row does: in the add state it opens the
                    // address book, in the reduce state it empties the field.
                    if (sAddFlag) { // 布局`增加`状态，显示地址薄
                        showWindow(startLinearLayout);// "起始"地点布局
                    } else {// 布局`减少`状态，删除地址
                        // 关闭内容监听器
                        startEdit.removeTextChangedListener(watcher);
                        // Both watchers come off before setText(null), so clearing the field
                        // starts no search and no list swap; the state that afterTextChanged would
                        // reset is reset by hand below.
                        endEdit.removeTextChangedListener(watcher);
                        startEdit.setText(null);
                        startEdit.setTag(null);
                        // 地图城市置为空
                        cityFromMap = null;
                        startEdit.setHint(getString(R.string.input_start));
                        // The field is empty now, so the next tap on this row opens the address
                        // book.
                        sAddFlag = true;
                        // 起点三角图标
                        startView.setBackgroundResource(R.drawable.icon_bus_009);
                        // 添加内容监听器
                        startEdit.addTextChangedListener(watcher);
                        // Each removal must be matched by exactly one add, because TextView keeps
                        // its watchers in a list and a second add would make the watcher run twice
                        // for each edit.
                        endEdit.addTextChangedListener(watcher);
                    }
                    break;
                }

                // "到达地点"栏
                case R.id.intelligent_end_address_relativelayout: {
                    // 获取焦点
                    endEdit.requestFocus();
                    if (eAddFlag) {// 布局`增加`状态，显示地址薄
                        showWindow(endLinearLayout);// "到达"地点布局
                    } else {// 布局`减少`状态，删除地址
                        // 关闭内容监听器
                        startEdit.removeTextChangedListener(watcher);
                        // The end row works like the start row, with the roles of the two fields
                        // swapped.
                        endEdit.removeTextChangedListener(watcher);
                        endEdit.setText(null);
                        endEdit.setTag(null);
                        // 地图城市置为空
                        cityFromMap = null;
                        endEdit.setHint(getString(R.string.input_end));
                        // Puts the end row back into its add state to match the now empty end
                        // field.
                        eAddFlag = true;
                        // 终点三角图标
                        endView.setBackgroundResource(R.drawable.icon_bus_009);
                        // 添加内容监听器
                        startEdit.addTextChangedListener(watcher);
                        endEdit.addTextChangedListener(watcher);
                    }
                    break;
                }

                // 交换按钮
                case R.id.intelligent_transfer_exchangeBtn: {
                    // 关闭内容监听器
                    startEdit.removeTextChangedListener(watcher);
                    // With the watcher off during the swap, the new texts start no searches and
                    // afterTextChanged cannot null the tags moved across below.
                    endEdit.removeTextChangedListener(watcher);
                    // 起点有值，终点有值
                    if (startEdit.length() != 0 && endEdit.length() != 0) {
                        // 临时变量
                        String tempStr = startEdit.getText().toString();
                        // The tag may be null when the text was typed but never resolved; the null
                        // moves to the other field along with the text.
                        LatLng pt = (LatLng)startEdit.getTag();
                        // 起点<===>终点
                        startEdit.setText(endEdit.getText().toString());
                        // Both fields still hold text after a full swap, so neither flag nor icon
                        // needs to change in this case.
                        startEdit.setTag(endEdit.getTag());
                        endEdit.setText(tempStr);
                        endEdit.setTag(pt);

                        // 起点有焦点，设置起点的光标
                        if (startEdit.hasFocus()) {
                            startEdit.setSelection(startEdit.length());
                        } // 终点有焦点，设置终点的光标
                        else if (endEdit.hasFocus()) {
                            endEdit.setSelection(endEdit.length());
                        }
                    } // 起点有值，终点没值
                    else if (startEdit.length() != 0 && endEdit.length() == 0) {
                        // 起点<===>终点
                        endEdit.setText(startEdit.getText().toString());

                        endEdit.setTag(startEdit.getTag());

                        // 终点三角图标
                        endView.setBackgroundResource(R.drawable.icon_bus_008);
                        // The end field now holds the moved text, so its row switches to the
                        // reduce state.
                        eAddFlag = false;

                        // 移除起点值
                        startEdit.setText(null);
                        startEdit.setTag(null);
                        startEdit.setHint(getString(R.string.input_start));

                        // 起点三角图标
                        startView.setBackgroundResource(R.drawable.icon_bus_009);
                        // The start field is empty after the move, so its row goes back to the add
                        // state.
                        sAddFlag = true;

                        // Focus moves to the field that is now empty, ready for new input there.
                        startEdit.requestFocus(); // 获取起点焦点
                    } // 起点没值，终点有值
                    else if (startEdit.length() == 0 && endEdit.length() != 0) {
                        // 起点<===>终点
                        startEdit.setText(endEdit.getText().toString());

                        startEdit.setTag(endEdit.getTag());

                        // 起点三角图标
                        startView.setBackgroundResource(R.drawable.icon_bus_008);
                        // The mirror case: the start field now holds text, and the end field is
                        // emptied below.
                        sAddFlag = false;

                        // 移除终点值
                        endEdit.setText(null);
                        endEdit.setTag(null);
                        endEdit.setHint(getString(R.string.input_end));

                        // 终点三角图标
                        endView.setBackgroundResource(R.drawable.icon_bus_009);
                        eAddFlag = true;

                        // Focus goes to the emptied end field.
                        endEdit.requestFocus(); // 获取终点焦点
                    } // 起点没值，终点没值
                    else if (startEdit.length() == 0 && endEdit.length() == 0) {
                        // 起点有焦点，获取终点焦点
                        if (startEdit.hasFocus()) {
                            // With both fields empty, the swap only moves focus to the other
                            // field.
                            endEdit.requestFocus();
                        } // 终点有焦点，获取起点焦点
                        else if (endEdit.hasFocus()) {
                            startEdit.requestFocus();
                        }
                    }
                    // 内容监听器
                    startEdit.addTextChangedListener(watcher);
                    // Both watchers are added back on every path through the swap, keeping each
                    // removal above matched.
                    endEdit.addTextChangedListener(watcher);
                    break;
                }

                // 搜索按钮
                case R.id.intelligent_transfer_searchBtn: {
                    // The checks run in order (start empty, end empty, then same text ignoring
                    // case), and the first one that fails shows a dialog and stops the search.
                    if (startEdit.length() == 0) { // 判断起点是否为空
                    	Window.confirm_ex(getActivity(),
                                getString(R.string.title2), getString(R.string.err_msg1),
                                getString(R.string.sure));
                        return;
                    } else if (endEdit.length() == 0) { // 判断终点是否为空
                    	Window.confirm_ex(getActivity(),
                                getString(R.string.title2), getString(R.string.err_msg2),
                                getString(R.string.sure));
                        return;
                    }
                    // 相同判断
                    else if (startEdit.getText().toString().equalsIgnoreCase(endEdit.getText().toString())) {
                    	// "Bus" and "bus" count as the same place here, because equalsIgnoreCase
                    	// ignores case.
                    	Window.confirm_ex(getActivity(),
                                getString(R.string.title2), getString(R.string.err_msg3),
                                getString(R.string.sure));
                        return;
                    }

                    // A field without a tag was typed but never picked; it is resolved to the
                    // first entry of its latest suggestion list, so with results [A, B] the start
                    // text becomes A's name and its tag A's location.
                    if (startEdit.getTag() == null) {
                        // 集合长度为0
                        if (startPoiData.size() == 0) {
                            Window.confirm_ex(getActivity(), getString(R.string.title2),
                                    getString(R.string.z_search_failed), getString(R.string.sure));
                            return;
                        }
                        // 关键字
                        // Setting the text here runs afterTextChanged, which starts another
                        // keyword search and can refill startPoiData after the clear below; the
                        // tag is set after the text, so the coordinate stays on the field.
                        startEdit.setText(startPoiData.get(0).get("key").toString());
                        // The map entry was built in createListAdapterByMapResult, where "pt"
                        // holds the PoiInfo location.
                        startEdit.setTag((LatLng) startPoiData.get(0).get("pt"));
                        // The suggestion data has served its purpose once the field holds a
                        // coordinate.
                        startPoiData.clear();
                    }

                    // The end field is resolved the same way, and an empty suggestion list for it
                    // fails the search as well.
                    if (endEdit.getTag() == null) {
                        // 集合长度为0
                        if (endPoiData.size() == 0) {
                            Window.confirm_ex(getActivity(), getString(R.string.title2),
                                    getString(R.string.z_search_failed), getString(R.string.sure));
                            return;
                        }
                        // 关键字
                        endEdit.setText(endPoiData.get(0).get("key").toString());
                        endEdit.setTag((LatLng) endPoiData.get(0).get("pt"));
                        endPoiData.clear();
                    }

                    // Puts the history list back so it is already showing when the user returns
                    // from the route screen.
                    listView.setAdapter(historyAdapter);
                    listView.setOnItemClickListener(historyItemClickListener);
                    // 跳转到搜索公交路线列表Activity
                    startRoutePlanActivity();
                    break;
                }
            }
        }
    };

    // 显示地址薄
    private void showWindow(View parent) {
        // The popup is built only when none exists; a selection sets it back to null so the next
        // opening rebuilds it with the current myLocation, but the error path only dismisses it
        // and keeps the instance.
        if (mAddressPopupWindow == null) {
            // The drop list is given the reverse-geocoded location, or null before any fix has
            // arrived.
            if (myLocation != null){
                MyDropListWindow.getInstance().setLocationData(myLocation);
            }
            else{
                MyDropListWindow.getInstance().setLocationData(null);
            }
            // The final false argument is passed through to MyDropListWindow unchanged, as are the
            // activity and the callback.
            mAddressPopupWindow = MyDropListWindow
                    .getInstance()
                    .createDropListWindow(getActivity(),
                            new Callback() {
                                @Override
                                public void handle(Object obj) {
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> map = (Map<String, Object>) obj;
                                    // The watcher is removed here so that filling the field starts
                                    // no keyword search and its tag is not cleared.
                                    startEdit.removeTextChangedListener(watcher);
                                    endEdit.removeTextChangedListener(watcher);
                                    String str = map.get("title").toString();
                                    // One special entry opens the map picker instead; request code
                                    // 0x10 is the one onActivityResult checks for.
                                    if (str.equals(getString(R.string.travel_map))) {
                                        Intent intent = new Intent(getActivity(), MapCommonActivity.class);
                                        startActivityForResult(intent, 0x10);
                                    } else {
                                        // 起点
                                        if (parent.getId() == R.id.intelligent_startBack) {
                                            // Fills the start field with the chosen address and
                                            // its point and puts the row into the reduce state.
                                            startEdit.setText(str);
                                            startEdit.setTag((LatLng)map.get("pt"));
                                            startView.setBackgroundResource(R.drawable.icon_bus_008);
                                            startEdit.setSelection(startEdit.length());
                                            sAddFlag = false;
                                            // 相同判断
                                            if (str.equals(endEdit.getText().toString())) {
                                                // If the end field holds the same text as the new
                                                // start, it is cleared, so this path never leaves
                                                // both fields equal.
                                                endEdit.setText(null);
                                                endEdit.setTag(null);
                                                endEdit.setHint(getString(R.string.input_end));
                                                endView.setBackgroundResource(R.drawable.icon_bus_009);
                                                eAddFlag = true;
                                            }
                                        }
                                        // 终点
                                        if (parent.getId() == R.id.intelligent_endBack) {
                                            // The same fill for the end field, with the same
                                            // equality check against the start field below.
                                            endEdit.setText(str);
                                            endEdit.setTag((LatLng)map.get("pt"));
                                            endView.setBackgroundResource(R.drawable.icon_bus_008);
                                            endEdit.setSelection(endEdit.length());
                                            eAddFlag = false;
                                            // 相同判断
                                            if (str.equals(startEdit.getText().toString())) {
                                                // Clears the start field and puts its row back in
                                                // the add state when it matches the new end.
                                                startEdit.setText(null);
                                                startEdit.setTag(null);
                                                startEdit.setHint(getString(R.string.input_start));
                                                startView.setBackgroundResource(R.drawable.icon_bus_009);
                                                sAddFlag = true;
                                            }
                                        }
                                    }
                                    // Dismissing the popup and setting it to null makes showWindow
                                    // build a fresh one next time.
                                    mAddressPopupWindow.dismiss();
                                    mAddressPopupWindow = null;
                                    // Adds back the watchers removed at the start of the callback,
                                    // on both the map and the address branches.
                                    startEdit.addTextChangedListener(watcher);
                                    endEdit.addTextChangedListener(watcher);
                                }

                                @Override
                                public void error(Object obj) {
                                    // The window is only dismissed here, so the same instance is
                                    // shown again by the next call.
                                    mAddressPopupWindow.dismiss();
                                }
                            }, false);
        }
        mAddressPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mAddressPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen and is anchored to the bottom of the given field layout.
        mAddressPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 跳转到搜索公交路线列表Activity
    private void startRoutePlanActivity() {
        // Start and end names are always sent; the coordinates are sent only when a tag exists,
        // and cityName prefers the city picked on the map over the located or default city, and is
        // left out when both are empty.
        Intent intent = new Intent(self, IntelligentTransferRoutePlanListActivity.class);
        Bundle bundle = new Bundle();
        // 起点地址
        bundle.putString("start", startEdit.getText().toString());
        // 终点地址
        bundle.putString("end", endEdit.getText().toString());

        // Each tag is a LatLng set by a suggestion, the address book, the map picker or the
        // reverse geocode.
        if(startEdit.getTag() != null) {
        	// 起点地址经度
            bundle.putDouble("startLng", ((LatLng) startEdit.getTag()).longitude);
            // 起点地址纬度
            bundle.putDouble("startLat", ((LatLng) startEdit.getTag()).latitude);
        }
        
        if(endEdit.getTag() != null) {

            // 终点地址经度
            bundle.putDouble("endLng", ((LatLng) endEdit.getTag()).longitude);
            // 终点地址纬度
            bundle.putDouble("endLat", ((LatLng) endEdit.getTag()).latitude);
        }
        
        //增加城市信息
        if (cityFromMap != null && cityFromMap.length() != 0) {
            // A city returned by the map picker wins over the located city.
            bundle.putString("cityName", cityFromMap);
        } else if (myCityName != null && myCityName.length() != 0) {
            bundle.putString("cityName", myCityName);
        }

        intent.putExtras(bundle);
        // The search starts before the history entry below is written.
        startActivity(intent);
        // The history row reuses the bundle's cityName, so it records the same city that was sent,
        // which is null when neither was set.
        addData(startEdit.getText().toString(), (LatLng)startEdit.getTag(),
                endEdit.getText().toString(), (LatLng)endEdit.getTag(), bundle.getString("cityName"));
    }

    // 历史记录列表事件
    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // History rows carry the keys startKey, endKey, startPt, endPt and city, and a row
            // without either point shows the failure dialog and opens nothing.
            Map<String, Object> val = (Map<String, Object>) parent.getItemAtPosition(position);
            // 启动IntelligentTransferRoutePlanListActivity
            Intent intent = new Intent(self, IntelligentTransferRoutePlanListActivity.class);
            Bundle bundle = new Bundle();
            // 起点名称
            bundle.putString("start", val.get("startKey").toString());
            // 终点名称
            bundle.putString("end", val.get("endKey").toString());
            // 起点地址
            LatLng pt = (LatLng)val.get("startPt");
            // Unlike the search button, a history row must have both points.
            if(pt != null)
            {
                // 起点地址经度
                bundle.putDouble("startLng", pt.longitude);
                // 起点地址纬度
                bundle.putDouble("startLat", pt.latitude);
            }
            else {
                Window.confirm_ex(getActivity(), getString(R.string.title2),
                        getString(R.string.z_search_failed), getString(R.string.sure));
                return;
            }

            // 终点地址
            LatLng pt1 = (LatLng)val.get("endPt");
            // The same check for the end point: without it, nothing is opened.
            if(pt1 != null)
            {
                // 终点地址经度
                bundle.putDouble("endLng", pt1.longitude);
                // 终点地址纬度
                bundle.putDouble("endLat", pt1.latitude);
            }
            else {
                Window.confirm_ex(getActivity(), getString(R.string.title2),
                        getString(R.string.z_search_failed), getString(R.string.sure));
                return;
            }

            //城市名称
            bundle.putString("cityName", (String)val.get("city"));

            // Opens the route list straight from history, without touching the text fields.
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    // 关键字联想列表事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // A tapped suggestion fills the focused field with the place name and its point, empties
        // that field's suggestion data, switches the row to the reduce state and shows history
        // again.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The watcher is off so that filling the field does not start a new search that would
            // refill the list.
            startEdit.removeTextChangedListener(watcher);
            endEdit.removeTextChangedListener(watcher);

            // This local listView hides the field of the same name; it is the list that was
            // tapped.
            ListView listView = (ListView) parent;
            @SuppressWarnings("unchecked")
            Map<String, Object> val = (Map<String, Object>) listView.getItemAtPosition(position);

            // 起点有焦点，填入起点
            if (startEdit.hasFocus()) {
                startEdit.setText(val.get("key").toString());
                startEdit.setTag((LatLng)val.get("pt"));
                startEdit.setSelection(startEdit.length());

                // 起点三角图标
                startView.setBackgroundResource(R.drawable.icon_bus_008);
                // The tag now holds the point, so the search button never needs this data for this
                // field.
                startPoiData.clear();
                sAddFlag = false;
            } // 终点有焦点，填入终点
            else if (endEdit.hasFocus()) {
                endEdit.setText(val.get("key").toString());
                endEdit.setTag((LatLng)val.get("pt"));
                endEdit.setSelection(endEdit.length());

                // 终点三角图标
                endView.setBackgroundResource(R.drawable.icon_bus_008);
                endPoiData.clear();
                eAddFlag = false;
            }

            // Adds back the watchers removed at the top of this handler before the list goes back
            // to history.
            startEdit.addTextChangedListener(watcher);
            endEdit.addTextChangedListener(watcher);

            // The suggestion list is replaced by history now that a place has been picked.
            listView.setAdapter(historyAdapter);
            listView.setOnItemClickListener(historyItemClickListener);
        }
    };

    // 创建适配器
    private void createListAdapterByMapResult(List<PoiInfo> allPoi) {
        // The result is dropped if the views are not bound yet.
        if (listView != null && startEdit != null && endEdit != null) {
            ArrayList<Map<String, Object>> localData = null;
            // The old adapter is detached first, before the backing list it shows is cleared
            // below.
            listView.setAdapter(null);

            // 起点获取焦点
            if (startEdit.hasFocus()) {
                // The result goes to the field that has focus when it arrives; if neither field
                // has focus, the list stays empty and the result is dropped.
                startPoiData.clear();
                localData = startPoiData;
            } // 终点获取焦点
            else if (endEdit.hasFocus()) {
                endPoiData.clear();
                localData = endPoiData;
            }

            if (localData != null) {
                // Each POI becomes a map with key (name), pt (location) and address; the adapter
                // shows key and address in the two text views of each row.
                int nSize = allPoi.size();
                for (int i = 0; i < nSize; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", allPoi.get(i).name);
                    map.put("pt", allPoi.get(i).location);
                    map.put("address", allPoi.get(i).address);
                    localData.add(map);
                }
                // 适配器
                SimpleAdapter localAdapter = new SimpleAdapter(getActivity(), localData,
                        R.layout.transfer_input_list_item, new String[] {
                        "key", "address"
                }, new int[] {
                        R.id.transfer_input_listText1, R.id.transfer_input_listText2
                });
                // 设置Adapter
                listView.setAdapter(localAdapter);
                // From now on a tap on the list picks a suggestion rather than a history row.
                listView.setOnItemClickListener(itemClickListener);
            }
        }
    }

    // 创建适配器
    private void createListAdapter() {
        // 历史记录
        historyOperator = DatabaseBox.getInstance().getBusTransferHistoryOperator();
        // History is read again on every resume, and both the list and its adapter are replaced.
        historyData = historyOperator.queryAllHistory();
        if (historyData != null) {
            // The adapter is given this fragment, so it can call deleteBusTransferRecord.
            historyAdapter = new ComprehensiveTravelTransferAdapter(historyData,self,this);
            listView.setAdapter(historyAdapter);
            listView.setOnItemClickListener(historyItemClickListener);
        } else {
            // If the query returns null, the history list and adapter are reset to null.
            listView.setAdapter(null);
            historyData = null;
            historyAdapter = null;
        }
    }

    //删除历史搜索
    public void deleteBusTransferRecord(Map<String, Object> map) {
        // Public so the history adapter can call it; the row is removed from the in-memory list by
        // equality and from the database by its startKey and endKey pair, then the list is
        // refreshed.
        if(map != null)
        {
            historyData.remove(map);
            if(historyOperator != null) {
                historyOperator.deleteHistory(map.get("startKey").toString(), map.get("endKey").toString());
            }
            if(historyAdapter != null){
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    // 插入数据
    private void addData(String s, LatLng spt, String e, LatLng ept, String city) {
        // No row is saved when either name is the current-location hint text that
        // onGetReverseGeoCodeResult puts into the start field; a missing point is stored as 0, 0,
        // so start tagged and end untagged saves end coordinates 0, 0.
        if (!s.equals(getString(R.string.hint_info1)) && !e.equals(getString(R.string.hint_info1)) && historyOperator != null) {
            if (spt != null && ept != null) {
                historyOperator.insertHistory(s, spt.latitude, spt.longitude, e, ept.latitude, ept.longitude, city);
            } else if (spt != null && ept == null) {
                historyOperator.insertHistory(s, spt.latitude, spt.longitude, e, 0, 0, city);
            } else if (spt == null && ept != null) {
                historyOperator.insertHistory(s, 0, 0, e, ept.latitude, ept.longitude, city);
            } else {
                historyOperator.insertHistory(s, 0, 0, e, 0, 0, city);
            }
        }
    }

    // 清除所有历史数据
    private void clearAllData() {
        if(historyOperator != null) {
            historyOperator.deleteHistory();
        }
    }

    /**
     * Rebuilds history, refreshes an open address book, puts back the tags saved in onPause or
     * onStop, and sets each row's flag and icon from whether its field holds text.
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG,"onResume");
        // 创建适配器
        createListAdapter();
        if(mAddressPopupWindow != null)
        {
        	MyDropListWindow.getInstance().updateDropList();
        }
        // onActivityResult sets startPt as well as the tag, so this restore keeps a point picked
        // on the map.
        startEdit.setTag(startPt);
        if (startEdit.length() != 0) {
            startView.setBackgroundResource(R.drawable.icon_bus_008);
            sAddFlag = false;
        } else {
            startView.setBackgroundResource(R.drawable.icon_bus_009);
            sAddFlag = true;
        }
        endEdit.setTag(endPt);
        if (endEdit.length() != 0) {
            endView.setBackgroundResource(R.drawable.icon_bus_008);
            eAddFlag = false;
        } else {
            endView.setBackgroundResource(R.drawable.icon_bus_009);
            eAddFlag = true;
        }
        // super.onResume runs last, after history and field state are rebuilt.
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG,"onPause");
        // The tags are saved here and again in onStop so onResume can restore them.
        startPt = (LatLng)startEdit.getTag();
        endPt = (LatLng)endEdit.getTag();
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG,"onStop");
        // Location updates stop when the screen is no longer visible.
        MapManager.stopLocationUpdates();
        startPt = (LatLng)startEdit.getTag();
        endPt = (LatLng)endEdit.getTag();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG,"onDestroy");
        startEdit = null;
        // Both search objects created in onAttach are released here.
        poiSearch.destroy();
        geoCoderSearch.destroy();
        myCityName = null;
        self = null;
        super.onDestroy();
    }

    /**
     * Handles the map picker opened from the address book; "street", "latitude", "longtitude" and
     * "city" are read as strings, and the point goes into the focused field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回码
    	if (requestCode == 0x10 && resultCode == Activity.RESULT_OK && data != null) {
            // 地图选点，返回地址
    		String street = null;
    		// Without a street nothing changes, not even cityFromMap.
    		street = data.getStringExtra("street");
            if (street != null) {
            	LatLng pt = null;
            	String latitude = data.getStringExtra("latitude");
            	String longtitude = data.getStringExtra("longtitude");
            	// The coordinate strings are parsed with Double.valueOf.
            	pt = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
                // The watcher stays attached here, so setText runs afterTextChanged, which nulls
                // the tag and starts a search; the tag and startPt are set afterwards, and
                // onResume restores the same point.
                if (startEdit.isFocused()) {
                    startEdit.setText(street);
                    startEdit.setSelection(startEdit.length());
                    startPt = pt;
                    startEdit.setTag(pt);
                }
                // The end field gets the same treatment as the start field when it holds focus.
                if (endEdit.isFocused()) {
                    endEdit.setText(street);
                    endEdit.setSelection(endEdit.length());
                    endPt = pt;
                    endEdit.setTag(pt);
                }
                //从地图获得城市名
                cityFromMap = data.getStringExtra("city");
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    // 关键字联想
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A failed search empties the focused field's suggestion data and shows a toast; a
        // successful result with no POIs leaves the current list unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // failed
            if (startEdit.hasFocus()) {
                startPoiData.clear();
            } // 终点获取焦点
            else if (endEdit.hasFocus()) {
                endPoiData.clear();
            }
            promptSearchFailed();
        } else { // 检索成功
            // 创建适配器
            if (result != null && result.getTotalPoiNum() > 0 && result.getAllPoi().size() != 0) {
                // Only a non-empty POI list is passed on to build the suggestion list.
                createListAdapterByMapResult(result.getAllPoi());
            }
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    // 地址解析（经纬度转换地址）
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * 定位成功后，通过逆地理编码获得当前城市
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On success the located city replaces the default; the start field gets the hint text and
        // the location with the watcher off, so no keyword search runs for it.
        if (reverseGeoCodeResult != null
                && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 定位成功后的城市名
            myCityName = reverseGeoCodeResult.getAddressDetail().city;
            // 当前位置坐标
            myLocation = reverseGeoCodeResult.getLocation();

            // 起点设为当前位置
            if (startEdit != null) {
                // startEdit is null after onDestroy, so the checked block is skipped for a late
                // result.
                startEdit.removeTextChangedListener(watcher);
                // The tag is set before the text, and with the watcher removed nothing clears it.
                startEdit.setTag(myLocation);
                // addData compares names against this same hint string and skips saving history
                // when it appears.
                startEdit.setText(getString(R.string.hint_info1));
                startEdit.setSelection(startEdit.length());
                startView.setBackgroundResource(R.drawable.icon_bus_008);
                // The filled start field goes into the reduce state, so tapping its row clears it.
                sAddFlag = false;
                startEdit.addTextChangedListener(watcher);
            }
        } else {
        	// Here the toast uses getActivity() rather than the self field that promptSearchFailed
        	// checks.
        	Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
        }
    }
}
