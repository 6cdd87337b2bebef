/*
 * Lets the user pick a point on a map and hands back its address, either to the calling screen or,
 * when a home/company type is given, to the server and the local database. initMapView creates the
 * map view, the reverse geocoder and the city POI search. Every time the map stops, its center is
 * reverse-geocoded, and the reply fills both the address panel and the addrInfo field that the
 * confirm button and the city search read. Typing runs a city POI search whose results replace the
 * map with a list, and picking an item moves the map back over that place. Location fixes arrive
 * through the Handler registered with the shared MapManager.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for map moves, geocode replies and POI replies; initMapView
 * registers it with each service.
 */
public class MapCommonActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	// 百度MapView
	private MapView mapView = null;
	// 搜索关键字
	private EditText editText;
	// 进度
	private ProgressBar progressBar;
	// 地址信息窗口的View
	private  View addressInfoView;
	// 显示地址
	private TextView addressInfoTextView;
	// 地址信息和进度的容器
	private LinearLayout addressSelectLayout;
	// 显示车地详情的ListView
	private  ListView poiListView;
	// 车地搜索结果的适配器
	private MapPoiInfoAdapter poiInfoAdapter;
	private String TAG = "MapCommonActivity";
	
	// POI请求标志
	private boolean isPoiRequest = true;
	
	// Set when a search result moves the map, so the next map stop keeps its name in the box
	private boolean poiPicked = false;
	
	// 百度地图
	private BaiduMap baiduMap = null;
	// 地址编码搜索
	private GeoCoder geoCoderSearch = null;
	
	/**
	 * The last successful reverse-geocode reply, set only in showAddressInfoView. It stays null
	 * until the first reply arrives, and while it is null poiSearchInCity falls back to a fixed
	 * city.
	 */
	private ReverseGeoCodeResult addrInfo;
	// 反向地理编码
	private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
	
	/**
	 * Panel that holds the address text and the spinner/confirm slot; it is hidden while the POI
	 * list shows.
	 */
	private RelativeLayout addressLayout = null;
	
	/**
	 * Center-point marker layer; switchViewByFlag toggles it together with addressLayout.
	 */
	private LinearLayout selectedPointLayout;
	
	// 清空搜索输入框的x号
	private ImageView clearButton = null;
	
	private PoiSearch poiSearch = null;
	
	/**
	 * Same object as this, kept for the server callback and the handler, which run inside inner
	 * classes.
	 */
	private Context context = null;
	
	// 用于判断通过定位是否将地图移动到我的位置上，只用在一开始打开程序时移动到我的位置上
	private boolean moveToMyLocation = false;
	
	// 从原始页面传入的title，需要转入下个页面
	private String title;
	// 从原始页面传入的type，用于判断家还是公司
	private String type;
	
	// 地图移动中心点的坐标
	private LatLng newPt = null;
	
	// 调用模式
	private String modeName = null;

	/**
	 * initProgress and initAddressInfoView run before initMapView. That way the spinner and the
	 * confirm view already exist when any map, location or geocode callback started there tries to
	 * show them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.map_geochoose_layout);
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null)
		{
			// mode_name only matters in saveReverseGeoCode, where "callTaxi" also returns the box
			// text as poiname.
			modeName = bundle.getString("mode_name");
		}
		
		this.title = null;
		this.type = null;
        if(bundle!=null){
        	// A non-empty type switches the confirm path from returning extras to saving on the
        	// server. It also lets initMapView start from the stored point for that type.
        	this.title = bundle.getString("title");
        	this.type = bundle.getString("type");
        }
        
        context = this;
        
        // 顶部标题
        TextView textView = (TextView)findViewById(R.id.app_title_textview);
		textView.setText(R.string.map_geochoose_title);
		
		// 顶部返回按钮
		TextView left_toptext = (TextView)this.findViewById(R.id.app_left_textview);
		left_toptext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// 搜索按钮
		findViewById(R.id.map_geochoose_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// 搜索在该城市中搜索该关键字的结果
				poiSearchInCity();
			}
		});
		
		clearButton = (ImageView)findViewById(R.id.map_geochoose_clear_button);
		
		// 点击删除搜索关键字
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Clearing the box fires afterTextChanged with length 0, which hides this button
				// and shows the map again.
				editText.setText(null);
			}
		});
		
		
		editText = (EditText)findViewById(R.id.map_geochoose_editText);
		
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// 长度为0，即是Edit中的内容被清空，
				if(s.length() != 0)
				{
					// For non-empty text, shows the clear button and searches the city again,
					// unless the change came from picking a list item. Each keystroke sends its
					// own request.
					if(clearButton.getVisibility() != View.VISIBLE)
					{
						clearButton.setVisibility(View.VISIBLE);
					}
					// 当Edit中的内容被修改，进行车地搜索
					if(isPoiRequest)
					{
						poiSearchInCity();
					}
				}
				else
				{
					// For empty text, hides the button and returns to map view, which also sets
					// isPoiRequest back to true.
					clearButton.setVisibility(View.GONE);
					
					switchViewByFlag(true);
				}
				
			}
		});
		
		// 获取ListView
		poiListView = (ListView)findViewById(R.id.taxis_poi_info_list);
		// 车地搜索结果适配器
		poiInfoAdapter = new MapPoiInfoAdapter(null, this);
		// 放置到ListView显示
		poiListView.setAdapter(poiInfoAdapter);

		// 设置ListView Item点击事件
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Must come before the setText below. The picked name fires afterTextChanged, and
				// with this flag false that does not start another search. switchViewByFlag(true)
				// re-arms the flag afterwards.
				isPoiRequest = false;
				// 点击后将地图移动到该item坐标之上
				
				PoiInfo poiInfo = (PoiInfo)parent.getItemAtPosition(position);
				LatLng latLng = poiInfo.location;
				
				if (latLng != null)
				{
					editText.setText(poiInfo.name);
					poiPicked = true;
					// Moving the map ends in onMapStatusChangeFinish. That call reverse-geocodes
					// the new center and keeps the picked name in the box.
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
					// Needed because a picked move skips clearing the box, so nothing else would
					// hide the list. It also sets isPoiRequest back to true.
					switchViewByFlag(true);
				}
				else
				{
					// An item without coordinates only shows a toast; the list stays open.
					Toast.makeText(MapCommonActivity.this,R.string.no_find_latlng, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		selectedPointLayout = (LinearLayout)findViewById(R.id.map_select_point_linearlayout);
		
		addressLayout = (RelativeLayout)findViewById(R.id.map_geochoose_info_layout);
		
		// 显示地址的TextView
		addressInfoTextView = (TextView)addressLayout.findViewById(R.id.address_info_textview);
		
		// 地址信息和进度的容器
		addressSelectLayout = (LinearLayout)addressLayout.findViewById(R.id.address_info_select_layout);
		
		// The order matters: showProgress adds progressBar and showAddressInfoView adds
		// addressInfoView, so both must exist before initMapView starts any request.
		initProgress();
		
		initAddressInfoView();
		
		initMapView();
	}
	
	/**
	 * 初始化MapView，设定其中的变量信息
	 */
	private void initMapView(){
		// 制定MapView中mapView
		mapView = (MapView)findViewById(R.id.taxis_location_mapView);
		
		// 地理编码搜索Instance
		geoCoderSearch = GeoCoder.newInstance();
		// 注册地址编码搜索监听
		geoCoderSearch.setOnGetGeoCodeResultListener(this);
		
		// 车地搜索Instance
		poiSearch = PoiSearch.newInstance();
		// 注册车地搜索监听
		poiSearch.setOnGetPoiSearchResultListener(this);
		
		// 获取地图控制器
		baiduMap = mapView.getMap();
		
		// 缩放到16
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		// Starts at zoom level 16. Later programmatic moves change only the center, so the level
		// stays until the user zooms.
		baiduMap.setMapStatus(msu);
		
		// 注册地图移动监听
		baiduMap.setOnMapStatusChangeListener(this);
		
		// 注册定位接口
		MapManager.setMsgHandler(mHandler);
		
		// 定位
		LatLng geoPoint = null;
		// Assumes a location fix should move the map; this is cleared below when a stored point is
		// used instead.
		moveToMyLocation = true;
		
		// With no type, or with no stored record for it, the map waits for MapManager to deliver a
		// fix to mHandler. requestLocationUpdates only starts a client that was created elsewhere.
		if (type != null && type.length() > 0)
		{
			HomeCompanyObj hObj = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(type);
			if (hObj != null)
			{
				// The stored record's first LocationObj holds latitude and longitude as strings,
				// which are parsed to doubles here.
				geoPoint = new LatLng(Double.parseDouble(hObj.getLOCATION().get(0).getLatitude()),
						Double.parseDouble(hObj.getLOCATION().get(0).getLongitude()));
				
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint));
				
				// 根据坐标获取地址信息
				reverseGeoCodeOption.location(geoPoint);
				// The stored point is geocoded directly, so the address panel fills without
				// waiting for a location fix.
				geoCoderSearch.reverseGeoCode(reverseGeoCodeOption);
				
				moveToMyLocation = false;
			}
			else
			{
				// 请求定位
				MapManager.requestLocationUpdates();
			}
		}
		else
		{
			// 请求定位
			MapManager.requestLocationUpdates();
		}
		
		// newPt holds the stored point, or null. saveReverseGeoCode overwrites it before
		// saveSetting reads it.
		newPt = null;
		
		if(geoPoint != null)
		{
			newPt = (LatLng) geoPoint;
		}
	}
	
	/**
	 * 搜索在该城市中搜索该关键字的结果
	 */
	private void poiSearchInCity(){
		
		// The city comes from the last geocode reply; before the first reply, a fixed city name is
		// used. The keyword is the raw box text.
		if (addrInfo != null)
		{
			poiSearch.searchInCity(
					(new PoiCitySearchOption())
					.city(addrInfo.getAddressDetail().city)
					.keyword(editText.getText().toString()));
		}
		else
		{
			poiSearch.searchInCity(
					(new PoiCitySearchOption())
							.city("宁波市")
							.keyword(editText.getText().toString()));
		}
	}
	
	/**
	 * With no type, returns the address parts and coordinates as extras (keys as written) and
	 * finishes. poiname is added only in callTaxi mode with a non-empty box. With a type, it first
	 * copies the coordinates into newPt, because saveSetting reads them from there, and then posts
	 * the address.
	 */
	private void saveReverseGeoCode(ReverseGeoCodeResult addrInfo)
	{
		if(type==null||type.length()==0){
			Intent intent = new Intent();
			ReverseGeoCodeResult.AddressComponent addressDetail = addrInfo.getAddressDetail();
            intent.putExtra("province", addressDetail.province);
            intent.putExtra("city", addressDetail.city);
            intent.putExtra("district", addressDetail.district);
            intent.putExtra("street", addressDetail.street);
            intent.putExtra("streetnumber", addressDetail.streetNumber);

            intent.putExtra("latitude", String.valueOf(addrInfo.getLocation().latitude));
            intent.putExtra("longtitude", String.valueOf(addrInfo.getLocation().longitude));

            
            if(modeName != null && modeName.equals("callTaxi") && editText.length() != 0)
            {
            	intent.putExtra("poiname", editText.getText().toString());
            }
            
            setResult(RESULT_OK, intent);
            
            finish();
		}else {
			newPt=new LatLng(addrInfo.getLocation().latitude, addrInfo.getLocation().longitude);
			ReverseGeoCodeResult.AddressComponent addressDetail = addrInfo.getAddressDetail();
			String province=addressDetail.province;
			String city=addressDetail.city;
			String area=addressDetail.district;
			String roadName=addressDetail.street;
			saveSetting(province,city,area,roadName,addrInfo.getAddress());
		}
		
	}
	/**
	 * Posts the user id, newPt, type and address parts to the server, showing the spinner while it
	 * waits. The reply is read at SAVE_MYLIFE_FLAG[0].RESULT.RETURN_CODE. A missing code counts as
	 * -1, so it takes the failure branch: RETURN_STR is shown if present and the screen stays
	 * open. For example, RETURN_CODE "0" takes the success branch.
	 */
	protected void saveSetting(String province,String city,String area,String roadName,final String addr) {
		double latitude = newPt.latitude;
		double longitude = newPt.longitude;
		String userId = UserConfig.getInstance(context).getUserID();

		showProgress();

		HttpUtil.sendMsg(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceSaveMyLifeInfoList(userId, latitude+"", longitude+"", type, province, city, area,roadName),
				new Callback() {
					// On a network failure a dialog appears, and the spinner stays in the panel
					// until the next geocode reply replaces it.
					public void error(Object obj) {
						Window.confirm_ex(context, context.getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
						
					}
					public void handle(Object obj) {
						String json = obj.toString();
						try {
		        			JSONObject jo = new JSONObject(json);
		        			if(!jo.isNull("SAVE_MYLIFE_FLAG")){
		        				JSONArray json_SAVE_MYLIFE_FLAG = jo.getJSONArray("SAVE_MYLIFE_FLAG");
		        				if(json_SAVE_MYLIFE_FLAG.length()>0){
		        				JSONObject result = json_SAVE_MYLIFE_FLAG.getJSONObject(0).getJSONObject("RESULT");
		        					int RETURN_CODE = -1;
		        					String RETURN_STR = null;
		        					if(!result.isNull("RETURN_CODE")){
		        						RETURN_CODE = Integer.parseInt(result.getString("RETURN_CODE"));
		        					}
		        					if (RETURN_CODE < 0) {
		        						if(!result.isNull("RETURN_STR")){
		        							RETURN_STR = result.getString("RETURN_STR");
		        							Window.confirm_ex(context, context.getString(R.string.title2), RETURN_STR , context.getString(R.string.sure));
		        						}
		        					} else {
		        							// On success, the stored record uses the server's
		        							// LNG/LAT and region names but keeps the local
		        							// formatted address addr. Saving it means that the
		        							// next opening with this type starts at this point.
		        							String strUSERID = jo.getString("USERID");
		        							String strLNG =jo.getString("LNG");
		        							String strLAT = jo.getString("LAT");
		        							String strPROVINCE = jo.getString("PROVINCE");
		        							String strCITY = jo.getString("CITY");
		        							String strCOUNTY = jo.getString("COUNTY");
		        							ArrayList<LocationObj> locationObjs = new ArrayList<LocationObj>();
		        							locationObjs.add(new LocationObj(strLNG,strLAT));
		        							
		        							HomeCompanyObj hObj = new HomeCompanyObj(type,strPROVINCE, strCITY, strCOUNTY,addr,  null,  locationObjs);
		        							DatabaseBox.getInstance().getHomeCompanyHistoryOperator().save(hObj);
		        							 
		        							Intent intent = new Intent();
											intent.putExtra("USERID", strUSERID);
											intent.putExtra("TITLE", title);
											intent.putExtra("TYPE", type);
											intent.putExtra("LAT", strLAT);
											intent.putExtra("LNG", strLNG);

											// Returns the id, title, type and the server's
											// coordinates to the caller, then closes.
											setResult(RESULT_OK, intent);
											
											MapCommonActivity.this.finish();
		        					}
		        				  }
		        			}
		        		} catch (JSONException e) {
		        			// Malformed JSON is only logged, and the screen stays open.
		        			e.printStackTrace();
		        		} finally {
		        			Log.d("SignInActivity", json);
		        		}
						
					}
				});
		}
	
	/**
	 * 显示我的位置
	 * @param location
	 */
	private void showMyLocation(BDLocation location){
		// The map moves to the fix only while moveToMyLocation is set, but the fix is always
		// reverse-geocoded so the panel shows its address.
		LatLng pt = new LatLng(location.getLatitude(), location.getLongitude());
		
		// mapView is null only after onDestroy, so fixes that arrive late are ignored.
		if(mapView != null)
		{
			// 移到到我的位置
			if (moveToMyLocation)
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
			// 请求地址信息解析
			
			showProgress();
			
			reverseGeoCodeOption.location(pt);
			geoCoderSearch.reverseGeoCode(reverseGeoCodeOption);
		}
	}
	
	/**
	 * 切换ListView的中心点标记隐藏和列表显示
	 * @param isMapShow 是否显示地图（否则显示ListView）
	 */
	private void switchViewByFlag(boolean isMapShow){
		// Map mode shows the marker and panel, hides the list, and re-enables searches from
		// typing.
		if(isMapShow){
			selectedPointLayout.setVisibility(View.VISIBLE);
			
			addressLayout.setVisibility(View.VISIBLE);
			
			poiListView.setVisibility(View.INVISIBLE);
			
			isPoiRequest = true;
		}
		else{
			// List mode hides the marker and panel with INVISIBLE, so they keep their layout
			// space.
			selectedPointLayout.setVisibility(View.INVISIBLE);
			
			addressLayout.setVisibility(View.INVISIBLE);
			
			poiListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示车地列表
	 * @param infoList
	 */
	private void showPoiInfo(List<PoiInfo> infoList){
		// Switches to list mode before filling the adapter.
		switchViewByFlag(false);
		poiInfoAdapter.refreshAdapter(infoList);
	}
	
	
	/**
	 * 初始化进度条
	 */
	private void initProgress()
	{
		// The spinner is created in code and centered. showProgress and showAddressInfoView swap
		// it with addressInfoView in the same slot.
		progressBar=new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 进度条显示的位置
        progressBar.setLayoutParams(rlp);
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgress()
	{
		if(addressSelectLayout != null)
		{
			addressInfoTextView.setText(getString(R.string.getting_address));
			
			// The spinner and the confirm view are only ever added to this layout. Removing all
			// children first keeps each of them with a single parent, which addView requires.
			addressSelectLayout.removeAllViews();
			
			addressSelectLayout.addView(progressBar);
		}
	}
	
	/**
	 * 初始化地址信息显示布局
	 */
	private void initAddressInfoView()
	{
		// Inflated once without a parent and reused for every reply. The confirm button sends
		// whatever addrInfo holds at the moment it is tapped.
		addressInfoView = getLayoutInflater().inflate(R.layout.address_info_view, null);
		
		// 确定按钮
		addressInfoView.findViewById(R.id.address_info_select_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// 返回选中地址的反向地理编码信息
				saveReverseGeoCode(addrInfo);
			}
		});
	}
	
	/**
	 * 显示地址信息layout
	 * @param info 反向地理编码结果
	 */
	private void showAddressInfoView(ReverseGeoCodeResult info)
	{
		if(addressSelectLayout != null && mapView != null)
		{
			addressSelectLayout.removeAllViews();
			
			if(addressInfoTextView != null)
			{
				// This is the only place addrInfo changes. The confirm button and the city search
				// therefore see the latest successful reply, and failed replies leave the older
				// one in place.
				this.addrInfo = info;
				// The panel text is district, street and street number joined without separators.
				addressInfoTextView.setText(info.getAddressDetail().district+info.getAddressDetail().street+info.getAddressDetail().streetNumber);
			}
			
			addressSelectLayout.addView(addressInfoView);
		}
	}
	
	// ************************ 车地搜索处理结果 ************************
	@Override
	public void onGetPoiResult(PoiResult result)
	{
		// A failed or null reply shows a toast and keeps the current view; an empty result list
		// changes nothing.
		if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			Toast.makeText(this,R.string.travel_prompt16,Toast.LENGTH_LONG).show();
			return;
		}
		else if (!result.getAllPoi().isEmpty())
		{
			showPoiInfo(result.getAllPoi());
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result){}
	
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {}
	
	// ************************ 地址信息处理结果 ************************
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		// On failure, the spinner from showProgress stays in the panel and addrInfo keeps its
		// earlier value.
		if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			Toast.makeText(this,R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			showAddressInfoView(result);
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {}
	// ************************ 地图移动监听 ************************
	
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0)
	{
		// 停止移动后请求地址信息解析
		showProgress();
		
		// Geocodes the new center, so each stop refreshes the panel, including the first move to
		// the stored point or to the fix.
		reverseGeoCodeOption.location(arg0.target);
		geoCoderSearch.reverseGeoCode(reverseGeoCodeOption);
		
		// Clearing the box fires afterTextChanged with length 0. That hides the POI list and shows
		// the map again. Every map move drops the current keyword, except the move to a picked result.
		if (poiPicked)
		{
			poiPicked = false;
		}
		else
		{
			editText.setText(null);
		}
	}
	
	@Override
	public void onMapStatusChange(MapStatus arg0) {}
	
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {}
	
	// ************************** 定位处理 ****************************
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// The first fix stops updates, so the periodic scan cannot keep moving the map; one
			// fix is handled per start.
			if (msg.what == Config.LOCATION_GEOPOINT)
			{
				// 关闭定位
				MapManager.stopLocationUpdates();
				
				showMyLocation((BDLocation)msg.obj);
			}
			else if(msg.what == Config.ERROR)
			{
				// Reached when MapManager reports a null fix or a failed search.
				Toast.makeText(MapCommonActivity.this.context,"抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		// Releases the search objects and the map. mapView is set to null so that showMyLocation
		// and showAddressInfoView skip callbacks that arrive afterwards.
		poiSearch.destroy();
		geoCoderSearch.destroy();
		mapView.onDestroy();
		
		mapView=null;
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		// Location stops on pause and onResume does not restart it, so a fix is only requested
		// from initMapView.
		MapManager.stopLocationUpdates();
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume");
		// The map view follows the activity lifecycle through onResume, onPause and onDestroy.
		mapView.onResume();
		super.onResume();
	}
}
