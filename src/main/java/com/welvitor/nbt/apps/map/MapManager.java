/*
 * Static hub shared by the map screens: one location client, a v2 search service and stored route
 * results, all reporting through whichever Handler was registered last. MyLocationListenner turns
 * location fixes into Config.LOCATION_GEOPOINT messages, or Config.ERROR for a null fix. v2 search
 * replies go out through sendMessage. Setup order matters: initMap(Context) must run before
 * initMap(Handler), because the search service is initialised with mBMapMan. createLocationClient
 * must run before requestLocationUpdates, which otherwise does nothing.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.apps.common.Config;

public class MapManager {
	static String TAG = "MapManager";
	private static LocationClient mLocClient;
	/**
	 * Only one receiver at a time. Each setMsgHandler or initMap(Handler) call replaces the
	 * previous one, and messages sent while it is null are dropped.
	 */
	static Handler msgHandler = null;
	/**
	 * These route results are handed between screens only through the setters and getters. The v2
	 * listener fills drivingRoutResult instead.
	 */
	private static TransitRouteResult transitRouteResult = null;
	private static DrivingRouteResult drivingRouteResult = null;
	// 定位监听类
	private static MyLocationListenner myListener = new MyLocationListenner();
	/** 创建定位客户端所用的Context */
	private static Context mContext;
	/** 旧版(v2)地图引擎 */
	public static BMapManager mBMapMan = null;
	/** 旧版(v2)搜索服务 */
	private static MKSearch mMKSearch = null;
	/** 最近一次POI搜索的消息类型(Config.POI_SEARCH或Config.BUS_STOP_SEARCH) */
	private static int poiSearchType;
	/** 旧版(v2)驾车路线搜索的结果 */
	public static MKDrivingRouteResult drivingRoutResult = null;

	/**
	 * 初始化旧版(v2)地图引擎
	 * @param context
	 */
	public static void initMap(Context context)
	{
		// Uses the application context so the engine outlives any single Activity; later calls
		// keep the first instance.
		if (mBMapMan == null)
			mBMapMan = new BMapManager(context.getApplicationContext());
	}

	/**
	 * 设置地图事件响应Handler，并初始化旧版(v2)搜索服务，搜索结果发给该Handler
	 * @param paramHandler
	 */
	public static void initMap(Handler paramHandler)
	{
		// The handler is always replaced, but the search service is created and bound to mBMapMan
		// only on the first call.
		msgHandler = paramHandler;
		if (mMKSearch == null)
		{
			mMKSearch = new MKSearch();
			mMKSearch.init(mBMapMan, new MySearchListener());
		}
	}

	/**
	 * 在城市内搜索POI
	 * @param type 结果消息类型：Config.BUS_STOP_SEARCH发第一个结果的坐标，Config.POI_SEARCH发全部结果
	 * @param city 城市
	 * @param key 关键字
	 */
	public static void poiSearchInCity(int type, String city, String key)
	{
		// The listener reads this type when the reply arrives, so it always reflects the latest
		// call.
		poiSearchType = type;
		// Without initMap(Handler) the search is skipped and no reply message ever arrives.
		if (mMKSearch != null)
			mMKSearch.poiSearchInCity(city, key);
	}

	/**
	 * 反地理编码，结果以Config.REVERSE_GEOCODE消息发出
	 * @param pt
	 */
	public static void reverseGeocode(GeoPoint pt)
	{
		if (mMKSearch != null)
			mMKSearch.reverseGeocode(pt);
	}

	/**
	 * 驾车路线搜索，结果存入drivingRoutResult，以Config.DRIVING_SEARCH消息发出错误码
	 * @param start
	 * @param end
	 */
	public static void drivingSearch(GeoPoint start, GeoPoint end)
	{
		// Only the points are set on the plan nodes; the city arguments are passed as null.
		MKPlanNode startNode = new MKPlanNode();
		startNode.pt = start;
		MKPlanNode endNode = new MKPlanNode();
		endNode.pt = end;
		if (mMKSearch != null)
			mMKSearch.drivingSearch(null, startNode, null, endNode);
	}

	/**
	 * 用已有的Context获取共用的LocationClient
	 */
	public static void createLocationClient()
	{
		// Reuses the Context stored by the first createLocationClient(Context) call.
		createLocationClient(mContext);
	}

	/**
	 * 设置地图事件响应Handler
	 * @param paramHandler
	 */
	public static void setMsgHandler(Handler paramHandler) 
	{
		msgHandler = paramHandler;
	}

	/**
	 * 获取一个共用的LocationClient
	 * 进行以下配置
	 * 1.设置回调方法
	 * 2.设置LocationClientOption
	 * @param context
	 */
	public static void createLocationClient(Context context) 
	{
		// The client and its context are created once. Later calls keep them but register the
		// listener and apply the options again.
		if(mLocClient == null)
		{
			mContext = context;
			mLocClient = new LocationClient(context);
		}
		
		mLocClient.registerLocationListener(myListener);
		
		// High accuracy with GPS, bd09ll coordinates and address data. A 5000 ms scan span gives a
		// fix about every 5 seconds while the client is started.
		LocationClientOption option = new LocationClientOption();
		
		// 是否需要地址信息
		option.setIsNeedAddress(true);
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置发起定位请求的间隔时间
		option.setScanSpan(5000);
		// 设置地址类型，all-所以类型
		option.setAddrType("all");
		
		mLocClient.setLocOption(option);
	}

	/**
	 * 请求定位
	 */
	public static void requestLocationUpdates() 
	{
		// 开始定位
		if(mLocClient != null)
			mLocClient.start();
	}
	
	/**
	 * 关闭定位
	 */
	public static void stopLocationUpdates() 
	{
		// 关闭定位
		if(mLocClient != null)
			mLocClient.stop();
	}

	/**
	 * 获取驾车的路线规划的信息
	 * @return
	 */
	public static DrivingRouteResult getDrivingRouteResult() 
	{
		return drivingRouteResult;
	}

	/**
	 * 设置驾车的路线规划的信息
	 * @param paramTravelRouteSearchInfo
	 */
	public static void setDrivingRouteResult(DrivingRouteResult paramTravelRouteSearchInfo)
	{
		drivingRouteResult = paramTravelRouteSearchInfo;
	}

	/**
	 * 设置公交的路线规划的信息
	 * @param transitRouteResult_
	 */
	public static void setTransitRouteResult(TransitRouteResult transitRouteResult_) 
	{
		transitRouteResult = transitRouteResult_;
	}
	
	/**
	 * 获取公交的路线规划的信息
	 * @return
	 */
	public static TransitRouteResult getTransitRouteResult() 
	{
		return transitRouteResult;
	}

	/**
	 * 把消息发给当前的Handler
	 */
	private static void sendMessage(int what, Object obj)
	{
		if (msgHandler != null)
		{
			// Message.obtain reuses pooled messages. With no handler set, the result is discarded.
			Message message = Message.obtain();
			message.what = what;
			message.obj = obj;
			msgHandler.sendMessage(message);
		}
	}

	/**
	 * 回调处理旧版(v2)搜索结果
	 */
	static class MySearchListener implements MKSearchListener
	{
		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error)
		{
			// The reply must have no error, be non-null and hold at least one POI. BUS_STOP_SEARCH
			// then sends only the first POI's point; every other type sends the whole list.
			if (error != 0 || result == null || result.getCurrentNumPois() == 0)
			{
				sendMessage(Config.ERROR, null);
			}
			else if (poiSearchType == Config.BUS_STOP_SEARCH)
			{
				sendMessage(poiSearchType, result.getAllPoi().get(0).pt);
			}
			else
			{
				sendMessage(poiSearchType, result.getAllPoi());
			}
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error)
		{
			if (error != 0 || result == null)
				sendMessage(Config.ERROR, null);
			else
				sendMessage(Config.REVERSE_GEOCODE, result);
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
		{
			// The result is stored even when error is non-zero. The message carries only the boxed
			// error code, so receivers read drivingRoutResult themselves.
			drivingRoutResult = result;
			sendMessage(Config.DRIVING_SEARCH, error);
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}
	}

	/**
	 * 回调处理定位信息
	 *
	 */
	static class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation paramBDLocation) {
			// A null fix becomes a Config.ERROR message with no payload.
			if (paramBDLocation == null) 
			{
				if (msgHandler != null) 
				{
					Message errMsg = Message.obtain();
					errMsg.what = Config.ERROR;
					
					msgHandler.sendMessage(errMsg);
				}
				
				return;
			}
			
			// Otherwise the BDLocation itself is the payload, and the receiver reads its latitude
			// and longitude.
			if (msgHandler != null) 
			{
				Message message = Message.obtain();
				
				message.what = Config.LOCATION_GEOPOINT;
				message.obj = paramBDLocation;
				
				msgHandler.sendMessage(message);
			}
		}
		
		@Override
		public void onConnectHotSpotMessage(String paramString, int paramInt) {
		}
	}
}
