// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import java.util.Collections;
import java.util.Map;

/**
 * The request as a handler sees it: the form/query fields (body fields win over query fields),
 * the base URL the client used (to build absolute URLs), and for a prefix route ("x/*") the rest
 * of the path.
 */
public final class Params {
    private final Map<String, String> values;
    private final String baseUrl;
    private final String rest;

    Params(Map<String, String> values, String baseUrl, String rest) {
        this.values = values;
        this.baseUrl = baseUrl;
        this.rest = rest;
    }

    /** The field, or null when absent. */
    public String get(String name) {
        return values.get(name);
    }

    /** The field, or def when absent or empty. */
    public String get(String name, String def) {
        String v = values.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The first of the names that is present and non-empty, or null. */
    public String first(String... names) {
        for (String n : names) {
            String v = values.get(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    public boolean has(String name) {
        String v = values.get(name);
        return v != null && !v.isEmpty();
    }

    /** The field; when absent or empty fails with status 1 and the given message. */
    public String need(String name, String message) {
        String v = values.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw AppError.failed(message);
        }
        return v.trim();
    }

    /** The field as an int, def when absent or empty; status 1 when it is not a number. */
    public int getInt(String name, int def) {
        String v = values.get(name);
        if (v == null || v.trim().isEmpty() || "null".equals(v.trim())) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw AppError.failed("参数" + name + "格式不正确");
        }
    }

    /** The token the client sent ("tokenId", or "tokenid" as the log collector spells it). */
    public String token() {
        return first("tokenId", "tokenid");
    }

    /** e.g. "http://127.0.0.1:8080/" - the scheme, host and port the client called, with a slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** For a prefix route "image/*" called as "image/12": "12". Empty for exact routes. */
    public String rest() {
        return rest;
    }

    public Map<String, String> map() {
        return Collections.unmodifiableMap(values);
    }
}
