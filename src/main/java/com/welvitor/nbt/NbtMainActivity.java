/*
 * Builds the app's main screen: a master content fragment with a left and a right sliding menu,
 * and it handles the network calls made at startup. On creation it clears stored holidays, starts
 * push, initialises the DES key, and asks the server for the review-prompt interval and the
 * update-prompt interval. After a short delay it checks for a newer app version. Every result is
 * written to PopWindowSharedPreferenceManager, which the popup activity and services read later.
 * The back key asks before it stops those services and ends the process.
 */
package com.welvitor.nbt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.welvitor.nbt.apps.base.CheckPermissionsActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowActivity;
import com.welvitor.nbt.apps.popwindow.AppUpdatePopWindowService;
import com.welvitor.nbt.apps.popwindow.PopWindowService;
import com.welvitor.nbt.apps.util.Des;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.fragment.LeftFragment;
import com.welvitor.nbt.fragment.MasterFragment;
import com.welvitor.nbt.fragment.RightFragment;
import com.welvitor.nbt.obj.UpdateContent;
import com.welvitor.nbt.obj.UpdateContentResult;
import com.welvitor.nbt.obj.VerUpdateInfo;
import com.welvitor.nbt.view.StatusBarUtil;
import com.welvitor.push.PushTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.apache.http.Header;

public class NbtMainActivity extends CheckPermissionsActivity implements MasterFragment.OnButtonClickListener{

    /**
     * Set by checkUpdate just before its request is sent, and read by that request's success
     * callback to compare against the server's version.
     */
    private String versionName = null;

