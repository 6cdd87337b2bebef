/*
 * Wraps a list of BusAndBikeCollectionInfo entries, kept by reference and returned as is,
 * including null.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BusAndBikeCollectionInfoResult {

    public void setDATALIST(
            ArrayList<BusAndBikeCollectionInfo> dATALIST) {
        DATALIST = dATALIST;
    }

    public ArrayList<BusAndBikeCollectionInfo> getDATALIST() {
        return DATALIST;
    }

    private ArrayList<BusAndBikeCollectionInfo> DATALIST;
}
