// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Profiles and friend requests (2.0/ownInfo/..., 2.0/mobi/relationNet/getGroupsById, addApply,
 * agreeApply, 2.0/ftfeedback/detail): a user's profile with identities, tags and working files;
 * tagging; the circles to file a new friend under; friend requests and their acceptance; the reply
 * to a feedback.
 * <p>
 * Tables of this area (lists in the {@link Store}; a row that is gone carries "deleted": true):
 * <ul>
 * <li>"userIdentities" {id, userid, masterids: [int], slaveids: [int]}: one row per user.</li>
 * <li>"userTags" {id, taguserid, tageduserid, tagid}: the tags one user gave another.</li>
 * <li>"workRecords" {id (= recordid), userid, projectname, comment, starttime, endtime} (dates
 * "yyyy-MM-dd").</li>
 * <li>"messages" {id, userid (receiver), type, classes, status, title, content, urlparam,
 * createtime}: the message-centre rows (entity/MessagePushEntity); a friend request is type 2,
 * its acceptance type 3, both class 3.</li>
 * </ul>
 * It writes and reads the relation tables of {@link RelationRoutes} ("friends", "circles",
 * "friend_applies") and reads the feedback rows of {@link SettingsRoutes} ("feedback": the reply is
 * {title, authorname, createtime, content}, or just its text). A circle is also a chat group
 * ({@link #groupMembers}, used by {@link ChatRoutes}).
 */
final class ProfileRoutes {
    private static final String DATE = "yyyy-MM-dd";

    private ProfileRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // profile {userid (the owner), otherid (the viewer or "")} -> {userinfo, masterlist [{id}],
        // slavelist [{id}], tags [{tagid, tagnum}], records [...], publishs [], receives []}
        routes.route("2.0/ownInfo/getOwnInfo", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User owner = store.user(p.need("userid", "缺少用户"));
                if (owner == null) {
                    throw new AppError(AppError.NOT_FOUND, "用户不存在");
                }
                JsonObject data = new JsonObject();
                data.add("userinfo", Json.GSON.toJsonTree(owner));
                JsonObject ids = identities(store, owner.userid);
                data.add("masterlist", idObjects(ids.getAsJsonArray("masterids")));
                data.add("slavelist", idObjects(ids.getAsJsonArray("slaveids")));
                data.add("tags", tagCounts(store, owner.userid));
                JsonArray records = new JsonArray();
                for (JsonObject r : records(store, owner.userid)) {
                    records.add(recordOut(r));
                }
                data.add("records", records);
                // the projects a user published or took part in, as the project area keeps them
                data.add("publishs", ProjectRoutes.publishes(store, owner.userid));
                data.add("receives", ProjectRoutes.receives(store, owner.userid));
                return data;
            }
        });

        // set identities {userid, masteridlist, slaveridlist} (comma ids): the masters must be
        // known and allowed together, each slave must belong to a chosen master
        routes.routeUser("2.0/ownInfo/updateMaster", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<Integer> masters = intList(p.get("masteridlist"));
                List<Integer> slaves = intList(p.get("slaveridlist"));
                if (masters.isEmpty()) {
                    throw AppError.failed("请选择主要身份");
                }
                if (slaves.isEmpty()) {
                    throw AppError.failed("请选择次要身份");
                }
                for (int m : masters) {
                    if (store.row("masters", m) == null) {
                        throw AppError.failed("主要身份不存在");
                    }
                }
                for (int a : masters) {
                    for (int b : masters) {
                        if (a < b && !related(store, a, b)) {
                            throw AppError.failed(CommonRoutes.nameOf(store, "masters", a) + "和"
                                    + CommonRoutes.nameOf(store, "masters", b) + "不能同时选择");
                        }
                    }
                }
                for (int s : slaves) {
                    if (!slaveOf(store, s, masters)) {
                        throw AppError.failed("次要身份与主要身份不符");
                    }
                }
                JsonObject row = identities(store, caller.userid);
                row.add("masterids", ints(masters));
                row.add("slaveids", ints(slaves));
                return Reply.status(0, "保存成功", null);
            }
        });

        // tags I gave a user {tagedUserid, Taguserid} -> data: "3,7" ("" when none)
        routes.routeUser("2.0/ownInfo/getTagsByUserid", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User taged = needUser(store, p.get("tagedUserid"));
                StringBuilder sb = new StringBuilder();
                for (JsonObject row : live(store, "userTags")) {
                    if (caller.userid.equals(Json.getString(row, "taguserid", null))
                            && taged.userid.equals(Json.getString(row, "tageduserid", null))) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(Json.getInt(row, "tagid", 0));
                    }
                }
                return sb.toString();
            }
        });

        // tag a user {tagedUserid, Taguserid, tagids, tagoverids}: the caller's tags for that user
        // become tagids (each a known tag, once; "" takes them all away)
        routes.routeUser("2.0/ownInfo/addTags", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User taged = needUser(store, p.get("tagedUserid"));
                Set<Integer> tagids = new LinkedHashSet<Integer>(intList(p.get("tagids")));
                for (int t : tagids) {
                    if (store.row("tags", t) == null) {
                        throw AppError.failed("标签不存在");
                    }
                }
                for (JsonObject row : live(store, "userTags")) {
                    if (caller.userid.equals(Json.getString(row, "taguserid", null))
                            && taged.userid.equals(Json.getString(row, "tageduserid", null))) {
                        row.addProperty("deleted", true);
                    }
                }
                for (int t : tagids) {
                    JsonObject row = new JsonObject();
                    row.addProperty("taguserid", caller.userid);
                    row.addProperty("tageduserid", taged.userid);
                    row.addProperty("tagid", t);
                    store.addRow("userTags", row);
                }
                return Reply.status(0, "贴标签成功", null);
            }
        });

        // add a working file {userid, projectname, comment, starttime, endtime} -> the record
        routes.routeUser("2.0/ownInfo/addRecord", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = new JsonObject();
                row.addProperty("userid", caller.userid);
                fillRecord(row, p);
                store.addRow("workRecords", row);
                return Reply.status(0, "添加成功", recordOut(row));
            }
        });

        // edit a working file {recordid, projectname, comment, starttime, endtime} (the caller's)
        routes.routeUser("2.0/ownInfo/updateRecord", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = ownRecord(store, p, caller);
                JsonObject edited = row.deepCopy();
                fillRecord(edited, p); // checked before anything changes
                for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
                return Reply.status(0, "修改成功", recordOut(row));
            }
        });

        // delete a working file {recordid} (the caller's)
        routes.routeUser("2.0/ownInfo/deleteRecord", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                ownRecord(store, p, caller).addProperty("deleted", true);
                return Reply.status(0, "删除成功", null);
            }
        });

        // my circles {id} -> [{id, name}] (RelationRoutes' circles; 我的好友 is where a friend goes
        // when none is chosen); status 2 when there are none
        routes.routeUser("2.0/mobi/relationNet/getGroupsById", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray data = new JsonArray();
                for (JsonObject c : RelationRoutes.circles(store, caller.userid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Json.getString(c, "id", ""));
                    o.addProperty("name", Json.getString(c, "name", ""));
                    data.add(o);
                }
                if (data.size() == 0) {
                    throw new AppError(AppError.NOT_FOUND, "没有圈子");
                }
                return data;
            }
        });

        // send a friend request {userid, friendid, content, chatgroupid (my circle for them, or
        // "")}: refused for oneself, an unknown user or a friend already; a pending request to the
        // same user is renewed. The friend gets a type-2 message.
        routes.routeUser("2.0/mobi/relationNet/addApply", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User friend = store.user(p.need("friendid", "缺少好友"));
                if (friend == null) {
                    throw AppError.failed("该用户不存在");
                }
                if (friend.userid.equals(caller.userid)) {
                    throw AppError.failed("不能添加自己为好友");
                }
                if (RelationRoutes.areFriends(store, caller.userid, friend.userid)) {
                    throw AppError.failed("对方已经是您的好友");
                }
                String circle = ownCircleOrFail(store, caller.userid, p.get("chatgroupid", ""));
                JsonObject apply = null;
                for (JsonObject row : store.list(RelationRoutes.APPLIES)) {
                    if (caller.userid.equals(Json.getString(row, "userid", null))
                            && friend.userid.equals(Json.getString(row, "friendid", null))
                            && isPending(row)) {
                        apply = row;
                    }
                }
                if (apply == null) {
                    apply = new JsonObject();
                    apply.addProperty("userid", caller.userid);
                    apply.addProperty("friendid", friend.userid);
                    apply.addProperty("status", 0);
                    store.addRow(RelationRoutes.APPLIES, apply);
                }
                String content = p.get("content", "");
                apply.addProperty("content", content);
                apply.addProperty("chatgroupid", circle);
                apply.addProperty("createtime", System.currentTimeMillis());

                JsonObject url = new JsonObject();
                url.addProperty("userid", caller.userid);
                url.addProperty("applyId", Json.getString(apply, "id", ""));
                url.addProperty("otherid", friend.userid);
                url.addProperty("avatarid", caller.avatarid == null ? "" : caller.avatarid);
                url.addProperty("username", nameOf(caller));
                addMessage(store, friend.userid, 2, "好友申请",
                        nameOf(caller) + "请求加您为好友" + (content.isEmpty() ? "" : "：" + content), url);
                return Reply.status(0, "申请信息已发送", null);
            }
        });

        // accept a friend request {userid (me), friendid (the applicant), applyid, chatgroupid
        // (optional: my circle for them)}: both become friends, each filed under the circle chosen
        // (the applicant's from the request) or in 我的好友; the applicant gets a type-3 message.
        routes.routeUser("2.0/mobi/relationNet/agreeApply", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject apply = null;
                String applyid = p.get("applyid", "");
                for (JsonObject row : store.list(RelationRoutes.APPLIES)) {
                    if (applyid.equals(Json.getString(row, "id", null))) {
                        apply = row;
                    }
                }
                if (apply == null || !caller.userid.equals(Json.getString(apply, "friendid", null))
                        || (p.has("friendid") && !p.get("friendid").equals(Json.getString(apply, "userid", null)))) {
                    throw AppError.failed("好友申请不存在");
                }
                User applicant = store.user(Json.getString(apply, "userid", null));
                if (applicant == null) {
                    throw AppError.failed("该用户不存在");
                }
                String myCircle = ownCircleOrFail(store, caller.userid, p.get("chatgroupid", ""));
                String theirCircle = Json.getString(apply, "chatgroupid", "");
                if (ownCircle(store, applicant.userid, theirCircle) == null) {
                    theirCircle = ""; // the circle was deleted since: 我的好友
                }
                boolean wasPending = isPending(apply);
                apply.addProperty("status", 1);
                RelationRoutes.befriend(store, applicant.userid, caller.userid, theirCircle, myCircle);
                if (wasPending) {
                    JsonObject url = new JsonObject();
                    url.addProperty("userid", caller.userid);
                    url.addProperty("avatarid", caller.avatarid == null ? "" : caller.avatarid);
                    url.addProperty("username", nameOf(caller));
                    addMessage(store, applicant.userid, 3, "好友申请", nameOf(caller) + "已经是您的好友了", url);
                }
                return Reply.status(0, "已同意好友申请", null);
            }
        });

        // the reply to my feedback {id} -> {title, authorname, createtime (epoch ms), content};
        // status 2 for someone else's feedback or one without a reply yet
        routes.routeUser("2.0/ftfeedback/detail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = store.row("feedback", p.getInt("id", 0));
                if (row == null || !caller.userid.equals(Json.getString(row, "userid", null))) {
                    throw new AppError(AppError.NOT_FOUND, "反馈不存在");
                }
                JsonElement reply = row.get("reply");
                JsonObject data = new JsonObject();
                data.addProperty("title", "意见反馈回复");
                data.addProperty("authorname", "匠小蜜");
                data.addProperty("createtime", Json.getString(row, "createtime", ""));
                if (reply != null && reply.isJsonObject()) {
                    for (String f : new String[]{"title", "authorname", "createtime", "content"}) {
                        if (reply.getAsJsonObject().has(f)) {
                            data.addProperty(f, Json.getString(reply.getAsJsonObject(), f, ""));
                        }
                    }
                } else if (reply != null && reply.isJsonPrimitive()) {
                    data.addProperty("content", reply.getAsString());
                }
                if (Json.getString(data, "content", "").isEmpty()) {
                    throw new AppError(AppError.NOT_FOUND, "反馈尚未回复");
                }
                return data;
            }
        });
    }

    // ------------------------------------------------------------------ relation network (also for
    // the chat relay)

    /** The user's circle with this id (RelationRoutes' "circles"), or null. */
    static JsonObject ownCircle(Store store, String userid, String circleId) {
        for (JsonObject c : RelationRoutes.circles(store, userid)) {
            if (Json.getString(c, "id", "").equals(circleId)) {
                return c;
            }
        }
        return null;
    }

    /** Whether a friend request is still pending (status absent, empty or 0, as RelationRoutes reads it). */
    private static boolean isPending(JsonObject apply) {
        String status = Json.getString(apply, "status", "");
        return status.isEmpty() || "0".equals(status);
    }

    /** "" for none or 我的好友 ("" / "0"), the id of one of the user's circles, else status 1. */
    private static String ownCircleOrFail(Store store, String userid, String circleId) {
        if (circleId.isEmpty() || RelationRoutes.DEFAULT_GROUP_ID.equals(circleId)) {
            return "";
        }
        if (ownCircle(store, userid, circleId) == null) {
            throw AppError.failed("圈子不存在");
        }
        return circleId;
    }

    /**
     * The members of a circle's chat group: its owner and the friends the owner filed under it
     * (user ids, owner first); empty for an unknown circle.
     */
    static List<String> groupMembers(Store store, String circleId) {
        List<String> members = new ArrayList<String>();
        String owner = null;
        for (JsonObject c : store.list(RelationRoutes.CIRCLES)) {
            if (Json.getString(c, "id", "").equals(circleId) && Json.getString(c, "name", null) != null) {
                owner = Json.getString(c, "userid", null);
            }
        }
        if (owner == null) {
            return members;
        }
        members.add(owner);
        for (JsonObject row : RelationRoutes.friendRows(store, owner)) {
            String friend = Json.getString(row, "friendid", "");
            if (circleId.equals(Json.getString(row, "chatgroupid", null)) && !members.contains(friend)) {
                members.add(friend);
            }
        }
        return members;
    }

    /** A message-centre row (class 3 = other) for the user. */
    static JsonObject addMessage(Store store, String userid, int type, String title, String content, JsonObject url) {
        JsonObject m = new JsonObject();
        m.addProperty("userid", userid);
        m.addProperty("type", type);
        m.addProperty("classes", ProjectRoutes.CLASS_OTHER);
        m.addProperty("status", 0);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("urlparam", url == null ? "" : Json.GSON.toJson(url));
        m.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        return store.addRow(ProjectRoutes.MESSAGES, m);
    }

    // ------------------------------------------------------------------ profile helpers

    /** The rows of a list that are not deleted. */
    static List<JsonObject> live(Store store, String list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(list)) {
            if (!Json.getBool(row, "deleted", false)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The user's identities row (made empty at first use). */
    private static synchronized JsonObject identities(Store store, String userid) {
        for (JsonObject row : store.list("userIdentities")) {
            if (userid.equals(Json.getString(row, "userid", null))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.add("masterids", new JsonArray());
        row.add("slaveids", new JsonArray());
        return store.addRow("userIdentities", row);
    }

    /** Whether two masters may be chosen together (a masterRelations row either way). */
    private static boolean related(Store store, int a, int b) {
        for (JsonObject row : store.list("masterRelations")) {
            int m = Json.getInt(row, "masterid", 0);
            int o = Json.getInt(row, "otherid", 0);
            if ((m == a && o == b) || (m == b && o == a)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the slave belongs to one of the masters (masterSlaveRelations). */
    private static boolean slaveOf(Store store, int slave, List<Integer> masters) {
        for (JsonObject row : store.list("masterSlaveRelations")) {
            if (Json.getInt(row, "slaveid", 0) == slave && masters.contains(Json.getInt(row, "masterid", 0))) {
                return true;
            }
        }
        return false;
    }

    /** [{tagid, tagnum}] of the tags given to the user, by how many gave each, most first. */
    private static JsonArray tagCounts(Store store, String userid) {
        final Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        for (JsonObject row : live(store, "userTags")) {
            if (userid.equals(Json.getString(row, "tageduserid", null))) {
                int t = Json.getInt(row, "tagid", 0);
                counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
            }
        }
        List<Integer> order = new ArrayList<Integer>(counts.keySet());
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int byCount = counts.get(b) - counts.get(a);
                return byCount != 0 ? byCount : a - b;
            }
        });
        JsonArray out = new JsonArray();
        for (int t : order) {
            JsonObject o = new JsonObject();
            o.addProperty("tagid", t);
            o.addProperty("tagnum", String.valueOf(counts.get(t)));
            out.add(o);
        }
        return out;
    }

    /** The user's working files, the latest start first. */
    private static List<JsonObject> records(Store store, String userid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : live(store, "workRecords")) {
            if (userid.equals(Json.getString(row, "userid", null))) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byStart = Json.getString(b, "starttime", "").compareTo(Json.getString(a, "starttime", ""));
                return byStart != 0 ? byStart : Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    /** A working file as the app reads it (entity/Records). */
    private static JsonObject recordOut(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("recordid", String.valueOf(Json.getInt(row, "id", 0)));
        o.addProperty("projectname", Json.getString(row, "projectname", ""));
        o.addProperty("starttime", Json.getString(row, "starttime", ""));
        o.addProperty("endtime", Json.getString(row, "endtime", ""));
        o.addProperty("comment", Json.getString(row, "comment", ""));
        return o;
    }

    /** Checks and copies the working-file fields: all given, dates "yyyy-MM-dd", the end not before the start. */
    private static void fillRecord(JsonObject row, Params p) {
        String name = p.need("projectname", "活源名称不能为空");
        String start = p.need("starttime", "请输入施工开始时间");
        String end = p.need("endtime", "请选择施工截止时间");
        String comment = p.need("comment", "请输入你干了什么");
        if (parseDate(end) < parseDate(start)) {
            throw AppError.failed("施工结束日期不能早于施工开始日期");
        }
        row.addProperty("projectname", name);
        row.addProperty("starttime", start);
        row.addProperty("endtime", end);
        row.addProperty("comment", comment);
    }

    private static long parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.CHINA);
        f.setLenient(false);
        try {
            return f.parse(s).getTime();
        } catch (ParseException e) {
            throw AppError.failed("日期格式不正确：" + s);
        }
    }

    /** The caller's working file named by recordid; status 1 when there is none. */
    private static JsonObject ownRecord(Store store, Params p, User caller) {
        int id = p.getInt("recordid", 0);
        for (JsonObject row : live(store, "workRecords")) {
            if (Json.getInt(row, "id", 0) == id) {
                if (!caller.userid.equals(Json.getString(row, "userid", null))) {
                    throw AppError.failed("不能修改别人的档案");
                }
                return row;
            }
        }
        throw AppError.failed("档案不存在");
    }

    private static User needUser(Store store, String userid) {
        User u = store.user(userid);
        if (u == null) {
            throw AppError.failed("该用户不存在");
        }
        return u;
    }

    private static String nameOf(User u) {
        return u.username == null || u.username.isEmpty() ? u.loginname : u.username;
    }

    /** "3,7," -> [3, 7]; blanks are skipped; status 1 for a part that is no number. */
    private static List<Integer> intList(String s) {
        List<Integer> out = new ArrayList<Integer>();
        if (s == null) {
            return out;
        }
        for (String part : s.split(",")) {
            String t = part.trim();
            if (t.isEmpty()) {
                continue;
            }
            try {
                out.add(Integer.parseInt(t));
            } catch (NumberFormatException e) {
                throw AppError.failed("编号格式不正确：" + t);
            }
        }
        return out;
    }

    private static JsonArray ints(List<Integer> values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    /** [3, 7] -> [{id: 3}, {id: 7}] */
    private static JsonArray idObjects(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsInt());
            out.add(o);
        }
        return out;
    }
}
