// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Pictures: GET image/<id> serves a stored picture (the app's IMAGE_URL = SERVICE_URL +
 * "image/"); 2.0/commonutil/uploadImage stores a base64 form field and answers its id.
 */
final class ImageRoutes {
    /** The picture path under the base URL. */
    static final String PATH = "image";

    private ImageRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // image/<id> -> the bytes, with their content type; 404 when there is no such picture
        routes.route(PATH + "/*", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                Store.Image img = null;
                try {
                    img = store.image(Integer.parseInt(p.rest()));
                } catch (NumberFormatException e) {
                    // not an id: 404 below
                }
                if (img == null) {
                    return Reply.raw(404, "text/plain; charset=UTF-8",
                            ("图片不存在: " + p.rest()).getBytes(StandardCharsets.UTF_8));
                }
                return Reply.raw(200, img.contentType, img.bytes);
            }
        });

        // {imagedata (base64), index, type} -> data: the new image id (Integer)
        routes.routeUser("2.0/commonutil/uploadImage", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                byte[] bytes = Png.fromBase64(p.need("imagedata", "请选择图片"));
                return store.addImage(bytes, p.get("type"), caller.id).id;
            }
        });
    }

    /** The absolute URL of a stored picture, as the client called the server. */
    static String url(Params p, int imageId) {
        return p.baseUrl() + PATH + "/" + imageId;
    }

    /**
     * A data-file row's picture as an absolute URL: its "picurl" when it names one, else the
     * served picture of its "image" id.
     */
    static String pictureUrl(Params p, JsonObject row) {
        String given = Json.getString(row, "picurl", null);
        if (given != null && !given.isEmpty()) {
            return given;
        }
        return url(p, Json.getInt(row, "image", 0));
    }
}
