// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The wallet and the labour fees: balance, bank cards and withdrawals (withdraw/...), the withdraw
 * and labour-fee passwords with their SMS codes (withdraw/..., password/...), a team's bills and
 * labour-fee payouts (headman/...), and the jobs a worker applied for (2.0/Project/getMyReceiveList
 * and getMyReceiveEnroll, over the "projects", "enrolls" and "contracts" rows of ProjectRoutes).
 * Every path answers the user of tokenId. Rows name users by their login phone ("loginname"),
 * as the data file's other seeds do. Tables (data-file keys):
 * <ul>
 * <li>"wallet_accounts": {loginname, balance (number), withdrawPassword, labourPassword}; a user
 * without a row has balance 0 and no passwords.</li>
 * <li>"wallet_cards": {id (the cardId), loginname, bank, cardNum}.</li>
 * <li>"wallet_withdrawals" (written here): {id, loginname, amount, cardId, applyTime}.</li>
 * <li>"wallet_enterprises": {id, name} - the main contractors that pay teams.</li>
 * <li>"wallet_projects": {id, name, enterpriseId, headmanLoginname, headmanName, and the rates
 * the new-scheme screen computes with: add, management, construction, education,
 * localEducation, enterprise, individual, spate, guaranty}. The headman is a user
 * (headmanLoginname) or, for a team outside the app, just a name.</li>
 * <li>"wallet_project_payments": {id, projectId, amount, applyTime} - what a project paid its
 * team.</li>
 * <li>"wallet_groups": {id, name, type, headmanLoginname, leaderLoginname, projectIds [..]} -
 * the crews of a team, who leads each, and the projects they work on.</li>
 * <li>"wallet_payouts": {id, loginname (the headman; "" for one outside the app), projectId,
 * amount, checkStatus (0 rejected, 1 paid, 2 being checked), reason, applyTime, groups
 * [{groupId, amount}]} - a distribution scheme; its guaranty, taxes and fees and what stays
 * reserved are worked out from the project's rates.</li>
 * </ul>
 * SMS codes are not sent: the server makes one, prints it ("withdraw code for 1: 1234"), keeps it
 * in Store.smsCodes and checks it.
 */
final class WalletRoutes {
    /** Labels of payout checkStatus 0, 1, 2. */
    static final int REJECTED = 0;
    static final int PAID = 1;
    static final int CHECKING = 2;

    private WalletRoutes() {
    }

