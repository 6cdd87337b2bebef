/*
 * Finds nearby spots where hailing a taxi is likely to succeed and shows them as map markers.
 * onCreate registers mHandler with MapManager and requests a location fix. The handler stops
 * updates and passes the fix to showMyLocation, which centres the map and calls getPointToCallTaxi
 * with a "lng,lat" string. That search fills coordinateDetailArray and chains
 * getPointScoreWithBaidu, which attaches a score to each matching spot and adds its marker.
 * Overlay callbacks feed back into this flow: tapping the location info window repeats the search
 * at that point, a marker's reverse geocode fills its popup text, and the suggestion callback
 * shows the walking advice.
 */
package com.welvitor.nbt.apps.taxi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.ItemOverlayInterface;
import com.welvitor.nbt.apps.map.LocationInfoWindowInterface;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MyBestLocationToCallTaxiOverlay;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.ConvenienceObj;
import com.welvitor.nbt.obj.LbsInfoResult;
import com.welvitor.nbt.obj.ParkObj;
import com.welvitor.nbt.obj.PointScoreResult;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

public class TheBestLocationToCallTaxi extends BaseActivity implements
		OnGetGeoCoderResultListener,ItemOverlayInterface,LocationInfoWindowInterface{
    private String TAG = TheBestLocationToCallTaxi.class.getSimpleName();;

    private MapView mapView = null;
    private Context context = null;
	private BaiduMap baiduMap = null;
	private GeoCoder geoCoderSearch = null;

	private String geopointAddress = null;//当前位置名称
	/**
	 * A single option object is reused for every lookup; location(pt) sets the point on it before
	 * each reverseGeoCode call.
	 */
	private ReverseGeoCodeOption reverseGeoCoderOption = new ReverseGeoCodeOption();
	/**
	 * Holds the point of the latest reverse geocode request, so the popup opens at the point that
	 * was asked about when the result arrives.
	 */
	private LatLng currentGeoPoint = null;//当前位置的GeoPoint
	
	private ProgressDialog progressDialog;
	
	/**
	 * Stays null until the first successful nearby search. Each success replaces it with a new
	 * list, kept in the order returned by a request that asks for descending avg_score.
	 */
	private ArrayList<ConvenienceObj> coordinateDetailArray;
	/**
	 * The coordinate string of the last nearby search. An identical string is skipped, so repeated
	 * fixes at the same spot send no new request.
	 */
	private String previousQryCoordinate;
	
	private MyBestLocationToCallTaxiOverlay myBestLocationOverlay;
	private View itemPopView;
	private View locationSelectedView;
	/**
	 * Receives messages from MapManager. Updates are stopped before the search starts, so one fix
	 * leads to one search.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == Config.LOCATION_GEOPOINT.intValue()){
				// Without this stop, each later fix would recentre the map and might start another
				// search.
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation) msg.obj);
			}else if(msg.what == Config.ERROR.intValue()){
				Toast.makeText(context, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxis_location);
        context = this;
        ((TextView)findViewById(R.id.app_title_textview)).setText(R.string.grid_view_item3);
        TextView backButton = (TextView)findViewById(R.id.app_left_textview);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				TheBestLocationToCallTaxi.this.finish();
			}
		});
		
		findViewById(R.id.taxis_location_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MapManager.requestLocationUpdates();
			}
		
		});

        itemPopView = LayoutInflater.from(context).inflate(R.layout.taxi_map_popup, null);
		locationSelectedView = LayoutInflater.from(context).inflate(R.layout.taxi_map_popup_select_site, null);
        // initMapView must run before initOverlay, because the overlay is built with baiduMap,
        // which is null until initMapView assigns it.
        initMapView();
        initOverlay();
    }

    private void initMapView() {
    	mapView = (MapView) findViewById(R.id.taxis_location_mapView);
		geoCoderSearch = GeoCoder.newInstance();
		geoCoderSearch.setOnGetGeoCodeResultListener(this);
		 
		baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(msu);
        // The handler is registered before the location request so the first fix has somewhere to
        // go.
        MapManager.setMsgHandler(mHandler);
		baiduMap.setMyLocationEnabled(true);
		MapManager.requestLocationUpdates();
		
        //初始化市中心
        LatLng pt1 = new LatLng(29.875720, 121.560335);
        // This is only a starting view; showMyLocation recentres the map once a fix arrives.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt1));
    }
    
    private void saveReverseGeoCode(ReverseGeoCodeResult addrInfo){
    	// Popups are only filled once a search has produced a list. The text joins street and
    	// number with no separator, e.g. "Main St" and "12" give "Main St12".
    	if(coordinateDetailArray != null){
    		myBestLocationOverlay.showMarkerPopInfo(currentGeoPoint, addrInfo.getAddressDetail().street + addrInfo.getAddressDetail().streetNumber);
    	}
    }
    
    private void showMyLocation(BDLocation data){
		LatLng pt = new LatLng(data.getLatitude(), data.getLongitude());
    	//展示自己所在经纬度
  		MyLocationData locData = new MyLocationData.Builder()
  			.accuracy(data.getRadius())
  			.direction(100).latitude(data.getLatitude()).longitude(data.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
		// Longitude comes first, e.g. latitude 30.1 and longitude 120.5 give "120.5,30.1", the
		// order the search URL expects.
		getPointToCallTaxi(String.valueOf(pt.longitude) + "," + String.valueOf(pt.latitude));
    }
    
    private void initOverlay(){
    	TextView titleTextView = (TextView)locationSelectedView.findViewById(R.id.taxi_popup_select_site_textview);
		titleTextView.setText(getString(R.string.convenience_str7));
		// Both popup views must already be inflated; the activity is passed twice, once for each
		// callback interface it implements.
		myBestLocationOverlay = new MyBestLocationToCallTaxiOverlay(
				R.drawable.icon_bus_014, R.drawable.icon_taxi_001,
				baiduMap, locationSelectedView, itemPopView,
				this,this);
    }
    
    private void addOverlayToMap(ConvenienceObj obj){
    	// getLocation() holds longitude at index 0 and latitude at index 1, e.g. ["120.5","30.1"]
    	// gives LatLng(30.1, 120.5).
    	LatLng pt = new LatLng(Double.valueOf(obj.getLocation()[1]), Double.valueOf(obj.getLocation()[0]));
		// The computed LatLng is stored on the object before it is handed to the overlay.
		obj.setLatLng(pt);
		myBestLocationOverlay.addItemMarker(obj);
    }
    
    /** 
	 * 从 "[经度,纬度]" 形式的字符串解析经纬度
	 * **/
	private MyCoordinate parseLatitudeAndLongitude(String location) {
		MyCoordinate latLog = new MyCoordinate();
		// For "[120.5,30.1]", the first comma part is "[120.5"; substring(1) drops the bracket to
		// give "120.5".
		latLog.lng = location.split(",")[0].substring(1);
		// The second part, "30.1]", is cut at "]" to give "30.1". Input without a comma throws
		// ArrayIndexOutOfBoundsException.
		latLog.lat = location.split(",")[1].split("]")[0];
		return latLog;
	}
	
	private void getPointScoreWithBaidu(String titleString){
		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.coach_ticket_str107),
				null); 
		progressDialog.show();
		// Sends the comma-joined titles together with the current hour (0–23, local clock), so
		// scores can depend on time of day.
		AsyncHttpUtil.qryPointScoreWithBaidu(
				this, 
				titleString,
				String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)),
				new BaseJsonHttpResponseHandler<PointScoreResult>(){

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
							PointScoreResult errorResponse) {
						progressDialog.dismiss();
						Window.confirm_ex(context, 
								getString(R.string.title2), 
								getString(R.string.taxi_str3), 
								getString(R.string.sure));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, PointScoreResult response) {
						progressDialog.dismiss();
						if(response != null && response.getDATALIST() != null){
							// For each score entry, the first spot whose title equals its id takes
							// the score and gets a marker. Spots with no matching score get no
							// marker.
							for(PointScoreResult.PointScoreInfo obj1 : response.getDATALIST()){
								for(ConvenienceObj obj2 : coordinateDetailArray){
									// Entries with a null id are skipped for every spot instead of
									// throwing in equals.
									if(obj1.getId() == null){
										continue;
									}
									if(obj1.getId().equals(obj2.getTitle())){
										obj2.setScoreLog(obj1.getScoreLog());
										addOverlayToMap(obj2);
										break;
									}
								}
							}
							// Centres on the first listed spot, whether or not it received a
							// score.
							if(coordinateDetailArray != null && !coordinateDetailArray.isEmpty()){
								ConvenienceObj obj = coordinateDetailArray.get(0);
								LatLng pt = new LatLng(Double.valueOf(obj.getLocation()[1]), Double.valueOf(obj.getLocation()[0]));
								baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
							}
						}else{
							Window.confirm_ex(context, 
									getString(R.string.title2), 
									getString(R.string.taxi_str2), 
									getString(R.string.sure));
						}
					}

					@Override
					protected PointScoreResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// Runs for success and failure bodies alike, mapping the JSON onto
						// PointScoreResult.
						return (PointScoreResult)JsonUtil.jsonToBean(rawJsonData, PointScoreResult.class);
					}	
				});
	}
	
	private void getPointToCallTaxi(String coordinate){
		// Exact string comparison, so a fix that differs in any digit starts a new search.
		if(previousQryCoordinate == null || !previousQryCoordinate.equals(coordinate)){
			previousQryCoordinate = coordinate;
		}else{
			return;
		}
		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.coach_ticket_str107),
				null); 
		progressDialog.show();
		// Every parameter goes in the query string: a 200 radius around the coordinate, results
		// sorted by avg_score descending, and at most 50 per page.
		String request = "http://" + Config.SERVER + "/geosearch/v3/nearby?"
				+ "radius=200&geotable_id=32184&ak=YOUR_BAIDU_AK&location="
				+ coordinate + "&sortby=avg_score:-1&page_size=50";
		AsyncHttpUtil.requestLBSInfo(
				this,
				request,
				null,
				new BaseJsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							Object errorResponse) {
						progressDialog.dismiss();
						Window.confirm_ex(context, 
								getString(R.string.title2), 
								getString(R.string.taxi_str1), 
								getString(R.string.sure));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, Object response) {
						// Old markers are cleared and the list is rebuilt before any scores
						// arrive, so markers reappear only after the score request succeeds.
						myBestLocationOverlay.clearAllItemData();
						progressDialog.dismiss();
						coordinateDetailArray = new ArrayList<ConvenienceObj>();
						// The untyped handler delivers the object built by parseResponse below,
						// which is always an LbsInfoResult or null.
						LbsInfoResult result = (LbsInfoResult)response;
						if(result != null && result.getContents() != null){
							StringBuilder titleBuilder = new StringBuilder();
							for(ConvenienceObj obj : result.getContents()){
								coordinateDetailArray.add(obj);
								// Titles are joined with a trailing comma, e.g. spots A and B give
								// "A,B,".
								titleBuilder.append(obj.getTitle()).append(",");
							}
							getPointScoreWithBaidu(titleBuilder.toString());
						}else{
							Window.confirm_ex(context, 
									getString(R.string.title2), 
									getString(R.string.taxi_str2), 
									getString(R.string.sure));
						}
					}

					@Override
					protected LbsInfoResult parseResponse(String rawJsonData,
							boolean isFailure) throws Throwable {
						return (LbsInfoResult)JsonUtil.jsonToBean(rawJsonData, LbsInfoResult.class);
					}			
			
		});
	
	}

    private class MyCoordinate {
		String lat;
		String lng;
	}

    @Override
    protected void onDestroy()
    {
		// Resources are released before mapView is destroyed and nulled. Pending HTTP requests for
		// this activity are then cancelled so their callbacks do not run against the torn-down
		// map.
		geoCoderSearch.destroy();
		myBestLocationOverlay.clearAllItemData();
		myBestLocationOverlay.onRecycle();
        mapView.onDestroy();
        mapView = null;
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
    	// onResume does not restart updates; a new fix comes only from the location button or a
    	// fresh onCreate.
    	MapManager.stopLocationUpdates();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume");
        mapView.onResume();
        super.onResume();
    }

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code produces a toast and no popup update.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TheBestLocationToCallTaxi.this, R.string.travel_prompt16,
					Toast.LENGTH_LONG).show();
		} else {
			saveReverseGeoCode(result);
		}
	}

	@Override
	public void onCollectionClickListener(LatLng geoPoint, String title,
			String address, String phone) {
		
	}

	@Override
	public void onShowDetailClickListener(LatLng geoPoint, String name,
			String address, String phone) {
		
	}

	@Override
	public void onWalkNavigationClickListener(LatLng toGeoPoint) {
		
	}

	@Override
	public void onShowParkInfo(ParkObj obj) {
		
	}

	@Override
	public void onBicycleSearchListener(LatLng geoPoint) {
		
	}
	
	@Override
	public void onBicycleWalkingRouteSearchListener(LatLng geoPoint) {
		
	}

	@Override
	public void onLocationInfoWindowClickListener(LatLng location) {
		baiduMap.hideInfoWindow();
		// Resets zoom to the initial level of 17 before searching again at the tapped point, in
		// the same "lng,lat" format.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		String str = String.valueOf(location.longitude) + "," + String.valueOf(location.latitude);
		getPointToCallTaxi(str);
	}

	@Override
	public void onLocationClickListener(LatLng location) {
		
	}

	@Override
	public void onBestLocationReverseCodeListener(LatLng pt) {
		// Must be set before the request, because saveReverseGeoCode reads it when the
		// asynchronous result comes back.
		currentGeoPoint = pt;
		geoCoderSearch.reverseGeoCode(reverseGeoCoderOption.location(pt));
	}

	@Override
	public void onBestLocationSuggestionListener(LatLng pt, String address) {
		// Matches the tapped point to a spot by exact latitude and longitude. Only the first match
		// shows a dialog with its distance and score, and no match shows nothing.
		for(ConvenienceObj obj : coordinateDetailArray){
			LatLng sPt = new LatLng(Double.valueOf(obj.getLocation()[1]), Double.valueOf(obj.getLocation()[0]));
			if(sPt.latitude == pt.latitude && sPt.longitude == pt.longitude){
				String msg = "建议您步行" + obj.getDistance() + "米至" + address 
						+ "，那里召车成功指数为" + obj.getScoreLog();
				Window.confirm_ex(context,
						getString(R.string.right_list_feedback_2),
						msg,
						getString(R.string.sure));
				break;
			}
		}
	}

	/**
	 * 旧版(v2)气泡MyOverlay的回调：type 2为打车点及其地址（给出步行建议），type 1为地图上任选的地点
	 */
	public void setPopType(GeoPoint pt, String address, int type) {
		// Converts integer microdegrees to degrees, e.g. 30100000 / 1E6 = 30.1.
		LatLng point = new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
		// Type 2 leads to the walking suggestion, and any other type leads to
		// onLocationClickListener.
		if (type == 2) {
			onBestLocationSuggestionListener(point, address);
		} else {
			onLocationClickListener(point);
		}
	}

	/**
	 * 旧版(v2)气泡MyOverlay的回调：取打车点的地址
	 */
	public void reverseGeoCode(GeoPoint pt) {
		// Uses the same microdegree conversion, then goes through the same reverse geocode path as
		// the current overlay.
		onBestLocationReverseCodeListener(new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6));
	}

	@Override
	public void onGetBikeInfoCache(String stopsId, View bikeInfoView) {
		
	}

	@Override
	public void onCollectionClickListener(BicycleObj obj) {
		
	}


}
