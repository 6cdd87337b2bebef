/*
 * Holds real-time data for one station on a bus line: the station name, line name, STRANK position
 * and a list of BusDurationInfo entries.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BusRealTimeInfo {

    private int STRANK;

    private String BUS_LINE_NAME;

    private ArrayList<BusDurationInfo> DURAS;

    /**
     * Stores the list itself, not a copy; the entries keep whatever order the caller gave them.
     */
    public void setDURAS(ArrayList<BusDurationInfo> dURAS) {
        DURAS = dURAS;
    }

    public ArrayList<BusDurationInfo> getDURAS() {
        return this.DURAS;
    }

    private String STATION_NAME; // 站点名字

    public void setSTATION_NAME(String STATION_NAME) {
        this.STATION_NAME = STATION_NAME;
    }

    public String getSTATION_NAME() {
        return this.STATION_NAME;
    }

    public void setSTRANK(int STRANK) {
        this.STRANK = STRANK;
    }

    public int getSTRANK() {
        return this.STRANK;
    }

    public void setBUS_LINE_NAME(String BUS_LINE_NAME) {
        this.BUS_LINE_NAME = BUS_LINE_NAME;
    }

    public String getBUS_LINE_NAME() {
        return this.BUS_LINE_NAME;
    }

}
