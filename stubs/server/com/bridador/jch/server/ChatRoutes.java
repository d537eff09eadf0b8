// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat relay (2.0/chat/...) that the chat SDK stand-in (com.easemob.chat.EMChatManager) talks
 * to in place of the chat service: a chat account is a user (name = userid, the app password),
 * login hands out a chat token, send stores a text message in the list "chatMessages" - to one user,
 * or (chatType "group") to a group: a friend circle of the relation network, whose members are its
 * owner and the friends filed under it ({@link ProfileRoutes#groupMembers}); receive answers the
 * messages for the caller newer than the last one it has.
 */
final class ChatRoutes {
    /** Messages answered per receive at most; the client asks again for the rest. */
    static final int RECEIVE_LIMIT = 100;

    private ChatRoutes() {
    }

    static void install(Routes routes, final Store store) {
        /** chat token -> user id */
        final Map<String, Integer> sessions = new HashMap<String, Integer>();
        final SecureRandom random = new SecureRandom();

        // login {username (= userid), password} -> {token, username}
        routes.route("2.0/chat/login", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String username = p.need("username", "缺少聊天账号");
                String password = p.need("password", "请输入密码");
                User u = store.user(username);
                if (u == null) {
                    throw AppError.failed("聊天账号不存在");
                }
                if (!password.equals(u.password)) {
                    throw AppError.failed("密码错误");
                }
                String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
                synchronized (sessions) {
                    sessions.put(token, u.id);
                }
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                o.addProperty("username", u.userid);
                return o;
            }
        });

        // send {token, to (userid, or the group id), body, msgId, chatType ("group" or absent)} ->
        // the stored message {id, msgId, from, to, body, time[, chatType]}. A group message is for the
        // group's members at sending time, except the sender, who must be a member.
        routes.route("2.0/chat/send", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User from = chatUser(store, sessions, p);
                String to = p.need("to", "缺少接收人");
                boolean group = "group".equals(p.get("chatType"));
                JsonArray members = new JsonArray();
                if (group) {
                    List<String> all = ProfileRoutes.groupMembers(store, to);
                    if (all.isEmpty()) {
                        throw AppError.failed("群组不存在");
                    }
                    if (!all.contains(from.userid)) {
                        throw AppError.failed("您不在该群组中");
                    }
                    for (String m : all) {
                        if (!m.equals(from.userid)) {
                            members.add(m);
                        }
                    }
                } else if (store.user(to) == null) {
                    throw AppError.failed("接收人不存在");
                } else {
                    to = store.user(to).userid;
                }
                String body = p.get("body");
                if (body == null || body.isEmpty()) {
                    throw AppError.failed("消息内容不能为空");
                }
                JsonObject row = new JsonObject();
                row.addProperty("msgId", p.get("msgId", ""));
                row.addProperty("from", from.userid);
                row.addProperty("to", to);
                row.addProperty("body", body);
                row.addProperty("time", System.currentTimeMillis());
                if (group) {
                    row.addProperty("chatType", "group");
                    row.add("members", members);
                }
                return withoutMembers(store.addRow("chatMessages", row));
            }
        });

        // receive {token, after} -> [{id, msgId, from, to, body, time[, chatType]}] sent to the
        // caller (or to a group with the caller among its members) with id > after, oldest first, at
        // most RECEIVE_LIMIT.
        routes.route("2.0/chat/receive", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User me = chatUser(store, sessions, p);
                int after = p.getInt("after", 0);
                JsonArray data = new JsonArray();
                for (JsonObject row : store.list("chatMessages")) {
                    if (data.size() >= RECEIVE_LIMIT) {
                        break;
                    }
                    if (Json.getInt(row, "id", 0) > after && isFor(row, me.userid)) {
                        data.add(withoutMembers(row));
                    }
                }
                return data;
            }
        });
    }

    /** Whether a stored message goes to the user: sent to them, or to a group they were a member of. */
    private static boolean isFor(JsonObject row, String userid) {
        if (!"group".equals(Json.getString(row, "chatType", null))) {
            return userid.equals(Json.getString(row, "to", null));
        }
        for (JsonElement m : row.getAsJsonArray("members")) {
            if (userid.equals(m.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The message as the client gets it (who else got a group message stays on the server). */
    private static JsonObject withoutMembers(JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("members");
        return o;
    }

    /** The user of the chat token; status 4 when the token is missing or unknown. */
    private static User chatUser(Store store, Map<String, Integer> sessions, Params p) {
        String token = p.get("token");
        Integer id;
        synchronized (sessions) {
            id = token == null ? null : sessions.get(token);
        }
        User u = id == null ? null : store.user(String.valueOf(id));
        if (u == null) {
            throw new AppError(AppError.TOKEN_INVALID, "聊天登录已失效，请重新登录");
        }
        return u;
    }
}
