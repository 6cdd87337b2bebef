package com.welvitor.push;

import java.io.Serializable;

/**
 * Serializable jump target carried by a push message. jumpId picks a destination from the
 * constants below, and jumpVal holds its argument, such as a bus line name or a web address,
 * depending on the id.
 */
public class JumpTo implements Serializable {
    public static final int APP_BUS=2;
    public static final int MAIN_BUS_STATION=4;
    public static final int MAIN_ROAD_CONDITION=5;
    public static final int WEB=6;
    public static final int SECRERARY=7;
    public static final int TICKET=8;
    public static final int NEWS_WEB=9;
    public static final int APP_MAIN=1;
    public static final int MAIN_MESSAGE=3;
    /**跳转链接：1：appfirst  2：appBus  3：专信通消息  4：MainBus 5：MainRoad 6：webUrl*/
    private int jumpId;
    /**条件值*/
    private String jumpVal;
    public int getJumpId() {
        return jumpId;
    }
    public void setJumpId(int jumpId) {
        this.jumpId = jumpId;
    }
    public String getJumpVal() {
        return jumpVal;
    }
    public void setJumpVal(String jumpVal) {
        this.jumpVal = jumpVal;
    }
    public JumpTo(int jumpId, String jumpVal) {
        super();
        this.jumpId = jumpId;
        this.jumpVal = jumpVal;
    }
}
