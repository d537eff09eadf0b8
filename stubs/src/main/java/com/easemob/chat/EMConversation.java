// Stand-in for the EaseMob chat SDK's EMConversation (the SDK is not served by any registry): the messages
// exchanged with one user, or in one group (isGroup(); its name is then the group id), oldest first, and how
// many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    /** Group conversations are kept under "group:" + the group id, so a group id may equal a user id. */
    private static final String GROUP_KEY_PREFIX = "group:";

    private final String username;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String username, boolean group) {
        this.username = username;
        this.group = group;
    }

    /** The key of the conversation with this user (or group) in EMChatManager's table and the chat database. */
    static String key(String username, boolean group) {
        return group ? GROUP_KEY_PREFIX + username : username;
    }

    /** The user name (or group id) of a key. */
    static String nameOfKey(String key, boolean group) {
        return group && key.startsWith(GROUP_KEY_PREFIX) ? key.substring(GROUP_KEY_PREFIX.length()) : key;
    }

    String key() {
        return key(username, group);
    }

    /** The other user's name (userid), or the group id of a group conversation. */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return group;
    }

    /** The messages, oldest first (the list itself: it grows as messages come and go). */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }

    /** Marks every message read (kept in the chat database too). */
    public void resetUnreadMsgCount() {
        unreadCount = 0;
        for (EMMessage m : messages) {
            m.unread = false;
        }
        EMChatManager.getInstance().markRead(key());
    }

    boolean hasMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.msgId.equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    void addMessage(EMMessage m) {
        messages.add(m);
        if (m.unread) {
            unreadCount++;
        }
    }
}
