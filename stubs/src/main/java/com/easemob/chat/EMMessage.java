// Stand-in for the EaseMob chat SDK's EMMessage (the SDK is not served by any registry): one text message to
// a user or to a group (setChatType(GroupChat), the receiver being the group id), sent (createSendMessage +
// addBody + setReceipt, then EMChatManager.sendMessage) or received through the replacement server.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    /** Chat: to one user; GroupChat: to the members of a group (a friend circle of the relation network). */
    public enum ChatType {
        Chat, GroupChat
    }

    /** SEND for a message of the current user, RECEIVE for one sent to them. */
    public Direct direct;
    /** CREATE until sent; INPROGRESS while sending; then SUCCESS or FAIL. Received ones are SUCCESS. */
    public Status status = Status.CREATE;

    final Type type;
    ChatType chatType = ChatType.Chat;
    String msgId;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    boolean unread;

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message from the logged-in user; give it a body and a receiver. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        m.msgId = UUID.randomUUID().toString();
        m.msgTime = System.currentTimeMillis();
        m.from = EMChatManager.getInstance().currentUser();
        return m;
    }

    public Type getType() {
        return type;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The user (userid) who gets this message, or for a GroupChat message the group id. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /** The conversation the message belongs to: the group for a group message, else the other user. */
    String conversationName() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
