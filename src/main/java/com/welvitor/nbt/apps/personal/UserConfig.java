/*
 * Keeps the signed-in user's details in one private SharedPreferences file: user ID, login name,
 * password, auto-login flag, phone, e-mail, OAuth name, sign-in method, device ID and any extra
 * string keys. A single shared instance opens the file once, using the application context, and
 * reuses one editor. Each save method commits straight away. The logged-in state mixes an
 * in-memory flag with the stored auto-login flag.
 */
package com.welvitor.nbt.apps.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserConfig {
    public static final String CONFIG_SIGNIN_METHOD_NBT = "NBT";
    public static final String CONFIG_SIGNIN_METHOD_QQ = "QQ";
    public static final String CONFIG_SIGNIN_METHOD_WEIBO = "WEIBO";
    public static final String CONFIG_SIGNIN_METHOD_SINA = "SINA";
    
    public static final String OAUTH_ACCESS_TOKEN = "access_token";
    public static final String OAUTH_EXPIRES_IN = "expires_in";
    public static final String OAUTH_OPEN_ID = "openid";
    private String TAG = "UserConfig";
    private static UserConfig userConfig;
    private SharedPreferences spBasic;
    private SharedPreferences.Editor spBasicEditor;
    /**
     * getInstance must set this static before the constructor reads it.
     */
    private static Context context;
    private final String CONFIG_USER_TAG = "CONFIG_USER_TAG";
    private final String CONFIG_PUB_USER_ID = "uid";
    private final String CONFIG_USER_NAME = "LOGIN_NAME";
    private final String CONFIG_USER_PASSWORD = "PASSWORD";
    private final String CONFIG_USER_AUTO_LOGIN = "AUTO_FLAG";
    private final String CONFIG_USER_TEL = "TEL";
    private final String CONFIG_USER_E_MAIL = "E_MAIL";
    private final String CONFIG_USER_OAUTH_NAME = "OAUTH_NAME";
    private final String CONFIG_SIGNIN_METHOD = "CONFIG_SIGNIN_METHOD";
    /**
     * Held only in memory, so it starts out false after a restart.
     */
    private boolean logined;
    
    public boolean isLogged() {
        // When the in-memory flag is false, the stored auto-login flag decides. So a user who
        // saved auto-login reads as logged in even before a sign-in reply arrives.
        return logined ? logined : spBasic.getBoolean(CONFIG_USER_AUTO_LOGIN, false);
    }

    /**
     * Changes only the in-memory flag. Nothing is written to preferences.
     */
    public void setLogged(boolean logined) {
        this.logined = logined;
        
        if(logined) {
            Log.d(TAG, "登录成功，开启消息推送服务");
        }
    }

    public void saveUserId(String uid) {
        // With SharedPreferences, putting null removes the key, and getUserID then returns "".
        spBasicEditor.putString(CONFIG_PUB_USER_ID, uid);
        spBasicEditor.commit();
    }

    public String getUserID() {
        return spBasic.getString(CONFIG_PUB_USER_ID, "");
    }
    
    public void saveSigninMethod(String method) {
        spBasicEditor.putString(CONFIG_SIGNIN_METHOD, method);
        spBasicEditor.commit();
    }

    public String getSigninMethod() {
        return spBasic.getString(CONFIG_SIGNIN_METHOD, "");
    }

    /**
     * Writes all six fields with a single commit. The auto flag written here also feeds isLogged.
     */
    public void saveUserInfo(String name, String password, boolean auto, String tel, String mail, String oauthName) {
        spBasicEditor.putString(CONFIG_USER_NAME, name);
        spBasicEditor.putString(CONFIG_USER_PASSWORD, password);
        spBasicEditor.putBoolean(CONFIG_USER_AUTO_LOGIN, auto);
        spBasicEditor.putString(CONFIG_USER_TEL, tel);
        spBasicEditor.putString(CONFIG_USER_E_MAIL, mail);
        spBasicEditor.putString(CONFIG_USER_OAUTH_NAME, oauthName);
        spBasicEditor.commit();

    }

    public String getOauthName() {
        // Returns null, not "", when no OAuth name was saved, unlike the other getters.
        return spBasic.getString(CONFIG_USER_OAUTH_NAME, null);
    }

    public String getUserName() {
        return spBasic.getString(CONFIG_USER_NAME, "");
    }

    public String getUserPassWord() {
        return spBasic.getString(CONFIG_USER_PASSWORD, "");
    }

    public boolean isAuto() {
        return spBasic.getBoolean(CONFIG_USER_AUTO_LOGIN, false);
    }

    public String getUserTel() {
        return spBasic.getString(CONFIG_USER_TEL, "");
    }

    public String getUserMail() {
        return spBasic.getString(CONFIG_USER_E_MAIL, "");
    }

    public static UserConfig getInstance(Context newcontext) {
        // The context must be non-null. Each call updates the static context, but the preferences
        // file is opened only on the first call.
        context = newcontext.getApplicationContext();
        if (userConfig == null) {
            userConfig = new UserConfig();
        }

        return userConfig;
    }

    private UserConfig() {
        // MODE_PRIVATE keeps the file readable only by this app.
        spBasic = context.getSharedPreferences(CONFIG_USER_TAG, Context.MODE_PRIVATE);
        spBasicEditor = spBasic.edit();
    }

    /**
     * Uses the same file as the fixed keys, so a caller key such as "uid" overwrites that field.
     */
    public void saveSharePersistent(String key, String value) {
        spBasicEditor.putString(key, value);
        spBasicEditor.commit();
    }

    public String getSharePersistent(String key) {
        return spBasic.getString(key, null);
    }
    
    private final String PREFS_DEVICE_ID = "device_id";
    
    /**
     * 设置设备ID
     */
    public void setPREFS_DEVICE_ID(String deviceId) {
        spBasicEditor.putString(PREFS_DEVICE_ID, deviceId);
        spBasicEditor.commit();
    }
    
    /**
     * 获得设备ID
     */
    public String getPREFS_DEVICE_ID() {
        // Returns null until setPREFS_DEVICE_ID has stored a value.
        return spBasic.getString(PREFS_DEVICE_ID, null);
    }
}
