// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Intelligence posts (匠情报, 2.0/intelligenceInfo/...): publish with pictures, edit, list by city
 * and contract type, detail, refresh, delete, collections, the friends who can refer a reader to
 * the publisher, the cities that have posts, and the public share page (share/intelligence?id=).
 * Tables (data-file lists; a row that is gone keeps "deleted": true, the store has no removal):
 * <ul>
 * <li>"intelligences" {id, user (publisher's user id; "loginname" in the data file), name, unit,
 * region (cityid), address, area, mode (1 specialty subcontract, 2 labour subcontract), category
 * (a "specialties" id for mode 1, a "services" id for mode 2), starttime, endtime (planned dates),
 * stage ("projectStages" id), profession ("projectProfessions" id), stime, etime (construction
 * dates), create, contract, technology, team, inspector, worker, safety_officer (phones),
 * descriptionText, images [picture ids], browsenum, refreshtime ("yyyy-MM-dd HH:mm:ss", milliseconds may follow)}.</li>
 * <li>"intelligence_collections" {id (= collectionid), userid ("loginname" in the data file),
 * intelligenceid}.</li>
 * </ul>
 * Friends (for the referrers) are the "friends" rows {userid, friendid} of the relation network.
 */
final class IntelligenceRoutes {
    static final String POSTS = "intelligences";
    static final String COLLECTIONS = "intelligence_collections";
    /** The picker stops at nine pictures. */
    static final int MAX_IMAGES = 9;

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private IntelligenceRoutes() {
    }

    static void install(Routes routes, final Store store) {
        seed(store);

        // {mode ("0" all, "1", "2"), city ("" everywhere), currentPage (0-based), sizePerPage}
        // -> {info: [row]}, the latest refreshed first; an empty page has no info (the app then
        // shows the message).
        routes.route("2.0/intelligenceInfo/list", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                int mode = p.getInt("mode", 0);
                String city = p.get("city", "");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : posts(store)) {
                    if (mode != 0 && Json.getInt(row, "mode", 0) != mode) {
                        continue;
                    }
                    if (!city.isEmpty() && !city.equals(Json.getString(row, "region", ""))) {
                        continue;
                    }
                    rows.add(row);
                }
                JsonArray info = listRows(page(rows, p, 10));
                JsonObject data = new JsonObject();
                if (info.size() == 0) {
                    return Reply.status(0, rows.isEmpty() ? "暂无情报" : "没有更多情报了", data);
                }
                data.add("info", info);
                return data;
            }
        });

        // -> [{cityid, cityName}]: the cities that have posts, in the order they first appear
        routes.route("2.0/commonutil/getintelligenceCity", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                Set<String> ids = new LinkedHashSet<String>();
                for (JsonObject row : posts(store)) {
                    ids.add(Json.getString(row, "region", ""));
                }
                return CommonRoutes.cityList(store, ids);
            }
        });

        // {id, userid ("" logged out)} -> the post for a reader; counts one more view. With the
        // reader's collection (collected 0/1, collectionid), the users who collected it
        // (interests) and the reader's friends who are friends of the publisher (recommendlist).
        routes.route("2.0/intelligenceInfo/detail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject row = post(store, p.need("id", "缺少情报id"));
                User reader = caller != null ? caller : store.user(p.get("userid"));
                synchronized (store) {
                    row.addProperty("browsenum", Json.getInt(row, "browsenum", 0) + 1);
                }
                String publisher = Json.getString(row, "user", "");
                JsonObject data = new JsonObject();
                data.addProperty("name", Json.getString(row, "name", ""));
                data.addProperty("starttime", Json.getString(row, "starttime", ""));
                data.addProperty("endtime", Json.getString(row, "endtime", ""));
                data.addProperty("area", Json.getString(row, "area", ""));
                data.addProperty("stage", Json.getInt(row, "stage", 0));
                data.addProperty("profession", String.valueOf(Json.getInt(row, "profession", 0)));
                data.addProperty("category", String.valueOf(Json.getInt(row, "category", 0)));
                data.addProperty("addr", (CommonRoutes.cityName(store, Json.getString(row, "region", "")) + " "
                        + Json.getString(row, "address", "")).trim());
                data.addProperty("stime", Json.getString(row, "stime", ""));
                data.addProperty("etime", Json.getString(row, "etime", ""));
                data.addProperty("unit", Json.getString(row, "unit", ""));
                data.addProperty("descriptiontext", Json.getString(row, "descriptionText", ""));
                JsonArray imgs = new JsonArray();
                for (int id : imageIds(row)) {
                    imgs.add(String.valueOf(id));
                }
                data.add("imgs", imgs);
                JsonObject mine = reader == null ? null : collection(store, reader.userid, Json.getInt(row, "id", 0));
                data.addProperty("collected", mine == null ? 0 : 1);
                data.addProperty("collectionid", mine == null ? 0 : Json.getInt(mine, "id", 0));
                data.addProperty("userid", publisher);

                Set<String> readerFriends = reader == null ? new LinkedHashSet<String>() : friendsOf(store, reader.userid);
                JsonArray interests = new JsonArray();
                for (JsonObject c : collections(store)) {
                    if (Json.getInt(c, "intelligenceid", 0) != Json.getInt(row, "id", 0)) {
                        continue;
                    }
                    User u = store.user(Json.getString(c, "userid", null));
                    if (u == null) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", u.userid);
                    o.addProperty("name", u.username);
                    o.addProperty("realstatus", u.realstatus == 1 ? 1 : 0);
                    o.addProperty("level", u.level);
                    o.addProperty("commentrate", percent(u.opinion));
                    o.addProperty("cityName", CommonRoutes.cityName(store, u.cityid));
                    o.addProperty("isfriend", readerFriends.contains(u.userid) ? 1 : 0);
                    interests.add(o);
                }
                data.add("interests", interests);

                JsonArray recommend = new JsonArray();
                if (reader != null && !reader.userid.equals(publisher)) {
                    Set<String> publisherFriends = friendsOf(store, publisher);
                    for (String id : readerFriends) {
                        User u = store.user(id);
                        if (u != null && publisherFriends.contains(id)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", u.userid);
                            o.addProperty("username", u.username);
                            recommend.add(o);
                        }
                    }
                }
                data.add("recommendlist", recommend);
                return data;
            }
        });

        // {userids (comma ids)} -> [{username, realstatus ("1" verified), avatarid, level,
        // opinion, cityid}] of those users, in the order asked
        routes.route("2.0/intelligenceInfo/getRecommendList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray data = new JsonArray();
                for (String id : p.need("userids", "没有好友能帮你引荐这个活").split(",")) {
                    User u = store.user(id.trim());
                    if (u == null) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("username", u.username);
                    o.addProperty("realstatus", u.realstatus == 1 ? "1" : "0");
                    o.addProperty("avatarid", u.avatarid);
                    o.addProperty("level", u.level);
                    o.addProperty("opinion", percent(u.opinion));
                    o.addProperty("cityid", number(u.cityid));
                    data.add(o);
                }
                return data;
            }
        });

        // {intelligenceid} -> {intelligence: {the form's fields}, images: [{id}]}: my post, for editing
        routes.routeUser("2.0/intelligenceInfo/getIntelligenceById", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = ownPost(store, p.need("intelligenceid", "缺少情报id"), caller);
                JsonObject intelligence = new JsonObject();
                for (String f : TEXT_FIELDS) {
                    intelligence.addProperty(f, Json.getString(row, f, ""));
                }
                for (String f : INT_FIELDS) {
                    intelligence.addProperty(f, Json.getInt(row, f, 0));
                }
                JsonArray images = new JsonArray();
                for (int id : imageIds(row)) {
                    JsonObject img = new JsonObject();
                    img.addProperty("id", String.valueOf(id));
                    images.add(img);
                }
                JsonObject data = new JsonObject();
                data.add("intelligence", intelligence);
                data.add("images", images);
                return data;
            }
        });

        // {user, the form's fields, imgs (comma base64)} -> a new post of the caller; data: its id
        routes.routeUser("2.0/intelligenceInfo/create", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = new JsonObject();
                fill(store, row, p);
                List<byte[]> pictures = pictures(p.get("imgs"));
                if (pictures.size() > MAX_IMAGES) {
                    throw AppError.failed("最多上传" + MAX_IMAGES + "张图片");
                }
                synchronized (store) {
                    JsonArray images = new JsonArray();
                    for (byte[] b : pictures) {
                        images.add(store.addImage(b, "intelligence", caller.id).id);
                    }
                    row.addProperty("user", caller.userid);
                    row.add("images", images);
                    row.addProperty("browsenum", 0);
                    row.addProperty("refreshtime", now());
                    store.addRow(POSTS, row);
                }
                return Reply.status(0, "发布成功", Json.getInt(row, "id", 0));
            }
        });

        // {id, the form's fields, imgids (comma ids to drop), imgs (comma base64 to add)} ->
        // my post updated
        routes.routeUser("2.0/intelligenceInfo/update", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = ownPost(store, p.need("id", "缺少情报id"), caller);
                JsonObject fresh = new JsonObject();
                fill(store, fresh, p);
                List<Integer> images = imageIds(row);
                for (String id : p.get("imgids", "").split(",")) {
                    try {
                        images.remove(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        // empty or not an id: nothing to drop
                    }
                }
                List<byte[]> pictures = pictures(p.get("imgs"));
                if (images.size() + pictures.size() > MAX_IMAGES) {
                    throw AppError.failed("最多上传" + MAX_IMAGES + "张图片");
                }
                synchronized (store) {
                    for (byte[] b : pictures) {
                        images.add(store.addImage(b, "intelligence", caller.id).id);
                    }
                    for (Map.Entry<String, JsonElement> e : fresh.entrySet()) {
                        row.add(e.getKey(), e.getValue());
                    }
                    row.add("images", Json.GSON.toJsonTree(images));
                    row.addProperty("refreshtime", now());
                }
                return Reply.status(0, "修改成功", null);
            }
        });

        // {currentPage, sizePerPage} -> {info: [row]} of my live posts, the latest refreshed
        // first; an empty page has no info ("情报为空")
        routes.routeUser("2.0/intelligenceInfo/myPublishList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : posts(store)) {
                    if (caller.userid.equals(Json.getString(row, "user", ""))) {
                        rows.add(row);
                    }
                }
                JsonArray info = listRows(page(rows, p, 15));
                JsonObject data = new JsonObject();
                if (info.size() > 0) {
                    data.add("info", info);
                }
                return data;
            }
        });

        // {intelligenceid} -> my post moves to the top (refreshtime = now)
        routes.routeUser("2.0/intelligenceInfo/refreshIntelligence", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = ownPost(store, p.need("intelligenceid", "缺少情报id"), caller);
                synchronized (store) {
                    row.addProperty("refreshtime", now());
                }
                return Reply.status(0, "刷新成功", null);
            }
        });

        // {intelligenceid} -> my post is withdrawn (and leaves every list and collection)
        routes.routeUser("2.0/intelligenceInfo/cancelIntelligence", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = ownPost(store, p.need("intelligenceid", "缺少情报id"), caller);
                synchronized (store) {
                    row.addProperty("deleted", true);
                }
                return Reply.status(0, "删除成功", null);
            }
        });

        // {intelligenceid} -> data: the caller's collectionid (the one already there, if any)
        routes.routeUser("2.0/intelligenceInfo/addCollection", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject post = post(store, p.need("intelligenceid", "缺少情报id"));
                int postId = Json.getInt(post, "id", 0);
                synchronized (store) {
                    JsonObject c = collection(store, caller.userid, postId);
                    if (c == null) {
                        c = new JsonObject();
                        c.addProperty("userid", caller.userid);
                        c.addProperty("intelligenceid", postId);
                        c.addProperty("createtime", now());
                        store.addRow(COLLECTIONS, c);
                    }
                    return Reply.status(0, "收藏成功", Json.getInt(c, "id", 0));
                }
            }
        });

        // {collectionid} -> the caller's collection is dropped
        routes.routeUser("2.0/intelligenceInfo/cancelCollection", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int id = p.getInt("collectionid", 0);
                synchronized (store) {
                    for (JsonObject c : collections(store)) {
                        if (Json.getInt(c, "id", 0) == id && caller.userid.equals(Json.getString(c, "userid", ""))) {
                            c.addProperty("deleted", true);
                            return Reply.status(0, "已取消收藏", null);
                        }
                    }
                }
                throw new AppError(AppError.NOT_FOUND, "该收藏不存在");
            }
        });

        // {currentPage, sizePerPage} -> {info: [{collectionid, intelligenceid, name, refreshtime,
        // profession, stage, browsenum, starttime, endtime, address}]}: my collections of live
        // posts, the newest collection first (info may be empty)
        routes.routeUser("2.0/intelligenceInfo/getCollectionListAndroid", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject c : collections(store)) {
                    if (caller.userid.equals(Json.getString(c, "userid", ""))
                            && livePost(store, Json.getInt(c, "intelligenceid", 0)) != null) {
                        mine.add(c);
                    }
                }
                Collections.reverse(mine);
                JsonArray info = new JsonArray();
                for (JsonObject c : page(mine, p, 15)) {
                    JsonObject post = livePost(store, Json.getInt(c, "intelligenceid", 0));
                    JsonObject o = listRow(post);
                    o.remove("id");
                    o.addProperty("collectionid", Json.getInt(c, "id", 0));
                    o.addProperty("intelligenceid", Json.getInt(post, "id", 0));
                    o.addProperty("profession", Json.getInt(post, "profession", 0));
                    info.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("info", info);
                return data;
            }
        });

        // The public page that a shared link opens (Constants.SHARED_URL + id)
        routes.route("share/intelligence", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject row = livePost(store, p.getInt("id", 0));
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>工友之家 匠情报</title></head><body>");
                if (row == null) {
                    html.append("<p>该情报不存在或已删除</p>");
                } else {
                    html.append("<h2>").append(escape(Json.getString(row, "name", ""))).append("</h2>");
                    html.append("<p>地点：").append(escape(CommonRoutes.cityName(store, Json.getString(row, "region", ""))))
                            .append(' ').append(escape(Json.getString(row, "address", ""))).append("</p>");
                    html.append("<p>工期：").append(escape(Json.getString(row, "starttime", ""))).append(" 至 ")
                            .append(escape(Json.getString(row, "endtime", ""))).append("</p>");
                    html.append("<p>").append(escape(Json.getString(row, "descriptionText", ""))).append("</p>");
                    for (int id : imageIds(row)) {
                        html.append("<img style=\"max-width:30%\" src=\"").append(ImageRoutes.url(p, id)).append("\">");
                    }
                    html.append("<p>下载工友之家，查看更多情报</p>");
                }
                html.append("</body></html>");
                return Reply.raw(200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    // ------------------------------------------------------------------ the form

    /** The text fields of a post, as the editor reads them (entity/Intelligence). */
    static final String[] TEXT_FIELDS = {"name", "unit", "region", "address", "area", "starttime", "endtime",
            "stime", "etime", "create", "contract", "technology", "team", "inspector", "worker", "safety_officer",
            "descriptionText"};
    /** The id fields of a post. */
    static final String[] INT_FIELDS = {"mode", "category", "stage", "profession"};
    /** The responsible people's phones (optional, a mobile number each). */
    static final String[] PHONES = {"create", "contract", "technology", "team", "inspector", "worker", "safety_officer"};

    /** Checks the submitted form (the app's rules) and copies it into row. */
    static void fill(Store store, JsonObject row, Params p) {
        String name = p.need("name", "请输入活源名称");
        String region = text(p, "region");
        if (region.isEmpty() || "null".equals(region)) {
            throw AppError.failed("请选择所在地区");
        }
        String address = p.need("address", "请输入详细地址");
        String area = text(p, "area");
        if (!area.isEmpty() && !area.matches("\\d+(\\.\\d{1,2})?")) {
            throw AppError.failed("建筑面积保存两位小数");
        }
        int mode = p.getInt("mode", 0);
        if (mode != 1 && mode != 2) {
            throw AppError.failed("请选择合同类型");
        }
        int category = p.getInt("category", 0);
        if (store.row(mode == 1 ? "specialties" : "services", category) == null) {
            throw AppError.failed("请选择工程类别");
        }
        String starttime = date(p, "starttime", "请选择开工时间");
        String endtime = date(p, "endtime", "请选择竣工时间");
        if (endtime.compareTo(starttime) < 0) {
            throw AppError.failed("竣工日期不能早于开始日期");
        }
        int stage = p.getInt("stage", 0);
        if (store.row("projectStages", stage) == null) {
            throw AppError.failed("请选择施工阶段");
        }
        int profession = p.getInt("profession", 0);
        if (store.row("projectProfessions", profession) == null) {
            throw AppError.failed("请选择所需工种");
        }
        String stime = date(p, "stime", "请选择施工开始时间");
        String etime = date(p, "etime", "请选择施工截止时间");
        if (etime.compareTo(stime) < 0) {
            throw AppError.failed("施工截止日期不能早于开始日期");
        }
        for (String f : PHONES) {
            String phone = text(p, f);
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
                throw AppError.failed("负责人电话请输入手机号");
            }
            row.addProperty(f, phone);
        }
        row.addProperty("name", name);
        row.addProperty("unit", text(p, "unit"));
        row.addProperty("region", region);
        row.addProperty("address", address);
        row.addProperty("area", area);
        row.addProperty("mode", mode);
        row.addProperty("category", category);
        row.addProperty("starttime", starttime);
        row.addProperty("endtime", endtime);
        row.addProperty("stage", stage);
        row.addProperty("profession", profession);
        row.addProperty("stime", stime);
        row.addProperty("etime", etime);
        row.addProperty("descriptionText", text(p, "descriptionText"));
    }

    /** A form field, trimmed; "" when absent or sent as the text "null". */
    private static String text(Params p, String name) {
        String v = p.get(name, "").trim();
        return "null".equals(v) ? "" : v;
    }

    /** A "yyyy-MM-dd" form field; status 1 with the message when it is missing or no date. */
    private static String date(Params p, String name, String message) {
        String v = text(p, name);
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.CHINA);
        f.setLenient(false);
        try {
            return f.format(f.parse(v));
        } catch (ParseException e) {
            throw AppError.failed(message);
        }
    }

    /** The pictures of a comma-joined base64 list ("" = none). */
    private static List<byte[]> pictures(String imgs) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (imgs == null) {
            return out;
        }
        for (String one : imgs.split(",")) {
            if (!one.trim().isEmpty() && !"null".equals(one.trim())) {
                out.add(Png.fromBase64(one));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ rows

    /** Data-file rows name users by loginname; give them the user's id once that user exists. */
    static synchronized void seed(Store store) {
        for (JsonObject row : store.list(POSTS)) {
            resolve(store, row, "user");
        }
        for (JsonObject row : store.list(COLLECTIONS)) {
            resolve(store, row, "userid");
        }
    }

    private static void resolve(Store store, JsonObject row, String field) {
        if (!row.has(field) && row.has("loginname")) {
            User u = store.userByLoginname(Json.getString(row, "loginname", null));
            if (u != null) {
                row.addProperty(field, u.userid);
            }
        }
    }

    /** The live posts, the latest refreshed first (then the newest). */
    static List<JsonObject> posts(Store store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(POSTS)) {
            if (!Json.getBool(row, "deleted", false)) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Json.getString(b, "refreshtime", "").compareTo(Json.getString(a, "refreshtime", ""));
                return c != 0 ? c : Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    static JsonObject livePost(Store store, int id) {
        for (JsonObject row : store.list(POSTS)) {
            if (Json.getInt(row, "id", 0) == id && !Json.getBool(row, "deleted", false)) {
                return row;
            }
        }
        return null;
    }

    /** The live post of this id; status 2 when there is none. */
    static JsonObject post(Store store, String id) {
        JsonObject row = null;
        try {
            row = livePost(store, Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // not an id
        }
        if (row == null) {
            throw new AppError(AppError.NOT_FOUND, "该情报不存在或已删除");
        }
        return row;
    }

    /** The caller's live post of this id; status 1 for someone else's. */
    static JsonObject ownPost(Store store, String id, User caller) {
        seed(store);
        JsonObject row = post(store, id);
        if (!caller.userid.equals(Json.getString(row, "user", ""))) {
            throw AppError.failed("只能修改自己发布的情报");
        }
        return row;
    }

    static List<Integer> imageIds(JsonObject row) {
        List<Integer> ids = new ArrayList<Integer>();
        if (row.has("images") && row.get("images").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("images")) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    /** A post as the lists show it (entity/InformationInfo). */
    static JsonObject listRow(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.getInt(row, "id", 0));
        o.addProperty("name", Json.getString(row, "name", ""));
        o.addProperty("starttime", Json.getString(row, "starttime", ""));
        o.addProperty("endtime", Json.getString(row, "endtime", ""));
        o.addProperty("profession", String.valueOf(Json.getInt(row, "profession", 0)));
        o.addProperty("browsenum", Json.getInt(row, "browsenum", 0));
        o.addProperty("stage", Json.getInt(row, "stage", 0));
        String refresh = Json.getString(row, "refreshtime", "");
        o.addProperty("refreshtime", refresh.length() > 16 ? refresh.substring(0, 16) : refresh);
        o.addProperty("address", Json.getString(row, "address", ""));
        return o;
    }

    private static JsonArray listRows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(listRow(row));
        }
        return out;
    }

    /** The live collections, oldest first. */
    static List<JsonObject> collections(Store store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.list(COLLECTIONS)) {
            if (!Json.getBool(c, "deleted", false)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject collection(Store store, String userid, int intelligenceid) {
        for (JsonObject c : collections(store)) {
            if (userid.equals(Json.getString(c, "userid", "")) && Json.getInt(c, "intelligenceid", 0) == intelligenceid) {
                return c;
            }
        }
        return null;
    }

    /** One page (currentPage 0-based) of rows. */
    static <T> List<T> page(List<T> rows, Params p, int defaultSize) {
        int size = Math.max(1, p.getInt("sizePerPage", defaultSize));
        int from = Math.max(0, p.getInt("currentPage", 0)) * size;
        if (from >= rows.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The ids of the user's friends (the relation network's live "friends" rows). */
    static Set<String> friendsOf(Store store, String userid) {
        Set<String> out = new LinkedHashSet<String>();
        if (userid == null) {
            return out;
        }
        for (JsonObject row : store.list(RelationRoutes.FRIENDS)) {
            if (!Json.getBool(row, "deleted", false) && userid.equals(Json.getString(row, "userid", null))) {
                String friend = Json.getString(row, "friendid", null);
                if (friend != null && !friend.isEmpty()) {
                    out.add(friend);
                }
            }
        }
        return out;
    }

    /** 98.0 -> "98", 97.5 -> "97.5". */
    static String percent(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A numeric id as a number (0 when it is none), for the app's int fields. */
    static int number(String id) {
        try {
            return Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
