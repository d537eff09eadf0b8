// Stand-in for the EaseMob chat SDK's EMConversation (the SDK is not served by any registry): the messages
// exchanged with one user, oldest first, and how many received ones are unread. One-to-one only (the
// replacement server relays no group messages), so isGroup() is false.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String username) {
        this.username = username;
    }

    /** The other user's name (userid). */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return false;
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
        EMChatManager.getInstance().markRead(username);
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
