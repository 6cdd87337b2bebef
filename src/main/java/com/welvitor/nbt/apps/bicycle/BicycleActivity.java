/*
 * Shows bicycle rental stations on a Baidu map around a chosen point, and merges live pile counts
 * from the app server into them. The point can be the user's location fix, a point passed in by a
 * map event, a place found by keyword, or one station passed in through intent extras. A location
 * fix or a delayed map event starts a nearby geosearch, and its station list feeds a second
 * request for pile details. The merged BicycleInfoResult is then drawn as markers and as a popup
 * list. The position flag, startPoint, myLocation and bicycleInfoData are shared by these
 * callbacks and decide where searches and walking routes start.
 */
package com.welvitor.nbt.apps.bicycle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bicycle.adapter.BicycleAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.ItemOverlayInterface;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MapPoiInfoAdapter;
import com.welvitor.nbt.apps.map.MyBicycleOverlay;
import com.welvitor.nbt.apps.map.overlayutil.WalkingRouteOverlay;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.Des;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BicycleInfoResult;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.BicyclePilePositionInfo;
import com.welvitor.nbt.obj.BicyclePilePositionResult;
import com.welvitor.nbt.obj.ParkObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Receives marker events from MyBicycleOverlay through ItemOverlayInterface and results from Baidu
 * route and POI searches; of these callbacks only the walking-route result, POI result, station
 * search and walking search ones do work here, the rest are empty.
 */
