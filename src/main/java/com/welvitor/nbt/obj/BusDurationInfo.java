/*
 * Holds one pair of integers, DURA and STATIONS, stored as given with no unit conversion or range
 * checks.
 */
package com.welvitor.nbt.obj;

public class BusDurationInfo {

    public void setDURA(int DURA) {
        this.DURA = DURA;
    }

    public int getDURA() {
        return this.DURA;
    }

    private int DURA; // 时间

    public void setSTATIONS(int STATIONS) {
        this.STATIONS = STATIONS;
    }

    public int getSTATIONS() {
        return this.STATIONS;
    }

    private int STATIONS; // 站数
}
