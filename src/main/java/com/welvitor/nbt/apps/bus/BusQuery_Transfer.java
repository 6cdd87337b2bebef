/*
 * Lets the user choose a start and an end point for a bus transfer query, then opens RoutePlanList
 * with the two place names, their coordinates and a city. Each EditText keeps the LatLng for its
 * current text in its view tag. Typing clears that tag and starts a city POI search, and the
 * results arrive in onGetPoiResult and become a suggestion list. Picking a suggestion, a drop-list
 * entry, a map-picker result or the reverse-geocoded current location sets both text and tag.
 * sAddFlag and eAddFlag follow whether each field is empty, which decides its icon and what
 * tapping the icon does. The ListView switches between saved history and live suggestions, and
 * startPt/endPt carry the tags across pause and resume.
 */
package com.welvitor.nbt.apps.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.welvitor.nbt.apps.bus.adapter.BusQueryTransferAdapter;
import com.welvitor.nbt.apps.bus.transfersearch.RoutePlanList;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.common.MyDropListWindow;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.BusTransferHistoryOperator;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both search listener interfaces, so onAttach can register this one instance as the
 * callback target for the geocoder and the POI search.
 */
public class BusQuery_Transfer extends Fragment implements
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	static String TAG="TransferQuery";
	private LinearLayout startLinearLayout;
	private LinearLayout endLinearLayout;
	private EditText startEdit = null; // 起点输入框
	private EditText endEdit = null; // 终点输入框
	private ImageView startView;
	private ImageView endView;
	private ListView listView = null; // 联想词列表
	/**
	 * Rows loaded from the history store; the history click listener reads the keys startKey,
	 * endKey, startPt, endPt and city from them. It is null when the query returns null.
	 */
	private ArrayList<Map<String, Object>> historyData; // 历史记录数据源
	/**
	 * Suggestion rows with keys key, pt and address for the start field, filled only while the
	 * start field has focus. When the start has no coordinate, the search button falls back to row
	 * 0.
	 */
	private ArrayList<Map<String, Object>> startPoiData = new ArrayList<Map<String, Object>>(); // 起点检索结果数据源
	private ArrayList<Map<String, Object>> endPoiData = new ArrayList<Map<String, Object>>(); // 终点检索结果数据源
	private BusTransferHistoryOperator historyOperator; // 历史记录操作
	private BusQueryTransferAdapter historyAdapter = null; // 历史记录数据填充器
	private Context self = null; // 上下文
	private PopupWindow mAddressPopupWindow = null;
	/**
	 * True while the start field counts as empty: icon_bus_009 is shown and tapping the icon area
	 * opens the drop list. False means the field has content, icon_bus_008 is shown and tapping
	 * clears the field.
	 */
	private boolean sAddFlag = false;
	private boolean eAddFlag = false;
	private boolean isRequestLocation = false;
	

	// 百度地图相关
	private LatLng startPt; // 起点地图坐标
	private LatLng endPt; // 终点地图坐标
	/**
	 * City sent back by the map picker. startRoutePlanActivity prefers it over myCityName, and it
	 * is reset to null whenever a field is emptied.
	 */
	private String cityFromMap; // 城市名称
	/**
	 * Set from the reverse geocode result and handed to the drop-list window when that window is
	 * first built.
	 */
	private LatLng myLocation = null; // 用户位置
	private String myCityName; // 当前所在城市名称
	private GeoCoder geoCoderSearch = null; // 根据位置点获取地址
	private PoiSearch poiSearch = null; // 获取周边信息
	/**
	 * One option object reused for every search; each call overwrites its city and keyword before
	 * searching.
	 */
	private PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption(); // 城市内检索的相关设置
	/**
	 * MapManager delivers location messages here after onAttach registers the handler; only
	 * Config.LOCATION_GEOPOINT is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Config.LOCATION_GEOPOINT) {
				// 取得当前位置
				BDLocation location = (BDLocation) msg.obj;
				// 位置更新后，停止更新，获取位置点对应的key，并填充
				MapManager.stopLocationUpdates();
				LatLng pt = new LatLng(location.getLatitude(),
						location.getLongitude());
				if(pt!=null && geoCoderSearch!=null){
					// The answer arrives asynchronously in onGetReverseGeoCodeResult.
					geoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(pt));
				}
			}
		}
	};

	// 记录输入框文本改变时，改变按钮背景图片
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// When a field is emptied, the list goes back to the history adapter and its click
			// handler.
			if (s.length() == 0) {
				listView.setAdapter(historyAdapter);
				listView.setOnItemClickListener(historyItemClickListener);
				if (startEdit.isFocused()) {
					startView.setBackgroundResource(R.drawable.icon_bus_009);
					startEdit.setTag(null);
					sAddFlag = true;
				}
				if (endEdit.isFocused()) {
					endView.setBackgroundResource(R.drawable.icon_bus_009);
					endEdit.setTag(null);
					eAddFlag = true;
				}
				// Dropping the map-picked city here makes the next route fall back to myCityName.
				cityFromMap = null;
			} else {
				// Every non-empty edit sends a new city search. The result goes to whichever field
				// has focus when onGetPoiResult runs, not when the search was sent.
				if (myCityName != null && myCityName.length() != 0) {
					if (poiSearch != null) {
						poiSearch.searchInCity(poiCitySearchOption
								.city(myCityName).keyword(s.toString()));
					}
				} else {
					if (poiSearch != null) {
						poiSearch.searchInCity(poiCitySearchOption.city("宁波市")
								.keyword(s.toString()));
					}
				}
				// The icon and flag flip only on the first character typed after the field was
				// empty. Typing drops the typed field's coordinate, and the tag stays null until a suggestion is picked.
				if (startEdit.isFocused() && s == startEdit.getText()) {
					startEdit.setTag(null);
				}
				if (endEdit.isFocused() && s == endEdit.getText()) {
					endEdit.setTag(null);
				}
				if (startEdit.isFocused() && sAddFlag == true) {
					startView.setBackgroundResource(R.drawable.icon_bus_008);
					sAddFlag = false;
				}
				if (endEdit.isFocused() && eAddFlag == true) {
					endView.setBackgroundResource(R.drawable.icon_bus_008);
					eAddFlag = false;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	// 按钮点击事件
	View.OnClickListener btClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The watcher is detached so the setText calls below do not fire searches or clear
			// tags; it is re-attached after the branches.
			case R.id.exchangeBtn: {
				// 交换输入框中的内容，同时必须交换相应的标记，换乘结点都掺入了经纬度的标记
				startEdit.removeTextChangedListener(watcher);
				endEdit.removeTextChangedListener(watcher);
				// Both fields filled: text and tag are swapped together. For example, start
				// "A"/ptA and end "B"/ptB become start "B"/ptB and end "A"/ptA. The flags stay
				// false because both fields stay non-empty.
				if (startEdit.length() != 0 && endEdit.length() != 0) {
					String tempStr = startEdit.getText().toString();
					LatLng pt = (LatLng) startEdit.getTag();
					startEdit.setText(endEdit.getText().toString());
					startEdit.setTag(endEdit.getTag());
					endEdit.setText(tempStr);
					endEdit.setTag(pt);
					if(startEdit.hasFocus()){
						startEdit.setSelection(startEdit.length());
					} else if(endEdit.hasFocus()){
						endEdit.setSelection(endEdit.length());
					}
				} else if (startEdit.length() != 0 && endEdit.length() == 0) {
					endEdit.setText(startEdit.getText().toString());// 将起点的文本信息填充到终点
					endEdit.setTag(startEdit.getTag());
					endView.setBackgroundResource(R.drawable.icon_bus_008);
					eAddFlag = false;
					startEdit.setText(null);
					startEdit.setTag(null);
					startEdit.setHint(getString(R.string.input_start));
					startView.setBackgroundResource(R.drawable.icon_bus_009);
					sAddFlag = true;
					startEdit.requestFocus();
				} else if (startEdit.length() == 0 && endEdit.length() != 0) {
					startEdit.setText(endEdit.getText().toString());// 将终点的文本信息填充到起点
					startEdit.setTag(endEdit.getTag());
					startView.setBackgroundResource(R.drawable.icon_bus_008);
					sAddFlag = false;
					endEdit.setText(null);
					endEdit.setTag(null);
					endEdit.setHint(getString(R.string.input_end));
					endView.setBackgroundResource(R.drawable.icon_bus_009);
					eAddFlag = true;
					endEdit.requestFocus();
				} else if(startEdit.length() == 0 && endEdit.length() == 0){
					if(startEdit.hasFocus()){
						endEdit.requestFocus();
					} else if(endEdit.hasFocus()){
						startEdit.requestFocus();
					}
				}
				startEdit.addTextChangedListener(watcher);
				endEdit.addTextChangedListener(watcher);
				break;
			}
			case R.id.start_address_relativelayout: {
				startEdit.requestFocus();
				// The drop list is anchored on startLinearLayout; its callback compares the
				// anchor's id with startBack to decide which field to fill.
				if (sAddFlag == true) {
					showWindow(startLinearLayout);
				} else {
					// 先清空起点的数据(包括地图传过来的信息)
					startEdit.removeTextChangedListener(watcher);
					endEdit.removeTextChangedListener(watcher);
					startEdit.setText(null);
					startEdit.setTag(null);
					cityFromMap = null;
					startEdit.setHint(getString(R.string.input_start));
					sAddFlag = true;
					startView.setBackgroundResource(R.drawable.icon_bus_009);
					startEdit.addTextChangedListener(watcher);
					endEdit.addTextChangedListener(watcher);
				}
				break;
			}
			case R.id.end_address_relativelayout: {
				endEdit.requestFocus();
				if (eAddFlag == true) {
					showWindow(endLinearLayout);
				} else {
					startEdit.removeTextChangedListener(watcher);
					endEdit.removeTextChangedListener(watcher);
					endEdit.setText(null);
					endEdit.setTag(null);
					cityFromMap = null;
					endEdit.setHint(getString(R.string.input_end));
					eAddFlag = true;
					endView.setBackgroundResource(R.drawable.icon_bus_009);
					startEdit.addTextChangedListener(watcher);
					endEdit.addTextChangedListener(watcher);
				}
				break;
			}
			case R.id.searchBtn: {
				// Checks run in order: start empty, end empty, then both texts equal ignoring
				// case. Each failure shows a dialog and nothing is launched.
				if (startEdit.length() == 0) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.err_msg1), getString(R.string.sure));
				} else if (endEdit.length() == 0) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.err_msg2), getString(R.string.sure));
				} else if (startEdit.getText().toString()
						.equalsIgnoreCase(endEdit.getText().toString())) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.err_msg3), getString(R.string.sure));
				} else { // 填充检索结果中的坐标信息，防止出现只有文本，没有坐标的情况
					if (startEdit.getTag() == null) { // 起点为没有地图坐标信息
						if (startPoiData.size() == 0) { // 地图查询结果为0
							Window.confirm_ex(getActivity(), getString(R.string.title2),
									getString(R.string.z_search_failed),
									getString(R.string.sure));
							// This break leaves the switch, so no route is launched when a field
							// has neither a coordinate nor any suggestion.
							break;
						} else {
							startEdit.setText(startPoiData.get(0).get("key")
									.toString());
							startEdit.setTag((LatLng) startPoiData.get(0).get(
									"pt"));
							startPoiData.clear();
						}
					}
					if (endEdit.getTag() == null) {
						if (endPoiData.size() == 0) { // 地图查询结果为0
							Window.confirm_ex(getActivity(), getString(R.string.title2),
									getString(R.string.z_search_failed),
									getString(R.string.sure));
							break;
						} else {
							endEdit.setText(endPoiData.get(0).get("key")
									.toString());
							endEdit.setTag((LatLng) endPoiData.get(0).get("pt"));
							endPoiData.clear();
						}
					}
					// The list is reset to history before leaving, so history is shown on return.
					listView.setAdapter(historyAdapter);
					listView.setOnItemClickListener(historyItemClickListener);
					startRoutePlanActivity();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 历史记录点击事件监听器
	AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The row comes from the history adapter. Both stored coordinates must be non-null, or
			// a failure dialog is shown instead of launching.
			Map<String, Object> val = (Map<String, Object>) adapterView
					.getItemAtPosition(position);
			Intent intent = new Intent(self, RoutePlanList.class);
			Bundle bundle = new Bundle();
			bundle.putString("start", val.get("startKey").toString());
			bundle.putString("end", val.get("endKey").toString());
			LatLng pt = (LatLng) val.get("startPt");
			if (pt != null) {
				bundle.putDouble("startLng", pt.longitude);
				bundle.putDouble("startLat", pt.latitude);
				// The end coordinate is checked only after the start one; a missing value on
				// either side gives the same dialog.
				pt = (LatLng) val.get("endPt");
				if (pt != null) {
					bundle.putDouble("endLng", pt.longitude);
					bundle.putDouble("endLat", pt.latitude);
					// The city is optional; without it, RoutePlanList receives no cityName extra.
					if (val.get("city") != null) {
						bundle.putString("cityName", val.get("city").toString());
					}
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.z_search_failed),
							getString(R.string.sure));
				}
			} else {
				Window.confirm_ex(getActivity(), getString(R.string.title2),
						getString(R.string.z_search_failed),
						getString(R.string.sure));
			}
		}
	};

	// 联想词列表点击事件监听器
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The watcher is detached so setting the picked name does not start a new search and
			// clear the tag assigned just below.
			startEdit.removeTextChangedListener(watcher);
			endEdit.removeTextChangedListener(watcher);
			ListView listView = (ListView) adapterView;
			Map<String, Object> val = (Map<String, Object>) listView
					.getItemAtPosition(position);
			// Focus decides which field gets the pick. If neither field has focus, only the list
			// is reset.
			if (startEdit.hasFocus()) {
				startEdit.setText(val.get("key").toString());
				startEdit.setTag((LatLng) val.get("pt"));
				startEdit.setSelection(startEdit.length());
				startView.setBackgroundResource(R.drawable.icon_bus_008);
				// Once the tag is set, the search button no longer needs the first-row fallback,
				// so the stored suggestions are discarded.
				startPoiData.clear();
				sAddFlag = false;
			} else if (endEdit.hasFocus()) {
				endEdit.setText(val.get("key").toString());
				endEdit.setTag((LatLng) val.get("pt"));
				endEdit.setSelection(endEdit.length());
				endView.setBackgroundResource(R.drawable.icon_bus_008);
				endPoiData.clear();
				eAddFlag = false;
			}
			startEdit.addTextChangedListener(watcher);
			endEdit.addTextChangedListener(watcher);
			listView.setAdapter(historyAdapter);
			listView.setOnItemClickListener(historyItemClickListener);
		}
	};
	
	//将fragment attach到Activity
	@Override  
   public void onAttach(Activity activity) {  
       super.onAttach(activity);  
       // The search clients are created here, before onCreateView, so they already exist when the
       // watcher first fires.
       geoCoderSearch =  GeoCoder.newInstance();
       geoCoderSearch.setOnGetGeoCodeResultListener(this);
       MapManager.setMsgHandler(handler);
       MapManager.requestLocationUpdates();
       poiSearch =  PoiSearch.newInstance();
       poiSearch.setOnGetPoiSearchResultListener(this);
       isRequestLocation = true;
       self=activity;
       // The start field begins as empty, so tapping its icon opens the drop list.
       sAddFlag = true;
    }  
	
	//初始化fragment的layout
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
		View v = inflater.inflate(R.layout.busquery_transfer_layout, container, false); 
		// The city is reset to the built-in default on every view creation; a later reverse
		// geocode result replaces it.
		myCityName = "宁波市";
		initView(v);
		return v;
    }
	
	//fragment创建
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  

	private void initView(View v) {	
		//交换按钮监听
		ImageButton exchangeButton = (ImageButton) v.findViewById(R.id.exchangeBtn);
		exchangeButton.setOnClickListener(btClickListener);
		
		//点击搜索按钮监听
		Button searchButton = (Button) v.findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(btClickListener);
		
		//起点、终点输入区域
		startLinearLayout = (LinearLayout) v.findViewById(R.id.startBack);
		endLinearLayout = (LinearLayout) v.findViewById(R.id.endBack);
		
		//起点图标、终点图标监听
		startView = (ImageView) v.findViewById(R.id.start_address_button);
		endView = (ImageView) v.findViewById(R.id.end_address_button);
		v.findViewById(R.id.start_address_relativelayout).setOnClickListener(btClickListener);
		v.findViewById(R.id.end_address_relativelayout).setOnClickListener(btClickListener);
		
		//起点文本框listener
		startEdit = (EditText) v.findViewById(R.id.startEdit);
		startEdit.setSelection(startEdit.length());
		startEdit.addTextChangedListener(watcher);
		// On focus gain, each field highlights its own background and dims the other. Focus loss
		// is ignored because the other field's gain sets both backgrounds.
		startEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {// 有焦点
					startLinearLayout.setBackgroundResource(R.drawable.bus_transfer_editview_click_background);
					endLinearLayout.setBackgroundResource(R.drawable.bus_transfer_editview_nonclick_background);
				}
			}
		});
		
		//终点文本框listener
		endEdit = (EditText) v.findViewById(R.id.endEdit);
		endEdit.setSelection(endEdit.length());
		endEdit.addTextChangedListener(watcher);
		endEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {// 有焦点
					startLinearLayout.setBackgroundResource(R.drawable.bus_transfer_editview_nonclick_background);
					endLinearLayout.setBackgroundResource(R.drawable.bus_transfer_editview_click_background);
				}
			}
		});
		
        //输入框联想列表
		listView = (ListView) v.findViewById(R.id.transfer_input_list);
	}
	
	/**
	 * Shows a toast only while self is set; onDestroy clears self.
	 */
	private void promptSearchFailed()
	{
		if (self != null)
		{
			Toast.makeText(self, R.string.travel_prompt16, Toast.LENGTH_LONG).show();  
		}
	}
	
	/**
	 * 弹出地址联想列表
	 */
	private void showWindow(View parent) {
		// The popup is built once and reused. A successful pick nulls it, so the next open
		// rebuilds it with the current myLocation; the error path only dismisses it.
		if (mAddressPopupWindow == null) {
			if(this.myLocation != null){
				MyDropListWindow.getInstance().setLocationData(myLocation);
			}
			else{
				MyDropListWindow.getInstance().setLocationData(null);
			}
			mAddressPopupWindow = MyDropListWindow.getInstance()
					.createDropListWindow(getActivity(), new com.welvitor.nbt.common.Callback() {
						@SuppressWarnings("unchecked")
						public void handle(Object obj) {
							Map<String,Object> map = (Map<String,Object>) obj;
							startEdit.removeTextChangedListener(watcher);
							endEdit.removeTextChangedListener(watcher);
							String str = map.get("title").toString();
							// The map entry opens MapCommonActivity with request code 16, and
							// onActivityResult fills the focused field from its result.
							if(str.equals(getString(R.string.travel_map))){
								Intent intent = new Intent(getActivity(),
										MapCommonActivity.class);
								startActivityForResult(intent, 16);
							}
							else{
								// If the other field already shows the same text, that field is
								// emptied and marked empty, so start and end cannot end up equal
								// through this list.
								if (parent.getId() == R.id.startBack) {
									startEdit.setText(str);
									startEdit.setTag((LatLng) map
											.get("pt"));
									startView
											.setBackgroundResource(R.drawable.icon_bus_008);
									startEdit.setSelection(startEdit.length());
									sAddFlag = false;
									if(str.equals(endEdit.getText().toString())){
										endEdit.setText(null);
										endEdit.setTag(null);
										endEdit.setHint(getString(R.string.input_end));
										endView.setBackgroundResource(R.drawable.icon_bus_009);
										eAddFlag = true;
									}
								}

								if (parent.getId() == R.id.endBack) {
									endEdit.setText(str);
									endEdit.setTag((LatLng) map.get("pt"));
									endView.setBackgroundResource(R.drawable.icon_bus_008);
									endEdit.setSelection(endEdit.length());
									eAddFlag = false;
									if(str.equals(startEdit.getText().toString())){
										startEdit.setText(null);
										startEdit.setTag(null);
										startEdit.setHint(getString(R.string.input_start));
										startView
												.setBackgroundResource(R.drawable.icon_bus_009);
										sAddFlag = true;
									}
								}
							}
							// The reference is dropped after a pick, and both watchers are
							// restored.
							mAddressPopupWindow.dismiss();
							mAddressPopupWindow = null;
							startEdit.addTextChangedListener(watcher);
							endEdit.addTextChangedListener(watcher);
						}

						public void error(Object obj) {
							mAddressPopupWindow.dismiss();
						}
					}, false);
		}
		// The popup is sized to fill its parent and shown at the bottom of the anchor's window.
		mAddressPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		mAddressPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		mAddressPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	// 换乘方案查询
	private void startRoutePlanActivity() {
		// Extras: start and end names always; startLng/startLat and endLng/endLat only when the
		// matching tag is set; cityName when one is known.
		Intent intent = new Intent(self, RoutePlanList.class);
		Bundle bundle = new Bundle();
		bundle.putString("start", startEdit.getText().toString());
		bundle.putString("end", endEdit.getText().toString());
		if (startEdit.getTag() != null) {
			Log.d("Test", "startRoutePlan startPt=" + ((LatLng) startEdit.getTag()).toString());
			bundle.putDouble("startLng", ((LatLng) startEdit.getTag()).longitude);
			bundle.putDouble("startLat", ((LatLng) startEdit.getTag()).latitude);
		}
		if (endEdit.getTag() != null) {
			Log.d("Test", "startRoutePlan endPt=" + ((LatLng) endEdit.getTag()).toString());
			bundle.putDouble("endLng", ((LatLng) endEdit.getTag()).longitude);
			bundle.putDouble("endLat", ((LatLng) endEdit.getTag()).latitude);
		}
		// City choice: the map-picked city first, then myCityName. If neither is set, no cityName
		// is sent and addData gets null.
		if (cityFromMap != null && cityFromMap.length() != 0) {
			bundle.putString("cityName", cityFromMap);
		}
		else if(myCityName != null && myCityName.length() != 0){
			bundle.putString("cityName", myCityName);
		}
		intent.putExtras(bundle);
		startActivity(intent); // 换乘方案查询
		// 根据输入的内容来进行历史记录数据的更新
		addData(startEdit.getText().toString(), (LatLng) startEdit.getTag(),
				endEdit.getText().toString(), (LatLng) endEdit.getTag(),
				bundle.getString("cityName"));
	}
	
	// 根据地图查询结果生成联想词列表
	private void createListAdapterByMapResult(List<PoiInfo> poiList) 
	{
		if (listView != null && startEdit != null && endEdit != null) 
		{
			// The old adapter is detached before the data list it points at is cleared and
			// refilled.
			listView.setAdapter(null);
			ArrayList<Map<String, Object>> localData = null;

			// 根据焦点选择起点或终点的数据源
			if (startEdit.hasFocus()) 
			{
				startPoiData.clear();
				localData = startPoiData;
			}
			else if(endEdit.hasFocus())
			{
				endPoiData.clear();
				localData = endPoiData;
			}
			if(localData != null)
			{
				int nSize = poiList.size();
				for (int i=0; i<nSize; i++)
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("key", poiList.get(i).name);
					map.put("pt", poiList.get(i).location);
					map.put("address", poiList.get(i).address);
					localData.add(map);
				}
				// Each row shows the POI name and address; itemClickListener handles the pick.
				SimpleAdapter localAdapter = new SimpleAdapter(getActivity(), localData,
						R.layout.transfer_input_list_item, new String[] { "key",
								"address" }, new int[] {
								R.id.transfer_input_listText1, R.id.transfer_input_listText2 });
				listView.setAdapter(localAdapter);
				listView.setOnItemClickListener(itemClickListener);
			}
		}
	}
	
	private void createListAdapter() {
		// History is reloaded from the database on every resume. The adapter receives this
		// fragment so rows can call deleteBusTransferRecord.
		historyOperator = DatabaseBox.getInstance().getBusTransferHistoryOperator();
		historyData = historyOperator.queryAllHistory();
		if(historyData != null){
			historyAdapter = new BusQueryTransferAdapter(historyData, self,
					this);
			listView.setAdapter(historyAdapter);
			listView.setOnItemClickListener(historyItemClickListener);
		} else{
			listView.setAdapter(null);
			historyData = null;
			historyAdapter = null;
		}
	}
	
	/**
	 * Removes the row from memory and from the database, matching by start and end key, then
	 * refreshes the list.
	 */
	public void deleteBusTransferRecord(Map<String,Object> map){
		if(map != null){
			historyData.remove(map);
			if(historyOperator != null){
				historyOperator.deleteHistory(map.get("startKey").toString(), map.get("endKey").toString());
			}
			if(historyAdapter!=null){
				historyAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void addData(String s, LatLng spt, String e,
			LatLng ept, String city) {
		// Nothing is saved when either text is the current-location label that
		// onGetReverseGeoCodeResult writes.
		if (!s.equals(getString(R.string.hint_info1))
				&& !e.equals(getString(R.string.hint_info1))
				&& historyOperator != null) {
			// A missing coordinate is stored as 0.0, 0.0. For example, spt set and ept null saves
			// the end as 0.0/0.0 next to the real start values.
			if (spt != null && ept != null) {
				historyOperator.insertHistory(s, spt.latitude, spt.longitude, e,
						ept.latitude, ept.longitude, city);
			} else if (spt != null && ept == null) {
				historyOperator.insertHistory(s, spt.latitude, spt.longitude, e,
						0.0, 0.0, city);
			} else if (spt == null && ept != null) {
				historyOperator.insertHistory(s, 0.0, 0.0, e, ept.latitude,
						ept.longitude, city);
			}
			else{
				historyOperator.insertHistory(s, 0.0, 0.0, e,
						0.0, 0.0, city);
			}
		}
	}

	private void clearAllData() {
		if(historyOperator!=null){
			historyOperator.deleteHistory();
		}
	}

	// 进入换乘界面时，加载历史记录并恢复坐标点
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		// The history list is rebuilt each time the fragment resumes.
		createListAdapter();
		// If the drop list is still open, its entries are refreshed.
		if(mAddressPopupWindow!=null){
			MyDropListWindow.getInstance().updateDropList();
		}
		// Restores the tags saved in onPause/onStop, then recomputes each flag and icon from
		// whether the field has text.
		startEdit.setTag(startPt);
		if(startEdit.length() != 0){
			startView.setBackgroundResource(R.drawable.icon_bus_008);
			sAddFlag = false;
		}
		else{
			startView.setBackgroundResource(R.drawable.icon_bus_009);
			sAddFlag = true;
		}
		endEdit.setTag(endPt);
		if(endEdit.length() != 0){
			endView.setBackgroundResource(R.drawable.icon_bus_008);
			eAddFlag = false;
		}
		else{
			endView.setBackgroundResource(R.drawable.icon_bus_009);
			eAddFlag = true;
		}
		super.onResume();
	}

	// 进入其它模块时
	@Override
	public void onStop() {
		// Location updates stop while the fragment is not visible.
		MapManager.stopLocationUpdates();
		// 跳转到其它模块时，记住坐标点，以便下次进入时使用
		startPt = (LatLng) startEdit.getTag();
		endPt = (LatLng) endEdit.getTag();
		super.onStop();
	}
	
	@Override
	public void onPause(){
		// 跳转到其它模块时，记住坐标点，以便下次进入时使用
		startPt = (LatLng) startEdit.getTag();
		endPt = (LatLng) endEdit.getTag();
		super.onPause();
	}
	


	@Override
	public void onDestroy() {
		// 退出此模块，销毁相关数据
		startEdit = null;
		// The search clients are released here; the later callbacks check startEdit for null
		// before touching the fields.
		poiSearch.destroy();
		poiSearch = null;
		geoCoderSearch.destroy();
		geoCoderSearch = null;
		myCityName = null;
		self = null;
		super.onDestroy();
	}
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Acts only on request 16 with RESULT_OK and data. Latitude and longitude come back as
	    // strings under the keys latitude and longtitude and are parsed into a LatLng.
	    if (requestCode == 16 && resultCode == Activity.RESULT_OK && data!=null) {
	    	String street = data.getStringExtra("street");
	    	if(street!=null){
		    	String latitude = data.getStringExtra("latitude");
		    	String longtitude = data.getStringExtra("longtitude");
		    	LatLng pt = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
		    	// Fills the focused field and also sets startPt/endPt, because onResume, which
		    	// follows this return, rewrites the tags from those fields.
		    	if(startEdit.isFocused()){
		  		  	startEdit.setText(street);
		  		  	startEdit.setSelection(startEdit.length());
		  		  	startPt = pt;
		  	    	startEdit.setTag(pt);
		  	    }
		    	if(endEdit.isFocused()){
		    		endEdit.setText(street);
		    		endEdit.setSelection(endEdit.length());
		    		endPt = pt;
		        	endEdit.setTag(pt);
		    	}
		    	// The returned city then takes precedence over myCityName for the route.
		    	cityFromMap = data.getStringExtra("city");
	    	}
	    }
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success, the city and location are stored, and the start field is filled with the
		// current-location label, tagged with the location and marked non-empty.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			myCityName = result.getAddressDetail().city;
			myLocation = result.getLocation();
			if (startEdit != null) {
				// The watcher is detached so writing the label does not trigger a POI search or
				// clear the tag just set.
				startEdit.removeTextChangedListener(watcher);
				startEdit.setTag(myLocation);
				startEdit.setText(getString(R.string.hint_info1));
				startEdit.setSelection(startEdit.length());
				startView.setBackgroundResource(R.drawable.icon_bus_008);
				sAddFlag = false;
				startEdit.addTextChangedListener(watcher);
			}
		} else {
			if (self != null) {
				Toast.makeText(getActivity(), R.string.travel_prompt16,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Only a non-empty success rebuilds the suggestions; a success with zero POIs leaves the
		// current list unchanged.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result != null && result.getTotalPoiNum() > 0
					&& result.getAllPoi().size() != 0) {
				createListAdapterByMapResult(result.getAllPoi());
			}
		} else if (startEdit != null) {
			listView.setAdapter(null);
			if (startEdit.hasFocus()) {
				startPoiData.clear();
			} else if(endEdit.hasFocus()){
				endPoiData.clear();
			}
			promptSearchFailed();
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

}
