// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Friends, circles and the contacts tab (2.0/mobi/relationNet/...), and the chat partners' names
 * (2.0/loginInfo/getUserNameAndAvatar).
 * Tables (data-file lists):
 * <ul>
 * <li>"friends" {id, userid, friendid, chatgroupid}: one row per side of a friendship; userid
 * files friendid under its circle chatgroupid (a "circles" id as a string; "" = the default group
 * "我的好友"; a row with "groupname" instead is filed under the circle of that name).</li>
 * <li>"circles" {id, userid, name}: a user's circles; every user has 施工队, 班组, 工人, 匠小蜜 (made
 * the first time they are needed, never deleted). "我的好友" is no row: it holds the friends
 * filed under no circle of theirs (groupid "0").</li>
 * <li>"contacts" {id, userid, name, number, sortKey}: the uploaded address books.</li>
 * <li>"invites" {id, userid, phone, message, createtime}: invitations by SMS (stored, not sent).</li>
 * <li>"friend_applies" (written by the friend-request paths) {id, userid (applicant), friendid,
 * content, chatgroupid, status}: read here for the pending count and the search's "agree" rows;
 * pending while status is absent, empty or 0 and the two are not yet friends.</li>
 * </ul>
 * Deleted rows lose their userid/friendid/name and get "deleted": true (the store has no row
 * removal), so no reader matches them again.
 * Seeds: "relation_users" (extra users, with profession/extranum and an avatar colour),
 * "relation_friends" {a, b, circleA, circleB} and "relation_contacts" {owner, name, number,
 * sortKey}, all naming users by loginname.
 */
final class RelationRoutes {
    static final String FRIENDS = "friends";
    static final String CIRCLES = "circles";
    static final String CONTACTS = "contacts";
    static final String INVITES = "invites";
    static final String APPLIES = "friend_applies";
    static final String SEED_USERS = "relation_users";
    static final String SEED_FRIENDS = "relation_friends";
    static final String SEED_CONTACTS = "relation_contacts";

    /** Circles every user has; they can't be deleted. */
    static final List<String> PROTECTED_CIRCLES = Arrays.asList("施工队", "班组", "工人", "匠小蜜");
    /** The default group: friends filed under no circle. */
    static final String DEFAULT_GROUP = "我的好友";
    static final String DEFAULT_GROUP_ID = "0";

    private static final Pattern OBJECT = Pattern.compile("\\{([^{}\\[\\]]*)\\}");
    private static final Pattern PAIR = Pattern.compile("['\"]?(\\w+)['\"]?\\s*:\\s*(?:'([^']*)'|\"([^\"]*)\"|([^,}\\s]+))");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private RelationRoutes() {
    }

