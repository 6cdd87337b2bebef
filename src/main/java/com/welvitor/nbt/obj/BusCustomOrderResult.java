/*
 * Holds an order reply as two independent flags, SUCCESS and FLAG, plus a MESSAGE string; both
 * flags default to false and neither is derived from the other.
 */
package com.welvitor.nbt.obj;

public class BusCustomOrderResult {
    public void setSUCCESS(boolean sUCCESS) {
        SUCCESS = sUCCESS;
    }

    public boolean getSUCCESS() {
        return SUCCESS;
    }

    private boolean SUCCESS;

    public void setFLAG(boolean fLAG) {
        FLAG = fLAG;
    }

    public boolean getFLAG() {
        return FLAG;
    }

    private boolean FLAG;

    public void setMESSAGE(String mESSAGE) {
        MESSAGE = mESSAGE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    private String MESSAGE;
}
