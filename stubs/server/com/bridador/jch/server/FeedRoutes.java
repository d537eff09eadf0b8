// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The craftsmen feed (2.0/dynamic/...): posts with pictures, comments and likes.
 * Tables (data-file lists): "feed_posts" {id, userid (or loginname in the data file), cityid,
 * master (the author's identity ids, comma separated, taken when the post is made), content,
 * images [image ids], createtime (display text)}, "feed_comments" {id, dynamicid, user,
 * response (replied-to user id, "" for none), contents}, "feed_likes" {id, dynamicid, user}.
 * Deleted rows are kept with "deleted": true (the store has no row removal).
 * A new post takes the author's identities from the profile's "userIdentities" rows; a like or
 * a comment on another user's post (or a reply to them) adds a "messages" row for them, class 1
 * (like) or 2 (comment), as the message centre lists them.
 * A post as the app reads it (entity/TalentDynamicInfo): {id, userid, username, realed, level,
 * opinion, cityid, createtime, content, avatar, liked, images, comments: [{id, user, userName,
 * response, responseName, contents}], likes: [{id, name}]}.
 */
final class FeedRoutes {
    static final String POSTS = "feed_posts";
    static final String COMMENTS = "feed_comments";
    static final String LIKES = "feed_likes";
    /** Pictures one post may carry (the app's picker stops at nine). */
    static final int MAX_IMAGES = 9;

    private FeedRoutes() {
    }

    static void install(Routes routes, final Store store) {
        // Data-file posts name their author by login name; give them the user's id.
        for (JsonObject row : store.list(POSTS)) {
            if (!row.has("userid")) {
                User u = store.userByLoginname(Json.getString(row, "loginname", null));
                row.addProperty("userid", u == null ? "" : u.userid);
            }
        }
        for (JsonObject row : store.list(COMMENTS)) {
            resolveLogin(store, row, "user");
            resolveLogin(store, row, "response");
        }
        for (JsonObject row : store.list(LIKES)) {
            resolveLogin(store, row, "user");
        }

        // {userid ("" logged out), currentPage (0-based), sizePerPage, city*, master*} ->
        // {info: [post]}: every author's posts of that city and identity, newest first, one page.
        routes.route("2.0/dynamic/history/talent", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String city = p.get("city", "");
                String master = p.get("master", "");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject post : posts(store)) {
                    if (!city.isEmpty() && !city.equals(Json.getString(post, "cityid", ""))) {
                        continue;
                    }
                    if (!master.isEmpty() && !splitIds(Json.getString(post, "master", "")).contains(master)) {
                        continue;
                    }
                    rows.add(post);
                }
                User viewer = caller != null ? caller : store.user(p.get("userid"));
                return page(store, rows, p, viewer);
            }
        });

        // my posts {userid, currentPage, sizePerPage} -> {info: [post]} of the caller
        routes.routeUser("2.0/dynamic/history/mine", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject post : posts(store)) {
                    if (caller.userid.equals(Json.getString(post, "userid", ""))) {
                        rows.add(post);
                    }
                }
                return page(store, rows, p, caller);
            }
        });

        // cities that have posts -> [{cityid, cityName}], in the order they first appear
        routes.route("2.0/commonutil/usreCity", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                Set<String> ids = new LinkedHashSet<String>();
                for (JsonObject post : posts(store)) {
                    String city = Json.getString(post, "cityid", "");
                    if (!city.isEmpty()) {
                        ids.add(city);
                    }
                }
                return CommonRoutes.cityList(store, ids);
            }
        });

        // new post {userid, content, imgs (base64 pictures, comma separated)} -> data: the new
        // post's id. The pictures are stored and served at image/<id>; the post takes the
        // author's city and identities.
        routes.routeUser("2.0/dynamic/create", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String content = p.get("content", "").trim();
                List<String> pictures = new ArrayList<String>();
                for (String s : p.get("imgs", "").split(",")) {
                    if (!s.trim().isEmpty()) {
                        pictures.add(s.trim());
                    }
                }
                if (content.isEmpty() && pictures.isEmpty()) {
                    throw AppError.failed("请输入内容或选择图片");
                }
                if (pictures.size() > MAX_IMAGES) {
                    throw AppError.failed("最多只能上传" + MAX_IMAGES + "张图片");
                }
                List<byte[]> decoded = new ArrayList<byte[]>();
                for (String s : pictures) {
                    decoded.add(Png.fromBase64(s));
                }
                JsonArray images = new JsonArray();
                for (byte[] bytes : decoded) {
                    images.add(store.addImage(bytes, "dynamic", caller.id).id);
                }
                JsonObject row = new JsonObject();
                row.addProperty("userid", caller.userid);
                row.addProperty("cityid", caller.cityid == null ? "" : caller.cityid);
                row.addProperty("master", mastersOf(store, caller));
                row.addProperty("content", content);
                row.add("images", images);
                row.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                store.addRow(POSTS, row);
                return Reply.status(0, "发布成功", Json.getString(row, "id", ""));
            }
        });

        // comment or reply {dynamicid, userid, responsedid ("" = none), comment} -> data: the
        // new comment's id
        routes.routeUser("2.0/dynamic/dynamiccomment", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject post = post(store, p.get("dynamicid"));
                String text = p.need("comment", "请输入评论内容");
                String response = p.get("responsedid", "");
                if (!response.isEmpty() && store.user(response) == null) {
                    throw AppError.failed("回复的用户不存在");
                }
                JsonObject row = new JsonObject();
                row.addProperty("dynamicid", Json.getInt(post, "id", 0));
                row.addProperty("user", caller.userid);
                row.addProperty("response", response);
                row.addProperty("contents", text);
                store.addRow(COMMENTS, row);
                String name = caller.username == null ? "" : caller.username;
                if (response.isEmpty()) {
                    sendMessage(store, Json.getString(post, "userid", ""), caller, 2, "评论",
                            name + "评论了你的动态：" + text);
                } else {
                    sendMessage(store, response, caller, 2, "评论", name + "回复了你：" + text);
                }
                return Reply.status(0, "评论成功", Json.getString(row, "id", ""));
            }
        });

        // delete a comment {id}: only the caller's own
        routes.routeUser("2.0/dynamic/deletecomment", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = live(store, COMMENTS, p.get("id"));
                if (row == null) {
                    throw AppError.failed("评论不存在");
                }
                if (!caller.userid.equals(Json.getString(row, "user", ""))) {
                    throw AppError.failed("只能删除自己的评论");
                }
                synchronized (store) {
                    row.addProperty("deleted", true);
                }
                return Reply.status(0, "删除成功", null);
            }
        });

        // like / unlike {dynamicid, userid, islike: "0" like, "1" take the like back}
        routes.routeUser("2.0/dynamic/like", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject post = post(store, p.get("dynamicid"));
                int postId = Json.getInt(post, "id", 0);
                String islike = p.need("islike", "缺少点赞状态");
                JsonObject mine = null;
                for (JsonObject like : rowsOf(store, LIKES, postId)) {
                    if (caller.userid.equals(Json.getString(like, "user", ""))) {
                        mine = like;
                    }
                }
                if ("0".equals(islike)) {
                    if (mine != null) {
                        throw AppError.failed("您已经赞过了");
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("dynamicid", postId);
                    row.addProperty("user", caller.userid);
                    store.addRow(LIKES, row);
                    sendMessage(store, Json.getString(post, "userid", ""), caller, 1, "点赞",
                            (caller.username == null ? "" : caller.username) + "赞了你的动态");
                    return Reply.status(0, "点赞成功", null);
                }
                if ("1".equals(islike)) {
                    if (mine == null) {
                        throw AppError.failed("您还没有赞过");
                    }
                    synchronized (store) {
                        mine.addProperty("deleted", true);
                    }
                    return Reply.status(0, "已取消点赞", null);
                }
                throw AppError.failed("点赞状态不正确");
            }
        });

        // delete a post {id}: only the caller's own; its comments and likes go with it
        routes.routeUser("2.0/dynamic/delete", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject post = post(store, p.get("id"));
                if (!caller.userid.equals(Json.getString(post, "userid", ""))) {
                    throw AppError.failed("只能删除自己的动态");
                }
                int postId = Json.getInt(post, "id", 0);
                synchronized (store) {
                    post.addProperty("deleted", true);
                    for (JsonObject row : rowsOf(store, COMMENTS, postId)) {
                        row.addProperty("deleted", true);
                    }
                    for (JsonObject row : rowsOf(store, LIKES, postId)) {
                        row.addProperty("deleted", true);
                    }
                }
                return Reply.status(0, "删除成功", null);
            }
        });
    }

    // ------------------------------------------------------------------ tables

    /** A data-file row's login name in field (e.g. "user") becomes that user's id. */
    private static void resolveLogin(Store store, JsonObject row, String field) {
        String login = Json.getString(row, field + "Loginname", null);
        if (login != null && !row.has(field)) {
            User u = store.userByLoginname(login);
            row.addProperty(field, u == null ? "" : u.userid);
        }
    }

    private static boolean deleted(JsonObject row) {
        return Json.getBool(row, "deleted", false);
    }

    /** The live posts, newest (largest id) first. */
    private static List<JsonObject> posts(Store store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(POSTS)) {
            if (!deleted(row)) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    /** The live row of a table with this id, or null. */
    private static JsonObject live(Store store, String table, String id) {
        int n;
        try {
            n = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject row = store.row(table, n);
        return row == null || deleted(row) ? null : row;
    }

    /** The live post with this id; status 1 when there is none. */
    private static JsonObject post(Store store, String id) {
        JsonObject post = live(store, POSTS, id);
        if (post == null) {
            throw AppError.failed("该动态不存在或已删除");
        }
        return post;
    }

    /** The live comments or likes of a post, oldest first. */
    private static List<JsonObject> rowsOf(Store store, String table, int postId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(table)) {
            if (!deleted(row) && Json.getInt(row, "dynamicid", 0) == postId) {
                out.add(row);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ answers

    /** One page of rows as {info: [post]}; currentPage is 0-based, sizePerPage 10 by default. */
    private static JsonObject page(Store store, List<JsonObject> rows, Params p, User viewer) {
        int size = p.getInt("sizePerPage", 10);
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, p.getInt("currentPage", 0)) * size;
        JsonArray info = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            info.add(toInfo(store, rows.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    /** A post as entity/TalentDynamicInfo reads it, its author as they are now. */
    private static JsonObject toInfo(Store store, JsonObject post, User viewer) {
        int postId = Json.getInt(post, "id", 0);
        User author = store.user(Json.getString(post, "userid", null));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(postId));
        o.addProperty("userid", Json.getString(post, "userid", ""));
        o.addProperty("username", author == null ? "" : author.username);
        o.addProperty("realed", author != null && author.realstatus == 1);
        o.addProperty("level", author == null ? "" : author.level);
        o.addProperty("opinion", author == null ? "" : number(author.opinion));
        o.addProperty("cityid", Json.getString(post, "cityid", ""));
        o.addProperty("createtime", Json.getString(post, "createtime", ""));
        o.addProperty("content", Json.getString(post, "content", ""));
        o.addProperty("avatar", author == null || author.avatarid == null ? "" : author.avatarid);

        JsonArray images = new JsonArray();
        JsonElement given = post.get("images");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                images.add(e.getAsString());
            }
        }
        o.add("images", images);

        JsonArray comments = new JsonArray();
        for (JsonObject row : rowsOf(store, COMMENTS, postId)) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Json.getString(row, "id", ""));
            String user = Json.getString(row, "user", "");
            c.addProperty("user", user);
            c.addProperty("userName", nameOf(store, user));
            String response = Json.getString(row, "response", "");
            if (!response.isEmpty()) {
                c.addProperty("response", response);
                c.addProperty("responseName", nameOf(store, response));
            }
            c.addProperty("contents", Json.getString(row, "contents", ""));
            comments.add(c);
        }
        o.add("comments", comments);

        JsonArray likes = new JsonArray();
        boolean liked = false;
        for (JsonObject row : rowsOf(store, LIKES, postId)) {
            String user = Json.getString(row, "user", "");
            JsonObject l = new JsonObject();
            l.addProperty("id", user);
            l.addProperty("name", nameOf(store, user));
            likes.add(l);
            if (viewer != null && viewer.userid.equals(user)) {
                liked = true;
            }
        }
        o.add("likes", likes);
        o.addProperty("liked", liked ? 1 : 0);
        return o;
    }

    private static String nameOf(Store store, String userid) {
        User u = store.user(userid);
        return u == null || u.username == null ? "" : u.username;
    }

    /** 100.0 -> "100", 97.5 -> "97.5". */
    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static List<String> splitIds(String s) {
        List<String> out = new ArrayList<String>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /**
     * The user's master identity ids, comma separated, from the profile's "userIdentities" rows
     * {userid, masterids: [int]} (set with 2.0/ownInfo/updateMaster); "" when none are set.
     */
    static String mastersOf(Store store, User u) {
        for (JsonObject row : store.list("userIdentities")) {
            if (deleted(row) || !u.userid.equals(Json.getString(row, "userid", null))) {
                continue;
            }
            JsonElement ids = row.get("masterids");
            if (ids == null || !ids.isJsonArray()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (JsonElement id : ids.getAsJsonArray()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id.getAsString());
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * A message-centre row (the "messages" list, entity/MessagePushEntity) for the author of a
     * like (class 1) or a comment (class 2); none when the user acts on their own.
     */
    private static void sendMessage(Store store, String receiver, User from, int classes, String title, String content) {
        if (receiver == null || receiver.isEmpty() || receiver.equals(from.userid) || store.user(receiver) == null) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("userid", receiver);
        m.addProperty("type", classes);
        m.addProperty("classes", classes);
        m.addProperty("status", 0);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("urlparam", "");
        m.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        store.addRow(ProjectRoutes.MESSAGES, m);
    }
}
