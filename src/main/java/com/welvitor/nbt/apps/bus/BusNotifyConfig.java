/*
 * Keeps the bus arrival alert settings in a private SharedPreferences file and hands out one
 * shared instance through getInstance. Refresh time, alert method and station count each have a
 * value key and a second key. The second key records which entry of the selection list was picked.
 * Up and down direction alerts have their own keys. Every setter writes one int and commits at
 * once, and every getter supplies a default when the key is absent. The instance is built from
 * NbtApplication's context on first use, so that context must be ready before the first
 * getInstance call.
 */
package com.welvitor.nbt.apps.bus;

import android.app.Activity;
import android.content.SharedPreferences;

import com.welvitor.nbt.NbtApplication;

/**
 * 设置公车到站提醒配置文件
 *
 */

public class BusNotifyConfig {
    private SharedPreferences spBasic;
    /**
     * One editor is shared by every setter, and each put is followed by commit, which writes to
     * disk before returning.
     */
    private SharedPreferences.Editor spBasicEditor;
    private static BusNotifyConfig instance;
    /**
     * Name of the preferences file. Changing it or any key string below makes values saved under
     * the old name unreachable.
     */
    private final String CONFIG_BUSNOTIFY_TAG = "CONFIG_BUSNOTIFY_TAG";
    private final String CONFIG_BUSNOTIFY_REFRESHTIME = "refreshTime";
    private final String CONFIG_BUSNOTIFY_NOTIFYMOTHOD = "notifyMothod";
    private final String CONFIG_BUSNOTIFY_STATIONCOUNT = "stationCount";
    private final String CONFIG_BUSNOTIFY_UPNOTIFY_POSITION = "upNotifyPositon";
    private final String CONFIG_BUSNOTIFY_DOWNNOTIFY_POSITION = "downNotifyPosition";
    private final String CONFIG_BUSNOTIFY_REFRESHTIME_POSITION = "refreshTimePositon";
    private final String CONFIG_BUSNOTIFY_NOTIFYMOTHOD_POSITION = "notifyMothodPositon";
    private final String CONFIG_BUSNOTIFY_STATIONCOUNT_POSTION = "stationCountPositon";

    private BusNotifyConfig() {
        spBasic = NbtApplication.getAppContext().getSharedPreferences(
                CONFIG_BUSNOTIFY_TAG, Activity.MODE_PRIVATE);

        spBasicEditor = spBasic.edit();
    }

    /**
     * 设置实时数据刷新时间
     */
    public void setRefreshTime(int Time) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_REFRESHTIME, Time);
        spBasicEditor.commit();
    }

    /**
     * 获取实时数据刷新时间
     */
    public int getRefreshTime() {
        // Defaults to 5000, the value of the first refresh entry in BusNotifyDialog, which matches
        // the position default of 0.
        return spBasic.getInt(CONFIG_BUSNOTIFY_REFRESHTIME, 5000);
    }

    /**
     * 设置提示振铃
     */
    public void setNotifyMothod(int type) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_NOTIFYMOTHOD, type);
        spBasicEditor.commit();
    }

    /**
     * 获取提示振铃
     */
    public int getNotifyMothod() {
        // Default 3 is the value of the third alert-method entry, which matches the position
        // default of 2 below.
        return spBasic.getInt(CONFIG_BUSNOTIFY_NOTIFYMOTHOD, 3);
    }


    /**
     * 设置提醒站数
     */
    public void setStationCount(int count) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_STATIONCOUNT, count);
        spBasicEditor.commit();
    }

    /**
     * 获取提醒站数
     */
    public int getStationCount() {
        // Default 1 is the value of the first station-count entry, which matches the position
        // default of 0.
        return spBasic.getInt(CONFIG_BUSNOTIFY_STATIONCOUNT, 1);
    }


    /**
     * 设置实时数据刷新时间选择框位置
     */
    public void setRefreshTimePosition(int position) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_REFRESHTIME_POSITION, position);
        spBasicEditor.commit();
    }

    /**
     * 获取实时数据刷新时间选择框位置
     */
    public int getRefreshTimePosition() {
        return spBasic.getInt(CONFIG_BUSNOTIFY_REFRESHTIME_POSITION, 0);
    }

    /**
     * 设置提示振铃选择框位置
     */
    public void setNotifyMothodPosition(int position) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_NOTIFYMOTHOD_POSITION, position);
        spBasicEditor.commit();
    }

    /**
     * 获取提示振铃选择框位置
     */
    public int getNotifyMothodPosition() {
        // Position 2 is the third alert-method entry, whose value is 3, the default of
        // getNotifyMothod.
        return spBasic.getInt(CONFIG_BUSNOTIFY_NOTIFYMOTHOD_POSITION, 2);
    }


    /**
     * 设置提醒站数选择框位置
     */
    public void setStationCountPosition(int position) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_STATIONCOUNT_POSTION, position);
        spBasicEditor.commit();
    }

    /**
     * 获取提醒站数选择框位置
     */
    public int getStationCountPosition() {
        return spBasic.getInt(CONFIG_BUSNOTIFY_STATIONCOUNT_POSTION, 0);
    }

    /**
     * 获取上行到站提醒
     */
    public int getUpNotifyPosition() {
        // Returns -1 when nothing has been saved for the up direction.
        return spBasic.getInt(CONFIG_BUSNOTIFY_UPNOTIFY_POSITION, -1);
    }

    /**
     * 设置上行到站提醒
     */
    public void setUpNotifyPosition(int position) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_UPNOTIFY_POSITION, position);
        spBasicEditor.commit();
    }

    /**
     * 获取下行到站提醒
     */
    public int getDownNotifyPosition() {
        // Returns -1 when nothing has been saved for the down direction.
        return spBasic.getInt(CONFIG_BUSNOTIFY_DOWNNOTIFY_POSITION, -1);
    }

    /**
     * 设置下行到站提醒
     */
    public void setDownNotifyPosition(int position) {
        spBasicEditor.putInt(CONFIG_BUSNOTIFY_DOWNNOTIFY_POSITION, position);
        spBasicEditor.commit();
    }

    public static BusNotifyConfig getInstance() {
        // Built on the first call and reused afterwards, so all callers share one preferences file
        // and one editor.
        if (instance == null) {
            instance = new BusNotifyConfig();
        }

        return instance;
    }

}
