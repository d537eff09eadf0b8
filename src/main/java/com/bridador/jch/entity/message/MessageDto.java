/*
 * Bundles the two message streams shown together: pending friend requests and instant-message
 * entries. Both lists come in through the single constructor, so an instance cannot be created
 * without passing them, and the setters can replace either list later.
 */
package com.bridador.jch.entity.message;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

/**
 * 消息实体
 */
public class MessageDto extends BaseEntity {
    private List<MessageFriendRequestDto> friendRequestMessages;
    private List<MessageUserDto> imMessages;

    /**
     * Stores the given list references directly; a null list is kept and handed back as is by the
     * getters.
     */
    public MessageDto(List<MessageFriendRequestDto> friendRequestMessages,
	    List<MessageUserDto> imMessages) {
	this.friendRequestMessages = friendRequestMessages;
	this.imMessages = imMessages;
    }

    public List<MessageFriendRequestDto> getFriendRequestMessages() {
	return friendRequestMessages;
    }

    public void setFriendRequestMessages(
	    List<MessageFriendRequestDto> friendRequestMessages) {
	this.friendRequestMessages = friendRequestMessages;
    }

    public List<MessageUserDto> getImMessages() {
	return imMessages;
    }

    public void setImMessages(List<MessageUserDto> imMessages) {
	this.imMessages = imMessages;
    }
}
