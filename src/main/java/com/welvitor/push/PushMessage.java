/*
 * One row of the NBT_PUSH_MESSAGE table kept as strings that the constructor sets once. The
 * getters expose uuid, title, content, hidden content and type, and there are no setters.
 */
package com.welvitor.push;

/**
 * 推送消息（NBT_PUSH_MESSAGE表的一行）*/
public class PushMessage {
    private String uuid;
    private String title;
    private String content;
    /**隐藏内容*/
    private String hide_content;
    private String type;
    /**已读标记*/
    private String mark;

    /**
     * The arguments come in field order and are stored as given, so null columns stay null.
     */
    public PushMessage(String uuid, String title, String content,
            String hide_content, String type, String mark) {
        this.uuid = uuid;
        this.title = title;
        this.content = content;
        this.hide_content = hide_content;
        this.type = type;
        this.mark = mark;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHide_content() {
        return hide_content;
    }

    public String getType() {
        return type;
    }
}
