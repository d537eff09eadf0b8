// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Ads (2.0/blueapp/ad/...): the splash ad (type 1) and the home slides (type 0), and a small
 * page per ad that a click opens in the app's web view.
 */
final class AdRoutes {
    private AdRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // GET ?type=N -> status 1 (!) and data: [{id, img, uri, title, needLogin}] of the
        // active ads of that type, in id order. img is a path under the base URL (the app puts
        // SERVICE_URL before it); uri is absolute (the app opens it as it is).
        routes.route("2.0/blueapp/ad/list", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                if (!p.has("type")) {
                    throw new AppError(AppError.NOT_FOUND, "缺少广告类型");
                }
                int type = p.getInt("type", 0);
                JsonArray data = new JsonArray();
                for (JsonObject row : store.list("ads")) {
                    if (Json.getInt(row, "type", -1) != type || !Json.getBool(row, "active", true)) {
                        continue;
                    }
                    int id = Json.getInt(row, "id", 0);
                    JsonObject ad = new JsonObject();
                    ad.addProperty("id", id);
                    ad.addProperty("img", ImageRoutes.PATH + "/" + Json.getInt(row, "image", 0));
                    String uri = Json.getString(row, "uri", null);
                    ad.addProperty("uri", uri != null ? uri : p.baseUrl() + "2.0/blueapp/ad/page/" + id);
                    ad.addProperty("title", Json.getString(row, "title", ""));
                    ad.addProperty("needLogin", Json.getBool(row, "needLogin", false));
                    data.add(ad);
                }
                return Reply.status(1, "成功", data);
            }
        });

        // 2.0/blueapp/ad/page/<id> -> a small HTML page showing the ad's title and picture
        routes.route("2.0/blueapp/ad/page/*", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject row = null;
                try {
                    row = store.row("ads", Integer.parseInt(p.rest()));
                } catch (NumberFormatException e) {
                    // not an id: 404 below
                }
                if (row == null) {
                    return Reply.raw(404, "text/plain; charset=UTF-8",
                            ("广告不存在: " + p.rest()).getBytes(StandardCharsets.UTF_8));
                }
                String title = escape(Json.getString(row, "title", ""));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><img src=\""
                        + ImageRoutes.pictureUrl(p, row) + "\" style=\"width:100%\"></body></html>";
                return Reply.raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
