// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The path registry. Paths are written without a leading slash ("2.0/loginInfo/login"); a path
 * ending in "/*" matches everything under it (the rest goes to {@link Params#rest()}).
 * {@link #route} paths answer anyone (the caller is null without a known tokenId);
 * {@link #routeUser} paths answer status 4 unless the request carries a known tokenId.
 */
public final class Routes {

    /** Computes the answer: data (sent with status 0), a {@link Reply}, or throws {@link AppError}. */
    public interface Handler {
        Object handle(Params params, User caller);
    }

    static final class Entry {
        final Handler handler;
        final boolean needsUser;
        String rest = "";

        Entry(Handler handler, boolean needsUser) {
            this.handler = handler;
            this.needsUser = needsUser;
        }
    }

    private final Map<String, Entry> exact = new HashMap<String, Entry>();
    private final Map<String, Entry> prefix = new HashMap<String, Entry>();

    /** A path anyone may call. */
    public Routes route(String path, Handler handler) {
        return add(path, handler, false);
    }

    /** A path that needs the user of a known tokenId (status 4 otherwise). */
    public Routes routeUser(String path, Handler handler) {
        return add(path, handler, true);
    }

    private Routes add(String path, Handler handler, boolean needsUser) {
        String p = normalize(path);
        Entry e = new Entry(handler, needsUser);
        if (p.endsWith("/*")) {
            prefix.put(p.substring(0, p.length() - 1), e);
        } else {
            exact.put(p, e);
        }
        return this;
    }

    /** The entry for a normalized path, or null. For a prefix route, rest is filled in. */
    Entry find(String path) {
        Entry e = exact.get(path);
        if (e != null) {
            return e;
        }
        String best = null;
        for (String p : prefix.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        if (best == null) {
            return null;
        }
        Entry found = prefix.get(best);
        Entry copy = new Entry(found.handler, found.needsUser);
        copy.rest = path.substring(best.length());
        return copy;
    }

    /** Collapses repeated slashes and drops leading and trailing ones: "//2.0//a/" -> "2.0/a". */
    public static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/") && p.length() > 0) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
