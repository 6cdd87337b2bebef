/*
 * Static helpers for the push service. createPushService starts it with the api_key metadata
 * value, and the hard stop and resume calls act only when the enabled state differs. stopService
 * and resumeService only set a flag in SystemConfig and do not call the push library.
 */
package com.welvitor.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.welvitor.nbt.SystemConfig;

/**
 * 推送服务的管理类*/
public class PushTools {
    /**第几次启动service*/
    public static int startServiceCount;
    /*创建服务*/
    public static void createPushService(Context mContext){
        PushManager.startWork(mContext, 0,
                Utils.getMetaValue(mContext, "api_key"));
    }
    /*停止当前的服务*/
    public static void stopService(){
        SystemConfig.getInstance().setPushedConfig(false);
    }
    /*恢复当前服务*/
    public static void resumeService(){
        SystemConfig.getInstance().setPushedConfig(true);
    }
    public static void printCount(){
    }
    /*停止推送服务，释放所有的推送服务*/
    public static void stopHardService(Context mContext){
        if(PushManager.isPushEnabled(mContext)){
            PushManager.stopWork(mContext);
        }
    }
    /*恢复推送服务*/
    public static void resumeHardService(Context mContext){
        if(!PushManager.isPushEnabled(mContext)){
            PushManager.resumeWork(mContext);
        }
    }
}
