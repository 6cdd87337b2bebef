/*
 * Holds a SUCCESS flag, default false, and a KEY string that is stored and returned without any
 * processing.
 */
package com.welvitor.nbt.obj;

public class DESobj {

    public void setSUCCESS(boolean sUCCESS) {
        SUCCESS = sUCCESS;
    }

    public boolean getSUCCESS() {
        return SUCCESS;
    }

    private boolean SUCCESS;

    public void setKEY(String kEY) {
        KEY = kEY;
    }

    public String getKEY() {
        return KEY;
    }

    private String KEY;
}
