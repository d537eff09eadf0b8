/*
 * Holds one feedback reply, with all four fields stored as strings and exposed through plain
 * accessors.
 */
package com.bridador.jch.entity;

/**
 * 意见反馈的回复
 */
public class TicklingEntity {

    private String title;
    private String authorname;
    private String createtime; // 毫秒时间戳的文本
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    /**
     * Returns the raw timestamp text; turning it into a date, for example by parsing it to a long
     * before formatting, is left to the caller.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
