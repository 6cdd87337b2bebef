package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.welvitor.nbt.apps.common.Config;

/**
 * Holds static state shared across screens: one location client, the handler that receives fixes,
 * and the last route search results.
 */
public class MapManager {
	static String TAG = "MapManager";
	private static LocationClient mLocClient;
	/**
	 * Only one handler receives fixes. The screen that set it last gets all messages, and a
	 * finished activity's handler stays here until it is replaced.
	 */
	static Handler msgHandler = null;
	private static TransitRouteResult transitRouteResult = null;
	private static DrivingRouteResult drivingRouteResult = null;
	// 定位监听类
	private static MyLocationListenner myListener = new MyLocationListenner();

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
		// The client is created once with the first Context given. Later calls reuse it but
		// register the listener again and reset its options.
		if(mLocClient == null)
			mLocClient = new LocationClient(context);
		
		mLocClient.registerLocationListener(myListener);
		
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
	 * 回调处理定位信息
	 *
	 */
	static class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation paramBDLocation) {
			// A null location becomes a Config.ERROR message. Without a handler, both errors and
			// fixes are dropped.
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
