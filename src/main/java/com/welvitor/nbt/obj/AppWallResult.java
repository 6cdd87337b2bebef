/*
 * Holds the list of recommended app entries, set and read as the same list reference with no
 * copying.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class AppWallResult {

    public void setDATALIST(ArrayList<AppsRecommendItem> DATALIST) {
        this.DATALIST = DATALIST;
    }

    public ArrayList<AppsRecommendItem> getDATALIST() {
        return DATALIST;
    }

    private ArrayList<AppsRecommendItem> DATALIST;
}
