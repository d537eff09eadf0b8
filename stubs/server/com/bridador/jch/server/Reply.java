// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a handler returns when plain data is not enough: another success status (the ad list
 * answers 1), extra top-level fields next to data (the boot pages' "version"), or raw bytes
 * (an image, a web page). A handler that returns anything else gets status 0 and that object as
 * data.
 */
public final class Reply {
    int status;
    String message;
    Object data;
    final Map<String, Object> extra = new LinkedHashMap<String, Object>();

    // raw answers (not an envelope)
    int httpStatus = 200;
    String contentType;
    byte[] body;

    private Reply() {
    }

    /** Status 0, message "成功". */
    public static Reply ok(Object data) {
        return status(0, "成功", data);
    }

    public static Reply status(int status, String message, Object data) {
        Reply r = new Reply();
        r.status = status;
        r.message = message;
        r.data = data;
        return r;
    }

    /** A top-level field beside status/message/serverTime/data. */
    public Reply with(String name, Object value) {
        extra.put(name, value);
        return this;
    }

    /** Bytes sent as they are, with the given content type. */
    public static Reply raw(int httpStatus, String contentType, byte[] body) {
        Reply r = new Reply();
        r.httpStatus = httpStatus;
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    boolean isRaw() {
        return body != null;
    }
}
