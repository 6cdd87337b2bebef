/*
 * Carries one received push message: its id, title, text, jump target, type, receiver, expiry and
 * alert type. The constructor fills every field except alertType, which stays 0 until setAlertType
 * is called, as the field note's "none carried" value.
 */
package com.welvitor.push;

/**
 * 推送内容的实体类*/
public class PushData {
    /**推送消息id*/
    private String pushId;
    /**推送的内容*/
    private String content;
    /**跳转包对象*/
    private JumpTo jumpTo;
    /**消息类别*/
    private int noticeType;
    /**接收者*/
    private int receiver;
    /**消息时限*/
    private long expireAt;
    /**消息标题*/
    private String title;
    /**提醒方式：1声音 2震动 3灯光 5声音&震动 6声音&灯光 7震动&灯光 8声音&震动&灯光，消息未带时为0*/
    private int alertType;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JumpTo getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(JumpTo jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    /**显示方式，即消息类别noticeType*/
    public int getDisplayType() {
        return noticeType;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    /**
     * expireAt has no unit fixed here, and nothing in this class compares it with the clock.
     */
    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The jumpTo reference is stored, not copied, so later changes made through its setters show
     * up here.
     */
    public PushData(String pushId, String content, JumpTo jumpTo,
            int noticeType, int receiver, long expireAt, String title) {
        super();
        this.pushId = pushId;
        this.content = content;
        this.jumpTo = jumpTo;
        this.noticeType = noticeType;
        this.receiver = receiver;
        this.expireAt = expireAt;
        this.title = title;
    }
}
