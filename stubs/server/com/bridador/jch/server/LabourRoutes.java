// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Labour teams (劳务, labour/...): the categories and their work types, the teams by city and
 * category, a team's detail with its free workers, registering and editing my team (one per user;
 * its logo goes up through 2.0/commonutil/uploadImage first), and the association membership
 * (apply, edit the application, its status).
 * Tables (data-file lists; users are named by "loginname" in the data file):
 * <ul>
 * <li>"labour_categories" {id, name}; "labour_work_types" {id, categoryId, name}.</li>
 * <li>"labour_teams" {id (= labourTeamId), userid (the owner), labourTeamName, captainName,
 * labourEnterpriseName, labourAddress (cityid the workers come from), labourCity (cityid where the
 * team works), labourScale, labourCategoryId (comma ids, at most 3), freeTimeStart, freeTimeEnd
 * ("yyyy-MM-dd"), contacts, contactsPhone, labourDetail, icon (picture id or ""), grade,
 * createTime, workers {workTypeId: free workers}}. The owner's User.labourTeamId names it.</li>
 * <li>"labour_members" {id (= applyId), userid, status (1 pending, 2 member, 3 rejected), the
 * application's fields (entity/VipUpLoadEntity)}. The applicant's User.memberAble follows its
 * status (0 = never applied).</li>
 * </ul>
 */
final class LabourRoutes {
    static final String CATEGORIES = "labour_categories";
    static final String WORK_TYPES = "labour_work_types";
    static final String TEAMS = "labour_teams";
    static final String MEMBERS = "labour_members";
    /** A team names at most this many categories (the app's picker stops there too). */
    static final int MAX_CATEGORIES = 3;
    /** The grade a team registered through the app starts at (the seeded teams carry their own). */
    static final String NEW_TEAM_GRADE = "1";

    static final int PENDING = 1;
    static final int MEMBER = 2;
    static final int REJECTED = 3;

    /** The application's fields (all text) that must be filled in, with the app's messages. */
    private static final String[][] REQUIRED = {
            {"companyName", "请输入单位名称"}, {"enterpriseNature", "请输入企业性质"},
            {"postalAddress", "请输入通讯地址"}, {"zipCode", "请输入邮政编码"},
            {"registeredCapital", "请输入注册资金"}, {"creditCode", "请输入社会信用统一代码"},
            {"enterpriseQualification", "请输入企业资质"}, {"workerTotal", "请输入职工总数"},
            {"workers", "请输入员工数量"}, {"managers", "请输入企业管理人员数量"},
            {"assetsTotal", "请输入企业资产总额"}, {"revenueTotal", "请输入去年总营收"},
            {"legalPersonName", "请输入法人姓名"}, {"legalPersonPosition", "请输入法人职务"},
            {"legalPersonTitle", "请输入法人职称"}, {"legalPersonIdCard", "请输入正确的身份证账号"},
            {"legalPersonPhone", "请输入法人手机号"}, {"operatorName", "请输入经办人姓名"},
            {"operatorPosition", "请输入经办人的职务"}, {"operatorTitle", "请输入经办人职称"},
            {"operatorQQ", "请输入经办人QQ"}, {"operatorPhone", "请输入经办人的手机号"},
            {"enterpriseIntroduce", "请输入企业介绍"}};
    /** The optional ones. */
    private static final String[] OPTIONAL = {"legalPersonTelephone", "operatorTelephone"};

    private static final String DAY = "yyyy-MM-dd";

    private LabourRoutes() {
    }

    static void install(Routes routes, final Store store) {
        seed(store);

        // (GET) -> [{laborCategoryId, laborCategoryName}]
        routes.route("labour/type", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray data = new JsonArray();
                for (JsonObject c : store.list(CATEGORIES)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("laborCategoryId", Json.getInt(c, "id", 0));
                    o.addProperty("laborCategoryName", Json.getString(c, "name", ""));
                    data.add(o);
                }
                return data;
            }
        });

        // -> [{cityid, cityName}]: the cities where teams work, in the order they first appear
        routes.route("labour/getLabourCity", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                Set<String> ids = new LinkedHashSet<String>();
                for (JsonObject t : teams(store)) {
                    ids.add(Json.getString(t, "labourCity", ""));
                }
                return CommonRoutes.cityList(store, ids);
            }
        });

        // {city ("" everywhere), mode (category id, "" all), currentPage (0-based), sizePerPage}
        // -> {currentpage, totalnum, totalpage, info: [team]}, the newest team first
        routes.route("labour/list", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                String city = p.get("city", "");
                String mode = p.get("mode", "").trim();
                if ("null".equals(mode) || "0".equals(mode)) {
                    mode = "";
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject t : teams(store)) {
                    if (!city.isEmpty() && !city.equals(Json.getString(t, "labourCity", ""))) {
                        continue;
                    }
                    if (!mode.isEmpty() && !categoryIds(Json.getString(t, "labourCategoryId", "")).contains(mode)) {
                        continue;
                    }
                    rows.add(t);
                }
                int size = Math.max(1, p.getInt("sizePerPage", 10));
                JsonArray info = new JsonArray();
                for (JsonObject t : IntelligenceRoutes.page(rows, p, 10)) {
                    JsonObject o = teamOut(store, t);
                    o.remove("contacts");
                    o.remove("contactsPhone");
                    o.remove("icon");
                    o.remove("labourDetail");
                    o.remove("labourCategoryId");
                    info.add(o);
                }
                JsonObject data = new JsonObject();
                data.addProperty("currentpage", p.getInt("currentPage", 0));
                data.addProperty("totalnum", rows.size());
                data.addProperty("totalpage", (rows.size() + size - 1) / size);
                data.add("info", info);
                return data;
            }
        });

        // {labourTeamId} -> the team, with its free workers by category (workTypeList: [{workName,
        // workTypeList: [{workTypeId, workTypeName, worker}]}], only the work types with workers);
        // contactsPhone only for a member or the owner
        routes.route("labour/detail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject t = team(store, p.getInt("labourTeamId", 0));
                if (t == null) {
                    throw new AppError(AppError.NOT_FOUND, "该劳务队不存在");
                }
                JsonObject data = teamOut(store, t);
                // the phone is for association members (and the owner) only
                if (caller == null || (memberStatus(store, caller) != MEMBER
                        && !caller.userid.equals(Json.getString(t, "userid", "")))) {
                    data.remove("contactsPhone");
                }
                JsonArray groups = new JsonArray();
                for (JsonObject g : workTypeGroups(store, Json.getString(t, "labourCategoryId", ""), t)) {
                    JsonArray free = new JsonArray();
                    for (JsonElement e : g.getAsJsonArray("workTypeList")) {
                        if (Json.getInt(e.getAsJsonObject(), "worker", 0) > 0) {
                            free.add(e);
                        }
                    }
                    g.add("workTypeList", free);
                    g.remove("laborCategoryId");
                    groups.add(g);
                }
                data.add("workTypeList", groups);
                return data;
            }
        });

        // {labourCategoryId (comma ids), labourTeamId ("", "null" or my team)} -> [{workName,
        // laborCategoryId, workTypeList: [{workTypeId, workTypeName, worker}]}] with the team's counts
        routes.route("labour/workTypeList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                String categories = p.need("labourCategoryId", "请选择专业类别");
                if (categoryIds(categories).isEmpty()) {
                    throw AppError.failed("请选择专业类别");
                }
                JsonObject t = team(store, p.getInt("labourTeamId", 0));
                JsonArray data = new JsonArray();
                for (JsonObject g : workTypeGroups(store, categories, t)) {
                    data.add(g);
                }
                return data;
            }
        });

        // {labourTeamId ("" = new), labourTeamName, captainName, labourEnterpriseName,
        // labourAddress, labourCity, labourScale, labourCategoryId, freeTimeStart, freeTimeEnd,
        // contacts, contactsPhone, labourDetail, icon, workTypeList (JSON)} -> {labourTeamId}:
        // my team, created or updated (one per user)
        routes.routeUser("labour/addLabour", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject row = new JsonObject();
                String name = p.need("labourTeamName", "请输入劳务队名称");
                String captain = p.need("captainName", "请输入队长姓名");
                String enterprise = p.need("labourEnterpriseName", "请输入所属劳务企业");
                Set<String> categories = categoryIds(p.first("labourCategoryId", "laborCategoryId"));
                if (categories.isEmpty()) {
                    throw AppError.failed("请选择专业类别");
                }
                if (categories.size() > MAX_CATEGORIES) {
                    throw AppError.failed("专业类别最多选择" + MAX_CATEGORIES + "个");
                }
                for (String c : categories) {
                    if (store.row(CATEGORIES, IntelligenceRoutes.number(c)) == null) {
                        throw AppError.failed("专业类别不存在");
                    }
                }
                String city = cityParam(p, "labourCity", "请选择劳务所在区域");
                String address = cityParam(p, "labourAddress", "请选择劳务来源地");
                int scale = p.getInt("labourScale", 0);
                if (scale <= 0) {
                    throw AppError.failed("请输入劳务队规模");
                }
                String start = date(p, "freeTimeStart", "请选择开始时间");
                String end = date(p, "freeTimeEnd", "请选择结束时间");
                if (end.compareTo(start) < 0) {
                    throw AppError.failed("结束日期不能早于开始日期");
                }
                String contacts = p.need("contacts", "请输入队伍联系人");
                String phone = p.get("contactsPhone", "").trim();
                if (!phone.matches("1\\d{10}")) {
                    throw AppError.failed("请输入正确的联系方式");
                }
                String detail = p.need("labourDetail", "请输入队伍简介");
                String icon = p.get("icon", "").trim();
                if ("null".equals(icon)) {
                    icon = "";
                }
                StringBuilder ids = new StringBuilder();
                for (String c : categories) {
                    ids.append(ids.length() == 0 ? "" : ",").append(c);
                }
                row.addProperty("labourTeamName", name);
                row.addProperty("captainName", captain);
                row.addProperty("labourEnterpriseName", enterprise);
                row.addProperty("labourCategoryId", ids.toString());
                row.addProperty("labourCity", city);
                row.addProperty("labourAddress", address);
                row.addProperty("labourScale", scale);
                row.addProperty("freeTimeStart", start);
                row.addProperty("freeTimeEnd", end);
                row.addProperty("contacts", contacts);
                row.addProperty("contactsPhone", phone);
                row.addProperty("labourDetail", detail);
                row.addProperty("icon", icon);
                row.add("workers", workers(store, p.get("workTypeList"), categories));

                synchronized (store) {
                    JsonObject mine = caller.labourTeamId == null ? null : team(store, caller.labourTeamId);
                    int asked = p.getInt("labourTeamId", 0);
                    if (asked != 0 && (mine == null || Json.getInt(mine, "id", 0) != asked)) {
                        throw AppError.failed("只能修改自己的劳务队");
                    }
                    if (mine == null) {
                        row.addProperty("userid", caller.userid);
                        row.addProperty("createTime", new SimpleDateFormat(DAY, Locale.CHINA).format(new Date()));
                        row.addProperty("grade", NEW_TEAM_GRADE);
                        mine = store.addRow(TEAMS, row);
                        caller.labourTeamId = Json.getInt(mine, "id", 0);
                    } else {
                        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                            mine.add(e.getKey(), e.getValue());
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("labourTeamId", Json.getInt(mine, "id", 0));
                    return Reply.status(0, "提交成功", data);
                }
            }
        });

        // {userId} -> {status: "0" never applied / "1" pending / "2" member / "3" rejected}
        routes.routeUser("labour/getUserMemberStatus", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                int status = memberStatus(store, caller);
                synchronized (store) {
                    caller.memberAble = status;
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", String.valueOf(status));
                return data;
            }
        });

        // {userId} -> my membership application (entity/VipUpLoadEntity); status 2 when none
        routes.routeUser("labour/member/detail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject a = application(store, caller.userid);
                if (a == null) {
                    throw new AppError(AppError.NOT_FOUND, "还没有入会申请");
                }
                JsonObject data = new JsonObject();
                data.addProperty("applyId", String.valueOf(Json.getInt(a, "id", 0)));
                data.addProperty("userId", caller.userid);
                for (String[] f : REQUIRED) {
                    data.addProperty(f[0], Json.getString(a, f[0], ""));
                }
                for (String f : OPTIONAL) {
                    data.addProperty(f, Json.getString(a, f, ""));
                }
                return data;
            }
        });

        // {applyMember (JSON of the application; applyId when editing)} -> my application
        // stored, and (again) waiting for review
        routes.routeUser("labour/member/apply", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                seed(store);
                JsonObject form;
                try {
                    JsonElement e = JsonParser.parseString(p.need("applyMember", "请填写入会申请资料"));
                    form = e.getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    throw AppError.failed("入会申请资料格式不正确");
                }
                JsonObject row = new JsonObject();
                for (String[] f : REQUIRED) {
                    String v = Json.getString(form, f[0], "").trim();
                    if (v.isEmpty()) {
                        throw AppError.failed(f[1]);
                    }
                    row.addProperty(f[0], v);
                }
                for (String f : OPTIONAL) {
                    row.addProperty(f, Json.getString(form, f, "").trim());
                }
                if (!Json.getString(row, "legalPersonIdCard", "").matches("\\d{17}[\\dXx]")) {
                    throw AppError.failed("请输入正确的身份证账号");
                }
                if (!Json.getString(row, "legalPersonPhone", "").matches("1\\d{10}")) {
                    throw AppError.failed("请输入法人手机号");
                }
                if (!Json.getString(row, "operatorPhone", "").matches("1\\d{10}")) {
                    throw AppError.failed("请输入经办人的手机号");
                }
                synchronized (store) {
                    JsonObject mine = application(store, caller.userid);
                    String applyId = Json.getString(form, "applyId", "").trim();
                    if (!applyId.isEmpty() && (mine == null || !applyId.equals(String.valueOf(Json.getInt(mine, "id", 0))))) {
                        throw AppError.failed("只能修改自己的入会申请");
                    }
                    if (mine == null) {
                        row.addProperty("userid", caller.userid);
                        mine = store.addRow(MEMBERS, row);
                    } else {
                        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                            mine.add(e.getKey(), e.getValue());
                        }
                    }
                    mine.addProperty("status", PENDING);
                    caller.memberAble = PENDING;
                }
                return Reply.status(0, "入会申请资料已提交", null);
            }
        });
    }

    // ------------------------------------------------------------------ rows

    /**
     * Data-file rows name users by loginname: give them the user's id once that user exists, and
     * the owner's labourTeamId and the applicant's memberAble their values.
     */
    static synchronized void seed(Store store) {
        for (JsonObject t : store.list(TEAMS)) {
            User u = resolve(store, t);
            if (u != null && u.labourTeamId == null && !Json.getBool(t, "seeded", false)) {
                u.labourTeamId = Json.getInt(t, "id", 0);
            }
            if (u != null) {
                t.addProperty("seeded", true);
            }
        }
        for (JsonObject a : store.list(MEMBERS)) {
            User u = resolve(store, a);
            if (u != null && !Json.getBool(a, "seeded", false)) {
                u.memberAble = Json.getInt(a, "status", PENDING);
                a.addProperty("seeded", true);
            }
        }
    }

    private static User resolve(Store store, JsonObject row) {
        if (!row.has("userid") && row.has("loginname")) {
            User u = store.userByLoginname(Json.getString(row, "loginname", null));
            if (u != null) {
                row.addProperty("userid", u.userid);
            }
        }
        return store.user(Json.getString(row, "userid", null));
    }

    /** The teams whose owner is known, the newest first. */
    static List<JsonObject> teams(Store store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : store.list(TEAMS)) {
            if (t.has("userid")) {
                out.add(t);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Json.getString(b, "createTime", "").compareTo(Json.getString(a, "createTime", ""));
                return c != 0 ? c : Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    static JsonObject team(Store store, int id) {
        for (JsonObject t : teams(store)) {
            if (Json.getInt(t, "id", 0) == id) {
                return t;
            }
        }
        return null;
    }

    /** A team as the list and the detail read it (entity/LabourDetailEntity.DataBean). */
    private static JsonObject teamOut(Store store, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("labourTeamId", Json.getInt(t, "id", 0));
        for (String f : new String[] {"labourTeamName", "captainName", "labourEnterpriseName", "labourAddress",
                "labourCity", "contacts", "contactsPhone", "labourDetail", "createTime"}) {
            o.addProperty(f, Json.getString(t, f, ""));
        }
        o.addProperty("icon", Json.getString(t, "icon", ""));
        o.addProperty("labourScale", Json.getInt(t, "labourScale", 0));
        String grade = Json.getString(t, "grade", "");
        if (!grade.isEmpty()) {
            o.addProperty("grade", grade);
        }
        // a free period that is over means the team is not free now (no dates)
        String end = Json.getString(t, "freeTimeEnd", "");
        if (!end.isEmpty() && end.compareTo(new SimpleDateFormat(DAY, Locale.CHINA).format(new Date())) >= 0) {
            o.addProperty("freeTimeStart", Json.getString(t, "freeTimeStart", ""));
            o.addProperty("freeTimeEnd", end);
        }
        String ids = Json.getString(t, "labourCategoryId", "");
        StringBuilder names = new StringBuilder();
        for (String id : categoryIds(ids)) {
            JsonObject c = store.row(CATEGORIES, IntelligenceRoutes.number(id));
            if (c != null) {
                names.append(names.length() == 0 ? "" : ",").append(Json.getString(c, "name", ""));
            }
        }
        o.addProperty("labourCategoryId", ids);
        o.addProperty("labourCategoryName", names.toString());
        int ownerStatus = memberStatus(store, store.user(Json.getString(t, "userid", null)));
        o.addProperty("memberAble", ownerStatus);
        o.addProperty("associationMember", ownerStatus == MEMBER ? 1 : 0);
        return o;
    }

    /** "3,7," -> {"3", "7"} (in order, no blanks). */
    static Set<String> categoryIds(String text) {
        Set<String> out = new LinkedHashSet<String>();
        if (text != null) {
            for (String s : text.split(",")) {
                if (!s.trim().isEmpty() && !"null".equals(s.trim())) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** For each category: {workName, laborCategoryId, workTypeList: [{workTypeId, workTypeName, worker}]}. */
    private static List<JsonObject> workTypeGroups(Store store, String categories, JsonObject team) {
        JsonObject counts = team != null && team.has("workers") ? team.getAsJsonObject("workers") : new JsonObject();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : categoryIds(categories)) {
            JsonObject c = store.row(CATEGORIES, IntelligenceRoutes.number(id));
            if (c == null) {
                continue;
            }
            JsonArray types = new JsonArray();
            for (JsonObject w : store.list(WORK_TYPES)) {
                if (Json.getInt(w, "categoryId", 0) == Json.getInt(c, "id", 0)) {
                    String wid = String.valueOf(Json.getInt(w, "id", 0));
                    JsonObject o = new JsonObject();
                    o.addProperty("workTypeId", Json.getInt(w, "id", 0));
                    o.addProperty("workTypeName", Json.getString(w, "name", ""));
                    o.addProperty("worker", Json.getInt(counts, wid, 0));
                    types.add(o);
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("workName", Json.getString(c, "name", ""));
            g.addProperty("laborCategoryId", String.valueOf(Json.getInt(c, "id", 0)));
            g.add("workTypeList", types);
            out.add(g);
        }
        return out;
    }

    /**
     * The free workers of the submitted workTypeList JSON ([{workName, laborCategoryId,
     * workTypeList: [{workTypeId, workTypeName, worker}]}]), keeping only the work types of the
     * chosen categories; a later entry for the same work type wins.
     */
    private static JsonObject workers(Store store, String json, Set<String> categories) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        if (json != null && !json.trim().isEmpty() && !"null".equals(json.trim())) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(json);
            } catch (JsonParseException e) {
                throw AppError.failed("空闲工人数据格式不正确");
            }
            if (parsed.isJsonArray()) {
                for (JsonElement g : parsed.getAsJsonArray()) {
                    if (!g.isJsonObject() || !g.getAsJsonObject().has("workTypeList")) {
                        continue;
                    }
                    for (JsonElement w : g.getAsJsonObject().getAsJsonArray("workTypeList")) {
                        JsonObject o = w.getAsJsonObject();
                        int id = Json.getInt(o, "workTypeId", 0);
                        JsonObject type = store.row(WORK_TYPES, id);
                        if (type == null || !categories.contains(String.valueOf(Json.getInt(type, "categoryId", 0)))) {
                            continue;
                        }
                        int n = Json.getInt(o, "worker", 0);
                        if (n < 0) {
                            throw AppError.failed("工人数量不能小于0");
                        }
                        counts.put(String.valueOf(id), n);
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.addProperty(e.getKey(), e.getValue());
        }
        return out;
    }

    /** The user's application, or null. */
    static JsonObject application(Store store, String userid) {
        for (JsonObject a : store.list(MEMBERS)) {
            if (userid != null && userid.equals(Json.getString(a, "userid", null))) {
                return a;
            }
        }
        return null;
    }

    /** 0 never applied, else the status of the user's application. */
    static int memberStatus(Store store, User u) {
        if (u == null) {
            return 0;
        }
        JsonObject a = application(store, u.userid);
        return a == null ? 0 : Json.getInt(a, "status", PENDING);
    }

    private static String cityParam(Params p, String name, String message) {
        String v = p.get(name, "").trim();
        if (v.isEmpty() || "null".equals(v)) {
            throw AppError.failed(message);
        }
        return v;
    }

    private static String date(Params p, String name, String message) {
        String v = p.get(name, "").trim();
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.CHINA);
        f.setLenient(false);
        try {
            return f.format(f.parse(v));
        } catch (ParseException e) {
            throw AppError.failed(message);
        }
    }
}
