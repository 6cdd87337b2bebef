/*
 * Pairs a total count with a list of BicycleObj entries; the two are set separately, so nothing
 * keeps total equal to the list size.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BicycleInfoResult {

    /***
     * 无桩自行车总数
     */
    private int total;

    /***
     * 无桩自行车列表
     */
    private ArrayList<BicycleObj> contents;

    public void settotal(int total) {
        this.total = total;
    }

    public int gettotal() {
        return total;
    }

    public void setcontents(ArrayList<BicycleObj> contents) {
        this.contents = contents;

    }

    public ArrayList<BicycleObj> getcontents() {
        return contents;
    }
}
