// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.ParseException;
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
 * Work sources a user publishes and takes (2.0/Project/...), the message centre (2.0/message/...)
 * and the user's own info and real-name data (2.0/ownInfo/updateOwnInfo).
 * <p>
 * Tables (lists in the {@link Store}):
 * <ul>
 * <li>"projects" {id, userid (publisher), name, company, city (city id), area, type (4 队伍, 5 班组,
 * 6 工人, 7 管理人员), starttime, endtime ("yyyy-MM-dd"), createtime ("yyyy-MM-dd"), created (epoch
 * ms), receive ("1" everyone, "2" the circles in chatgroupList), chatgroupList (comma circle ids),
 * professions: [{professionid, num (as published), remain (still open), type (1 包活, 2 工日 or a
 * salary range, 0 for 队伍), minprice, maxprice (numbers; 包活 has minprice only)}]}.</li>
 * <li>"enrolls" {id (= enrollid), projectid, professionid, userid, num, status (0 open, 4 signed),
 * createtime ("yyyy-MM-dd HH:mm"), created}.</li>
 * <li>"contracts" {id (= contractid), projectid, enrollid, professionid, userid (the worker),
 * publisher, num, price (number, 0 when priced by a sum), pricecontract ("" or the sum as text),
 * createtime ("yyyy-MM-dd HH:mm"), created}.</li>
 * <li>"messages" {id, userid (receiver), classes (1 like, 2 comment, 3 other), type, status, title,
 * content, urlparam (a JSON object as text, or ""), createtime (epoch ms as text); "deleted": true
 * once deleted}: other areas add rows too. Type 8 rows of this area also carry the enrollid.</li>
 * </ul>
 * Seeds: "project_seeds" name the publisher and the applicants by loginname (resolved at install,
 * so install after the areas that seed users).
 */
final class ProjectRoutes {
    static final String PROJECTS = "projects";
    static final String ENROLLS = "enrolls";
    static final String CONTRACTS = "contracts";
    static final String MESSAGES = "messages";
    static final String SEEDS = "project_seeds";

    /** Message classes and the types of this area (MessageOtherActivity opens a screen by type). */
    static final int CLASS_OTHER = 3;
    static final int TYPE_REALNAME = 6;
    static final int TYPE_SIGNED = 7;
    static final int TYPE_ENROLL = 8;
    static final int TYPE_PROJECT = 10;
    static final int ENROLL_OPEN = 0;
    static final int ENROLL_SIGNED = 4;

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    private ProjectRoutes() {
    }

