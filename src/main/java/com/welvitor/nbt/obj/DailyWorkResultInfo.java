/*
 * Wraps one list of HomeCompanyObj entries, stored and returned as the same reference, with no
 * copying or null check.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class DailyWorkResultInfo {

    /***
     * 我的家、公司查询结果
     */
    private ArrayList<HomeCompanyObj> QUERY_MYLIFE_FLAG;

    public void setQUERY_MYLIFE_FLAG(
            ArrayList<HomeCompanyObj> qUERY_MYLIFE_FLAG) {
        QUERY_MYLIFE_FLAG = qUERY_MYLIFE_FLAG;
    }

    public ArrayList<HomeCompanyObj> getQUERY_MYLIFE_FLAG() {
        return QUERY_MYLIFE_FLAG;
    }
}
