// Stand-in for the Baidu location SDK's LocationClient (a device's positioning). It reports the
// position that the system property "baidu.location" gives ("lat,lng" in BD09LL; default
// central Ningbo 29.8683,121.5440), with the city of the nearest place in the place data file
// when the option asks for an address. start() delivers a fix at once and then every
// scan span (when it is 1000 ms or more) until stop(); requestLocation() delivers one more fix.
// Fixes go to the registered listeners on the main looper, as with the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** 位置设置（系统属性）及其缺省值 */
	public static final String LOCATION_PROPERTY = "baidu.location";
	public static final String DEFAULT_LOCATION = "29.8683,121.5440";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			report();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** 请求一次定位；未启动时返回 1（与 SDK 相同），否则返回 0 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					report();
				}
			}
		});
		return 0;
	}

	private void report() {
		BDLocation location = locate();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
		String[] parts = setting.split(",");
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(parts[0].trim());
		location.longitude = Double.parseDouble(parts[1].trim());
		location.radius = option.openGps ? 10f : 40f;
		if (option.wantsAddress()) {
			PlaceData.Place p = PlaceData.nearest(new LatLng(location.latitude, location.longitude));
			if (p != null) {
				location.city = p.city;
			}
		}
		return location;
	}
}