    static void install(Routes routes, final Store store) {
        seed(store);

        // detail {projectid} (+ the viewer's token, if any) -> {project, user, Professions (the open
        // trade ids the viewer may take, absent when none), projectProfessionsinfo, enrolled, slaves}
        routes.route("2.0/Project/getProjectDetail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = projectOrFail(store, p);
                User publisher = store.user(Json.getString(project, "userid", null));
                List<Integer> slaves = caller == null ? new ArrayList<Integer>() : slaveIds(store, caller.userid);
                Set<Integer> taken = new LinkedHashSet<Integer>();
                boolean enrolled = false;
                if (caller != null) {
                    for (JsonObject e : enrolls(store, id(project))) {
                        if (caller.userid.equals(Json.getString(e, "userid", null))) {
                            enrolled = true;
                            taken.add(Json.getInt(e, "professionid", 0));
                        }
                    }
                }
                JsonObject dto = new JsonObject();
                dto.addProperty("name", Json.getString(project, "name", ""));
                dto.addProperty("company", Json.getString(project, "company", ""));
                dto.addProperty("time", Json.getString(project, "starttime", "") + "至" + Json.getString(project, "endtime", ""));
                dto.addProperty("city", cityName(store, Json.getString(project, "city", "")));
                dto.addProperty("area", Json.getString(project, "area", ""));
                dto.addProperty("type", Json.getInt(project, "type", 0));
                dto.addProperty("user", Json.getString(project, "userid", ""));

                JsonArray infos = new JsonArray();
                StringBuilder open = new StringBuilder();
                for (JsonObject t : trades(project)) {
                    int professionid = Json.getInt(t, "professionid", 0);
                    JsonObject info = new JsonObject();
                    info.addProperty("professionid", professionid);
                    info.addProperty("num", String.valueOf(Json.getInt(t, "remain", 0)));
                    info.addProperty("type", Json.getInt(t, "type", 0));
                    info.addProperty("name", slaveName(store, professionid));
                    if (t.has("minprice")) {
                        info.addProperty("minprice", t.get("minprice").getAsString());
                    }
                    if (t.has("maxprice")) {
                        info.addProperty("maxprice", t.get("maxprice").getAsString());
                    }
                    infos.add(info);
                    boolean mine = caller != null && caller.userid.equals(Json.getString(project, "userid", null));
                    if (!mine && Json.getInt(t, "remain", 0) > 0 && !taken.contains(professionid)
                            && (slaves.isEmpty() || slaves.contains(professionid))) {
                        open.append(open.length() == 0 ? "" : ",").append(professionid);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("project", dto);
                data.add("user", publisherDto(publisher));
                if (open.length() > 0) {
                    data.addProperty("Professions", open.toString());
                }
                data.add("projectProfessionsinfo", infos);
                data.addProperty("enrolled", enrolled ? 1 : 0);
                data.addProperty("slaves", slaves.isEmpty() ? 0 : 1);
                return data;
            }
        });

        // apply {projectid, professionlist}: type 5 "professionid,num~...", else "professionid~...".
        // One enroll per trade, the open places drop, the publisher gets a type-8 message per trade.
        routes.routeUser("2.0/Project/addProjectEnroll", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    JsonObject project = projectOrFail(store, p);
                    int type = Json.getInt(project, "type", 0);
                    String publisherId = Json.getString(project, "userid", "");
                    if (caller.userid.equals(publisherId)) {
                        throw AppError.failed("不能报名自己发布的活");
                    }
                    String list = p.need("professionlist", "请选择一个人员类型");
                    List<JsonObject> chosen = new ArrayList<JsonObject>();
                    List<Integer> nums = new ArrayList<Integer>();
                    for (String entry : list.split("~")) {
                        if (entry.trim().isEmpty()) {
                            continue;
                        }
                        String[] f = entry.split(",");
                        int professionid = intOrFail(f[0], "工种不正确");
                        JsonObject t = trade(project, professionid);
                        if (t == null) {
                            throw AppError.failed("此活不需要" + slaveName(store, professionid));
                        }
                        if (chosen.contains(t)) {
                            throw AppError.failed("工种重复");
                        }
                        for (JsonObject e : enrolls(store, id(project))) {
                            if (caller.userid.equals(Json.getString(e, "userid", null))
                                    && Json.getInt(e, "professionid", 0) == professionid) {
                                throw AppError.failed("您已报名过" + slaveName(store, professionid));
                            }
                        }
                        int num = 1;
                        if (type == 5) {
                            num = f.length > 1 ? intOrFail(f[1], "请输入正确所需工种人数") : 0;
                            if (num <= 0) {
                                throw AppError.failed("请输入正确所需工种人数");
                            }
                        }
                        if (num > Json.getInt(t, "remain", 0)) {
                            throw AppError.failed(slaveName(store, professionid) + "剩余名额不足");
                        }
                        chosen.add(t);
                        nums.add(num);
                    }
                    if (chosen.isEmpty()) {
                        throw AppError.failed("请选择一个人员类型");
                    }
                    JsonArray ids = new JsonArray();
                    for (int i = 0; i < chosen.size(); i++) {
                        JsonObject e = addEnroll(store, project, Json.getInt(chosen.get(i), "professionid", 0), caller.userid, nums.get(i));
                        ids.add(Json.getInt(e, "id", 0));
                    }
                    JsonObject data = new JsonObject();
                    data.add("enrollids", ids);
                    return Reply.status(0, "报名成功", data);
                }
            }
        });

        // publish {name, company, city, area, type, starttime, endtime, receive, professions,
        // chatgroupList}: needs a verified user; professions per type: 4 "slaveid", 5/6
        // "slaveid,num,1,sum" or "slaveid,num,2,low,high", 7 "slaveid,num,low,high", joined by "~".
        // Published to circles, the friends filed under them get a type-10 message.
        routes.routeUser("2.0/Project/addProject", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                if (caller.realstatus != 1) {
                    throw AppError.failed("请先完成实名认证");
                }
                String name = p.need("name", "请输入活源名称");
                String city = p.need("city", "请选择工作地");
                String area = p.need("area", "请输入建筑面积");
                positive(area, "请输入正确的建筑面积");
                int type = p.getInt("type", 0);
                if (type < 4 || type > 7) {
                    throw AppError.failed("选择所需人员类型");
                }
                String start = p.need("starttime", "请选择开工时间");
                String end = p.need("endtime", "请选择竣工时间");
                if (day(end, "请选择竣工时间").before(day(start, "请选择开工时间"))) {
                    throw AppError.failed("竣工日期不能早于开始日期");
                }
                if (day(end, "").before(day(format(DAY, new Date()), ""))) {
                    throw AppError.failed("竣工日期不能早于今天");
                }
                JsonArray trades = parseTrades(store, type, p.need("professions", "选择所需人员类型"));
                String receive = p.get("receive", "1");
                String circles = "";
                if ("2".equals(receive)) {
                    circles = ownCircles(store, caller, p.get("chatgroupList", ""));
                } else if (!"1".equals(receive)) {
                    throw AppError.failed("请选择发送范围");
                }
                synchronized (store) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", caller.userid);
                    row.addProperty("name", name);
                    row.addProperty("company", p.get("company", ""));
                    row.addProperty("city", city);
                    row.addProperty("area", area);
                    row.addProperty("type", type);
                    row.addProperty("starttime", start);
                    row.addProperty("endtime", end);
                    row.addProperty("createtime", format(DAY, new Date()));
                    row.addProperty("created", System.currentTimeMillis());
                    row.addProperty("receive", receive);
                    row.addProperty("chatgroupList", circles);
                    row.add("professions", trades);
                    store.addRow(PROJECTS, row);
                    if ("2".equals(receive)) {
                        notifyCircles(store, caller, row);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("projectid", id(row));
                    return Reply.status(0, "发布成功", data);
                }
            }
        });

        // the circles a job can go to {userid} -> {groups: [{id, name}]}
        routes.routeUser("2.0/Project/getChatGroupIdByUserid", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray groups = new JsonArray();
                for (JsonObject c : RelationRoutes.circles(store, caller.userid)) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", Json.getString(c, "id", ""));
                    g.addProperty("name", Json.getString(c, "name", ""));
                    groups.add(g);
                }
                JsonObject data = new JsonObject();
                data.add("groups", groups);
                return data;
            }
        });

        // my published jobs {userid} -> {enrolledproject (trades with open applications),
        // contractedproject (trades with contracts), unenrollproject (trades nobody applied for)},
        // rows {projectid, professionid, projecttype, projectname, createtime, enrollnum}, newest first
        routes.routeUser("2.0/Project/getMyPublishList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray enrolled = new JsonArray();
                JsonArray contracted = new JsonArray();
                JsonArray unenrolled = new JsonArray();
                for (JsonObject project : newestFirst(projectsOf(store, caller.userid))) {
                    for (JsonObject t : trades(project)) {
                        int professionid = Json.getInt(t, "professionid", 0);
                        int open = 0;
                        int all = 0;
                        for (JsonObject e : enrolls(store, id(project))) {
                            if (Json.getInt(e, "professionid", 0) == professionid) {
                                all++;
                                if (Json.getInt(e, "status", 0) == ENROLL_OPEN) {
                                    open++;
                                }
                            }
                        }
                        int signed = 0;
                        for (JsonObject c : contracts(store, id(project))) {
                            if (Json.getInt(c, "professionid", 0) == professionid) {
                                signed++;
                            }
                        }
                        if (open > 0) {
                            enrolled.add(projectRow(project, professionid, open));
                        }
                        if (signed > 0) {
                            contracted.add(projectRow(project, professionid, signed));
                        }
                        if (all == 0) {
                            unenrolled.add(projectRow(project, professionid, 0));
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("enrolledproject", enrolled);
                data.add("contractedproject", contracted);
                data.add("unenrollproject", unenrolled);
                return data;
            }
        });

        // the open applications for a trade of my job {projectid, professionid ("" = all trades)}
        // -> {info: {project, enrollList: [{enrollid, enrollnum, enrollerInfo}], projectMinPrice,
        // projectMaxPrice}}
        routes.routeUser("2.0/Project/getEnrollList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = ownProjectOrFail(store, p, caller);
                int professionid = p.getInt("professionid", 0);
                JsonArray list = new JsonArray();
                for (JsonObject e : enrolls(store, id(project))) {
                    if (Json.getInt(e, "status", 0) != ENROLL_OPEN
                            || (professionid != 0 && Json.getInt(e, "professionid", 0) != professionid)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("enrollid", id(e));
                    row.addProperty("enrollnum", Json.getInt(e, "num", 1));
                    row.add("enrollerInfo", enrollerInfo(store.user(Json.getString(e, "userid", null))));
                    list.add(row);
                }
                JsonObject info = new JsonObject();
                info.add("project", projectOut(project));
                info.add("enrollList", list);
                JsonObject t = trade(project, professionid);
                info.addProperty("projectMinPrice", t == null ? 0 : price(t, "minprice"));
                info.addProperty("projectMaxPrice", t == null ? 0 : price(t, "maxprice"));
                JsonObject data = new JsonObject();
                data.add("info", info);
                return data;
            }
        });

        // sign {projectid, enrollid, price, contractNum, priceContract}: type 4 with no terms;
        // 5 head count and a day price or a contract sum; 6 a day price or a lump sum; 7 a monthly
        // wage. The application is then signed and the worker gets a type-7 message.
        routes.routeUser("2.0/Project/addProjectContract", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    JsonObject project = ownProjectOrFail(store, p, caller);
                    int enrollid = p.getInt("enrollid", 0);
                    JsonObject enroll = null;
                    for (JsonObject e : enrolls(store, id(project))) {
                        if (id(e) == enrollid) {
                            enroll = e;
                        }
                    }
                    if (enroll == null) {
                        throw new AppError(AppError.NOT_FOUND, "报名不存在");
                    }
                    if (Json.getInt(enroll, "status", 0) == ENROLL_SIGNED) {
                        throw AppError.failed("已签约");
                    }
                    int type = Json.getInt(project, "type", 0);
                    String priceText = p.get("price", "").trim();
                    String sumText = p.get("priceContract", "").trim();
                    int num = Json.getInt(enroll, "num", 1);
                    BigDecimal price = BigDecimal.ZERO;
                    String sum = "";
                    if (type == 5 || type == 6) {
                        if (type == 5) {
                            num = intOrFail(p.need("contractNum", "请输入签约人数"), "请输入正确的签约人数");
                            if (num <= 0) {
                                throw AppError.failed("请输入正确的签约人数");
                            }
                        }
                        if (priceText.isEmpty() == sumText.isEmpty()) {
                            throw AppError.failed(priceText.isEmpty() ? "请输入工日单价或者合同金额中的一个！"
                                    : "工日单价和发包单价只能选择一个输入");
                        }
                        if (priceText.isEmpty()) {
                            sum = positive(sumText, "请输入正确的金额").toPlainString();
                        } else {
                            price = positive(priceText, "请输入正确的金额");
                        }
                    } else if (type == 7) {
                        price = positive(p.need("price", "请输入月工资金额"), "请输入正确的月工资");
                    }
                    int professionid = Json.getInt(enroll, "professionid", 0);
                    JsonObject c = new JsonObject();
                    c.addProperty("projectid", id(project));
                    c.addProperty("enrollid", enrollid);
                    c.addProperty("professionid", professionid);
                    c.addProperty("userid", Json.getString(enroll, "userid", ""));
                    c.addProperty("publisher", caller.userid);
                    c.addProperty("num", num);
                    c.add("price", new JsonPrimitive(price));
                    c.addProperty("pricecontract", sum);
                    c.addProperty("createtime", format(MINUTE, new Date()));
                    c.addProperty("created", System.currentTimeMillis());
                    store.addRow(CONTRACTS, c);
                    enroll.addProperty("status", ENROLL_SIGNED);
                    for (JsonObject m : store.list(MESSAGES)) {
                        if (Json.getInt(m, "type", 0) == TYPE_ENROLL && Json.getInt(m, "enrollid", 0) == enrollid) {
                            m.addProperty("status", ENROLL_SIGNED);
                        }
                    }
                    JsonObject url = new JsonObject();
                    url.addProperty("projectid", String.valueOf(id(project)));
                    addMessage(store, Json.getString(enroll, "userid", ""), TYPE_SIGNED, "签约通知",
                            nameOf(caller) + "已与您签约“" + Json.getString(project, "name", "") + "”（"
                                    + slaveName(store, professionid) + "），请立即查看", url, 0);
                    return Reply.status(0, "签约成功", null);
                }
            }
        });

        // the contracts of my job {projectid} -> {info: {project, contractList: [{contractid,
        // professionid, contractInfo}]}}
        routes.routeUser("2.0/Project/getContractList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = ownProjectOrFail(store, p, caller);
                JsonArray list = new JsonArray();
                for (JsonObject c : contracts(store, id(project))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("contractid", id(c));
                    row.addProperty("professionid", Json.getInt(c, "professionid", 0));
                    row.add("contractInfo", contractInfo(store.user(Json.getString(c, "userid", null))));
                    list.add(row);
                }
                JsonObject info = new JsonObject();
                info.add("project", projectOut(project));
                info.add("contractList", list);
                JsonObject data = new JsonObject();
                data.add("info", info);
                return data;
            }
        });

        // one contract {contractid} (its publisher or its worker) -> {createtime, num, price,
        // pricecontract}
        routes.routeUser("2.0/Project/getContractById", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int contractid = p.getInt("contractid", 0);
                for (JsonObject c : store.list(CONTRACTS)) {
                    if (id(c) == contractid && (caller.userid.equals(Json.getString(c, "publisher", null))
                            || caller.userid.equals(Json.getString(c, "userid", null)))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("createtime", Json.getString(c, "createtime", ""));
                        data.addProperty("num", Json.getInt(c, "num", 0));
                        data.add("price", c.get("price"));
                        data.addProperty("pricecontract", Json.getString(c, "pricecontract", ""));
                        return data;
                    }
                }
                throw new AppError(AppError.NOT_FOUND, "合同不存在");
            }
        });

        // my contracts on a job {userid, projectid} -> {project, projectuser (the publisher),
        // contractinfo: [{professionid, num, price, pricecontract}]}
        routes.routeUser("2.0/Project/getMyReceiveContract", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = projectOrFail(store, p);
                JsonArray list = new JsonArray();
                for (JsonObject c : contracts(store, id(project))) {
                    if (!caller.userid.equals(Json.getString(c, "userid", null))) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("professionid", String.valueOf(Json.getInt(c, "professionid", 0)));
                    row.addProperty("num", String.valueOf(Json.getInt(c, "num", 0)));
                    row.add("price", c.get("price"));
                    String sum = Json.getString(c, "pricecontract", "");
                    row.add("pricecontract", new JsonPrimitive(sum.isEmpty() ? BigDecimal.ZERO : new BigDecimal(sum)));
                    list.add(row);
                }
                if (list.size() == 0) {
                    throw new AppError(AppError.NOT_FOUND, "您在此活还没有签约");
                }
                JsonObject data = new JsonObject();
                data.add("project", projectOut(project));
                data.add("projectuser", projectUser(store.user(Json.getString(project, "userid", null))));
                data.add("contractinfo", list);
                return data;
            }
        });

        // the caller's messages of a class with id > maxid {userid, maxid, classes}, oldest first
        routes.routeUser("2.0/message/userandtypeandmax", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int maxid = p.getInt("maxid", 0);
                int classes = p.getInt("classes", 0);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject m : messages(store, caller.userid)) {
                    if (id(m) > maxid && (classes == 0 || Json.getInt(m, "classes", 0) == classes)) {
                        rows.add(m);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return id(a) - id(b);
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject m : rows) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id(m));
                    o.addProperty("type", Json.getInt(m, "type", 0));
                    o.addProperty("status", Json.getInt(m, "status", 0));
                    o.addProperty("createtime", Json.getString(m, "createtime", ""));
                    o.addProperty("urlparam", Json.getString(m, "urlparam", ""));
                    o.addProperty("content", Json.getString(m, "content", ""));
                    o.addProperty("title", Json.getString(m, "title", ""));
                    o.addProperty("classes", Json.getInt(m, "classes", 0));
                    data.add(o);
                }
                return data;
            }
        });

        // delete one of my messages {messageid}
        routes.routeUser("2.0/message/deletemessagebyid", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int messageid = p.getInt("messageid", 0);
                for (JsonObject m : messages(store, caller.userid)) {
                    if (id(m) == messageid) {
                        m.addProperty("deleted", true);
                        return Reply.status(0, "删除成功", null);
                    }
                }
                throw new AppError(AppError.NOT_FOUND, "消息不存在");
            }
        });

        // delete all my messages of a class {userid, classes}
        routes.routeUser("2.0/message/deleteallmessage", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int classes = p.getInt("classes", 0);
                if (classes == 0) {
                    throw AppError.failed("缺少消息类别");
                }
                for (JsonObject m : messages(store, caller.userid)) {
                    if (Json.getInt(m, "classes", 0) == classes) {
                        m.addProperty("deleted", true);
                    }
                }
                return Reply.status(0, "已清空", null);
            }
        });

        // own info {username, cityid, worktime, avatarimg (base64), idcardnum, realnameimg (base64)}:
        // "", "null" or absent leave a field as it is. An ID number with its photo verifies the user
        // (realstatus 1, a type-6 message); once verified, the name and ID data stay.
        // -> {avatarid, idcard}
        routes.routeUser("2.0/ownInfo/updateOwnInfo", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    String username = given(p.get("username"));
                    String cityid = given(p.get("cityid"));
                    String worktime = given(p.get("worktime"));
                    String avatar = given(p.get("avatarimg"));
                    String idcardnum = given(p.get("idcardnum"));
                    String idcardImage = given(p.get("realnameimg"));
                    boolean verified = caller.realstatus == 1;
                    if (username != null && verified && !username.equals(caller.username)) {
                        throw AppError.failed("实名认证成功，姓名不能编辑");
                    }
                    boolean verify = false;
                    if (idcardnum != null) {
                        idcardnum = idcardnum.toUpperCase(Locale.US);
                        if (verified && !idcardnum.equals(caller.idcardnum)) {
                            throw AppError.failed("实名认证成功，身份证信息不能修改");
                        }
                        if (!verified) {
                            if (!validIdCard(idcardnum)) {
                                throw AppError.failed("请输入正确的身份证号");
                            }
                            if (idcardImage == null && (caller.idcard == null || caller.idcard.isEmpty())) {
                                throw AppError.failed("请上传身份证正面照片");
                            }
                            verify = true;
                        }
                    }
                    // Decode the pictures before anything changes, so a bad one leaves the user as is.
                    byte[] avatarBytes = avatar == null ? null : Png.fromBase64(avatar);
                    byte[] idcardBytes = verify && idcardImage != null ? Png.fromBase64(idcardImage) : null;
                    if (username != null) {
                        caller.username = username;
                    }
                    if (cityid != null) {
                        caller.cityid = cityid;
                    }
                    if (worktime != null) {
                        caller.worktime = worktime;
                    }
                    if (avatarBytes != null) {
                        caller.avatarid = String.valueOf(store.addImage(avatarBytes, "avatar", caller.id).id);
                    }
                    if (idcardBytes != null) {
                        caller.idcard = String.valueOf(store.addImage(idcardBytes, "1", caller.id).id);
                    }
                    if (verify) {
                        caller.idcardnum = idcardnum;
                        caller.realstatus = 1;
                        caller.reason = null;
                        addMessage(store, caller.userid, TYPE_REALNAME, "实名认证", "您的实名认证已通过，可以发活、接活了", null, 0);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("avatarid", caller.avatarid == null ? "" : caller.avatarid);
                    data.addProperty("idcard", caller.idcard == null ? "" : caller.idcard);
                    return Reply.status(0, verify ? "实名认证成功" : "保存成功", data);
                }
            }
        });
    }

    // ------------------------------------------------------------------ rows other areas read

    /**
     * The publish records of a profile (entity/Publishes): one row per trade of each job the user
     * published, newest first.
     */
    static JsonArray publishes(Store store, String userid) {
        JsonArray out = new JsonArray();
        for (JsonObject project : newestFirst(projectsOf(store, userid))) {
            for (JsonObject t : trades(project)) {
                int professionid = Json.getInt(t, "professionid", 0);
                int count = 0;
                for (JsonObject e : enrolls(store, id(project))) {
                    if (Json.getInt(e, "professionid", 0) == professionid) {
                        count++;
                    }
                }
                out.add(projectRow(project, professionid, count));
            }
        }
        return out;
    }

    /** The receive records of a profile (entity/Receives): one row per application, newest first. */
    static JsonArray receives(Store store, String userid) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject e : store.list(ENROLLS)) {
            if (userid.equals(Json.getString(e, "userid", null))) {
                mine.add(e);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject e : newestFirst(mine)) {
            JsonObject project = project(store, Json.getInt(e, "projectid", 0));
            if (project != null) {
                out.add(projectRow(project, Json.getInt(e, "professionid", 0), Json.getInt(e, "num", 1)));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ projects

    static List<JsonObject> projects(Store store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list(PROJECTS)) {
            if (!Json.getBool(row, "deleted", false)) {
                out.add(row);
            }
        }
        return out;
    }

    static JsonObject project(Store store, int id) {
        for (JsonObject row : projects(store)) {
            if (id(row) == id) {
                return row;
            }
        }
        return null;
    }

    private static List<JsonObject> projectsOf(Store store, String userid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : projects(store)) {
            if (userid.equals(Json.getString(row, "userid", null))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject projectOrFail(Store store, Params p) {
        JsonObject project = project(store, p.getInt("projectid", 0));
        if (project == null) {
            throw new AppError(AppError.NOT_FOUND, "活源不存在");
        }
        return project;
    }

    /** The project of the request, which the caller must have published. */
    private static JsonObject ownProjectOrFail(Store store, Params p, User caller) {
        JsonObject project = projectOrFail(store, p);
        if (!caller.userid.equals(Json.getString(project, "userid", null))) {
            throw AppError.failed("只能管理自己发布的活");
        }
        return project;
    }

    static List<JsonObject> trades(JsonObject project) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement list = project.get("professions");
        if (list != null && list.isJsonArray()) {
            for (JsonElement t : list.getAsJsonArray()) {
                out.add(t.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject trade(JsonObject project, int professionid) {
        for (JsonObject t : trades(project)) {
            if (Json.getInt(t, "professionid", 0) == professionid) {
                return t;
            }
        }
        return null;
    }

    /** The applications of a project, oldest first. */
    static List<JsonObject> enrolls(Store store, int projectid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : store.list(ENROLLS)) {
            if (Json.getInt(e, "projectid", 0) == projectid) {
                out.add(e);
            }
        }
        return out;
    }

    /** The contracts of a project, oldest first. */
    static List<JsonObject> contracts(Store store, int projectid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.list(CONTRACTS)) {
            if (Json.getInt(c, "projectid", 0) == projectid) {
                out.add(c);
            }
        }
        return out;
    }

    /** Stores an application, takes its places from the trade and tells the publisher (type 8). */
    private static JsonObject addEnroll(Store store, JsonObject project, int professionid, String userid, int num) {
        JsonObject e = new JsonObject();
        e.addProperty("projectid", id(project));
        e.addProperty("professionid", professionid);
        e.addProperty("userid", userid);
        e.addProperty("num", num);
        e.addProperty("status", ENROLL_OPEN);
        e.addProperty("createtime", format(MINUTE, new Date()));
        e.addProperty("created", System.currentTimeMillis());
        store.addRow(ENROLLS, e);
        JsonObject t = trade(project, professionid);
        t.addProperty("remain", Math.max(0, Json.getInt(t, "remain", 0) - num));
        JsonObject url = new JsonObject();
        url.addProperty("projectid", String.valueOf(id(project)));
        url.addProperty("professionid", String.valueOf(professionid));
        User who = store.user(userid);
        addMessage(store, Json.getString(project, "userid", ""), TYPE_ENROLL, "报名通知",
                (who == null ? "有人" : nameOf(who)) + "报名了您发布的“" + Json.getString(project, "name", "") + "”（"
                        + slaveName(store, professionid) + "），请立即查看", url, id(e));
        return e;
    }

    /** The trades of a publish request, checked against the type (see addProject). */
    private static JsonArray parseTrades(Store store, int type, String text) {
        JsonArray out = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<Integer>();
        for (String entry : text.split("~")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] f = entry.split(",");
            int professionid = intOrFail(f[0], "工种不正确");
            if (slaveName(store, professionid).isEmpty()) {
                throw AppError.failed("工种不正确");
            }
            if (!seen.add(professionid)) {
                throw AppError.failed("工种重复");
            }
            String name = slaveName(store, professionid);
            JsonObject t = new JsonObject();
            t.addProperty("professionid", professionid);
            int num = 1;
            if (type == 4) {
                t.addProperty("type", 0);
            } else {
                num = f.length > 1 ? intOrFail(f[1], "请输入" + name + "所需人数") : 0;
                if (num <= 0) {
                    throw AppError.failed("请输入" + name + "所需人数");
                }
                if (type == 7) {
                    if (f.length < 4) {
                        throw AppError.failed("请输入" + name + "月工资范围");
                    }
                    range(t, f[2], f[3], name);
                    t.addProperty("type", 2);
                } else if (f.length == 4 && "1".equals(f[2].trim())) {
                    t.add("minprice", new JsonPrimitive(positive(f[3], "请输入" + name + "包活金额")));
                    t.addProperty("type", 1);
                } else if (f.length == 5) {
                    range(t, f[3], f[4], name);
                    t.addProperty("type", 2);
                } else {
                    throw AppError.failed("请输入" + name + "包活金额或工日单价范围");
                }
            }
            t.addProperty("num", num);
            t.addProperty("remain", num);
            out.add(t);
        }
        if (out.size() == 0) {
            throw AppError.failed("选择所需人员类型");
        }
        return out;
    }

    private static void range(JsonObject t, String low, String high, String name) {
        BigDecimal min = positive(low, "请输入" + name + "的最低价");
        BigDecimal max = positive(high, "请输入" + name + "的最高价");
        if (min.compareTo(max) > 0) {
            throw AppError.failed(name + "最低价格大于最高价格，请重新输入");
        }
        t.add("minprice", new JsonPrimitive(min));
        t.add("maxprice", new JsonPrimitive(max));
    }

    /** The chosen circle ids, each one of the caller's circles. */
    private static String ownCircles(Store store, User caller, String chatgroupList) {
        Set<String> mine = new LinkedHashSet<String>();
        for (JsonObject c : RelationRoutes.circles(store, caller.userid)) {
            mine.add(Json.getString(c, "id", ""));
        }
        StringBuilder ids = new StringBuilder();
        for (String id : chatgroupList.split(",")) {
            String s = id.trim();
            if (s.isEmpty()) {
                continue;
            }
            if (!mine.contains(s)) {
                throw AppError.failed("熟人圈不存在");
            }
            ids.append(ids.length() == 0 ? "" : ",").append(s);
        }
        if (ids.length() == 0) {
            throw AppError.failed("您还没有熟人圈，请先到人脉中建熟人圈");
        }
        return ids.toString();
    }

    /** A type-10 message to each friend the publisher filed under one of the project's circles. */
    private static void notifyCircles(Store store, User publisher, JsonObject project) {
        Set<String> circles = new LinkedHashSet<String>();
        for (String id : Json.getString(project, "chatgroupList", "").split(",")) {
            circles.add(id);
        }
        Set<String> told = new LinkedHashSet<String>();
        for (JsonObject f : RelationRoutes.friendRows(store, publisher.userid)) {
            String friend = Json.getString(f, "friendid", "");
            if (circles.contains(Json.getString(f, "chatgroupid", "")) && told.add(friend)) {
                JsonObject url = new JsonObject();
                url.addProperty("projectid", String.valueOf(id(project)));
                addMessage(store, friend, TYPE_PROJECT, "熟人圈活源",
                        nameOf(publisher) + "在熟人圈发布了新活“" + Json.getString(project, "name", "") + "”，请立即查看", url, 0);
            }
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return id(b) - id(a);
            }
        });
        return out;
    }

    // ------------------------------------------------------------------ answers

    /** entity/Project */
    private static JsonObject projectOut(JsonObject project) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(project));
        o.addProperty("name", Json.getString(project, "name", ""));
        o.addProperty("starttime", Json.getString(project, "starttime", ""));
        o.addProperty("endtime", Json.getString(project, "endtime", ""));
        o.addProperty("createtime", Json.getString(project, "createtime", ""));
        o.addProperty("city", Json.getString(project, "city", ""));
        o.addProperty("area", Json.getString(project, "area", ""));
        o.addProperty("company", Json.getString(project, "company", ""));
        o.addProperty("type", Json.getInt(project, "type", 0));
        return o;
    }

    /** entity/Enrolledproject (and its Contractedproject, Unenrollproject, Publishes, Receives) */
    private static JsonObject projectRow(JsonObject project, int professionid, int enrollnum) {
        JsonObject o = new JsonObject();
        o.addProperty("projectid", id(project));
        o.addProperty("professionid", professionid);
        o.addProperty("projecttype", Json.getInt(project, "type", 0));
        o.addProperty("projectname", Json.getString(project, "name", ""));
        o.addProperty("createtime", Json.getString(project, "createtime", ""));
        o.addProperty("enrollnum", enrollnum);
        return o;
    }

    /** entity/UserInfoDto (the publisher on the detail page) */
    private static JsonObject publisherDto(User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("userid", "");
            o.addProperty("username", "");
            return o;
        }
        o.addProperty("userid", u.userid);
        o.addProperty("avatarid", intOf(u.avatarid));
        o.addProperty("username", nameOf(u));
        o.addProperty("realstatus", u.realstatus);
        o.addProperty("opinion", number(u.opinion));
        return o;
    }

    /** entity/EnrollerInfo */
    private static JsonObject enrollerInfo(User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("userid", u.userid);
        o.addProperty("username", nameOf(u));
        o.addProperty("opinion", u.opinion);
        o.addProperty("level", u.level);
        o.addProperty("cityid", u.cityid);
        o.addProperty("avatarid", intOf(u.avatarid));
        o.addProperty("realstatus", u.realstatus);
        o.addProperty("phonenumber", u.phonenumber);
        o.addProperty("worktime", intOf(u.worktime));
        return o;
    }

    /** entity/ContractInfo */
    private static JsonObject contractInfo(User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("userid", u.userid);
        o.addProperty("username", nameOf(u));
        o.addProperty("avatarid", intOf(u.avatarid));
        o.addProperty("cityid", intOf(u.cityid));
        o.addProperty("opinion", (int) Math.round(u.opinion));
        o.addProperty("phonenumber", u.phonenumber);
        o.addProperty("realstatus", u.realstatus);
        o.addProperty("level", u.level);
        return o;
    }

    /** entity/ProjectUser (the publisher seen by a worker) */
    private static JsonObject projectUser(User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("userid", u.userid);
        o.addProperty("username", nameOf(u));
        o.addProperty("avatarid", intOf(u.avatarid));
        o.addProperty("cityid", u.cityid);
        o.addProperty("realstatus", u.realstatus);
        o.addProperty("opinion", (int) Math.round(u.opinion));
        o.addProperty("phonenumber", u.phonenumber);
        o.addProperty("level", u.level);
        return o;
    }

    // ------------------------------------------------------------------ messages

    /** The user's message rows that are not deleted. */
    private static List<JsonObject> messages(Store store, String userid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.list(MESSAGES)) {
            if (!Json.getBool(m, "deleted", false) && userid.equals(Json.getString(m, "userid", null))) {
                out.add(m);
            }
        }
        return out;
    }

    /** A message-centre row of class 3 (other); enrollid (type 8) is kept when not 0. */
    private static void addMessage(Store store, String userid, int type, String title, String content,
                                   JsonObject url, int enrollid) {
        if (userid == null || userid.isEmpty()) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("userid", userid);
        m.addProperty("classes", CLASS_OTHER);
        m.addProperty("type", type);
        m.addProperty("status", 0);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("urlparam", url == null ? "" : Json.GSON.toJson(url));
        m.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        if (enrollid != 0) {
            m.addProperty("enrollid", enrollid);
        }
        store.addRow(MESSAGES, m);
    }

    // ------------------------------------------------------------------ small helpers

    static int id(JsonObject row) {
        return Json.getInt(row, "id", 0);
    }

    /** The user's secondary identities (ProfileRoutes' "userIdentities"); empty when none are set. */
    private static List<Integer> slaveIds(Store store, String userid) {
        List<Integer> out = new ArrayList<Integer>();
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

    private static String slaveName(Store store, int id) {
        for (JsonObject row : store.list("slaves")) {
            if (id(row) == id) {
                return Json.getString(row, "name", "");
            }
        }
        return "";
    }

    /** The name of a city id from the data file, else the id itself. */
    private static String cityName(Store store, String cityid) {
        for (JsonObject row : store.list("cities")) {
            if (cityid.equals(Json.getString(row, "id", null))) {
                return Json.getString(row, "name", cityid);
            }
        }
        return cityid;
    }

    private static String nameOf(User u) {
        return u.username == null || u.username.isEmpty() ? u.loginname : u.username;
    }

    /** The leading digits of a text as a number ("15年" -> 15), 0 when there are none. */
    private static int intOf(String s) {
        if (s == null) {
            return 0;
        }
        int i = 0;
        while (i < s.length() && i < 9 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
    }

    private static int intOrFail(String s, String message) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw AppError.failed(message);
        }
    }

    /** A number above 0, else status 1 with the message. */
    private static BigDecimal positive(String s, String message) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            if (d.signum() > 0) {
                return d.stripTrailingZeros().scale() < 0 ? d.setScale(0) : d.stripTrailingZeros();
            }
        } catch (NumberFormatException e) {
            // below
        } catch (NullPointerException e) {
            // below
        }
        throw AppError.failed(message);
    }

    private static float price(JsonObject trade, String name) {
        return trade.has(name) ? trade.get(name).getAsFloat() : 0;
    }

    /** 100.0 -> "100", 96.5 -> "96.5" */
    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A form value that counts as given: not absent, empty or "null". */
    private static String given(String v) {
        if (v == null) {
            return null;
        }
        String s = v.trim();
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date day(String s, String message) {
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.CHINA);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            throw AppError.failed(message.isEmpty() ? "日期格式不正确" : message);
        }
    }

    /** An 18-digit resident ID number: a real birth date and the right check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        f.setLenient(false);
        try {
            Date birthday = f.parse(id.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String codes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return codes.charAt(sum % 11) == id.charAt(17);
    }

    // ------------------------------------------------------------------ seeds

    /**
     * "project_seeds" {loginname (publisher), the project fields, professions as stored (remain is
     * filled in), enrolls: [{loginname, professionid, num, signed: {num, price, pricecontract}}]}
     * become projects, applications (with their type-8 messages) and contracts.
     */
    private static void seed(Store store) {
        synchronized (store) {
            for (JsonObject s : store.list(SEEDS)) {
                User publisher = store.userByLoginname(Json.getString(s, "loginname", null));
                if (publisher == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userid", publisher.userid);
                for (String key : new String[] {"name", "company", "city", "area", "starttime", "endtime", "createtime", "receive", "chatgroupList"}) {
                    row.addProperty(key, Json.getString(s, key, "receive".equals(key) ? "1" : ""));
                }
                row.addProperty("type", Json.getInt(s, "type", 0));
                row.addProperty("created", System.currentTimeMillis());
                JsonArray trades = s.getAsJsonArray("professions").deepCopy();
                for (JsonElement t : trades) {
                    JsonObject o = t.getAsJsonObject();
                    o.addProperty("remain", Json.getInt(o, "num", 1));
                }
                row.add("professions", trades);
                store.addRow(PROJECTS, row);
                JsonElement enrolls = s.get("enrolls");
                if (enrolls == null || !enrolls.isJsonArray()) {
                    continue;
                }
                for (JsonElement el : enrolls.getAsJsonArray()) {
                    JsonObject es = el.getAsJsonObject();
                    User worker = store.userByLoginname(Json.getString(es, "loginname", null));
                    int professionid = Json.getInt(es, "professionid", 0);
                    if (worker == null || trade(row, professionid) == null) {
                        continue;
                    }
                    JsonObject e = addEnroll(store, row, professionid, worker.userid, Json.getInt(es, "num", 1));
                    JsonElement signed = es.get("signed");
                    if (signed != null && signed.isJsonObject()) {
                        JsonObject sg = signed.getAsJsonObject();
                        JsonObject c = new JsonObject();
                        c.addProperty("projectid", id(row));
                        c.addProperty("enrollid", id(e));
                        c.addProperty("professionid", professionid);
                        c.addProperty("userid", worker.userid);
                        c.addProperty("publisher", publisher.userid);
                        c.addProperty("num", Json.getInt(sg, "num", Json.getInt(e, "num", 1)));
                        c.add("price", sg.has("price") ? sg.get("price") : new JsonPrimitive(0));
                        c.addProperty("pricecontract", Json.getString(sg, "pricecontract", ""));
                        c.addProperty("createtime", Json.getString(sg, "createtime", format(MINUTE, new Date())));
                        c.addProperty("created", System.currentTimeMillis());
                        store.addRow(CONTRACTS, c);
                        e.addProperty("status", ENROLL_SIGNED);
                        for (JsonObject m : store.list(MESSAGES)) {
                            if (Json.getInt(m, "enrollid", 0) == id(e)) {
                                m.addProperty("status", ENROLL_SIGNED);
                            }
                        }
                    }
                }
            }
        }
    }
}
