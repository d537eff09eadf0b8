// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The one Gson of the server, and small readers for data-file rows. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    public static int getInt(JsonObject row, String name, int def) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    public static String getString(JsonObject row, String name, String def) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public static boolean getBool(JsonObject row, String name, boolean def) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }
}
