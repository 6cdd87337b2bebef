/*
 * Carries a flight query reply with two separate lists of FlightQueryScheduleInfo, DATA_LIST and
 * flightDynamicVoList, plus a message and a success flag. Setting one list leaves the other
 * unchanged, so a reader must know which one the reply filled; success defaults to false until
 * setsuccess is called.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class FlightQueryScheduleInfoResult {

    public void setDATA_LIST(ArrayList<FlightQueryScheduleInfo> dATA_LIST) {
        DATA_LIST = dATA_LIST;
    }

    public ArrayList<FlightQueryScheduleInfo> getDATA_LIST() {
        return DATA_LIST;
    }

    private ArrayList<FlightQueryScheduleInfo> DATA_LIST;

    public void setflightDynamicVoList(ArrayList<FlightQueryScheduleInfo> flightDynamicVoList) {
        this.flightDynamicVoList = flightDynamicVoList;
    }

    public ArrayList<FlightQueryScheduleInfo> getflightDynamicVoList() {
        return this.flightDynamicVoList;
    }

    private ArrayList<FlightQueryScheduleInfo> flightDynamicVoList;

    public void setmessage(String message) {
        this.message = message;
    }

    public String getmessage() {
        return this.message;
    }

    private String message;

    public void setsuccess(boolean success) {
        this.success = success;
    }

    public boolean getsuccess() {
        return this.success;
    }

    private boolean success;
}
