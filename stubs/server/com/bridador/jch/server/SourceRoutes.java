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
import java.util.TreeSet;

/**
 * The work-source list of the work tab and its search (2.0/Project/getProjectList) and the
 * cities of its city filter (2.0/commonutil/getProjectCity), over the "projects" and "enrolls"
 * rows of {@link ProjectRoutes} (which publishes and seeds them). The banner above the list is the
 * type-0 ad list of {@link AdRoutes}.
 * <p>
 * A project is listed while it is not deleted and its end day has not passed. One sent to circles
 * (receive "2") is listed only to its publisher and to the friends the publisher filed under one
 * of its circles (the same friends ProjectRoutes tells of it).
 */
final class SourceRoutes {
    /** Page size when the app sends none. */
    static final int PAGE_SIZE = 15;
    /** The sort menu (array sort_array) in order: the app sends the chosen index as "order". */
    static final int ORDER_NEWEST = 0;
    static final int ORDER_EARLIEST_START = 1;
    static final int ORDER_MOST_ENROLLED = 2;

    private static final String DAY = "yyyy-MM-dd";

    private SourceRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // {order (sort index, "" = newest), city (city id, "" = all), identityType (project
        // type 4-7, "" or "0" = all), keyword (in the name, "" = all), currentPage (0-based),
        // sizePerPage, userid} (+ the token, if any) -> {info: [{project: {id, name, city,
        // starttime, endtime, createtime, type, receive}, professionis: [{professionid, num (places
        // still open), minprice, maxprice (0 for a sum or a team)}], enrollnum (people who applied),
        // validate (1 = the publisher is real-name verified), recommend (1 = an open trade is one of
        // the caller's trades)}]}. A page past the end has an empty info.
        routes.route("2.0/Project/getProjectList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                final int order = p.getInt("order", ORDER_NEWEST);
                String city = p.get("city", "");
                int type = p.getInt("identityType", 0);
                String keyword = p.get("keyword", "").trim().toLowerCase(Locale.ROOT);
                int page = Math.max(0, p.getInt("currentPage", 0));
                int size = p.getInt("sizePerPage", PAGE_SIZE);
                if (size <= 0) {
                    size = PAGE_SIZE;
                }
                if (order < ORDER_NEWEST || order > ORDER_MOST_ENROLLED) {
                    throw AppError.failed("排序方式不正确");
                }
                final List<JsonObject> rows = new ArrayList<JsonObject>();
                final List<Integer> enrollnums = new ArrayList<Integer>();
                for (JsonObject project : listed(store, caller)) {
                    if (!city.isEmpty() && !city.equals(Json.getString(project, "city", ""))) {
                        continue;
                    }
                    if (type != 0 && type != Json.getInt(project, "type", 0)) {
                        continue;
                    }
                    if (!keyword.isEmpty()
                            && !Json.getString(project, "name", "").toLowerCase(Locale.ROOT).contains(keyword)) {
                        continue;
                    }
                    rows.add(project);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = 0;
                        if (order == ORDER_EARLIEST_START) {
                            c = Json.getString(a, "starttime", "").compareTo(Json.getString(b, "starttime", ""));
                        } else if (order == ORDER_MOST_ENROLLED) {
                            c = enrollnum(store, b) - enrollnum(store, a);
                        }
                        return c != 0 ? c : newest(a, b);
                    }
                });
                JsonArray info = new JsonArray();
                Set<Integer> mine = caller == null ? new TreeSet<Integer>() : slaveIds(store, caller.userid);
                for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
                    info.add(sourceInfo(store, rows.get(i), caller, mine));
                }
                JsonObject data = new JsonObject();
                data.add("info", info);
                return data;
            }
        });

        // {} (+ the token, if any) -> [{cityid}]: the cities of the projects the list would
        // show the caller, in id order.
        routes.route("2.0/commonutil/getProjectCity", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                Set<String> ids = new TreeSet<String>();
                for (JsonObject project : listed(store, caller)) {
                    String city = Json.getString(project, "city", "");
                    if (!city.isEmpty()) {
                        ids.add(city);
                    }
                }
                JsonArray data = new JsonArray();
                for (String id : ids) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cityid", id);
                    data.add(o);
                }
                return data;
            }
        });
    }

    /** The projects the caller may see: not deleted, not ended, and open to everyone or to them. */
    static List<JsonObject> listed(Store store, User caller) {
        String today = new SimpleDateFormat(DAY, Locale.ROOT).format(new Date());
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject project : ProjectRoutes.projects(store)) {
            String end = Json.getString(project, "endtime", "");
            if (!end.isEmpty() && end.compareTo(today) < 0) {
                continue;
            }
            if ("2".equals(Json.getString(project, "receive", "1")) && !reaches(store, project, caller)) {
                continue;
            }
            out.add(project);
        }
        return out;
    }

    /** Whether a project sent to circles reaches the caller: its publisher, or a friend filed there. */
    private static boolean reaches(Store store, JsonObject project, User caller) {
        if (caller == null) {
            return false;
        }
        String publisher = Json.getString(project, "userid", "");
        if (caller.userid.equals(publisher)) {
            return true;
        }
        Set<String> circles = new LinkedHashSet<String>();
        for (String id : Json.getString(project, "chatgroupList", "").split(",")) {
            circles.add(id.trim());
        }
        for (JsonObject f : RelationRoutes.friendRows(store, publisher)) {
            if (caller.userid.equals(Json.getString(f, "friendid", ""))
                    && circles.contains(Json.getString(f, "chatgroupid", ""))) {
                return true;
            }
        }
        return false;
    }

    /** One SourceInfo of the list. */
    private static JsonObject sourceInfo(Store store, JsonObject project, User caller, Set<Integer> mine) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ProjectRoutes.id(project));
        o.addProperty("name", Json.getString(project, "name", ""));
        o.addProperty("city", Json.getString(project, "city", ""));
        o.addProperty("starttime", Json.getString(project, "starttime", ""));
        o.addProperty("endtime", Json.getString(project, "endtime", ""));
        o.addProperty("createtime", Json.getString(project, "createtime", ""));
        o.addProperty("type", Json.getInt(project, "type", 0));
        o.addProperty("receive", Json.getString(project, "receive", "1"));

        boolean own = caller != null && caller.userid.equals(Json.getString(project, "userid", ""));
        boolean recommend = false;
        JsonArray trades = new JsonArray();
        for (JsonObject t : ProjectRoutes.trades(project)) {
            int professionid = Json.getInt(t, "professionid", 0);
            int remain = Json.getInt(t, "remain", Json.getInt(t, "num", 0));
            JsonObject pt = new JsonObject();
            pt.addProperty("professionid", professionid);
            pt.addProperty("num", remain);
            pt.addProperty("minprice", number(t, "minprice"));
            pt.addProperty("maxprice", number(t, "maxprice"));
            trades.add(pt);
            if (!own && remain > 0 && mine.contains(professionid)) {
                recommend = true;
            }
        }
        User publisher = store.user(Json.getString(project, "userid", null));

        JsonObject info = new JsonObject();
        info.add("project", o);
        info.add("professionis", trades);
        info.addProperty("enrollnum", enrollnum(store, project));
        info.addProperty("validate", publisher != null && publisher.realstatus == 1 ? 1 : 0);
        info.addProperty("recommend", recommend ? 1 : 0);
        return info;
    }

    /** The people who applied for a project (one per user, whatever the trades). */
    static int enrollnum(Store store, JsonObject project) {
        Set<String> users = new LinkedHashSet<String>();
        for (JsonObject e : ProjectRoutes.enrolls(store, ProjectRoutes.id(project))) {
            users.add(Json.getString(e, "userid", ""));
        }
        return users.size();
    }

    /** Newest first: the later publish day, then the later publish time, then the larger id. */
    private static int newest(JsonObject a, JsonObject b) {
        int day = Json.getString(b, "createtime", "").compareTo(Json.getString(a, "createtime", ""));
        if (day != 0) {
            return day;
        }
        long ca = created(a);
        long cb = created(b);
        if (ca != cb) {
            return ca < cb ? 1 : -1;
        }
        return ProjectRoutes.id(b) - ProjectRoutes.id(a);
    }

    private static long created(JsonObject project) {
        JsonElement e = project.get("created");
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** A price of a trade; 0 when it has none (a sum has no maxprice, a team no price at all). */
    private static double number(JsonObject trade, String name) {
        JsonElement e = trade.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** The caller's secondary identities (trades), from ProfileRoutes' "userIdentities". */
    private static Set<Integer> slaveIds(Store store, String userid) {
        Set<Integer> out = new TreeSet<Integer>();
        for (JsonObject row : store.list("userIdentities")) {
            JsonElement ids = row.get("slaveids");
            if (userid.equals(Json.getString(row, "userid", null)) && ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    out.add(e.getAsInt());
                }
            }
        }
        return out;
    }
}
