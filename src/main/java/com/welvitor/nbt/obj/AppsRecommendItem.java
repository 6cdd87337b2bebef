/*
 * Plain holder for one recommended app: four strings for an image path, name, download path and
 * description, each set and read directly with no checks.
 */
package com.welvitor.nbt.obj;

public class AppsRecommendItem {

    // 图片链接地址
    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    /**
     * Stores the argument unchanged; null or empty values pass through as given.
     */
    public void setIMAGEPATH(String mPictureUrl) {
        IMAGEPATH = mPictureUrl;
    }

    private String IMAGEPATH;

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_NAME(String mTitle) {
        APP_NAME = mTitle;
    }

    private String APP_NAME;

    public String getAPP_DOWNPATH() {
        return APP_DOWNPATH;
    }

    public void setAPP_DOWNPATH(String mDownLoadUrl) {
        APP_DOWNPATH = mDownLoadUrl;
    }

    private String APP_DOWNPATH;

    public String getAPP_DESC() {
        return APP_DESC;
    }

    public void setAPP_DESC(String mDescription) {
        APP_DESC = mDescription;
    }

    private String APP_DESC;

}
