/*
 * Adds the peer's id, nickname and avatar address to the inherited type field.
 */
package com.bridador.jch.entity.message;

/**
 * 聊天消息：对方的 id、昵称和头像地址
 */
public class MessageUserDto extends BaseMessageDto {

    private String userid;
    private String nickname;
    private String picurl; // 头像地址（完整 URL）

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the address unchanged, with no image base prefix added, unlike the avatar ids that
     * the chat list joins onto Constants.IMAGE_URL.
     */
    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
