/*
 * Serves both server responses and rows of the local table; the long overload of setCreatetime
 * lets database reads fill the same String field that the server fills.
 */
package com.bridador.jch.entity;

/**
 * 推送消息（2.0/message/userandtypeandmax 的 data 元素，也是本地 allmessage 表的一行）。createtime 为毫秒时间戳，按文本保存；urlparam 是 JSON 对象的字符串形式
 */
public class MessagePushEntity {

    private int id;
    private int type; // 消息类型，决定点击后打开的页面
    private int status;
    private String createtime; // 毫秒时间戳
    private String urlparam; // 跳转参数，JSON 对象的字符串，无参数时为空串
    private String content;
    private String title;
    private int classes; // 1 点赞 2 评论 3 其他

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns text; callers needing a time value parse it with Long.parseLong, for example
     * "1234567890123" gives 1234567890123L.
     */
    public String getCreatetime() {
        return createtime;
    }

    /**
     * Parse as a JSON object only when not empty, since an empty string is stored when there are
     * no parameters.
     */
    public String getUrlparam() {
        return urlparam;
    }

    public void setUrlparam(String urlparam) {
        this.urlparam = urlparam;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClasses() {
        return classes;
    }

    public void setClasses(int classes) {
        this.classes = classes;
    }

    /**
     * 本地表里 createtime 按 long 读出，这里转成文本保存，与服务器返回的值同样处理
     */
    public void setCreatetime(long createtime) {
        // setCreatetime(1234567890123L) stores "1234567890123"; there is no String setter, so this
        // overload is the only setter for the field.
        this.createtime = String.valueOf(createtime);
    }
}
