// Part of the EaseMob chat SDK stand-in (the SDK is not served by any registry): one user's messages kept in
// SQLite, so that conversations (one-to-one and group), unread marks and where receiving left off survive a
// restart.
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Hashtable;

final class ChatDatabase extends SQLiteOpenHelper {

    private static final String MESSAGES = "message";
    private static final String STATE = "state";
    private static final String AFTER = "after";

    ChatDatabase(Context context, String user) {
        super(context, "easemob_chat_" + user + ".db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + MESSAGES + " (msgid TEXT PRIMARY KEY, conversation TEXT, fromuser TEXT,"
                + " touser TEXT, body TEXT, msgtime INTEGER, direct TEXT, status TEXT, unread INTEGER,"
                + " chattype TEXT DEFAULT 'Chat')");
        db.execSQL("CREATE TABLE " + STATE + " (name TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // version 1 kept one-to-one messages only
            db.execSQL("ALTER TABLE " + MESSAGES + " ADD COLUMN chattype TEXT DEFAULT 'Chat'");
        }
    }

    synchronized void save(String conversation, EMMessage m) {
        ContentValues v = new ContentValues();
        v.put("msgid", m.msgId);
        v.put("conversation", conversation);
        v.put("fromuser", m.from);
        v.put("touser", m.to);
        v.put("body", ((TextMessageBody) m.body).getMessage());
        v.put("msgtime", m.msgTime);
        v.put("direct", m.direct.name());
        v.put("status", m.status.name());
        v.put("unread", m.unread ? 1 : 0);
        v.put("chattype", m.chatType.name());
        getWritableDatabase().insertWithOnConflict(MESSAGES, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void updateStatus(EMMessage m) {
        ContentValues v = new ContentValues();
        v.put("status", m.status.name());
        getWritableDatabase().update(MESSAGES, v, "msgid = ?", new String[]{m.msgId});
    }

    synchronized void markRead(String conversation) {
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        getWritableDatabase().update(MESSAGES, v, "conversation = ?", new String[]{conversation});
    }

    synchronized void deleteConversation(String conversation) {
        getWritableDatabase().delete(MESSAGES, "conversation = ?", new String[]{conversation});
    }

    /** Every conversation with its messages, oldest first. */
    synchronized Hashtable<String, EMConversation> load() {
        Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
        Cursor c = getReadableDatabase().query(MESSAGES, new String[]{"msgid", "conversation", "fromuser",
                "touser", "body", "msgtime", "direct", "status", "unread", "chattype"}, null, null, null, null,
                "msgtime, rowid");
        try {
            while (c.moveToNext()) {
                EMMessage m = new EMMessage(EMMessage.Type.TXT);
                m.msgId = c.getString(0);
                m.from = c.getString(2);
                m.to = c.getString(3);
                m.body = new TextMessageBody(c.getString(4));
                m.msgTime = c.getLong(5);
                m.direct = EMMessage.Direct.valueOf(c.getString(6));
                m.status = EMMessage.Status.valueOf(c.getString(7));
                // a message still being sent when the app stopped was not confirmed
                if (m.status == EMMessage.Status.INPROGRESS || m.status == EMMessage.Status.CREATE) {
                    m.status = EMMessage.Status.FAIL;
                }
                m.unread = c.getInt(8) != 0;
                m.chatType = EMMessage.ChatType.valueOf(c.getString(9));
                String key = c.getString(1); // EMConversation.key()
                EMConversation conv = all.get(key);
                if (conv == null) {
                    boolean group = m.chatType == EMMessage.ChatType.GroupChat;
                    conv = new EMConversation(EMConversation.nameOfKey(key, group), group);
                    all.put(key, conv);
                }
                conv.addMessage(m);
            }
        } finally {
            c.close();
        }
        return all;
    }

    /** The server id of the last message received (0 at first). */
    synchronized long after() {
        Cursor c = getReadableDatabase().query(STATE, new String[]{"value"}, "name = ?", new String[]{AFTER},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    synchronized void setAfter(long after) {
        ContentValues v = new ContentValues();
        v.put("name", AFTER);
        v.put("value", after);
        getWritableDatabase().insertWithOnConflict(STATE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
