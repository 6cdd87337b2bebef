/*
 * Describes one bicycle site entry: identity and place data come through the constructor, while
 * counts, status and the map point are filled in later through setters. Equality and hashing both
 * use only title and stopsID, so two entries with different distances or counts can still match as
 * HashSet or HashMap keys.
 */
package com.welvitor.nbt.obj;

import com.baidu.mapapi.model.LatLng;

public class BicycleObj {

    /***
     * 无桩自行车名称
     */
    private String title;

    /***
     * 距用户当前位置距离
     */
    private String distance;

    /***
     * 无桩自行车的id
     */
    private String uid;

    /***
     * 站点的id
     */

    private String stopsID;

    /***
     * 无桩自行车位置经纬度
     */
    private double[] location;

    /***
     * 无桩自行车站点位置
     */
    private String address;

    /**
     * Map coordinate kept apart from location; nothing in this class derives one from the other,
     * so callers set each on its own.
     */
    private LatLng pt;

    /***
     * 可借用的无桩自行车总数
     */
    private int totle_num;

    private int realCount;// 实有车

    private int vacancyCount;// 空位数

    private int malfunctionCount;// 故障车

    private int totalPiles;// 总桩数

    private boolean isExist;// 是否有实有车

    private String statusNo;// 状态码

    private String bikeSiteName;// 自行车站点名称

    private String bikeSiteCode;// 自行车站点code

    private String bike_site_id;

    /**
     * Sets seven of the fields; the counts stay 0, isExist false, and pt, statusNo and the site
     * name and code null until their setters run. The location array is kept by reference.
     */
    public BicycleObj(String title, String distance, String uid,
                      String stopsID, String address, double[] location, String bike_site_id) {
        this.title = title;
        this.distance = distance;
        this.uid = uid;
        this.stopsID = stopsID;
        this.address = address;
        this.location = location;
        this.bike_site_id = bike_site_id;
    }

    public void setStatusNo(String statusNo) {
        this.statusNo = statusNo;
    }

    public String getStatusNo() {
        return this.statusNo;
    }

    public void setbikeSiteCode(String bikeSiteCode) {
        this.bikeSiteCode = bikeSiteCode;
    }

    public String getbikeSiteCode() {
        return this.bikeSiteCode;
    }

    public void setbikeSiteName(String bikeSiteName) {
        this.bikeSiteName = bikeSiteName;
    }

    public String getbikeSiteName() {
        return this.bikeSiteName;
    }

    public void setisExist(boolean isExist) {
        this.isExist = isExist;
    }

    public boolean getisExist() {
        return this.isExist;
    }

    public void settotalPiles(int totalPiles) {
        this.totalPiles = totalPiles;
    }

    public int gettotalPiles() {
        return this.totalPiles;
    }

    public void setmalfunctionCount(int malfunctionCount) {
        this.malfunctionCount = malfunctionCount;
    }

    public int getmalfunctionCount() {
        return this.malfunctionCount;
    }

    public void setvacancyCount(int vacancyCount) {
        this.vacancyCount = vacancyCount;
    }

    public int getvacancyCount() {
        return this.vacancyCount;
    }

    public void setrealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getrealCount() {
        return this.realCount;
    }

    public void setstopsID(String stopsID) {
        this.stopsID = stopsID;
    }

    public String getstopsID() {
        return this.stopsID;
    }

    public void setpt(LatLng pt) {
        this.pt = pt;
    }

    public LatLng getpt() {
        return this.pt;
    }

    public void settotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int gettotle_num() {
        return this.totle_num;
    }

    public String gettitle() {
        return this.title;
    }

    public String getdistance() {
        return this.distance;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's location.
     */
    public double[] getlocation() {
        return this.location;
    }

    public String getaddress() {
        return this.address;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public void setuid(String uid) {
        this.uid = uid;
    }

    public String getuid() {
        return this.uid;
    }

    public void setdistance(String distance) {
        this.distance = distance;
    }

    public void setlocation(double[] location) {
        this.location = location;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getBike_site_id() {
        return bike_site_id;
    }

    public void setBike_site_id(String bike_site_id) {
        this.bike_site_id = bike_site_id;
    }

    /**
     * Matches when the titles are equal and this object's stopsID is non-null and equal to the
     * other's; title must be non-null on this object, since its equals is called directly.
     * Example: two entries with the same title and stopsID text are equal even if their distances
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, so the null test only makes that case explicit.
        if (o == null || !(o instanceof BicycleObj)) {
            return false;
        }
        BicycleObj obj = (BicycleObj) o;
        return gettitle().equals(obj.gettitle()) && getstopsID() != null
                && getstopsID().equals(obj.getstopsID());
    }

    @Override
    public int hashCode() {
        // Combines the title and stopsID hashes with the usual multiply-by-31 step, treating null
        // as 0, so any two objects that equals accepts share a hash code.
        int result = title == null ? 0 : title.hashCode();
        return 31 * result + (stopsID == null ? 0 : stopsID.hashCode());
    }
}