    static void install(Routes routes, final Store store) {
        seed(store);

        // names and avatars of chat partners: a raw JSON POST, ?userids=a,b (no token) ->
        // data: {"<userid>": [nickname, avatarid]} for every id asked for.
        routes.route("2.0/loginInfo/getUserNameAndAvatar", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject data = new JsonObject();
                for (String id : p.get("userids", "").split(",")) {
                    String userid = id.trim();
                    if (userid.isEmpty()) {
                        continue;
                    }
                    User u = store.user(userid);
                    JsonArray pair = new JsonArray();
                    pair.add(u == null ? userid : nonNull(u.username));
                    pair.add(u == null ? "" : nonNull(u.avatarid));
                    data.add(userid, pair);
                }
                return data;
            }
        });

        // my network {userid} -> [FriendEntity {id, name, avatar (int), connections:
        // [{userid, nickname, avatarid}]}]: each friend with their friends I don't know yet.
        routes.routeUser("2.0/mobi/relationNet/getGroupRelationship2nd", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    JsonArray data = new JsonArray();
                    for (String fid : friendIds(store, me.userid)) {
                        User f = store.user(fid);
                        if (f == null) {
                            continue;
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("id", f.userid);
                        o.addProperty("name", nonNull(f.username));
                        o.addProperty("avatar", intOf(f.avatarid));
                        JsonArray connections = new JsonArray();
                        for (User c : strangersVia(store, me, f)) {
                            JsonObject con = new JsonObject();
                            con.addProperty("userid", c.userid);
                            con.addProperty("nickname", nonNull(c.username));
                            con.addProperty("avatarid", nonNull(c.avatarid));
                            connections.add(con);
                        }
                        o.add("connections", connections);
                        data.add(o);
                    }
                    return data;
                }
            }
        });

        // one friend's connections {userid, friendid} -> [SecondRelationshipDto {userid,
        // username, avatarid (int), opinion (int), realstatus (1 = verified), cityid, phonenumber}]
        routes.routeUser("2.0/mobi/relationNet/getRelationship2nd", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    User f = store.user(p.need("friendid", "缺少好友id"));
                    if (f == null || !areFriends(store, me.userid, f.userid)) {
                        throw new AppError(AppError.NOT_FOUND, "对方不是您的好友");
                    }
                    JsonArray data = new JsonArray();
                    for (User c : strangersVia(store, me, f)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("userid", c.userid);
                        o.addProperty("username", nonNull(c.username));
                        o.addProperty("avatarid", intOf(c.avatarid));
                        o.addProperty("opinion", (int) c.opinion);
                        o.addProperty("realstatus", c.realstatus == 1 ? 1 : 0);
                        o.addProperty("cityid", nonNull(c.cityid));
                        o.addProperty("phonenumber", nonNull(c.phonenumber));
                        data.add(o);
                    }
                    return data;
                }
            }
        });

        // my friends by circle {id} -> [TeamInfo {groupid, name, count, data: [FriendBean]}]:
        // "我的好友" first, then the circles in the order they were made.
        routes.routeUser("2.0/mobi/relationNet/getFriendsList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    return teams(store, me, null, null, true);
                }
            }
        });

        // search my friends {nickname, id} -> the circles holding friends whose name or phone
        // contains the text, with just those friends; status 2 (and an empty list) when none.
        routes.routeUser("2.0/mobi/relationNet/searchFriends", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                final String text = p.need("nickname", "您输入的内容为空");
                synchronized (store) {
                    JsonArray data = teams(store, me, new FriendFilter() {
                        @Override
                        public boolean matches(User u) {
                            return nonNull(u.username).contains(text) || nonNull(u.phonenumber).contains(text)
                                    || nonNull(u.loginname).contains(text);
                        }
                    }, null, false);
                    if (data.size() == 0) {
                        return Reply.status(AppError.NOT_FOUND, "您还没有该好友", data);
                    }
                    return data;
                }
            }
        });

        // pending friend requests to me {id} -> {count}
        routes.routeUser("2.0/mobi/relationNet/getTobeConfCountById", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    JsonObject o = new JsonObject();
                    o.addProperty("count", String.valueOf(pendingApplies(store, me.userid).size()));
                    return o;
                }
            }
        });

        // new circle {userid, name}
        routes.routeUser("2.0/mobi/relationNet/addGroup", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                String name = p.need("name", "名字不能为空");
                synchronized (store) {
                    if (DEFAULT_GROUP.equals(name) || circleByName(store, me.userid, name) != null) {
                        throw AppError.failed("该圈子已存在");
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", me.userid);
                    row.addProperty("name", name);
                    store.addRow(CIRCLES, row);
                    return null;
                }
            }
        });

        // delete a circle by name {userid, name}: the protected ones and the default group are
        // refused; its friends fall back to "我的好友".
        routes.routeUser("2.0/mobi/relationNet/deleteGroup", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                String name = p.need("name", "缺少圈子名称");
                synchronized (store) {
                    if (DEFAULT_GROUP.equals(name) || PROTECTED_CIRCLES.contains(name)) {
                        throw AppError.failed("该组不能被删除");
                    }
                    JsonObject circle = circleByName(store, me.userid, name);
                    if (circle == null) {
                        throw new AppError(AppError.NOT_FOUND, "圈子不存在");
                    }
                    String circleId = Json.getString(circle, "id", "");
                    for (JsonObject row : friendRows(store, me.userid)) {
                        if (circleId.equals(circleOf(store, me.userid, row))) {
                            row.addProperty("chatgroupid", "");
                            row.remove("groupname");
                        }
                    }
                    circle.remove("userid");
                    circle.remove("name");
                    circle.addProperty("deleted", true);
                    return null;
                }
            }
        });

        // delete a friend {id (me), userid (the friend)}: both sides' rows go.
        routes.routeUser("2.0/mobi/relationNet/deleteFriend", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                String friendid = p.need("userid", "缺少好友id");
                synchronized (store) {
                    boolean found = false;
                    for (JsonObject row : store.list(FRIENDS)) {
                        String a = Json.getString(row, "userid", null);
                        String b = Json.getString(row, "friendid", null);
                        if ((me.userid.equals(a) && friendid.equals(b)) || (friendid.equals(a) && me.userid.equals(b))) {
                            row.remove("userid");
                            row.remove("friendid");
                            row.addProperty("deleted", true);
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new AppError(AppError.NOT_FOUND, "对方不是您的好友");
                    }
                    return null;
                }
            }
        });

        // find people {loginname (phone or name), id} -> [RelationBean {id, applyid, usertype,
        // picurl (absolute), nickname, worktime, profession, comment, status, content}];
        // status 4 me, 2 already friends, 1 asked to be my friend (applyid, content), 3 may be added.
        routes.routeUser("2.0/mobi/relationNet/searchPeople", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                String text = p.need("loginname", "请输入手机号");
                synchronized (store) {
                    Map<String, JsonObject> applies = pendingApplies(store, me.userid);
                    JsonArray data = new JsonArray();
                    for (User u : new ArrayList<User>(store.users.values())) {
                        if (!nonNull(u.loginname).contains(text) && !nonNull(u.phonenumber).contains(text)
                                && !nonNull(u.username).contains(text)) {
                            continue;
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("id", u.userid);
                        o.addProperty("usertype", String.valueOf(u.userType));
                        o.addProperty("picurl", isEmpty(u.avatarid) ? "" : ImageRoutes.url(p, intOf(u.avatarid)));
                        o.addProperty("nickname", nonNull(u.username));
                        o.addProperty("worktime", nonNull(u.worktime));
                        o.addProperty("profession", extra(store, u, "profession"));
                        o.addProperty("comment", String.valueOf((int) u.opinion));
                        JsonObject apply = applies.get(u.userid);
                        String status;
                        if (u.userid.equals(me.userid)) {
                            status = "4";
                        } else if (areFriends(store, me.userid, u.userid)) {
                            status = "2";
                        } else if (apply != null) {
                            status = "1";
                            o.addProperty("applyid", Json.getString(apply, "id", ""));
                            o.addProperty("content", Json.getString(apply, "content", ""));
                        } else {
                            status = "3";
                        }
                        o.addProperty("status", status);
                        data.add(o);
                    }
                    return data;
                }
            }
        });

        // friends I share with someone {id (me), userid (the other)} -> [FriendBean]
        routes.routeUser("2.0/mobi/relationNet/getCommonFriends", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    User other = store.user(p.need("userid", "缺少用户id"));
                    if (other == null) {
                        throw new AppError(AppError.NOT_FOUND, "用户不存在");
                    }
                    Set<String> theirs = friendIds(store, other.userid);
                    JsonArray data = new JsonArray();
                    for (JsonObject row : friendRows(store, me.userid)) {
                        User f = store.user(Json.getString(row, "friendid", null));
                        if (f != null && theirs.contains(f.userid)) {
                            data.add(friendBean(store, me, f, row));
                        }
                    }
                    return data;
                }
            }
        });

        // upload the address book {id, jsonString = {data:[{cellphone:'..',name:'..',
        // isHead:'1',sortKey:'..'}...]}}: each number is stored (again: updated) for the caller.
        routes.routeUser("2.0/mobi/relationNet/uploadContacts", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                List<Map<String, String>> entries = parseObjects(p.get("jsonString", ""));
                synchronized (store) {
                    for (Map<String, String> e : entries) {
                        String number = nonNull(e.get("cellphone")).trim();
                        if (number.isEmpty()) {
                            continue;
                        }
                        putContact(store, me.userid, nonNull(e.get("name")), number, nonNull(e.get("sortKey")));
                    }
                }
                return Reply.status(0, "同步成功", null);
            }
        });

        // The uploaded address book {id} -> [ContactBean {id (the user of that number, or ""),
        // name, headPicUrl (avatar id), number, pinYinHeadChar, status}], by initial then name;
        // status 4 my own number, 3 already my friend, 1 a user I may add, 2 no user yet (invite).
        routes.routeUser("2.0/mobi/relationNet/getContacts", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    List<JsonObject> out = new ArrayList<JsonObject>();
                    for (JsonObject row : store.list(CONTACTS)) {
                        if (!me.userid.equals(Json.getString(row, "userid", null))) {
                            continue;
                        }
                        String number = Json.getString(row, "number", "");
                        User u = userByPhone(store, number);
                        JsonObject o = new JsonObject();
                        o.addProperty("id", u == null ? "" : u.userid);
                        o.addProperty("name", Json.getString(row, "name", number));
                        o.addProperty("headPicUrl", u == null ? "" : nonNull(u.avatarid));
                        o.addProperty("number", number);
                        o.addProperty("pinYinHeadChar", initial(Json.getString(row, "sortKey", ""),
                                Json.getString(row, "name", "")));
                        String status;
                        if (u == null) {
                            status = "2";
                        } else if (u.userid.equals(me.userid)) {
                            status = "4";
                        } else if (areFriends(store, me.userid, u.userid)) {
                            status = "3";
                        } else {
                            status = "1";
                        }
                        o.addProperty("status", status);
                        out.add(o);
                    }
                    Collections.sort(out, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            String ia = Json.getString(a, "pinYinHeadChar", "#");
                            String ib = Json.getString(b, "pinYinHeadChar", "#");
                            if (!ia.equals(ib)) {
                                // "#" (no letter) after Z
                                return "#".equals(ia) ? 1 : "#".equals(ib) ? -1 : ia.compareTo(ib);
                            }
                            return Json.getString(a, "name", "").compareTo(Json.getString(b, "name", ""));
                        }
                    });
                    JsonArray data = new JsonArray();
                    for (JsonObject o : out) {
                        data.add(o);
                    }
                    return data;
                }
            }
        });

        // invite by SMS {phone, message}: stored as the caller's invitation (no SMS is sent).
        routes.routeUser("2.0/mobi/relationNet/sendInvite", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                String phone = p.need("phone", "缺少手机号码");
                String message = p.need("message", "短信内容不能为空");
                if (!PHONE.matcher(phone).matches()) {
                    throw AppError.failed("手机号码不正确");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userid", me.userid);
                row.addProperty("phone", phone);
                row.addProperty("message", message);
                row.addProperty("createtime", System.currentTimeMillis());
                store.addRow(INVITES, row);
                return Reply.status(0, "邀请信息已发送", null);
            }
        });

        // Friends that may join a circle {id, chatgroupid, jsonString = the members it has,
        // {data:[{id:'7'}{id:'9'}]}} -> my other friends, by the circle they are in now.
        routes.routeUser("2.0/mobi/relationNet/getOtherFriends", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    final String circleId = circleIdOrFail(store, me, p.get("chatgroupid", ""));
                    final Set<String> members = idsOf(p.get("jsonString", ""));
                    return teams(store, me, null, new RowFilter() {
                        @Override
                        public boolean keep(JsonObject row, String rowCircle) {
                            return !rowCircle.equals(circleId)
                                    && !members.contains(Json.getString(row, "friendid", ""));
                        }
                    }, false);
                }
            }
        });

        // Put friends into a circle {id, chatgroupid, jsonString = {data:[{id:'7'}{id:'9'}]}}:
        // each of them moves from the circle they were in.
        routes.routeUser("2.0/mobi/relationNet/addOtherFriends", new Routes.Handler() {
            @Override
            public Object handle(Params p, User me) {
                synchronized (store) {
                    String circleId = circleIdOrFail(store, me, p.get("chatgroupid", ""));
                    Set<String> ids = idsOf(p.get("jsonString", ""));
                    int moved = 0;
                    for (JsonObject row : friendRows(store, me.userid)) {
                        if (ids.contains(Json.getString(row, "friendid", ""))) {
                            row.addProperty("chatgroupid", DEFAULT_GROUP_ID.equals(circleId) ? "" : circleId);
                            row.remove("groupname");
                            moved++;
                        }
                    }
                    if (moved == 0) {
                        throw AppError.failed("请选择要添加的好友");
                    }
                    return null;
                }
            }
        });
    }

    // ------------------------------------------------------------------ friends and circles

    /** Which friends a friends-list answer keeps (by the friend user). */
    private interface FriendFilter {
        boolean matches(User u);
    }

    /** Which friend rows a friends-list answer keeps (by the row and the circle id it is under). */
    private interface RowFilter {
        boolean keep(JsonObject row, String circleId);
    }

    /** The caller's friend rows, oldest first. */
    static List<JsonObject> friendRows(Store store, String userid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(FRIENDS)) {
            if (userid.equals(Json.getString(row, "userid", null)) && Json.getString(row, "friendid", null) != null) {
                out.add(row);
            }
        }
        return out;
    }

    static Set<String> friendIds(Store store, String userid) {
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject row : friendRows(store, userid)) {
            ids.add(Json.getString(row, "friendid", ""));
        }
        return ids;
    }

    static boolean areFriends(Store store, String a, String b) {
        return friendIds(store, a).contains(b);
    }

    /** Adds a friendship for both sides (a files b under circleA, b files a under circleB). */
    static void befriend(Store store, String a, String b, String circleA, String circleB) {
        synchronized (store) {
            if (!areFriends(store, a, b)) {
                addFriendRow(store, a, b, circleA);
            }
            if (!areFriends(store, b, a)) {
                addFriendRow(store, b, a, circleB);
            }
        }
    }

    private static void addFriendRow(Store store, String userid, String friendid, String chatgroupid) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("friendid", friendid);
        row.addProperty("chatgroupid", chatgroupid == null ? "" : chatgroupid);
        store.addRow(FRIENDS, row);
    }

    /** f's friends that are neither me nor my friends. */
    private static List<User> strangersVia(Store store, User me, User f) {
        Set<String> mine = friendIds(store, me.userid);
        List<User> out = new ArrayList<User>();
        for (String id : friendIds(store, f.userid)) {
            if (id.equals(me.userid) || mine.contains(id)) {
                continue;
            }
            User u = store.user(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    /** The user's circles in the order they were made; the protected ones are made when missing. */
    static List<JsonObject> circles(Store store, String userid) {
        synchronized (store) {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject row : store.list(CIRCLES)) {
                if (userid.equals(Json.getString(row, "userid", null)) && Json.getString(row, "name", null) != null) {
                    mine.add(row);
                }
            }
            for (String name : PROTECTED_CIRCLES) {
                boolean has = false;
                for (JsonObject row : mine) {
                    has |= name.equals(Json.getString(row, "name", null));
                }
                if (!has) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", userid);
                    row.addProperty("name", name);
                    mine.add(store.addRow(CIRCLES, row));
                }
            }
            Collections.sort(mine, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Json.getInt(a, "id", 0) - Json.getInt(b, "id", 0);
                }
            });
            return mine;
        }
    }

    static JsonObject circleByName(Store store, String userid, String name) {
        for (JsonObject c : circles(store, userid)) {
            if (name.equals(Json.getString(c, "name", null))) {
                return c;
            }
        }
        return null;
    }

    /** The circle id a friend row is filed under, DEFAULT_GROUP_ID when none of the user's. */
    private static String circleOf(Store store, String userid, JsonObject row) {
        String chatgroupid = Json.getString(row, "chatgroupid", "");
        String groupname = Json.getString(row, "groupname", "");
        for (JsonObject c : circles(store, userid)) {
            String id = Json.getString(c, "id", "");
            if (id.equals(chatgroupid) || (chatgroupid.isEmpty() && groupname.equals(Json.getString(c, "name", null)))) {
                return id;
            }
        }
        return DEFAULT_GROUP_ID;
    }

    /** The circle id sent ("" or "0" = the default group); status 2 when it is not the caller's. */
    private static String circleIdOrFail(Store store, User me, String chatgroupid) {
        if (chatgroupid.isEmpty() || DEFAULT_GROUP_ID.equals(chatgroupid)) {
            return DEFAULT_GROUP_ID;
        }
        for (JsonObject c : circles(store, me.userid)) {
            if (chatgroupid.equals(Json.getString(c, "id", ""))) {
                return chatgroupid;
            }
        }
        throw new AppError(AppError.NOT_FOUND, "圈子不存在");
    }

    /**
     * The friends list: "我的好友" and each circle, with the friends kept by the filters. With
     * keepEmpty false the groups left without friends are left out.
     */
    private static JsonArray teams(Store store, User me, FriendFilter who, RowFilter rows, boolean keepEmpty) {
        Map<String, String> names = new LinkedHashMap<String, String>();
        names.put(DEFAULT_GROUP_ID, DEFAULT_GROUP);
        for (JsonObject c : circles(store, me.userid)) {
            names.put(Json.getString(c, "id", ""), Json.getString(c, "name", ""));
        }
        Map<String, JsonArray> members = new LinkedHashMap<String, JsonArray>();
        for (String id : names.keySet()) {
            members.put(id, new JsonArray());
        }
        for (JsonObject row : friendRows(store, me.userid)) {
            User f = store.user(Json.getString(row, "friendid", null));
            String circle = circleOf(store, me.userid, row);
            if (f == null || (who != null && !who.matches(f)) || (rows != null && !rows.keep(row, circle))) {
                continue;
            }
            members.get(circle).add(friendBean(store, me, f, row));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : names.entrySet()) {
            JsonArray list = members.get(e.getKey());
            if (!keepEmpty && list.size() == 0) {
                continue;
            }
            JsonObject team = new JsonObject();
            team.addProperty("groupid", e.getKey());
            team.addProperty("name", e.getValue());
            team.addProperty("count", String.valueOf(list.size()));
            team.add("data", list);
            data.add(team);
        }
        return data;
    }

    /** A friend as the app's FriendBean reads it. */
    private static JsonObject friendBean(Store store, User me, User f, JsonObject row) {
        Set<String> common = friendIds(store, f.userid);
        common.retainAll(friendIds(store, me.userid));
        JsonObject o = new JsonObject();
        o.addProperty("id", row == null ? "" : Json.getString(row, "id", ""));
        o.addProperty("userid", f.userid);
        o.addProperty("nickname", nonNull(f.username));
        o.addProperty("picurl", nonNull(f.avatarid));
        o.addProperty("comment", String.valueOf((int) f.opinion));
        o.addProperty("comfriend", String.valueOf(common.size()));
        o.addProperty("profession", extra(store, f, "profession"));
        o.addProperty("extranum", extra(store, f, "extranum"));
        o.addProperty("usertype", String.valueOf(f.userType));
        o.addProperty("messageNums", "0");
        o.addProperty("friendStatus", "4");
        return o;
    }

    /** Pending friend requests to the user, by applicant id (the newest one of each). */
    static Map<String, JsonObject> pendingApplies(Store store, String userid) {
        Map<String, JsonObject> out = new LinkedHashMap<String, JsonObject>();
        for (JsonObject row : store.list(APPLIES)) {
            String from = Json.getString(row, "userid", null);
            String status = row.has("status") && !row.get("status").isJsonNull() ? row.get("status").getAsString() : "";
            if (from != null && userid.equals(Json.getString(row, "friendid", null))
                    && (status.isEmpty() || "0".equals(status)) && !areFriends(store, userid, from)) {
                out.put(from, row);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ contacts

    private static void putContact(Store store, String userid, String name, String number, String sortKey) {
        for (JsonObject row : store.list(CONTACTS)) {
            if (userid.equals(Json.getString(row, "userid", null)) && number.equals(Json.getString(row, "number", null))) {
                row.addProperty("name", name);
                row.addProperty("sortKey", sortKey);
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("name", name);
        row.addProperty("number", number);
        row.addProperty("sortKey", sortKey);
        store.addRow(CONTACTS, row);
    }

    private static User userByPhone(Store store, String number) {
        for (User u : new ArrayList<User>(store.users.values())) {
            if (number.equals(u.loginname) || number.equals(u.phonenumber)) {
                return u;
            }
        }
        return null;
    }

    /** The letter a contact is grouped under: the first letter of its sort key (the phone gives
     * pinyin for Chinese names), else of its name; "#" when neither starts with a letter. */
    static String initial(String sortKey, String name) {
        for (String s : new String[]{sortKey, name}) {
            if (s != null && !s.trim().isEmpty()) {
                char c = Character.toUpperCase(s.trim().charAt(0));
                if (c >= 'A' && c <= 'Z') {
                    return String.valueOf(c);
                }
            }
        }
        return "#";
    }

    // ------------------------------------------------------------------ the app's loose JSON

    /**
     * The objects of the app's JS-style text ({data:[{id:'7'}{id:'9'}]}: unquoted names, single
     * quotes, no commas between objects), each as name -> value.
     */
    static List<Map<String, String>> parseObjects(String text) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        Matcher m = OBJECT.matcher(text == null ? "" : text);
        while (m.find()) {
            Map<String, String> o = new LinkedHashMap<String, String>();
            Matcher pm = PAIR.matcher(m.group(1));
            while (pm.find()) {
                String v = pm.group(2) != null ? pm.group(2) : pm.group(3) != null ? pm.group(3) : pm.group(4);
                o.put(pm.group(1), v);
            }
            if (!o.isEmpty()) {
                out.add(o);
            }
        }
        return out;
    }

    /** The ids of {data:[{id:'7'}{id:'9'}]}. */
    static Set<String> idsOf(String text) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Map<String, String> o : parseObjects(text)) {
            if (o.get("id") != null) {
                ids.add(o.get("id").trim());
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ seeds and small helpers

    /** The seed users, their friendships and the demo address book, named by login name. */
    private static void seed(Store store) {
        synchronized (store) {
            for (JsonObject row : store.list(SEED_USERS)) {
                String loginname = Json.getString(row, "loginname", null);
                if (loginname == null || store.userByLoginname(loginname) != null) {
                    continue;
                }
                User u = Json.GSON.fromJson(row, User.class);
                u.loginname = loginname;
                u.password = Json.getString(row, "password", null);
                String color = Json.getString(row, "color", null);
                if (color != null && (u.avatarid == null || u.avatarid.isEmpty())) {
                    u.avatarid = String.valueOf(store.addImage(Png.bands(64, 64, color, "#FFFFFF"), "seed", null).id);
                }
                store.addUser(u);
            }
            for (JsonObject row : store.list(SEED_FRIENDS)) {
                User a = store.userByLoginname(Json.getString(row, "a", null));
                User b = store.userByLoginname(Json.getString(row, "b", null));
                if (a == null || b == null) {
                    continue;
                }
                befriend(store, a.userid, b.userid, circleIdByName(store, a, Json.getString(row, "circleA", "")),
                        circleIdByName(store, b, Json.getString(row, "circleB", "")));
            }
            for (JsonObject row : store.list(SEED_CONTACTS)) {
                User owner = store.userByLoginname(Json.getString(row, "owner", null));
                if (owner != null) {
                    putContact(store, owner.userid, Json.getString(row, "name", ""), Json.getString(row, "number", ""),
                            Json.getString(row, "sortKey", ""));
                }
            }
        }
    }

    private static String circleIdByName(Store store, User u, String name) {
        JsonObject c = name.isEmpty() ? null : circleByName(store, u.userid, name);
        return c == null ? "" : Json.getString(c, "id", "");
    }

    /** A seed user's column that User has no field for (profession, extranum); "" otherwise. */
    private static String extra(Store store, User u, String name) {
        for (JsonObject row : store.list(SEED_USERS)) {
            if (u.loginname != null && u.loginname.equals(Json.getString(row, "loginname", null))) {
                return Json.getString(row, name, "");
            }
        }
        return "";
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
