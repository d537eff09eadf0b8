/*
 * Carries one friend request on top of the shared BaseMessageDto fields: the request id, the
 * message text, the inviter's user type, the invited id and the chat group id. Every accessor
 * stores or returns its value unchanged.
 */
package com.bridador.jch.entity.message;

/**
 * 好友请求
 */
public class MessageFriendRequestDto extends BaseMessageDto {
    /**
     * None of the five fields has an initializer, so each getter returns null until its setter
     * runs.
     */
    private String id;
    private String content;// 邀请人的消息内容
    private String applyusertype; // 邀请人的用户类型
    private String frinedid;// 被邀请Id
    private String chatgroupid;// 聊天组id

    public String getApplyusertype() {
	return applyusertype;
    }

    public void setApplyusertype(String applyusertype) {
	this.applyusertype = applyusertype;
    }

    public String getChatgroupid() {
	return chatgroupid;
    }

    public void setChatgroupid(String chatgroupid) {
	this.chatgroupid = chatgroupid;
    }

    public String getContent() {
	return content;
    }

    public void setContent(String content) {
	this.content = content;
    }

    public String getFrinedid() {
	return frinedid;
    }

    public void setFrinedid(String frinedid) {
	this.frinedid = frinedid;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }
}
