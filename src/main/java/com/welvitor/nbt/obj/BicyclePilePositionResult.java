/*
 * Carries the reply for one site's pile query: a success flag, a message, the site code and a list
 * of BicyclePilePositionInfo entries.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BicyclePilePositionResult {

    private String message;

    /**
     * Defaults to false, so a result whose flag was never set reads as failed.
     */
    private boolean success;

    private String bicycleCode;// 自行车站点code

    private ArrayList<BicyclePilePositionInfo> bikeInfoList;

    public void setmessage(String message) {
        this.message = message;
    }

    public String getmessage() {
        return this.message;
    }

    public boolean getsuccess() {
        return this.success;
    }

    public void setsuccess(boolean success) {
        this.success = success;
    }

    public void setbicycleCode(String bicycleCode) {
        this.bicycleCode = bicycleCode;
    }

    public String getbicycleCode() {
        return this.bicycleCode;
    }

    /**
     * Keeps the given list by reference; null is stored as is, so readers should check before
     * iterating.
     */
    public void setbikeInfoList(ArrayList<BicyclePilePositionInfo> bikeInfoList) {
        this.bikeInfoList = bikeInfoList;
    }

    public ArrayList<BicyclePilePositionInfo> getbikeInfoList() {
        return this.bikeInfoList;
    }
}
