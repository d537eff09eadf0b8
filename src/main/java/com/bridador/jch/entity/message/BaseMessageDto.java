/*
 * Base of the message rows: it holds only the type string, and subclasses such as MessageUserDto
 * add their own fields on top of it.
 */
package com.bridador.jch.entity.message;

/**
 * 消息列表的公共部分：type 区分行的种类，"message" 为聊天消息（MessageUserDto），"friend_accept" 为好友请求（MessageFriendRequestDto）
 */
public class BaseMessageDto {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
