/*
 * Lazily created singleton that keeps the push service's app, channel and user ids in a private
 * SharedPreferences file. setConfig writes all three in one synchronous commit through the single
 * editor made at construction, and each getter returns an empty string when nothing is stored.
 */
package com.welvitor.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvitor.nbt.NbtApplication;

public class PushServiceConfig {
    private SharedPreferences spBasic;
    private SharedPreferences.Editor spBasicEditor;
    private final  String CONFIG_PUSHSERVICE_TAG="CONFIG_PUSHSERVICE_TAG";
    private final  String CONFIG_PUSH_APP_ID="appid";
    private final  String CONFIG_PUSH_CHANNEL_ID="channelid";
    private final  String CONFIG_PUSH_USER_ID="userid";
    private static PushServiceConfig instance;
    
    private PushServiceConfig(){
        spBasic = NbtApplication.getAppContext().getSharedPreferences(
                CONFIG_PUSHSERVICE_TAG, Context.MODE_PRIVATE);
        spBasicEditor = spBasic.edit();
    }
    
    public void setConfig(String appID,String channelID,String userID){
        spBasicEditor.putString(CONFIG_PUSH_APP_ID, appID);
        spBasicEditor.putString(CONFIG_PUSH_CHANNEL_ID, channelID);
        spBasicEditor.putString(CONFIG_PUSH_USER_ID, userID);
        spBasicEditor.commit();
    }
    
    public String getAppID(){
        return spBasic.getString(CONFIG_PUSH_APP_ID, "");
    }
    
    public String getChannelID(){
        return spBasic.getString(CONFIG_PUSH_CHANNEL_ID, "");
    }
    
    public String getUSERID(){
        return spBasic.getString(CONFIG_PUSH_USER_ID, "");
    }
    
    /**任一配置项非空即视为已配置*/
    public boolean isConfigOK(){
        // For example, a stored channel id alone gives true, while all three empty or never set
        // gives false.
        return  !(getAppID().equals("")&&getChannelID().equals("")&&getUSERID().equals(""));
    }
    
    /**
     * The first call creates the instance and opens the preferences file through NbtApplication's
     * context.
     */
    public static PushServiceConfig getInstance(){
        if(instance==null){
            instance=new PushServiceConfig();
        }
        return instance;
    }
}