    static void install(Routes routes, final Store store) {
        final Map<String, String> codes = store.smsCodes;
        final SecureRandom random = new SecureRandom();

        // ------------------------------------------------------------ balance and withdrawal

        // balance and cards {userId} -> {balance: "1280.5", cards: [{cardId, bank, cardNum}]}
        routes.routeUser("withdraw/bankcards_balance", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject data = new JsonObject();
                synchronized (store) {
                    data.addProperty("balance", money(balance(account(store, caller, false))));
                }
                JsonArray cards = new JsonArray();
                for (JsonObject card : cards(store, caller)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("cardId", Json.getInt(card, "id", 0));
                    c.addProperty("bank", Json.getString(card, "bank", ""));
                    c.addProperty("cardNum", Json.getString(card, "cardNum", ""));
                    cards.add(c);
                }
                data.add("cards", cards);
                return data;
            }
        });

        // withdrawal code {userid, password}: the withdraw password must be right; makes a code
        routes.routeUser("withdraw/apply_code", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    checkWithdrawPassword(account(store, caller, false), p.get("password"));
                    String code = String.format("%04d", random.nextInt(10000));
                    codes.put("withdraw:" + caller.userid, code);
                    System.out.println("withdraw code for " + caller.userid + ": " + code);
                }
                return Reply.status(0, "验证码已发送至" + masked(caller.phonenumber), true);
            }
        });

        // withdraw {userId, password, code, amount, cardId}: password, the code of withdraw/apply_code (used
        // once), 0 < amount <= balance, a card of the caller; the balance drops by the amount.
        routes.routeUser("withdraw/apply", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    JsonObject account = account(store, caller, false);
                    checkWithdrawPassword(account, p.get("password"));
                    String code = codes.get("withdraw:" + caller.userid);
                    if (code == null || !code.equals(p.get("code", "").trim())) {
                        throw AppError.failed("验证码错误");
                    }
                    BigDecimal amount = amount(p.get("amount"), "提现金额");
                    BigDecimal balance = balance(account);
                    if (amount.compareTo(balance) > 0) {
                        throw AppError.failed("金额已经超过可提现余额");
                    }
                    JsonObject card = null;
                    for (JsonObject c : cards(store, caller)) {
                        if (String.valueOf(Json.getInt(c, "id", 0)).equals(p.get("cardId"))) {
                            card = c;
                        }
                    }
                    if (card == null) {
                        throw AppError.failed("请选择到账银行卡");
                    }
                    codes.remove("withdraw:" + caller.userid);
                    account.addProperty("balance", balance.subtract(amount));
                    JsonObject row = new JsonObject();
                    row.addProperty("loginname", caller.loginname);
                    row.addProperty("amount", amount);
                    row.addProperty("cardId", Json.getInt(card, "id", 0));
                    row.addProperty("applyTime", now());
                    store.addRow("wallet_withdrawals", row);
                }
                return Reply.status(0, "提现申请已提交", true);
            }
        });

        // ------------------------------------------------------------ the two passwords

        // code before setting the withdraw password {userId}
        routes.routeUser("withdraw/send_code", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                return sendPasswordCode(codes, random, caller, "withdraw password");
            }
        });

        // code before setting the labour-fee password {userId}
        routes.routeUser("password/send_code", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                return sendPasswordCode(codes, random, caller, "labour password");
            }
        });

        // check the code of withdraw/send_code or password/send_code {code} -> data false, on which the app
        // goes on; status 1 when wrong
        routes.routeUser("password/check_code", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    String code = codes.get("password:" + caller.userid);
                    if (code == null || !code.equals(p.get("code", "").trim())) {
                        throw AppError.failed("验证码错误");
                    }
                }
                return Reply.status(0, "验证成功", false);
            }
        });

        // is the old withdraw password right {userId, password} -> data true / false
        routes.routeUser("withdraw/check_password", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    String stored = Json.getString(account(store, caller, false), "withdrawPassword", null);
                    return stored != null && stored.equals(p.get("password"));
                }
            }
        });

        // set the withdraw password {userId, password (6 digits)} -> data true
        routes.routeUser("withdraw/update_password", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String password = sixDigits(p.get("password"));
                synchronized (store) {
                    account(store, caller, true).addProperty("withdrawPassword", password);
                    codes.remove("password:" + caller.userid);
                }
                return Reply.status(0, "保存提现密码成功", true);
            }
        });

        // set the labour-fee password {userId, password (6 digits)} -> data true
        routes.routeUser("password/update", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String password = sixDigits(p.get("password"));
                synchronized (store) {
                    account(store, caller, true).addProperty("labourPassword", password);
                    codes.remove("password:" + caller.userid);
                }
                return Reply.status(0, "保存劳务费密码成功", true);
            }
        });

        // has the caller a labour-fee password {userId} -> data true / false
        routes.routeUser("password/labour/exist", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    return Json.getString(account(store, caller, false), "labourPassword", null) != null;
                }
            }
        });

        // is the labour-fee password right {userId, password} -> data true / false
        routes.routeUser("password/check", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                synchronized (store) {
                    String stored = Json.getString(account(store, caller, false), "labourPassword", null);
                    return stored != null && stored.equals(p.get("password"));
                }
            }
        });

        // does the Me tab show the labour-fee row {userId} -> {show, userType}: show when the
        // caller heads a team (userType 1) or leads a crew (userType 0).
        routes.routeUser("password/show_labour", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                boolean headman = !projectsOf(store, caller).isEmpty();
                boolean leader = false;
                for (JsonObject g : store.list("wallet_groups")) {
                    leader |= caller.loginname.equals(Json.getString(g, "leaderLoginname", null));
                }
                JsonObject data = new JsonObject();
                data.addProperty("show", headman || leader);
                data.addProperty("userType", headman ? 1 : 0);
                return data;
            }
        });

        // ------------------------------------------------------------ bills

        // what the caller's projects paid the team {userId, currentPage, pageSize} ->
        // [{projectName, amount, times}], one row a project that has paid
        routes.routeUser("headman/bills/project", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject project : projectsOf(store, caller)) {
                    BigDecimal sum = BigDecimal.ZERO;
                    int times = 0;
                    for (JsonObject pay : store.list("wallet_project_payments")) {
                        if (Json.getInt(pay, "projectId", 0) == Json.getInt(project, "id", 0)) {
                            sum = sum.add(pay.get("amount").getAsBigDecimal());
                            times++;
                        }
                    }
                    if (times > 0) {
                        JsonObject row = new JsonObject();
                        row.addProperty("projectName", Json.getString(project, "name", ""));
                        row.addProperty("amount", money(sum));
                        row.addProperty("times", times);
                        rows.add(row);
                    }
                }
                return page(rows, p);
            }
        });

        // what the team paid its crews {userId, currentPage, pageSize} -> [{projectName,
        // groupBills: [{groupName, groupType, payed, times}]}] from the paid payouts, one row a
        // project of the caller
        routes.routeUser("headman/bills/group", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject project : projectsOf(store, caller)) {
                    int projectId = Json.getInt(project, "id", 0);
                    Map<Integer, BigDecimal> payed = new LinkedHashMap<Integer, BigDecimal>();
                    Map<Integer, Integer> times = new HashMap<Integer, Integer>();
                    for (JsonObject payout : payoutsOf(store, caller)) {
                        if (Json.getInt(payout, "projectId", 0) != projectId
                                || Json.getInt(payout, "checkStatus", CHECKING) != PAID) {
                            continue;
                        }
                        for (JsonElement e : payout.getAsJsonArray("groups")) {
                            JsonObject share = e.getAsJsonObject();
                            int groupId = Json.getInt(share, "groupId", 0);
                            BigDecimal before = payed.containsKey(groupId) ? payed.get(groupId) : BigDecimal.ZERO;
                            payed.put(groupId, before.add(share.get("amount").getAsBigDecimal()));
                            times.put(groupId, times.containsKey(groupId) ? times.get(groupId) + 1 : 1);
                        }
                    }
                    JsonArray groupBills = new JsonArray();
                    for (Map.Entry<Integer, BigDecimal> e : payed.entrySet()) {
                        JsonObject group = store.row("wallet_groups", e.getKey());
                        JsonObject bill = new JsonObject();
                        bill.addProperty("groupName", group == null ? "" : Json.getString(group, "name", ""));
                        bill.addProperty("groupType", group == null ? "" : Json.getString(group, "type", ""));
                        bill.addProperty("payed", money(e.getValue()));
                        bill.addProperty("times", times.get(e.getKey()));
                        groupBills.add(bill);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("projectName", Json.getString(project, "name", ""));
                    row.add("groupBills", groupBills);
                    rows.add(row);
                }
                return page(rows, p);
            }
        });

        // what teams paid the crews the caller leads {userId, currentPage, pageSize} ->
        // [{projectName, headmanName, status (the payout's checkStatus), amount, applyTime}]
        routes.routeUser("headman/bills/received", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject payout : newestFirst(store.list("wallet_payouts"))) {
                    JsonObject project = store.row("wallet_projects", Json.getInt(payout, "projectId", 0));
                    for (JsonElement e : payout.getAsJsonArray("groups")) {
                        JsonObject share = e.getAsJsonObject();
                        JsonObject group = store.row("wallet_groups", Json.getInt(share, "groupId", 0));
                        if (group == null || !caller.loginname.equals(Json.getString(group, "leaderLoginname", null))) {
                            continue;
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("projectName", project == null ? "" : Json.getString(project, "name", ""));
                        row.addProperty("headmanName", headmanName(store, project));
                        row.addProperty("status", Json.getInt(payout, "checkStatus", CHECKING));
                        row.addProperty("amount", share.get("amount").getAsBigDecimal());
                        row.addProperty("applyTime", Json.getString(payout, "applyTime", ""));
                        rows.add(row);
                    }
                }
                return page(rows, p);
            }
        });

        // ------------------------------------------------------------ payouts and schemes

        // the caller's payouts {id, currentPage, pageSize} -> [{paymentId, projectName,
        // checkStatus, reason, enterpriseName, applyTime, amount, already}], newest first
        routes.routeUser("headman/labour_cost/list", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject payout : newestFirst(payoutsOf(store, caller))) {
                    JsonObject project = store.row("wallet_projects", Json.getInt(payout, "projectId", 0));
                    JsonObject row = new JsonObject();
                    row.addProperty("paymentId", Json.getInt(payout, "id", 0));
                    row.addProperty("projectName", project == null ? "" : Json.getString(project, "name", ""));
                    row.addProperty("checkStatus", Json.getInt(payout, "checkStatus", CHECKING));
                    row.addProperty("reason", Json.getString(payout, "reason", ""));
                    row.addProperty("enterpriseName", enterpriseName(store, project));
                    row.addProperty("applyTime", Json.getString(payout, "applyTime", ""));
                    row.addProperty("amount", money(payout.get("amount").getAsBigDecimal()));
                    row.addProperty("already", money(shares(payout)));
                    rows.add(row);
                }
                return page(rows, p);
            }
        });

        // one payout {paymentId, userId} -> {amount, checkStatus, guaranty, reserved,
        // taxManagement, applyTime, reason, enterpriseName, projectName, already, detailList:
        // [{groupAmount, groupType, groupName}]}
        routes.routeUser("headman/labour_cost/detail_by_id", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject payout = null;
                for (JsonObject row : payoutsOf(store, caller)) {
                    if (String.valueOf(Json.getInt(row, "id", 0)).equals(p.get("paymentId"))) {
                        payout = row;
                    }
                }
                if (payout == null) {
                    throw new AppError(AppError.NOT_FOUND, "付款单不存在");
                }
                JsonObject project = store.row("wallet_projects", Json.getInt(payout, "projectId", 0));
                JsonObject data = new JsonObject();
                data.addProperty("amount", money(payout.get("amount").getAsBigDecimal()));
                data.addProperty("checkStatus", Json.getInt(payout, "checkStatus", CHECKING));
                Fees fees = new Fees(project, payout.get("amount").getAsDouble());
                data.addProperty("guaranty", money(BigDecimal.valueOf(fees.guaranty())));
                data.addProperty("reserved", money(BigDecimal.valueOf(fees.distributable()).subtract(shares(payout))));
                data.addProperty("taxManagement", fees.taxManagementFees());
                data.addProperty("applyTime", Json.getString(payout, "applyTime", ""));
                data.addProperty("reason", Json.getString(payout, "reason", ""));
                data.addProperty("enterpriseName", enterpriseName(store, project));
                data.addProperty("projectName", project == null ? "" : Json.getString(project, "name", ""));
                data.addProperty("already", shares(payout));
                JsonArray detail = new JsonArray();
                for (JsonElement e : payout.getAsJsonArray("groups")) {
                    JsonObject share = e.getAsJsonObject();
                    JsonObject group = store.row("wallet_groups", Json.getInt(share, "groupId", 0));
                    JsonObject d = new JsonObject();
                    d.addProperty("groupAmount", share.get("amount").getAsBigDecimal());
                    d.addProperty("groupType", group == null ? "" : Json.getString(group, "type", ""));
                    d.addProperty("groupName", group == null ? "" : Json.getString(group, "name", ""));
                    detail.add(d);
                }
                data.add("detailList", detail);
                return data;
            }
        });

        // what a new scheme can be made for {userId} -> [{enterpriseId, enterpriseName,
        // projects: [{projectId, projectName, and the rates}]}]; status 2 without projects
        routes.routeUser("headman/add_labour_cost/detail", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                Map<Integer, JsonObject> byEnterprise = new LinkedHashMap<Integer, JsonObject>();
                for (JsonObject project : projectsOf(store, caller)) {
                    int enterpriseId = Json.getInt(project, "enterpriseId", 0);
                    JsonObject e = byEnterprise.get(enterpriseId);
                    if (e == null) {
                        e = new JsonObject();
                        e.addProperty("enterpriseId", enterpriseId);
                        e.addProperty("enterpriseName", enterpriseName(store, project));
                        e.add("projects", new JsonArray());
                        byEnterprise.put(enterpriseId, e);
                    }
                    JsonObject bean = new JsonObject();
                    bean.addProperty("projectId", Json.getInt(project, "id", 0));
                    bean.addProperty("projectName", Json.getString(project, "name", ""));
                    for (String rate : RATES) {
                        bean.addProperty(rate, rate(project, rate));
                    }
                    e.getAsJsonArray("projects").add(bean);
                }
                if (byEnterprise.isEmpty()) {
                    throw new AppError(AppError.NOT_FOUND, "暂无可分配劳务费的项目");
                }
                JsonArray data = new JsonArray();
                for (JsonObject e : byEnterprise.values()) {
                    data.add(e);
                }
                return data;
            }
        });

        // the caller's crews on a project {userId, projectId, groupName, currentPage, pageSize}
        // -> [{groupId, groupName, groupType}], those whose name holds groupName
        routes.routeUser("headman/groups", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int projectId = p.getInt("projectId", 0);
                String name = p.get("groupName", "").trim();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject g : groupsOf(store, caller, projectId)) {
                    if (Json.getString(g, "name", "").contains(name)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("groupId", Json.getInt(g, "id", 0));
                        row.addProperty("groupName", Json.getString(g, "name", ""));
                        row.addProperty("groupType", Json.getString(g, "type", ""));
                        rows.add(row);
                    }
                }
                return page(rows, p);
            }
        });

        // a new scheme {userId, enterpriseId, projectId, amount, groups: [{id, amount}] as
        // JSON}: the project of the caller under that contractor, crews of the caller on it, and
        // the shares together no more than what the amount leaves after guaranty, taxes and fees.
        // Stored as a payout being checked (checkStatus 2).
        routes.routeUser("headman/add_labour_cost", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = null;
                for (JsonObject row : projectsOf(store, caller)) {
                    if (String.valueOf(Json.getInt(row, "id", 0)).equals(p.get("projectId"))) {
                        project = row;
                    }
                }
                if (project == null
                        || !String.valueOf(Json.getInt(project, "enterpriseId", 0)).equals(p.get("enterpriseId"))) {
                    throw AppError.failed("请选择总包企业和施工项目");
                }
                BigDecimal amount = amount(p.get("amount"), "付款金额");
                JsonArray sent;
                try {
                    sent = JsonParser.parseString(p.get("groups", "[]")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw AppError.failed("班组格式不正确");
                }
                if (sent.size() == 0) {
                    throw AppError.failed("请添加支付班组");
                }
                Set<Integer> mine = new HashSet<Integer>();
                for (JsonObject g : groupsOf(store, caller, Json.getInt(project, "id", 0))) {
                    mine.add(Json.getInt(g, "id", 0));
                }
                JsonArray shares = new JsonArray();
                Set<Integer> seen = new HashSet<Integer>();
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement e : sent) {
                    JsonObject s = e.getAsJsonObject();
                    int groupId = Json.getInt(s, "id", 0);
                    if (!mine.contains(groupId) || !seen.add(groupId)) {
                        throw AppError.failed("班组不存在或重复");
                    }
                    BigDecimal share = amount(Json.getString(s, "amount", null), "班组金额");
                    total = total.add(share);
                    JsonObject row = new JsonObject();
                    row.addProperty("groupId", groupId);
                    row.addProperty("amount", share);
                    shares.add(row);
                }
                Fees fees = new Fees(project, amount.doubleValue());
                BigDecimal distributable = BigDecimal.valueOf(fees.distributable());
                if (total.compareTo(distributable) > 0) {
                    throw AppError.failed("可分配金额小于支付金额");
                }
                JsonObject payout = new JsonObject();
                payout.addProperty("loginname", caller.loginname);
                payout.addProperty("projectId", Json.getInt(project, "id", 0));
                payout.addProperty("amount", amount);
                payout.addProperty("checkStatus", CHECKING);
                payout.addProperty("reason", "");
                payout.addProperty("applyTime", now());
                payout.add("groups", shares);
                store.addRow("wallet_payouts", payout);
                return Reply.status(0, "提交成功，等待审核", true);
            }
        });

        // ------------------------------------------------------------ my received jobs
        // (the rows of ProjectRoutes: "projects", "enrolls", "contracts")

        // the jobs I applied for {userid} -> {enrolledproject: [Enrolledproject] (open
        // applications), contractedproject: [Contractedproject] (contracts)}, one row a job and
        // trade, the newest application first; enrollnum is the people applied for / signed.
        routes.routeUser("2.0/Project/getMyReceiveList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                Map<String, Integer> open = new LinkedHashMap<String, Integer>();
                for (JsonObject e : newestFirst(store.list(ProjectRoutes.ENROLLS))) {
                    if (caller.userid.equals(Json.getString(e, "userid", null))
                            && Json.getInt(e, "status", 0) == ProjectRoutes.ENROLL_OPEN) {
                        add(open, e);
                    }
                }
                Map<String, Integer> signed = new LinkedHashMap<String, Integer>();
                for (JsonObject c : newestFirst(store.list(ProjectRoutes.CONTRACTS))) {
                    if (caller.userid.equals(Json.getString(c, "userid", null))) {
                        add(signed, c);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("enrolledproject", receivedRows(store, open));
                data.add("contractedproject", receivedRows(store, signed));
                return data;
            }
        });

        // my open applications on a job {userid, projectid} -> {project, projectuser (the
        // publisher, with the phone to call), enrollinfo: [{professionid, enrollnum, type (1 包活),
        // minprice}]}; status 2 when the caller has none there
        routes.routeUser("2.0/Project/getMyReceiveEnroll", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject project = ProjectRoutes.project(store, p.getInt("projectid", 0));
                if (project == null) {
                    throw new AppError(AppError.NOT_FOUND, "活源不存在");
                }
                JsonArray info = new JsonArray();
                for (JsonObject e : store.list(ProjectRoutes.ENROLLS)) {
                    if (Json.getInt(e, "projectid", 0) != ProjectRoutes.id(project)
                            || !caller.userid.equals(Json.getString(e, "userid", null))
                            || Json.getInt(e, "status", 0) != ProjectRoutes.ENROLL_OPEN) {
                        continue;
                    }
                    int professionid = Json.getInt(e, "professionid", 0);
                    JsonObject trade = null;
                    for (JsonObject t : ProjectRoutes.trades(project)) {
                        if (Json.getInt(t, "professionid", 0) == professionid) {
                            trade = t;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("professionid", String.valueOf(professionid));
                    row.addProperty("enrollnum", String.valueOf(Json.getInt(e, "num", 1)));
                    row.addProperty("type", trade == null ? 0 : Json.getInt(trade, "type", 0));
                    row.addProperty("minprice", trade == null ? "" : Json.getString(trade, "minprice", ""));
                    info.add(row);
                }
                if (info.size() == 0) {
                    throw new AppError(AppError.NOT_FOUND, "您在此活没有待签约的报名");
                }
                JsonObject out = new JsonObject();
                for (String key : new String[] {"name", "starttime", "endtime", "createtime", "city", "area", "company"}) {
                    out.addProperty(key, Json.getString(project, key, ""));
                }
                out.addProperty("type", Json.getInt(project, "type", 0));
                JsonObject data = new JsonObject();
                data.add("project", out);
                data.add("projectuser", projectUser(store.user(Json.getString(project, "userid", null))));
                data.add("enrollinfo", info);
                return data;
            }
        });

    }

    // ------------------------------------------------------------------ received jobs

    /** Counts an enroll or contract row's people under "projectid:professionid". */
    static void add(Map<String, Integer> rows, JsonObject row) {
        String key = Json.getInt(row, "projectid", 0) + ":" + Json.getInt(row, "professionid", 0);
        rows.put(key, (rows.containsKey(key) ? rows.get(key) : 0) + Json.getInt(row, "num", 1));
    }

    /** entity/Enrolledproject rows for "projectid:professionid" -> people. */
    static JsonArray receivedRows(Store store, Map<String, Integer> rows) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : rows.entrySet()) {
            String[] key = e.getKey().split(":");
            JsonObject project = ProjectRoutes.project(store, Integer.parseInt(key[0]));
            if (project == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("projectid", ProjectRoutes.id(project));
            o.addProperty("professionid", Integer.parseInt(key[1]));
            o.addProperty("projecttype", Json.getInt(project, "type", 0));
            o.addProperty("projectname", Json.getString(project, "name", ""));
            o.addProperty("createtime", Json.getString(project, "createtime", ""));
            o.addProperty("enrollnum", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** entity/ProjectUser: the publisher as a worker sees them. */
    static JsonObject projectUser(User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("userid", u.userid);
        o.addProperty("username", u.username == null || u.username.isEmpty() ? u.loginname : u.username);
        o.addProperty("avatarid", leadingInt(u.avatarid));
        o.addProperty("cityid", u.cityid);
        o.addProperty("realstatus", u.realstatus);
        o.addProperty("opinion", (int) Math.round(u.opinion));
        o.addProperty("phonenumber", u.phonenumber);
        o.addProperty("level", u.level);
        return o;
    }

    static int leadingInt(String s) {
        int i = 0;
        while (s != null && i < s.length() && i < 9 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
    }

    // ------------------------------------------------------------------ fees

    /** The rates of a project, in the order TeamAddEntity.ProjectsBean names them. */
    static final String[] RATES = {"add", "management", "construction", "education", "localEducation",
            "enterprise", "individual", "spate", "guaranty"};

    static double rate(JsonObject project, String name) {
        JsonElement e = project == null ? null : project.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /**
     * What an amount leaves after taxes, fees and the guaranty, worked out as the app's
     * TeamAddEntity.ProjectsBean does (each part rounded to cents, half up).
     */
    static final class Fees {
        final JsonObject project;
        final double pay;

        Fees(JsonObject project, double pay) {
            this.project = project;
            this.pay = pay;
        }

        double add() {
            return cents(pay / 1.03 * rate(project, "add"));
        }

        double taxManagementFees() {
            double add = add();
            return cents(add
                    + cents(pay * rate(project, "management"))
                    + cents(add * rate(project, "construction"))
                    + cents(add * rate(project, "education"))
                    + cents(add * rate(project, "localEducation"))
                    + cents((pay - add) * rate(project, "individual"))
                    + add * rate(project, "spate")
                    + cents((pay - add) * rate(project, "enterprise")));
        }

        double guaranty() {
            return cents(pay * rate(project, "guaranty"));
        }

        double distributable() {
            return cents(pay - taxManagementFees() - guaranty());
        }
    }

    static double cents(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's account row; made (balance 0) only when create is set, else an empty one. */
    static JsonObject account(Store store, User user, boolean create) {
        for (JsonObject row : store.list("wallet_accounts")) {
            if (user.loginname.equals(Json.getString(row, "loginname", null))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("loginname", user.loginname);
        row.addProperty("balance", 0);
        return create ? store.addRow("wallet_accounts", row) : row;
    }

    static BigDecimal balance(JsonObject account) {
        JsonElement e = account.get("balance");
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    static void checkWithdrawPassword(JsonObject account, String password) {
        String stored = Json.getString(account, "withdrawPassword", null);
        if (stored == null) {
            throw AppError.failed("请先设置提现密码");
        }
        if (!stored.equals(password)) {
            throw AppError.failed("提现密码错误");
        }
    }

    static Object sendPasswordCode(Map<String, String> codes, SecureRandom random, User caller, String what) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put("password:" + caller.userid, code);
        System.out.println(what + " code for " + caller.userid + ": " + code);
        return Reply.status(0, "验证码已发送至" + masked(caller.phonenumber), null);
    }

    static String sixDigits(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw AppError.failed("密码须为6位数字");
        }
        return password;
    }

    /** A positive amount with at most two decimals; status 1 otherwise. */
    static BigDecimal amount(String text, String what) {
        BigDecimal v;
        try {
            v = new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw AppError.failed("请输入" + what);
        }
        if (v.signum() <= 0) {
            throw AppError.failed(what + "须大于0");
        }
        if (v.stripTrailingZeros().scale() > 2) {
            throw AppError.failed(what + "最多两位小数");
        }
        return v;
    }

    /** 1280.50 -> "1280.5", 0 -> "0" (the withdraw screen compares the balance text with "0"). */
    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String masked(String phone) {
        return phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    static List<JsonObject> cards(Store store, User user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list("wallet_cards")) {
            if (user.loginname.equals(Json.getString(row, "loginname", null))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The projects whose team the user heads. */
    static List<JsonObject> projectsOf(Store store, User user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list("wallet_projects")) {
            if (user.loginname.equals(Json.getString(row, "headmanLoginname", null))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The user's crews that work on the project. */
    static List<JsonObject> groupsOf(Store store, User user, int projectId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : store.list("wallet_groups")) {
            if (!user.loginname.equals(Json.getString(g, "headmanLoginname", null))) {
                continue;
            }
            JsonArray ids = g.getAsJsonArray("projectIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                if (ids.get(i).getAsInt() == projectId) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    static List<JsonObject> payoutsOf(Store store, User user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : store.list("wallet_payouts")) {
            if (user.loginname.equals(Json.getString(row, "loginname", null))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The sum of a payout's crew shares. */
    static BigDecimal shares(JsonObject payout) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : payout.getAsJsonArray("groups")) {
            sum = sum.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        return sum;
    }

    static String enterpriseName(Store store, JsonObject project) {
        JsonObject e = project == null ? null : store.row("wallet_enterprises", Json.getInt(project, "enterpriseId", 0));
        return e == null ? "" : Json.getString(e, "name", "");
    }

    /** The user who heads the project's team as they are now, or the name the data file gives. */
    static String headmanName(Store store, JsonObject project) {
        if (project == null) {
            return "";
        }
        User u = store.userByLoginname(Json.getString(project, "headmanLoginname", null));
        return u != null ? u.username : Json.getString(project, "headmanName", "");
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    /** One page of rows; currentPage is 0-based, pageSize 15 by default. */
    static JsonArray page(List<JsonObject> rows, Params p) {
        int size = p.getInt("pageSize", 15);
        if (size <= 0) {
            size = 15;
        }
        int from = Math.max(0, p.getInt("currentPage", 0)) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
