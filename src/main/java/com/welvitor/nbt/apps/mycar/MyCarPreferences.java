package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * A process-wide singleton over the single preferences file that holds the active car.
 */
public class MyCarPreferences {
	private static MyCarPreferences preferences;
	private static Context context;
	private final String MY_CAR_PREFERENCES = "MY_CAR_PREFERENCES";
	// Attribute keys
	public static String PREFERENCE_ID = "CID";
	public static String PREFERENCE_PLATENUMBER = "PLATENUMBER";
	public static String PREFERENCE_NICKNAME = "NICKNAME";
	public static String PREFERENCE_DEVICE_NUMBERINGR = "DEVICE_NUMBERINGR";
	public static String PREFERENCE_DEVICE_SERIAL_NUMBER = "DEVICE_SERIAL_NUMBER";

	// Prefs are stored in the SharedPreferences object
	private SharedPreferences spBasic = null;
	private SharedPreferences.Editor spBasicEditor = null;


	private MyCarPreferences() {
		spBasic = context.getSharedPreferences(MY_CAR_PREFERENCES,Context.MODE_PRIVATE);
		spBasicEditor = spBasic.edit();
	}


	public static MyCarPreferences getInstance(Context ctx) {
		// Every call overwrites the static context. Only the first call's context is used to open
		// the file.
		context = ctx;
		if (null == preferences) {
			preferences = new MyCarPreferences();
		}
		return preferences;
	}

	/**
	 * 获取全部已保存的字段
	 * */
	public Map<String, ?> getAll(){
		return spBasic.getAll();
	}
	
	/***
	 * 清空SharedPreference
	 */
	public void clear() {
		spBasicEditor.clear();
		spBasicEditor.commit();
	}

	/***
	 * Does a car with a device number exist in SharedPreferences?
	 * 
	 * @return true is exists, false otherwise
	 * 用户是否绑定车辆
	 */
	public boolean hasCar() {
		Map<String, ?> map = spBasic.getAll();
		Set<String> keys = map.keySet();
		// A car counts as bound only when the device number is stored and not empty. Other keys
		// alone are not enough.
		return keys.size()>0 && spBasic.getString(PREFERENCE_DEVICE_NUMBERINGR, "").length() > 0;
	}

	/**
	 * Persists the car's fields to SharedPreferences.
	 */
	public void saveMyCar(String id,String plateNumber,String nickName,String deviceNumberingr,String deviceSerialNumber) {
		spBasicEditor.putString(PREFERENCE_ID, id);
		spBasicEditor.putString(PREFERENCE_PLATENUMBER, plateNumber);
		spBasicEditor.putString(PREFERENCE_NICKNAME, nickName);
		spBasicEditor.putString(PREFERENCE_DEVICE_NUMBERINGR, deviceNumberingr);
		spBasicEditor.putString(PREFERENCE_DEVICE_SERIAL_NUMBER, deviceSerialNumber);
		// commit writes synchronously, so readers that run straight after this see the new car.
		spBasicEditor.commit();
	}
	
	/***
	 * 保存一个 key-vulue 功能字段
	 * @param key
	 * @param value
	 */
	public void saveSharePersistent(String key,String value){
		spBasicEditor.putString(key, value);
		spBasicEditor.commit();
	}
	
	/***
	 * 得到一个 key 对应的value
	 * @param key
	 * @return
	 */
	public String getSharePersistent(String key){
		// A missing key returns an empty string, never null.
		return spBasic.getString(key, "");
	}

}
