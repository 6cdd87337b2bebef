/*
 * Keeps one location client that reports Baidu-coordinate fixes every 20 seconds once startNotify
 * runs, and stores the latest fix for the two getters. setNotify records a GPS drop-off point and
 * converts it to Baidu coordinates. Each fix is measured against that point; when the distance is
 * under 300, a status-bar reminder is posted and the point is cleared. publishMsg switches on
 * building a message model from every fix, with the device id, user id, speed and direction.
 */
package com.welvitor.nbt.apps.bus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.Distance;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.DeviceUuidFactory;
import com.welvitor.nbt.obj.MqttMsgModel;

public class RealTimeBusLocationManager {
	
	public static RealTimeBusLocationManager instance;
	
	private String TAG = "realTimeBuslocation";
	/**
	 * In milliseconds; passed to setScanSpan, so the started client reports a fix about every 20
	 * seconds.
	 */
	private static final int UPDATE_TIME = 20 * 1000;
	private LocationClient locationClient = null;
	private BusNotifyConfig config = BusNotifyConfig.getInstance();
	/**
	 * Raw GPS values as given to setNotify; 0 in either one means no reminder is armed.
	 */
	private double notifyLat = 0;
	private double notifyLng = 0;
	/**
	 * Latest fix in the client's bd09ll coordinates; both stay 0 until the first fix arrives.
	 */
	private double myLocationLat;
	private double myLocationLng;
	private boolean requestPublishMsg = false; //消息发送标志位
	private LatLng baiduNotifyPt; //下车提醒坐标点
	
	/**
	 * Application context, so the singleton holds no activity.
	 */
	public Context context = NbtApplication.getAppContext(); 

	public static RealTimeBusLocationManager getInstance() {
		
		if (instance == null) {
			instance = new RealTimeBusLocationManager();
		}
		
		return instance;
	}
	
	/**
	 * Builds and configures the client but does not start it; fixes only arrive after startNotify.
	 */
	private RealTimeBusLocationManager() {
		initConfig();
	}
	
	private void initConfig() {
		
		locationClient = new LocationClient(context);     //声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(UPDATE_TIME);
		option.setNeedDeviceDirect(true); //需要设备方向
		locationClient.setLocOption(option);
		
		locationClient.registerLocationListener( new BDLocationListener() {
		        
			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location == null) {
				
					LogUtils.busInfo(TAG, "location is empty");
				} else {
					// Stored before the reminder check so the getters follow every fix, armed or
					// not.
					myLocationLat = location.getLatitude();
					myLocationLng = location.getLongitude();
					
					// Since 0 means unset, a target lying exactly on latitude 0 or longitude 0 is
					// never checked.
					if (notifyLat != 0 && notifyLng != 0) {

						// Longitude comes before latitude, and both points are in Baidu
						// coordinates.
						double distance = Distance.GetShortDistance(
								baiduNotifyPt.longitude, 
								baiduNotifyPt.latitude, 
								location.getLongitude(), 
								location.getLatitude());
						LogUtils.d("Test", "distance = " + distance 
								+ ",lat=" + location.getLatitude()
								+ ", lng=" + location.getLongitude());
						
						// For example, a distance of 250 posts the reminder and disarms it, so the
						// next fix 20 seconds later skips this block instead of posting again.
						if (distance < 300) { //提醒判断
					
							showNotification(context, "宁波通提醒", "车辆接近设置的下车站点,请准备好下车"); //通知提示下车
							removeNotify(); //清除通知坐标点
						}
					}
					
					if (requestPublishMsg) { //是否发送定位消息标识符

						new MqttMsgModel(
								new DeviceUuidFactory(context).getDeviceUuid(),
								location.getLatitude()+","+location.getLongitude(),
								UserConfig.getInstance(context).getUserID(),
								System.currentTimeMillis(),
								location.hasSpeed()?location.getSpeed():0, //无速度时设置为0
								location.getDirection());
					}
				}
			}
			
			@Override
			public void onConnectHotSpotMessage(String arg0, int arg1) {
				
			}
			
		});
	}
	
	
	/**
	 * requestLocation asks for a fix right away instead of waiting a full scan span.
	 */
	public void startNotify() {
		
		if (locationClient != null) {
			locationClient.start();
			locationClient.requestLocation();
		}
	}
	
	public void stopNotify() {
		
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}
	
	public double getLocationLat() {
		return myLocationLat;
	}
	
	public double getLocationLng() {
		return myLocationLng;
	}
	
	public void setNotify(double lat, double lng) {
		
		this.notifyLat = lat;
		this.notifyLng = lng;
		
		// The conversion is needed because fixes come in bd09ll while callers pass GPS
		// coordinates; comparing mixed systems would offset the distance.
		CoordinateConverter.CoordType type = CoordinateConverter.CoordType.valueOf("GPS");
		CoordinateConverter converter = new CoordinateConverter().from(type);
		baiduNotifyPt = converter
				.coord(new LatLng(notifyLat, notifyLng)) //GPS坐标转百度坐标
				.convert();

	}
	
	/**
	 * Only the raw values are zeroed; the converted point stays but is ignored while these are 0.
	 */
	public void removeNotify() {
		notifyLat = 0;
		notifyLng = 0;
	}
	
	public boolean notifyIsPresent(double lat, double lng) {
		
		// Exact double equality against the raw values passed to setNotify, so callers must pass
		// the same numbers, not the converted ones.
		if (notifyLat == lat && notifyLng == lng) {
			return true;
		} else {
			return false;
		}
	}
	
	public void publishMsg(boolean flag) {
		requestPublishMsg = flag;
	}
	
    private void showNotification(Context context, String title, String text) {
    	String ns = Context.NOTIFICATION_SERVICE; //本地通知用于下车提醒
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns); 
        
        int icon = R.drawable.ic_launcher; 
        
        Intent i = new Intent(context, NbtMainActivity.class);
        i.setAction("com.baidu.android.pushservice.action.notification.CLICK");
 
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                i, 0); 
 
        Notification notification = new Notification.Builder(context)
	        .setSmallIcon(icon)
	        .setContentTitle(title)
	        .setContentText(text)
	        .setContentIntent(contentIntent)
			.setAutoCancel(true)
			.setWhen(System.currentTimeMillis())
			.build();
        
 
        // A config value of -1 leaves the notification without default sound, vibration or lights;
        // any other value is used as the defaults bit mask.
        if (config.getNotifyMothod() != -1) { // 非无提示通知
        	notification.defaults = config.getNotifyMothod();
        }
 
        // The fixed id 0 makes a new reminder replace an earlier one in the status bar.
        mNotificationManager.notify(0, notification); // 顶部状态栏弹出提示
    }

}
