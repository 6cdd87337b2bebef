/*
 * Holds the pile status of one bicycle site: site id, single-site code, status code, a flag for
 * bikes present, and three counts. Unlike the integer counts in BicycleObj, totalPiles,
 * vacancyCount and realCount are strings here, so callers must parse them before doing arithmetic
 * and handle text that is not a number.
 */
package com.welvitor.nbt.obj;

public class BicyclePilePositionInfo {

    private String bikeSiteId; // 自行车站点id

    private String coltServPosId;// 单个站点code

    private String statusNo;// 状态码

    /**
     * Defaults to false until setisExist is called; it is not computed from realCount.
     */
    private boolean isExist;// 是否有实有车

    private String totalPiles;// 总桩数

    private String vacancyCount;// 空闲车桩

    private String realCount;// 实有车

    public void setbikeSiteId(String bikeSiteId) {
        this.bikeSiteId = bikeSiteId;
    }

    public String getbikeSiteId() {
        return this.bikeSiteId;
    }

    public void setcoltServPosId(String coltServPosId) {
        this.coltServPosId = coltServPosId;
    }

    public String getcoltServPosId() {
        return this.coltServPosId;
    }

    public void setstatusNo(String statusNo) {
        this.statusNo = statusNo;
    }

    public String getstatusNo() {
        return this.statusNo;
    }

    public void setisExist(boolean isExist) {
        this.isExist = isExist;
    }

    public boolean getisExist() {
        return this.isExist;
    }

    public void settotalPiles(String totalPiles) {
        this.totalPiles = totalPiles;
    }

    public String gettotalPiles() {
        return this.totalPiles;
    }

    public void setvacancyCount(String vacancyCount) {
        this.vacancyCount = vacancyCount;
    }

    public String getvacancyCount() {
        return this.vacancyCount;
    }

    public void setrealCount(String realCount) {
        this.realCount = realCount;
    }

    public String getrealCount() {
        return this.realCount;
    }
}