    /**
     * Request code passed to startActivityForResult for the write-settings screen, and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 1; 

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        StatusBarUtil.setStatusBarTranslucent(this);

        // Stored holidays are deleted every time this activity is created.
        DatabaseBox.getInstance().getHolidayQueryOperator().deleteHoliday();

        PushTools.createPushService(this);
        Des.initDESKey();//初始化des密钥
        // The Handler is created on the main thread, so the update check runs there 1500 ms later,
        // after the two interval requests below have already been sent.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                checkUpdate(false);
            }
        }, 1500);
        getCommentTimeInterval();
        getAppUpdateInterval();
        initLeftRightMenu();
    }

    /**
     * Fills the behind view with LeftFragment, the content frame with MasterFragment and the
     * secondary menu with RightFragment, and sets how the SlidingMenu looks and responds to touch.
     */
    private void initLeftRightMenu(){

        Fragment mContent = new LeftFragment();
        // set the Behind View
        setBehindContentView(R.layout.left_menu_frame);
        // The id_left_menu_frame container comes from the behind layout set on the line above.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.id_left_menu_frame, mContent)
                .commit();
        // customize the SlidingMenu
        SlidingMenu menu = getSlidingMenu();
        // LEFT_RIGHT turns on both the primary (left) and the secondary (right) menu; the
        // secondary shadow and layout set further down are used only in this mode.
        menu.setMode(SlidingMenu.LEFT_RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Fades the behind view by this amount while a menu slides open or closed.
        menu.setFadeDegree(0.35f);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_frame, new MasterFragment())
            .commit();

        menu.setSecondaryShadowDrawable(R.drawable.shadow);
        menu.setSecondaryMenu(R.layout.right_menu_frame);
        Fragment rightFragment = new RightFragment();
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.id_right_menu_frame, rightFragment)
            .commit();
    }

    /**
     * check new app. byUser: started from the right menu's "check update"; it then runs even when
     * the prompt is turned off and tells when this version is the newest.
     */
    public void checkUpdate(final boolean byUser){

        // The automatic check stops here when the update prompt is switched off; a check the user
        // asks for ignores that switch.
        if(!byUser && !PopWindowSharedPreferenceManager.getInstance(this).getAPPUpdatePopWindowFlag()){
            return;
        }

        //获取版本名称
        PackageInfo packageInfo;
        try {
            // Flag 0 fetches only the basic package data; versionName is all that is needed.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The result reaches onFailure or onSuccess after parseResponse has turned the body into
        // an UpdateContentResult.
        AsyncHttpUtil.requestUpdateContent(NbtMainActivity.this, new BaseJsonHttpResponseHandler<UpdateContentResult>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, UpdateContentResult errorResponse) {
                // A failed request clears the newest-version flag, so a failure is never recorded
                // as being up to date.
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setNewestVersionFlag(false);
                if (byUser) Window.info(NbtMainActivity.this, getString(R.string.version_update_msg3));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, UpdateContentResult response) {
                // 后台返回 version_nbr  当前应用中version  如果 后台返回number对应大于当前版本  弹出pop

                if (response == null || response.getDATA_LIST() == null || response.getDATA_LIST().isEmpty()){
                    // A missing or empty list counts as up to date for the message, and the
                    // newest-version flag is left as it was.
                    if (byUser) Window.info(NbtMainActivity.this, getString(R.string.version_update_msg1));
                    return ;
                }

                // Only the first entry of DATA_LIST is used for the force flag, version, download
                // path and content.
                String isForce = response.getDATA_LIST().get(0).getIS_FORCE();

                // The dot is escaped because split takes a regex; "2.10.1" gives ["2","10","1"],
                // and parts compare as numbers, so 10 ranks above 9.
                String[] newVersionArray = response.getDATA_LIST().get(0).getVERSION_NBR().split("\\.");
                String[] currentVersionArray = versionName.split("\\.");
                int length ;
                boolean needUpdate = false;
                // Only as many parts as the shorter version has are compared here; any extra parts
                // are handled after the loop.
                if (newVersionArray.length>currentVersionArray.length)
                    length = currentVersionArray.length;
                else
                    length = newVersionArray.length;

                // The first unequal part decides. For server "2.1" against current "2.0.5", part 0
                // is equal and part 1 is 1 > 0, so needUpdate becomes true. For server "1.9"
                // against current "2.0", part 0 is 1 < 2, so the app is the newest.
                for (int i=0;i<length;i++){
                    if (Integer.valueOf(newVersionArray[i]) < Integer.valueOf(currentVersionArray[i])){
                        PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setNewestVersionFlag(true);
                        if (byUser) Window.info(NbtMainActivity.this, getString(R.string.version_update_msg1));
                        return;//当前版本>新版本
                    }else if (Integer.valueOf(newVersionArray[i]) > Integer.valueOf(currentVersionArray[i] )){
                        needUpdate = true;
                        break;
                    }
                }

                // When all shared parts are equal, the longer version is the newer one. Server
                // "2.0" against current "2.0.1" returns as newest; server "2.0.1" against current
                // "2.0" falls through to the popup.
                if (!needUpdate){
                    if (currentVersionArray.length >= newVersionArray.length){
                         PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setNewestVersionFlag(true);
                        if (byUser) Window.info(NbtMainActivity.this, getString(R.string.version_update_msg1));
                        return;
                    }
                }

                // From here an update is available.
                String url       = response.getDATA_LIST().get(0).getAPP_PATH();
                String contentStr = response.getDATA_LIST().get(0).getVERSION_CONTENT();
                StringBuffer  strBuffer = new StringBuffer();
                strBuffer.append(getString(R.string.version_msg1)+ "  ");
                strBuffer.append(response.getDATA_LIST().get(0).getVERSION_NBR()+"\n");
                strBuffer.append(getString(R.string.version_msg2) +"\n");// 升级内容
                // Each '%' starts a new numbered line, so "Fix A%Fix B" becomes "1.Fix A" and
                // "2.Fix B".
                String [] result = contentStr.split("%");
                for (int i = 0; i < result.length; i++) {
                    // i+1 is added as an int before the concatenation, so numbering starts at 1,
                    // not "01".
                    strBuffer.append(i+1 + "." + result[i] + "\n");
                }
                strBuffer.append("\n" + getString(R.string.version_msg3));

                // The popup activity gets its text and download URL from these preferences, so
                // they are written before it is started; IS_FORCE is passed on as the server's raw
                // string.
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setNewestVersionFlag(false);
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setAPPUpdateContent(strBuffer.toString());
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setAPPDownloadUrl(url);
                Intent intent = new Intent(NbtMainActivity.this, AppUpdatePopWindowActivity.class);
                intent.putExtra("IS_FORCE",isForce);
                startActivity(intent);
            }

            @Override
            protected UpdateContentResult parseResponse(String responseString, boolean isfailure) throws Throwable {
                // Both success and failure bodies are parsed with JsonUtil into the same result
                // type.
                return (UpdateContentResult) JsonUtil.jsonToBean(responseString, UpdateContentResult.class);
            }

        });


    }

    private void getAppUpdateInterval(){

        // Asks for the interval stored under key "VERSION_UPDATE"; getCommentTimeInterval uses the
        // same call with "REVIEW".
        AsyncHttpUtil.getAppUpdateInterval(this, "VERSION_UPDATE", new BaseJsonHttpResponseHandler<VerUpdateInfo>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, VerUpdateInfo errorResponse) {
                // A failure stores null, which clears any earlier interval.
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setUpdatePopWindowInterval(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, VerUpdateInfo response) {
                if (response != null ){
                    String interval = response.getTIME_INTERVAL();
                    // Only a positive interval is stored. Null, zero or a non-numeric value is
                    // ignored.
                    if(intervalOf(interval) >0){
                        PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setUpdatePopWindowInterval(interval);
                    }
                }
            }

            @Override
            protected VerUpdateInfo parseResponse(String responseString, boolean isfailure) throws Throwable {
                return (VerUpdateInfo) JsonUtil.jsonToBean(responseString, VerUpdateInfo.class);
            }

        });

    }

    /** The server's interval, or 0 when it is missing or not a number. */
    private static int intervalOf(String interval) {
        try {
            // "30" gives 30 and "abc" gives 0. "-5" gives -5, which callers reject through their >
            // 0 test.
            return interval == null ? 0 : Integer.parseInt(interval);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void getCommentTimeInterval(){

        // No request is made when the review prompt is switched off.
        if (!PopWindowSharedPreferenceManager.getInstance(this).getCommentPopWindowFlag()){
            return;
        }

        AsyncHttpUtil.getAppUpdateInterval(this, "REVIEW", new BaseJsonHttpResponseHandler<VerUpdateInfo>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, VerUpdateInfo errorResponse) {
                PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setCommentPopWindowInterval(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, VerUpdateInfo response) {
                if (response != null ){

                    String interval = response.getTIME_INTERVAL();
                    if(intervalOf(interval) >0){
                        PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setCommentPopWindowInterval(interval);
                        // PopWindowService starts only after a positive review interval has been
                        // stored.
                        startPopWindowService();
                    }

                }
            }

            @Override
            protected VerUpdateInfo parseResponse(String responseString, boolean isfailure) throws Throwable {
                return (VerUpdateInfo) JsonUtil.jsonToBean(responseString, VerUpdateInfo.class);
            }

        });

    }

    private void startPopWindowService(){

        // The start time is kept to the minute on a 24-hour clock and stored as text for
        // PopWindowService to read.
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal = Calendar.getInstance();
        String now = dateFormate.format(cal.getTime());
        PopWindowSharedPreferenceManager.getInstance(NbtMainActivity.this).setAPPStartTime(now);

        Intent i = new Intent(this, PopWindowService.class);
        startService(i);

    }

    private boolean isAutoLoginSuccess(){
        // userConfig
        UserConfig userConfig = UserConfig.getInstance(this);
        String loginName = userConfig.getUserName();
        String passWord  = userConfig.getUserPassWord();
        boolean autoFlag = userConfig.isAuto();

        // All three must hold: auto-login is on, and both the stored name and the stored password
        // are non-empty.
        if (autoFlag && loginName.length() >0 && passWord.length() > 0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Checking the repeat count keeps a held-down back key from opening a confirm dialog again
        // and again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){

            Window.confirm(this,
                    getString(R.string.title2),
                    getString(R.string.message4),

                    new Callback(){
                        @Override
                        public void handle(Object obj){
                            // Both popup services are stopped and analytics is told of the exit
                            // before System.exit ends the process.
                            stopService(new Intent(NbtMainActivity.this, PopWindowService.class));
                            stopService(new Intent(NbtMainActivity.this, AppUpdatePopWindowService.class));
                            MobclickAgent.onKillProcess(NbtMainActivity.this);
                            System.exit(0);
                        }
                        @Override
                        public void error(Object obj){

                        }
                    });

            // The back key is consumed whether or not the user confirms; other keys return false
            // and are not passed to super.
            result = true;
        }
        return result;
    }

    public void onButtonClick(int menuId) {
        // Person and count open the left (primary) menu, more opens the right (secondary) menu,
        // and any other id is ignored.
        switch (menuId) {
            case R.id.person:
            case R.id.main_count:
                getSlidingMenu().showMenu();
                break;
            case R.id.more:
                getSlidingMenu().showSecondaryMenu();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_WRITE_SETTINGS && Settings.System.canWrite(this)) {
        }
        
    }
    
    private void requestWriteSettings() 
    {
        // Opens the system screen that grants this package the right to write system settings; the
        // result comes back to onActivityResult with REQUEST_CODE_WRITE_SETTINGS.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));

        startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
    }

    /**
     * On a connectivity broadcast it shows message2 when no network is connected; a broadcast with
     * action "network error" shows the same message.
     */
    class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            boolean isConnected = false ;
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                if(connectivityManager != null)
                {
                    // One network in the CONNECTED state is enough; the loop stops at the first
                    // one found.
                    NetworkInfo [] info = connectivityManager.getAllNetworkInfo();
                    if(info != null)
                    {
                        for(int i = 0; i < info.length; i++)
                        {
                            if(info[i].getState() == NetworkInfo.State.CONNECTED)
                            {
                                isConnected = true;
                                break;
                            }
                        }
                    }
                }
                if(!isConnected)
                {
                    Toast.makeText(NbtMainActivity.this, getString(R.string.message2), Toast.LENGTH_LONG).show();
                }
            }
            else if(action.equals("network error"))
            {
                // This branch uses the receiver's context for both the toast and the string, not
                // the activity.
                Toast.makeText(context, context.getString(R.string.message2), Toast.LENGTH_LONG).show();
            }
        }
    }

}//end class
