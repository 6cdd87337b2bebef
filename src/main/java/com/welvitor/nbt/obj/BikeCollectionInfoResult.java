/*
 * Wraps one list of BusAndBikeCollectionInfo entries, stored and returned as the same reference
 * without copying or null checks.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class BikeCollectionInfoResult {

    public void setQUERY_MYPOI_BYPAGE(
            ArrayList<BusAndBikeCollectionInfo> QUERY_MYPOI_BYPAGE) {
        this.QUERY_MYPOI_BYPAGE = QUERY_MYPOI_BYPAGE;
    }

    public ArrayList<BusAndBikeCollectionInfo> getQUERY_MYPOI_BYPAGE() {
        return QUERY_MYPOI_BYPAGE;
    }

    private ArrayList<BusAndBikeCollectionInfo> QUERY_MYPOI_BYPAGE;
}
