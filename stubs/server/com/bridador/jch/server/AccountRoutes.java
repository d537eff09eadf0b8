// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Account paths (2.0/loginInfo/...): login, register, password reset, boot pages, push channel id.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // login {loginname, password} -> data: UserInfo (userid, tokenId, username, ...)
        routes.route("2.0/loginInfo/login", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                String loginname = p.need("loginname", "请输入手机号");
                String password = p.need("password", "请输入密码");
                User u = store.userByLoginname(loginname);
                if (u == null) {
                    throw AppError.failed("该手机号尚未注册");
                }
                if (!password.equals(u.password)) {
                    throw AppError.failed("密码错误");
                }
                return u.toUserInfo(store.issueToken(u));
            }
        });

        // check registered {loginname} -> data: {exist: 1 when taken (with a message), else 0}
        routes.route("2.0/loginInfo/checkregister", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                boolean exist = store.userByLoginname(p.need("loginname", "请输入手机号")) != null;
                JsonObject data = new JsonObject();
                data.addProperty("exist", exist ? 1 : 0);
                return Reply.status(0, exist ? "该手机号已注册" : "可以注册", data);
            }
        });

        // register {loginname, password, referrer} -> a new user; a taken phone is refused
        routes.route("2.0/loginInfo/register", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                store.register(p.need("loginname", "请输入手机号"), p.need("password", "请输入密码"),
                        p.get("referrer"));
                return null;
            }
        });

        // reset a forgotten password {loginname, password}: the SMS code was checked on the device
        routes.route("2.0/loginInfo/resetPassword", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User u = store.userByLoginname(p.need("loginname", "请输入手机号"));
                if (u == null) {
                    throw AppError.failed("该手机号尚未注册");
                }
                String password = p.need("password", "请输入密码");
                synchronized (store) {
                    u.password = password;
                }
                return null;
            }
        });

        // boot pages {version} -> top-level "version" + data: [{picurl}] of the pages newer
        // than version; status 2 when there is nothing newer (the app then shows the ad page).
        routes.route("2.0/loginInfo/getBootPage", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                int version = p.getInt("version", 0);
                List<JsonObject> pages = new ArrayList<JsonObject>();
                int newest = version;
                for (JsonObject row : store.list("bootPages")) {
                    int v = Json.getInt(row, "version", 0);
                    if (v > version) {
                        pages.add(row);
                        newest = Math.max(newest, v);
                    }
                }
                if (pages.isEmpty()) {
                    throw new AppError(AppError.NOT_FOUND, "没有新的引导页");
                }
                Collections.sort(pages, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Json.getInt(a, "id", 0) - Json.getInt(b, "id", 0);
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject row : pages) {
                    JsonObject page = new JsonObject();
                    page.addProperty("picurl", ImageRoutes.pictureUrl(p, row));
                    data.add(page);
                }
                return Reply.ok(data).with("version", String.valueOf(newest));
            }
        });

        // Push channel id {userid, channelid, deviceType} -> stored on the user.
        routes.route("2.0/mobi/relationNet/addChannelId", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                User u = caller;
                if (u == null) {
                    if (p.token() != null) {
                        throw new AppError(AppError.TOKEN_INVALID, "用户登录已失效，请重新登录");
                    }
                    // The app uploads right after login, possibly before it stores the token.
                    u = store.user(p.get("userid"));
                    if (u == null) {
                        throw AppError.failed("用户不存在");
                    }
                }
                String channel = p.get("channelid");
                if (channel == null) {
                    throw AppError.failed("缺少channelId");
                }
                synchronized (store) {
                    u.channelId = channel;
                    u.deviceType = p.get("deviceType", u.deviceType);
                }
                return null;
            }
        });
    }
}
