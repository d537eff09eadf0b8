// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Me tab's settings: the app version and its download, changing the login password, logging
 * out, sending feedback, and the daily sign-in page.
 * <ul>
 * <li>Feedback is kept as rows of the list "feedback": {id, userid (String), content, reply
 * (null until answered), createtime (epoch ms, a number)}.</li>
 * <li>Sign-ins are kept as rows of the list "signins": {id, userid (String), eventid, day
 * ("yyyy-MM-dd"), createtime}.</li>
 * </ul>
 */
final class SettingsRoutes {
    /** The download the version answer names when the data file's appVersion has no loadurl. */
    static final String APK_PATH = "download/jch.apk";
    /** The sign-in page (the app opens SERVICE_URL + this path + "?eventid=1"). */
    static final String SIGN_IN_PATH = "events/2016/springfestaval/events/base/springfestival/index";

    private SettingsRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // app version {key=version} -> data: {version, forceUpdate, releaseNote, loadurl} from
        // the data file's appVersion; the app compares version with its versionCode. loadurl is
        // made absolute (the served download when the entry names none).
        routes.route("2.0/mobi/personalCenter/getVersion", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                if (!"version".equals(p.get("key"))) {
                    throw AppError.failed("参数key不正确");
                }
                JsonObject v = store.object("appVersion");
                if (v == null) {
                    throw new AppError(AppError.NOT_FOUND, "暂无版本信息");
                }
                JsonObject data = new JsonObject();
                data.addProperty("version", Json.getInt(v, "version", 0));
                data.addProperty("forceUpdate", Json.getBool(v, "forceUpdate", false));
                data.addProperty("releaseNote", Json.getString(v, "releaseNote", ""));
                data.addProperty("loadurl", loadUrl(p, Json.getString(v, "loadurl", "")));
                return data;
            }
        });

        // The package download (GET): a small archive made from the appVersion entry, sent with
        // its length so the app's progress notification can count; each download is recorded as
        // a row of "apk_downloads" {id, version, createtime}.
        routes.route(APK_PATH, new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject v = store.object("appVersion");
                if (v == null) {
                    return Reply.raw(404, "text/plain; charset=UTF-8",
                            "暂无安装包".getBytes(StandardCharsets.UTF_8));
                }
                JsonObject download = new JsonObject();
                download.addProperty("version", Json.getInt(v, "version", 0));
                download.addProperty("createtime", System.currentTimeMillis());
                store.addRow("apk_downloads", download);
                return Reply.raw(200, "application/vnd.android.package-archive", packageOf(v));
            }
        });

        // change the login password {id, oldpassword, newpassword}: only the caller's own;
        // status 2 when the old password is wrong.
        routes.routeUser("2.0/loginInfo/changePassword", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String id = p.get("id");
                if (id != null && !id.isEmpty() && !id.equals(caller.userid)) {
                    throw AppError.failed("只能修改自己的密码");
                }
                String oldPassword = p.need("oldpassword", "原始密码不能为空");
                String newPassword = p.need("newpassword", "新密码不能为空");
                if (newPassword.length() < 6 || newPassword.length() > 22) {
                    throw AppError.failed("新密码长度为6-22");
                }
                synchronized (store) {
                    if (!oldPassword.equals(caller.password)) {
                        throw new AppError(AppError.NOT_FOUND, "原始密码错误");
                    }
                    caller.password = newPassword;
                }
                return Reply.status(0, "密码修改成功", null);
            }
        });

        // log out {userid}: the token of the call stops working, and the push channel id the
        // device uploaded is forgotten.
        routes.routeUser("2.0/loginInfo/logout", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String userid = p.get("userid");
                if (userid != null && !userid.isEmpty() && !userid.equals(caller.userid)) {
                    throw AppError.failed("用户不一致");
                }
                synchronized (store) {
                    store.dropToken(p.token());
                    caller.channelId = null;
                }
                return Reply.status(0, "退出成功", null);
            }
        });

        // feedback {userid, content} -> a new "feedback" row of the caller, reply still empty.
        routes.routeUser("2.0/ftfeedback/add", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String content = p.need("content", "反馈内容不能为空");
                if (content.length() > 500) {
                    throw AppError.failed("反馈内容不能超过500字");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userid", caller.userid);
                row.addProperty("content", content);
                row.add("reply", com.google.gson.JsonNull.INSTANCE);
                row.addProperty("createtime", System.currentTimeMillis());
                store.addRow("feedback", row);
                return Reply.status(0, "提交成功，感谢您的反馈", null);
            }
        });

        // the daily sign-in page {eventid, tokenid, userid, ...} (what the app's web view
        // appends): opening it signs the caller in for today, once a day; the page shows today's
        // result, the days signed in a row and in all. Without a known tokenid it asks to log in.
        routes.route(SIGN_IN_PATH, new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                if (caller == null) {
                    return page("签到", "<p>请先登录后再签到</p>");
                }
                String eventid = p.get("eventid", "1");
                Calendar today = Calendar.getInstance();
                String day = dayOf(today.getTime());
                boolean signedNow;
                Set<String> days = new HashSet<String>();
                synchronized (store) {
                    for (JsonObject row : store.list("signins")) {
                        if (caller.userid.equals(Json.getString(row, "userid", null))
                                && eventid.equals(Json.getString(row, "eventid", null))) {
                            days.add(Json.getString(row, "day", ""));
                        }
                    }
                    signedNow = days.add(day);
                    if (signedNow) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userid", caller.userid);
                        row.addProperty("eventid", eventid);
                        row.addProperty("day", day);
                        row.addProperty("createtime", System.currentTimeMillis());
                        store.addRow("signins", row);
                    }
                }
                int streak = 0;
                Calendar c = (Calendar) today.clone();
                while (days.contains(dayOf(c.getTime()))) {
                    streak++;
                    c.add(Calendar.DAY_OF_MONTH, -1);
                }
                String name = caller.username != null ? caller.username : caller.userid;
                String body = "<p>" + escape(name) + "，" + (signedNow ? "签到成功" : "今天已经签到过了") + "</p>"
                        + "<p>今天：" + day + "</p>"
                        + "<p>已连续签到 <b id=\"streak\">" + streak + "</b> 天，累计签到 <b id=\"total\">"
                        + days.size() + "</b> 天</p>";
                return page("签到", body);
            }
        });
    }

    /** The download URL as the app gets it: absolute, the served package when none is named. */
    private static String loadUrl(Params p, String given) {
        if (given == null || given.isEmpty()) {
            return p.baseUrl() + APK_PATH;
        }
        if (given.startsWith("http://") || given.startsWith("https://")) {
            return given;
        }
        return p.baseUrl() + Routes.normalize(given);
    }

    /** A small zip (the form of an .apk) naming the version it stands for. */
    private static byte[] packageOf(JsonObject v) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("release.txt"));
            String text = "version=" + Json.getInt(v, "version", 0) + "\n"
                    + "forceUpdate=" + Json.getBool(v, "forceUpdate", false) + "\n"
                    + "releaseNote=" + Json.getString(v, "releaseNote", "") + "\n";
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dayOf(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return Reply.raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
