/*
 * Signs a user in, either with a stored name and password or with a third-party account, and tells
 * the server when the user signs out. One shared instance keeps the last non-null Activity it was
 * given and uses it to reach UserConfig and the package manager. Every request is built by
 * ProtocolSpliceMaster, together with the push client user ID and the channel ID from
 * PushServiceConfig, and sent through HttpUtil to the same service URL. The two-argument signIn
 * uses the server's JSON reply to set UserConfig's logged-in flag and stored user ID.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.push.PushServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInUtil {
    private String TAG = "LoginUtil";
    /**
     * Is replaced only when getInstance gets a non-null activity, so it stays held by the shared
     * instance until then.
     */
    private Activity mActivity;
	private boolean isQQLogin = false;//是否使用QQ登录
	private static SignInUtil signInUtil;
    //QQ登录需要的scope信息
    private static final String QQ_SCOPE = "get_simple_userinfo," +
            "get_info," +
            "add_t " +
            "del_t " +
            "add_pic_t," +
            "get_repost_list";
    private SignInUtil() {
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Creates the shared instance on the first call. A null activity keeps the previous one, so a
     * first call with null leaves mActivity null for later methods.
     */
    public static SignInUtil getInstance(Activity activity) {

        if (signInUtil == null) {
            signInUtil = new SignInUtil();
        }

        if (activity != null) {
            signInUtil.setActivity(activity);
        }

        return signInUtil;
    }

    public boolean ready() {

        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Callback callback) {

    }

    public void loginBySina() {

    }

    /**
     * 退出登录：通知服务器注销当前用户（须在清除本地用户信息之前调用）
     */
    public void logout(Callback callback) {
        // Reads the stored public user ID and the push IDs, which the logout request sends
        // together.
        String pubUserId = UserConfig.getInstance(mActivity).getUserID();
        String clientUserId = PushServiceConfig.getInstance().getUSERID();
        String channelId = PushServiceConfig.getInstance().getChannelID();
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance().spliceLogoutList(pubUserId, clientUserId, channelId), callback);
    }

    /**
     * Returns true whenever the stored auto-login flag is set, whether or not a sign-in request
     * goes out, and false otherwise.
     */
    public boolean autoLogin() {
        boolean autoFlag = true;
        //获取是否自动登陆的信息
        UserConfig cfg = UserConfig.getInstance(mActivity);

        if (cfg.isAuto()) {
            if (!cfg.isLogged()) {
                //记录当前登录状态为已登录
                String userId = cfg.getUserID();
                // UserConfig returns "" when no ID is stored, so the in-memory flag is raised only
                // for a non-empty saved ID.
                if (userId != null && userId.length() > 0) {
                    cfg.setLogged(true);
                }

                Log.d(TAG, "自动登录");
                String loginName = cfg.getUserName();
                String password = cfg.getUserPassWord();
                // Empty strings mean no credentials were saved, and no request is sent then.
                if (loginName.length() > 0 && password.length() > 0) {
                    signIn(loginName, password);
                }
            }
        } else {
            autoFlag = false;
        }
        return autoFlag;
    }

    public void signIn(String userName, String password) {
        // This reply handler makes the stored login state follow the server result.
        signIn(userName, password, new Callback() {
            @Override
            public void handle(Object data) {
                String jsonStr = data.toString();
                boolean isLogin = false;

                UserConfig userConfig = UserConfig.getInstance(mActivity);
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A missing RESULT object or success field throws JSONException and ends up in
                    // the reset below. For example,
                    // {"RESULT":{"success":"true"},"PUB_USER_ID":"42"} saves "42" and marks the
                    // user logged in.
                    if(jsonObj.getJSONObject("RESULT").getString("success").equals("true")) {
                        if(!jsonObj.isNull("PUB_USER_ID")) {
                            userConfig.saveUserId(jsonObj.getString("PUB_USER_ID"));
                            userConfig.setLogged(true);
                            isLogin = true;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any outcome other than a confirmed user ID clears the flag and the saved ID, so
                // a stale ID is not kept after a failed sign-in.
                if(!isLogin) {
                    userConfig.setLogged(false);
                    userConfig.saveUserId(null);
                }
            }

            // A transport error leaves the flag and the saved ID unchanged.
            @Override
            public void error(Object data) {

            }
        });
    }

	/**
	 * 登录
	 */
    public void signIn(String userName, String password, Callback callback) {
        String clientUserId = PushServiceConfig.getInstance().getUSERID();                 //获取移动终端用户唯一ID
        Log.d(TAG, "clientUserId:" + clientUserId);
        String channelId = PushServiceConfig.getInstance().getChannelID();                 //获取渠道ID
        Log.d(TAG, "channelId:" + channelId);

        PackageInfo localPackageInfo = null;
        try {
            // Needs mActivity to have been set through getInstance, since the package lookup goes
            // through it.
            localPackageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = localPackageInfo.versionName;

        // The app's versionName goes with the credentials and push IDs so the server receives the
        // client version.
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance().spliceSignInList(userName, password, clientUserId, channelId, versionName), callback);
    }

	/**
	 * 第三方帐号登录
	 */
    public void signInOauth(final String type, String uid, Callback callback) {
        // Follows the same steps as the three-argument signIn, but the request carries the account
        // type and uid in place of a name and password.
        String clientUserId = PushServiceConfig.getInstance().getUSERID();                 //获取移动终端用户唯一ID
        Log.d(TAG, "clientUserId:" + clientUserId);
        String channelId = PushServiceConfig.getInstance().getChannelID();                 //获取渠道ID
        Log.d(TAG, "channelId:" + channelId);

        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = localPackageInfo.versionName;

        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance().spliceSignInListOauth(type, uid, clientUserId, channelId, versionName), callback);
    }
}