public class BicycleActivity extends BaseActivity implements
ItemOverlayInterface, OnGetRoutePlanResultListener, OnGetPoiSearchResultListener {
	
   private String TAG = "BicycleActivity";
   
   /**
    * Activity context kept so that toasts and dialogs raised inside anonymous callbacks have a
    * context.
    */
   private Context mContext;
   
   private MapView     mMapView       = null;
	// my location
	private LatLng  myLocation;
	private PopupWindow mParkPopupWindow        = null;
	private boolean 	isShowPopWindow          = false;
	/**
	 * Lets only one nearby geosearch run at a time; it is set before the request and cleared in
	 * both its success and failure callbacks.
	 */
	private boolean     loadding                 = false;    //请求停车场信息
	private boolean     isMove                   = false;
	private BaiduMap baiduMap = null;	
	private MyBicycleOverlay myBicycleOverlay = null;
	private RoutePlanSearch routePlanSearch  = null;
	
	private TextView  titleView;
    /**
     * Radius in metres used by the default nearby search.
     */
    private final static int SEARCH_RADIUS  = 1 * 1000;   //1Km
    /**
     * Message code for the delayed nearby search that follows a map event.
     */
    private final static int MSG_MOVE_EVENT = 999;  

    /**
     * Station list currently shown; it is replaced by each nearby-search response or built from
     * intent extras, and the pile-info response updates its entries in place.
     */
    private BicycleInfoResult bicycleInfoData; 
    private WalkingRouteOverlay walkingRouteOverlay;
    
    private ArrayList<BicycleObj> parkList  = new ArrayList<BicycleObj>();
    private ListView mBicycleListView;   
    /**
     * Point that walking routes start from when set; it comes from a chosen POI or a map search
     * event, and when it is null walking routes start at myLocation.
     */
    private LatLng startPoint;
    /**
     * True when the intent carried extras, meaning one given station is shown; while true,
     * location fixes neither recentre the map nor start a nearby search, and the locate button
     * sets it back to false.
     */
    private boolean position = false;	 //是否根据位置信息进入到当前页面
    
    private String userId;
    
    private EditText editText;
    
    private ImageButton clearButton;
    private ListView poiListView;
    
    private PoiSearch poiSearch = null;
    /**
     * While true, each non-empty text change in the search box starts a city POI search; it is
     * cleared before a chosen POI fills the box and set again whenever the map is shown.
     */
    private boolean isPoiRequest = true;
    
    private MapPoiInfoAdapter poiInfoAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_bicycle);
		
		// Initialises the DES key when Config holds none yet.
		if(Config.getDESKey() == null){
        	Des.initDESKey();
        }
		
		// Any extras at all switch to single-station mode; the extras must then carry lng and lat
		// as decimal strings, since Double.valueOf throws on a missing or non-numeric value.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null ){
			position = true;
		} else {
			position = false;
		}
		
		// Map setup must come before the single-station branch below, which uses baiduMap.
		initProgressView();
		initMap();
		initView();
		
		if(position){
			// Builds a one-entry result in the same shape as a nearby-search response, so the pile
			// query and overlay code handle it the same way.
			BicycleInfoResult data = new BicycleInfoResult();
			data.settotal(1);
			BicycleObj obj0         =   new BicycleObj(
					bundle.getString("title"),null,null,
					bundle.getString("stopsId"),
					bundle.getString("address"),
					new double[]{Double.valueOf(bundle.getString("lng")),Double.valueOf(bundle.getString("lat"))},
					bundle.getString("bike_site_id"));
			// A pile total of -1 marks the counts as unknown until the pile response fills them.
			obj0.settotalPiles(-1);
			ArrayList<BicycleObj> busLineStopsList1 = new ArrayList<BicycleObj>();
			busLineStopsList1.add(obj0);		
			data.setcontents(busLineStopsList1);
			bicycleInfoData = data;
			// location holds longitude first and latitude second, so the indices are swapped to
			// build the LatLng.
			LatLng pt = new LatLng(obj0.getlocation()[1], obj0.getlocation()[0]);
			obj0.setpt(pt);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pt));
			
			showProgressView();
			// The response to this single-site query draws the marker and fills the list.
			queryBicyclePileInfo(bundle.getString("bike_site_id"));
		}
	}
	
	private void initMap(){
		// Popup view handed to the overlay for showing marker info.
		View itemPopView       =  LayoutInflater.from(this).inflate(R.layout.activity_bicycle_popup, null);
		// 初始化路线规划
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		
		mMapView    =   (MapView) findViewById(R.id.bicycle_bmapsView);
		baiduMap     =   mMapView.getMap();
		
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(msu);
		
		// Location results arrive through MapManager's shared handler; updates are stopped at the
		// first fix, so each request yields one fix and, outside single-station mode, one nearby
		// search around it.
		MapManager.setMsgHandler(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what ==  Config.LOCATION_GEOPOINT){
					//停止更新位置信息
					MapManager.stopLocationUpdates();
					//定位成功,在地图上显示用户当前的位置信息
					BDLocation locData = (BDLocation)msg.obj;
					//set user location
				    showMyLocation(locData);
					if(!position){ //不是根据位置信息进入该页面
						//请求周边停车场信息
						mySearchNearBy(myLocation);
					}
				} else if(msg.what == Config.ERROR){
					// A location error shows a toast and hides the progress view.
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					dismissProgressView();
				}
			}
		});
		
		baiduMap.setMyLocationEnabled(true);
		//set default map center
		if(!position){ //不是根据位置信息进入该页面
		   // Fixed default centre used until a location fix arrives; in single-station mode the
		   // station's point is used instead.
		   LatLng cenpt = new LatLng(29.875720,	121.560335);
		   baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));
		}
		
		// The overlay gets the marker drawables, the map, the popup view and this activity as the
		// target for marker events.
		myBicycleOverlay = new MyBicycleOverlay(this,
				R.drawable.icon_bus_014,
				R.drawable.bicycle_red,
				R.drawable.bicycle_blue,
				R.drawable.bicycle_green,
				R.drawable.bicycle_brown,
				R.drawable.bike_blue,//蓝色
				R.drawable.bike_yellow,//黄色
				baiduMap,
				null,
				itemPopView,
				this);
	}

	private void initView(){
		
        titleView       = (TextView) findViewById(R.id.app_title_textview);
        titleView.setText(getString(R.string.grid_view_item4));

		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        
       //列表按钮(返回列表视图)
       TextView listBtn      =   (TextView) findViewById(R.id.app_right_textview);
       listBtn.setText(getString(R.string.list));
       listBtn.setVisibility(View.VISIBLE);
       listBtn.setOnClickListener(new View.OnClickListener() {			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The popup exists only after the first overlay draw, so before that a toast is
				// shown; if the list is empty, a confirm dialog appears instead of an empty popup.
				if(mParkPopupWindow != null){
					if(mBicycleListView != null && mBicycleListView.getAdapter() != null){
						if(mBicycleListView.getAdapter().getCount() > 0)
						  mParkPopupWindow.showAtLocation(titleView, Gravity.CENTER_VERTICAL, 0, 0);
						else{
							Window.confirm_ex(mContext,
						    		mContext.getString(R.string.title2),
								   getString(R.string.toast_message6), 
					               mContext.getString(R.string.sure));
						}
					}
				} else {
					Toast.makeText(mContext, getString(R.string.toast_message6), Toast.LENGTH_LONG).show();
				}
			}
		});
       
       //定位按钮
       View location   = findViewById(R.id.bicycle_location);
       location.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaving single-station mode means the next fix recentres the map and runs a nearby
			// search around the user.
			position = false;
			// Moves at once to the last known fix, if any, while a fresh fix is requested.
			if(myLocation != null){
			  baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
			}
			MapManager.requestLocationUpdates();
		}
	   });
       
       //poi list view
       poiListView = (ListView)findViewById(R.id.bicycle_poi_info_list);
       poiInfoAdapter = new MapPoiInfoAdapter(null,this);
       poiListView.setAdapter(poiInfoAdapter);
       poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Cleared before setText so that the text watcher does not start another POI search
			// for the chosen name.
			isPoiRequest = false;
			PoiInfo data = (PoiInfo)parent.getItemAtPosition(position);
			editText.setText(data.name);
			if (data.location != null) {
				// The chosen place becomes the start point for later walking routes and is marked
				// and centred. Showing the map again also restores isPoiRequest. No nearby search
				// is started here.
				startPoint = data.location;
				//set start point or stop point
				myBicycleOverlay.showLocationMarker(startPoint);
				//reset map status
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startPoint));
				switchViewByFlag(true);
			} else {
				Toast.makeText(BicycleActivity.this,
						R.string.no_find_latlng, Toast.LENGTH_SHORT)
						.show();
			}
		}
	   });
       
       findViewById(R.id.bicycle_search_btn).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			poiSearchInCity();
		}
	   });
       
       clearButton = (ImageButton)findViewById(R.id.bicycle_clear_button);
       clearButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Emptying the text fires afterTextChanged, which hides this button and switches back
			// to the map.
			editText.setText(null);
		}
	   });
       
       editText = (EditText)findViewById(R.id.bicycle_geochoose_editText);
       editText.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Every non-empty edit runs a new city search, and its results arrive in
			// onGetPoiResult.
			if (s.length() != 0) {
				if (clearButton.getVisibility() != View.VISIBLE) {
					clearButton.setVisibility(View.VISIBLE);
				}
				if (isPoiRequest) {
					poiSearchInCity();
				}
			} else {
				clearButton.setVisibility(View.GONE);
				switchViewByFlag(true);
			}
		}
	   });
		
	}
	
	/**
	 * 切换地图与POI列表的显示
	 * 
	 * @param isMapShow
	 */
	private void switchViewByFlag(boolean isMapShow) {
		// The map and the POI list share the screen with exactly one visible; showing the map also
		// re-enables search while typing.
		if (isMapShow) {
			mMapView.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);
			isPoiRequest = true;
		} else {
			poiListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
		}
	}
	
	private void poiSearchInCity(){
		// Keyword search limited to one fixed city; results arrive asynchronously in
		// onGetPoiResult.
		poiSearch.searchInCity(new PoiCitySearchOption().city("宁波市").keyword(editText.getText().toString()));
	}
	
	/**
	 * cateId is not used; the search runs with the default radius around pt.
	 */
	public void mySearchNearByPoi(String cateId, LatLng pt) {
		mySearchNearBy(pt);
	}
	
	
	/**
	 * 我的位置
	 * 
	 * @param data
	 */
	private void showMyLocation(BDLocation data){
		
		// Stored for recentring, for walking routes without a start point, and for the nearby
		// search the location handler starts right after this call.
		this.myLocation = new LatLng(data.getLatitude(),data.getLongitude());
		
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(data.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(data.getLatitude())
				.longitude(data.getLongitude()).build();

		// 设置定位数据
		baiduMap.setMyLocationData(locData);
		
		if(!position){ //不是根据位置信息进入该页面
			//reset map status
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(myLocation));
		}
	}
	
	
	
	/**
	 * 创建站点信息数据列表弹出框
	 * @param parent
	 */
	private void popAwindow(View  parent){
		// Built once and then reused; mBicycleListView is assigned only here, so this must run
		// before the adapter is set on it.
		if (mParkPopupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) 
            		getSystemService(LAYOUT_INFLATER_SERVICE);  

            View v = mLayoutInflater.inflate(R.layout.park_list, null); 
	        
			mBicycleListView = (ListView)v.findViewById(R.id.parkListView2);
			mBicycleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					ListView listView    = (ListView) adapterView;
					// Items are the BicycleObj entries of parkList, whose pt was set when the
					// overlay was drawn.
					BicycleObj obj = (BicycleObj) listView.getItemAtPosition(position);
					//dimiss cancel button
					mParkPopupWindow.dismiss();
					
					// switch animation on map overlay
					myBicycleOverlay.showMarkerPopInfo(obj.getpt());
				} 	
				
			});
			
			mParkPopupWindow =   Window.createPopWindow(v,BicycleActivity.this);
			
		}
	}
	
	/**
	 * 步行路线规划
	 * @param endPt
	 */
	private void walkingSearch(LatLng endPt){
		// The progress view stays until onGetWalkingRouteResult, and the previous route is removed
		// so only one route is drawn at a time.
		showProgressView();
		if(walkingRouteOverlay != null){
			walkingRouteOverlay.removeFromMap();
		}
		//路线
		if(startPoint != null){
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(PlanNode.withLocation(startPoint)).to(PlanNode.withLocation(endPt)));
		} else {
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(PlanNode.withLocation(myLocation)).to(PlanNode.withLocation(endPt)));
		}
	}
	

		
	
	/**
	 * 请求停车场信息（空余停车位）
	 * @param bikeSiteId
	 */
	private void queryBicyclePileInfo(String bikeSiteId){
		/**
		 * 请求服务器端停车场信息
		 */
		if(UserConfig.getInstance(this).isLogged()){
		  userId = UserConfig.getInstance(this).getUserID();
		}
		// bikeSiteId may hold several ids joined by commas, as built by the nearby search, and the
		// reply lists pile info per site.
		AsyncHttpUtil.getBikeInfoCache(this,"api/bikeInfo/findBikeInfoById.json",bikeSiteId,null,new BaseJsonHttpResponseHandler<BicyclePilePositionResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					BicyclePilePositionResult errorResponse) {
				// On failure nothing is redrawn, so the stations keep their current counts.
				dismissProgressView();
				Toast.makeText(mContext, R.string.bicycle_prompt2, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse,
					BicyclePilePositionResult response) {
				dismissProgressView();
				if(response.getsuccess()){
					if(response.getbikeInfoList() != null && !response.getbikeInfoList().isEmpty()){
						
						//update realCount,vacancyCoun,malfunctionCount,totalPiles
						if(bicycleInfoData.getcontents() != null ){
							boolean isFound;
							// For each shown station, the loop scans the reply for the same site
							// id. Each non-matching entry met first writes -1 to all counts, and a
							// match overwrites them and ends the scan. A station with no match
							// therefore ends with every count at -1.
							for(BicycleObj data1:bicycleInfoData.getcontents()){
								 isFound = false;
								 for(BicyclePilePositionInfo data2: response.getbikeInfoList()){
									 if(data2.getbikeSiteId().equals(data1.getBike_site_id())){
										 isFound = true;
										 data1.setisExist(data2.getisExist());
										 // A missing realCount counts as 0; the other counts are
										 // parsed as given, so a null or non-numeric one throws
										 // NumberFormatException.
										 int realCount = (data2.getrealCount() == null) ? 0 : Integer.parseInt(data2.getrealCount());
										 data1.setrealCount(realCount);
										 
										 data1.settotalPiles(Integer.parseInt(data2.gettotalPiles()));//车位
										 data1.setvacancyCount(Integer.parseInt(data2.getvacancyCount()));//空闲
										 //保存车位状态
										 data1.setStatusNo(data2.getstatusNo());
										 
										 int malfunctionCount ;
										 
										 // Starts from total piles and subtracts vacancies and the
										 // real count, each only when positive. For example, 20
										 // piles, 5 vacant and 12 real gives 20-5=15, then
										 // 15-12=3. When both are 0, nothing is stored here.
										 malfunctionCount = Integer.parseInt(data2.gettotalPiles());
										 if(Integer.parseInt(data2.getvacancyCount()) > 0 ){									  
										   malfunctionCount -= Integer.parseInt(data2.getvacancyCount());
										   data1.setmalfunctionCount(malfunctionCount);
										 }
										 
										 if(realCount > 0 ){										
										   malfunctionCount -= realCount;
										   data1.setmalfunctionCount(malfunctionCount);
										 }
										  
										 // A negative vacancy or real count marks the station as
										 // not online, with -1.
										 if(Integer.parseInt(data2.getvacancyCount()) < 0 || 
												 realCount < 0){ //不在线系统
											 data1.setmalfunctionCount(-1);
										 }  
										 break;
									 }
									 data1.setrealCount(Integer.parseInt("-1"));
									 data1.settotalPiles(Integer.parseInt("-1"));
									 data1.setvacancyCount(Integer.parseInt("-1"));
									 data1.setmalfunctionCount(Integer.parseInt("-1"));
								 }
								 // Reached when no reply entry matched this station's site id.
								 if(!isFound){
									 data1.settotalPiles(-1);
								 }
							}
						}
						
						
					}
					
				} else {
				   //初始化
				  for(BicycleObj data1:bicycleInfoData.getcontents()){
					  data1.setrealCount(Integer.parseInt("-1"));
					  data1.settotalPiles(Integer.parseInt("-1"));
					  data1.setvacancyCount(Integer.parseInt("-1"));
					  data1.setmalfunctionCount(Integer.parseInt("-1"));
				  }
				 Toast.makeText(mContext,R.string.bicycle_prompt2, Toast.LENGTH_LONG).show();
				}
				
				// Runs after every successful HTTP reply; an empty bikeInfoList leaves the counts
				// as they were, with the -1 total set earlier.
				showBicycleItemizedOverlay(bicycleInfoData);
			}

			@Override
			protected BicyclePilePositionResult parseResponse(
					String rawJsonData, boolean isFailure) throws Throwable {
				// Turns the raw JSON into the result bean through JsonUtil.
				BicyclePilePositionResult result = (BicyclePilePositionResult) JsonUtil.jsonToBean(rawJsonData,BicyclePilePositionResult.class);
				return result;
			}
		});
	}
	
	
	/**
	 * 搜索周边停车场信息
	 * @param geoPoint 周边点
	 */
	private void mySearchNearBy(LatLng geoPoint){
		  mySearchNearBy(geoPoint, SEARCH_RADIUS);
	}
	
	private void mySearchNearBy(LatLng geoPoint, int radius){
		
		// Both values become strings, and the location parameter puts longitude before latitude.
		String lat    =     geoPoint.latitude + "";
		String lng     =     geoPoint.longitude + "";
		
		StringBuffer  url   =  new StringBuffer("http://" + Config.SERVER + "/geosearch/v3/nearby?");
		url.append("ak=YOUR_BAIDU_AK");
		url.append("&geotable_id=111577");
		url.append("&location=").append(lng).append(",").append(lat);
		url.append("&radius=").append(radius);		
		url.append("&sortby=distance:1");
		url.append("&q=&page_size=50");//geo查询结果最大返回数目
		
		// A call made while a search is running is dropped rather than queued.
		if(!loadding){
		   loadding      = true;
		   showProgressView();
		   AsyncHttpUtil.requestLBSInfo(this,url.toString(),null,new BaseJsonHttpResponseHandler<BicycleInfoResult>() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable,String rawJsonData,
						BicycleInfoResult errorResponse) {
					Toast.makeText(mContext,R.string.message2, Toast.LENGTH_LONG).show();
					loadding      = false;
					dismissProgressView();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonResponse,
						BicycleInfoResult response) {
					loadding      = false;
					// Replaces the shown station list; its counts come from the pile query below.
					bicycleInfoData          =  response;
					//读取bicycle信息
					if(bicycleInfoData.gettotal() > 0){
						// Joins the non-empty site ids, each followed by a comma, e.g. "12,34,".
						// Entries without an id are left out of the query but still get a -1
						// total.
						StringBuilder code = new StringBuilder(); 
						for(BicycleObj data: bicycleInfoData.getcontents()){
							if(data.getBike_site_id() != null && !data.getBike_site_id().isEmpty()){
								code.append(data.getBike_site_id()+",");
							}
							data.settotalPiles(-1);
						}
						// The progress view stays up; the pile query dismisses it and draws the
						// stations.
						queryBicyclePileInfo(code.toString());
					} else {
						// With no stations nothing is redrawn, so the previous markers stay on the
						// map.
						dismissProgressView();
					}
				}

				@Override
				protected BicycleInfoResult parseResponse(
						String rawJsonData, boolean isFailure) throws Throwable {
				    return (BicycleInfoResult) JsonUtil.jsonToBean(rawJsonData,BicycleInfoResult.class);
				}

			});
		}
	}

	/**
	 * 在地图上显示站点标注并刷新站点列表
	 * @param data
	 */
	private void showBicycleItemizedOverlay(BicycleInfoResult data){
		// Old markers are cleared first, and popAwindow makes sure mBicycleListView exists for the
		// adapter set at the end.
		myBicycleOverlay.clearAllItemData();
		//准备弹出提示框
		popAwindow(titleView);
			
		parkList.clear();
		
		//show start point marker
		if(startPoint != null)
		    myBicycleOverlay.showLocationMarker(startPoint);

		// Each station's pt is derived from its longitude-first location array and stored on it
		// for the list click handler.
		for(BicycleObj info : data.getcontents()){
			LatLng pt               = new LatLng(info.getlocation()[1],info.getlocation()[0]);
			info.setpt(pt);
			myBicycleOverlay.addItemMarker(info);
			parkList.add(info);
		}
		
		// An empty result closes the popup and tells the user nothing was found.
		if(parkList.size() == 0 && mParkPopupWindow != null){
			mParkPopupWindow.dismiss();
			Toast.makeText(this, R.string.bicycle_prompt1, Toast.LENGTH_LONG).show();
		}
		
		//set default selected
		if(parkList.size() > 1){
			// The first entry gets the highlight animation, but only when there is more than one
			// station.
			myBicycleOverlay.updateMarkerAnimation(parkList.get(0));
		}
		
        BicycleAdapter  parkAdapter = new BicycleAdapter(mContext,parkList);
        mBicycleListView.setAdapter(parkAdapter);
	}

	@Override
	protected void onDestroy() {
		// Pending HTTP requests for this activity are cancelled before the search objects, overlay
		// and map view are released, and super runs last.
		AsyncHttpUtil.cancelRequest(this);
		// 退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		//poi search
		poiSearch.destroy();
		// 路线规划销毁 
		routePlanSearch.destroy();
		//clear all
		myBicycleOverlay.clearAllItemData();
		myBicycleOverlay.onRecycle();
		//baiduMap map clear all overlay
		baiduMap.clear();
		// 释放mMapView资源
		mMapView.onDestroy();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//stop location
		MapManager.stopLocationUpdates();
		
		// Drops any pending delayed search so that none fires while paused.
		bicycleHandler.removeMessages(MSG_MOVE_EVENT);
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mMapView.onResume();
		//第一次进入才需要主动location
		if (myLocation == null) {  
			// Location is requested on resume only until a first fix has been stored.
			MapManager.requestLocationUpdates();
		}
		super.onResume();
	}
	
	@Override
	public void onCollectionClickListener(LatLng pt, String title,
			String address, String phone) {
		
	}

	@Override
	public void onShowDetailClickListener(LatLng pt, String title,
			String address, String phone) {
		
	}

	@Override
	public void onWalkNavigationClickListener(LatLng pt) {
		
	}

	@Override
	public void onShowParkInfo(ParkObj data) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		// 获取步行线路规划结果
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			// A null or failed result shows a toast and draws no route.
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_SHORT).show();
			dismissProgressView();
			return;
		}
		dismissProgressView();
		walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
		// Only the first route line of the result is drawn.
		walkingRouteOverlay.setData(arg0.getRouteLines().get(0));
		walkingRouteOverlay.addToMap();
	}

	@Override
	public void onBicycleSearchListener(LatLng pt) {
		// The event point becomes the start point, and the search runs 2000 ms after the last
		// event, because each new event removes the pending message first.
		startPoint     = pt;
		bicycleHandler.removeMessages(MSG_MOVE_EVENT);
		bicycleHandler.sendEmptyMessageDelayed(MSG_MOVE_EVENT, 2000);
	}

	@Override
	public void onBicycleWalkingRouteSearchListener(LatLng pt) {
		walkingSearch(pt);
	}

	@Override
	public void onBestLocationReverseCodeListener(LatLng pt) {
		
	}

	@Override
	public void onBestLocationSuggestionListener(LatLng pt, String query) {
		
	}

	@Override
	public void onGetBikeInfoCache(String jsonData, View view) {
		
	}

	@Override
	public void onCollectionClickListener(BicycleObj data) {
		
	}
	
	/**
	 * Hides the map and fills the list with the new POI hits.
	 */
	private void showPoiInfo(List<PoiInfo> list) {
		switchViewByFlag(false);
		poiInfoAdapter.refreshAdapter(list);
	}
	
	
	/**
	 * Runs the delayed nearby search posted by onBicycleSearchListener, using startPoint as it is
	 * when the message fires.
	 */
	private Handler bicycleHandler =  new Handler(){
		 @Override
		public void handleMessage(Message msg) {
		    switch(msg.what){
		       case MSG_MOVE_EVENT://map listener
		    	   mySearchNearBy(startPoint);
		    	   isMove = true;
		    	   break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {
		// An error shows a toast, and an empty hit list leaves the current view unchanged.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
		} else if (!arg0.getAllPoi().isEmpty()) {
			showPoiInfo(arg0.getAllPoi());
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		
	}
	
}
