/*
 * Wraps a list of BusCustomOrderInfo; getDATA_LIST returns the very list last passed to
 * setDATA_LIST, or null.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

/**
 * 预订验票结果
 */
public class BusCustomOrderInfoResult {

    private ArrayList<BusCustomOrderInfo> DATA_LIST;

    public void setDATA_LIST(ArrayList<BusCustomOrderInfo> value) {
        DATA_LIST = value;
    }

    public ArrayList<BusCustomOrderInfo> getDATA_LIST() {
        return DATA_LIST;
    }

}
