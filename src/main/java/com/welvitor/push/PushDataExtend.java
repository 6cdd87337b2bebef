/*
 * Push content with a read flag that can be changed: the constructor passes the other seven values
 * to PushData unchanged, and setReaded can later flip the flag.
 */
package com.welvitor.push;

/**
 * 带已读标记的推送内容，用于消息盒子*/
public class PushDataExtend extends PushData {
    /**是否已读*/
    private boolean readed;

    public PushDataExtend(String pushId, String content, JumpTo jumpTo,
            int noticeType, int receiver, long expireAt, String title, boolean readed) {
        super(pushId, content, jumpTo, noticeType, receiver, expireAt, title);
        this.readed = readed;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
