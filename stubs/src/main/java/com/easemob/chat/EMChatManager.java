// Stand-in for the EaseMob chat SDK's EMChatManager (the SDK is not served by any registry). Chat goes
// through the replacement server (com.bridador.jch.utils.Constants.SERVICE_URL, read at each call) instead
// of the chat service: login(user, password) opens a chat session (2.0/chat/login); sendMessage relays a text
// message to another user, or to the members of a group (2.0/chat/send); while logged in, a background thread asks for new messages every
// POLL_INTERVAL_MS (2.0/chat/receive) until logout() or until the server no longer knows the session.
// Conversations are kept in memory and, for the logged-in user, in SQLite (ChatDatabase). Callbacks and
// EMEventListener events are delivered on the main thread, where conversations are also changed.
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridador.jch.utils.Constants;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {

    /** How long the receiving thread waits between two asks for new messages. */
    static final long POLL_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 10000;
    /** onError code when the server can't be reached. */
    private static final int NETWORK_ERROR = -1;
    private static final int FAILED = 1;
    /** The server's status for an unknown chat session. */
    private static final int SESSION_INVALID = 4;

    private static final EMChatManager INSTANCE = new EMChatManager();

    /** Logins and sends, one at a time and in order. */
    private final ExecutorService requests = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMChat-requests");
            t.setDaemon(true);
            return t;
        }
    });
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();

    // The session, guarded by this. session is bumped by every login and logout, so that answers that
    // come back for an earlier one are dropped.
    private int session;
    private String user;
    private String token;
    private ChatDatabase db;
    private Thread receiver;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the user (the app's userid) in with the app password, loads their stored conversations and starts
     * receiving. An earlier session ends when this one starts.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        final int mySession;
        synchronized (this) {
            mySession = ++session;
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new LinkedHashMap<String, String>();
                form.put("username", username);
                form.put("password", password);
                final JSONObject answer;
                try {
                    answer = post("2.0/chat/login", form);
                } catch (IOException e) {
                    fail(callback, NETWORK_ERROR, "聊天服务器连接失败");
                    return;
                }
                int status = answer.optInt("status", FAILED);
                JSONObject data = answer.optJSONObject("data");
                if (status != 0 || data == null) {
                    fail(callback, status != 0 ? status : FAILED, answer.optString("message"));
                    return;
                }
                final String newToken = data.optString("token");
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!start(mySession, username, newToken)) {
                            if (callback != null) {
                                callback.onError(FAILED, "登录已取消");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /** Ends the session: stops receiving and forgets the conversations in memory (they stay stored). */
    public synchronized void logout() {
        session++;
        stopSession();
    }

    /**
     * Sends a text message (createSendMessage, addBody, setReceipt; setChatType(GroupChat) for a group) from
     * the logged-in user. It joins the conversation with the receiver (or the group) at once (status
     * INPROGRESS), then becomes SUCCESS or FAIL.
     */
    public void sendMessage(final EMMessage msg, final EMCallBack callback) {
        final int mySession;
        final String myToken;
        synchronized (this) {
            mySession = session;
            myToken = token;
            if (myToken == null || msg.to == null || !(msg.body instanceof TextMessageBody)) {
                msg.status = EMMessage.Status.FAIL;
                fail(callback, FAILED, myToken == null ? "聊天未登录" : "消息没有接收人或内容");
                return;
            }
            msg.from = user;
            msg.direct = EMMessage.Direct.SEND;
            msg.unread = false;
            msg.status = EMMessage.Status.INPROGRESS;
            EMConversation conv = getConversation(msg.to, msg.chatType == EMMessage.ChatType.GroupChat);
            if (!conv.hasMessage(msg.msgId)) {
                conv.addMessage(msg);
            }
            if (db != null) {
                db.save(conv.key(), msg);
            }
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new LinkedHashMap<String, String>();
                form.put("token", myToken);
                form.put("to", msg.to);
                form.put("body", ((TextMessageBody) msg.body).getMessage());
                form.put("msgId", msg.msgId);
                if (msg.chatType == EMMessage.ChatType.GroupChat) {
                    form.put("chatType", "group");
                }
                int code;
                String message;
                try {
                    JSONObject answer = post("2.0/chat/send", form);
                    code = answer.optInt("status", FAILED);
                    message = answer.optString("message");
                } catch (IOException e) {
                    code = NETWORK_ERROR;
                    message = "聊天服务器连接失败";
                }
                final int finalCode = code;
                final String finalMessage = message;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (EMChatManager.this) {
                            msg.status = finalCode == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                            if (session == mySession && db != null) {
                                db.updateStatus(msg);
                            }
                        }
                        if (callback != null) {
                            if (finalCode == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onError(finalCode, finalMessage);
                            }
                        }
                    }
                });
            }
        });
    }

    /** The conversation with this user (or group); an empty one-to-one one is made when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        return getConversation(username, false);
    }

    /**
     * The conversation with this user, or with isGroup the conversation of this group (username = the group
     * id); an empty one of that kind is made when there is none yet.
     */
    public synchronized EMConversation getConversation(String username, boolean isGroup) {
        String key = EMConversation.key(username, isGroup);
        EMConversation conv = conversations.get(key);
        if (conv == null) {
            conv = new EMConversation(username, isGroup);
            conversations.put(key, conv);
        }
        return conv;
    }

    /** All conversations (by user name; a group's under "group:" + its id), empty ones too (the table itself). */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * Drops the conversation with this user; with deleteMessages its stored messages go too, otherwise they
     * come back at the next login. False when there was no such conversation.
     */
    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        String key = EMConversation.key(username, isGroup);
        boolean had = conversations.remove(key) != null;
        if (deleteMessages && db != null) {
            db.deleteConversation(key);
        }
        return had;
    }

    /** Unread messages in all conversations. */
    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation conv : conversations.values()) {
            n += conv.getUnreadMsgCount();
        }
        return n;
    }

    /** Told of each message received (EventNewMessage, data = the EMMessage), on the main thread. */
    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ for the other classes here

    synchronized String currentUser() {
        return user;
    }

    /** key: the conversation's key (EMConversation.key()). */
    synchronized void markRead(String key) {
        if (db != null) {
            db.markRead(key);
        }
    }

    // ------------------------------------------------------------------ the session

    /** On the main thread: makes the session current unless a later login or logout came first. */
    private synchronized boolean start(int mySession, String username, String newToken) {
        if (session != mySession) {
            return false;
        }
        stopSession();
        user = username;
        token = newToken;
        Context context = EMChat.getInstance().getAppContext();
        long after = 0;
        if (context != null) {
            db = new ChatDatabase(context, username);
            conversations.putAll(db.load());
            after = db.after();
        }
        receiver = new Receiver(mySession, newToken, after);
        receiver.start();
        return true;
    }

    private void stopSession() {
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
        user = null;
        token = null;
        conversations.clear();
    }

    private synchronized boolean isCurrent(int mySession) {
        return session == mySession;
    }

    /** On the main thread: adds the messages received (skipping ones already there) and tells the listeners. */
    private void deliver(int mySession, List<EMMessage> batch, long after) {
        List<EMMessage> fresh = new ArrayList<EMMessage>();
        synchronized (this) {
            if (session != mySession) {
                return;
            }
            for (EMMessage m : batch) {
                EMConversation conv = getConversation(m.conversationName(),
                        m.chatType == EMMessage.ChatType.GroupChat);
                if (conv.hasMessage(m.msgId)) {
                    continue;
                }
                conv.addMessage(m);
                if (db != null) {
                    db.save(conv.key(), m);
                }
                fresh.add(m);
            }
            if (db != null) {
                db.setAfter(after);
            }
        }
        for (EMMessage m : fresh) {
            for (EMEventListener l : listeners) {
                l.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
            }
        }
    }

    /** Asks the server for new messages while its session is current. */
    private final class Receiver extends Thread {
        private final int mySession;
        private final String myToken;
        private long after;

        Receiver(int mySession, String myToken, long after) {
            super("EMChat-receiver");
            setDaemon(true);
            this.mySession = mySession;
            this.myToken = myToken;
            this.after = after;
        }

        @Override
        public void run() {
            while (isCurrent(mySession)) {
                try {
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    form.put("token", myToken);
                    form.put("after", String.valueOf(after));
                    JSONObject answer = post("2.0/chat/receive", form);
                    int status = answer.optInt("status", FAILED);
                    if (status == SESSION_INVALID) {
                        return; // the server no longer knows this session: receive nothing more
                    }
                    JSONArray data = answer.optJSONArray("data");
                    if (status == 0 && data != null && data.length() > 0) {
                        final List<EMMessage> batch = new ArrayList<EMMessage>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            long id = row.getLong("id");
                            EMMessage m = new EMMessage(EMMessage.Type.TXT);
                            m.msgId = row.optString("msgId", "");
                            if (m.msgId.isEmpty()) {
                                m.msgId = "server-" + id;
                            }
                            m.from = row.getString("from");
                            m.to = row.getString("to");
                            m.body = new TextMessageBody(row.getString("body"));
                            m.msgTime = row.optLong("time", System.currentTimeMillis());
                            m.direct = EMMessage.Direct.RECEIVE;
                            m.status = EMMessage.Status.SUCCESS;
                            m.unread = true;
                            if ("group".equals(row.optString("chatType"))) {
                                m.chatType = EMMessage.ChatType.GroupChat; // to = the group id
                            }
                            batch.add(m);
                            after = Math.max(after, id);
                        }
                        final long newAfter = after;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                deliver(mySession, batch, newAfter);
                            }
                        });
                    }
                } catch (IOException e) {
                    // the server can't be reached now: ask again after the pause
                } catch (JSONException e) {
                    // an answer that is not a message list: ask again after the pause
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------ plumbing

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void fail(final EMCallBack callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /** POSTs the form to SERVICE_URL + path and returns the answer's envelope. */
    private static JSONObject post(String path, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVICE_URL + path).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return new JSONObject(buf.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("not a JSON answer: " + e.getMessage());
        } finally {
            c.disconnect();
        }
    }
}
