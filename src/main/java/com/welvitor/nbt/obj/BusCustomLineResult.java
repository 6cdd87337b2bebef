/*
 * Pairs a TOTAL count with a list of BusCustiomInfo entries; both are set independently, so TOTAL
 * need not equal the list size.
 */
package com.welvitor.nbt.obj;

import com.welvitor.nbt.apps.bus.obj.BusCustiomInfo;

import java.util.ArrayList;

public class BusCustomLineResult {
    public void setTOTAL(int tOTAL) {
        TOTAL = tOTAL;
    }

    public int getTOTAL() {
        return TOTAL;
    }

    private int TOTAL;

    public void setDATALIST(ArrayList<BusCustiomInfo> dATALIST) {
        DATALIST = dATALIST;
    }

    public ArrayList<BusCustiomInfo> getDATALIST() {
        return DATALIST;
    }

    private ArrayList<BusCustiomInfo> DATALIST;
}
