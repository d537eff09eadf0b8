// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory tables. Reference lists (masters, slaves, relations, specialties, stages, tags,
 * needs, cities, boot pages, ads, app version) come from data.json and are kept as rows
 * (JsonObject) under the data file's key; users, tokens and images are tables of their own.
 * Every server instance has its own Store, so tests start from the data file each time.
 */
public final class Store {
    /** Where data.json is looked for on the file system, from the working directory upwards. */
    static final String DATA_PATH = "stubs/server/com/bridador/jch/server/data.json";
    /** A system property that names the data file outright. */
    public static final String DATA_PROPERTY = "jch.server.data";

    /** users by id, in insertion order. */
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** tokenId -> user id; every token handed out stays valid until removed. */
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** images by id. */
    public final Map<Integer, Image> images = new LinkedHashMap<Integer, Image>();
    /**
     * SMS codes sent and not yet used (the server prints them instead of sending them):
     * {@code "withdraw:<userid>"} for a withdrawal, {@code "password:<userid>"} for setting a password.
     */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());

    private final Map<String, List<JsonObject>> lists = new HashMap<String, List<JsonObject>>();
    private final Map<String, JsonObject> objects = new HashMap<String, JsonObject>();
    private int nextUserId = 1;
    private int nextImageId = 1;
    private int nextLoginId = 1;
    private final SecureRandom random = new SecureRandom();

    /** One stored picture. */
    public static final class Image {
        public final int id;
        public final byte[] bytes;
        public final String contentType;
        /** "1" ID card, "2" labour-team icon, "seed" for the generated ones; may be null. */
        public final String type;
        /** Id of the user who sent it; null for seeded images. */
        public final Integer owner;

        Image(int id, byte[] bytes, String contentType, String type, Integer owner) {
            this.id = id;
            this.bytes = bytes;
            this.contentType = contentType;
            this.type = type;
            this.owner = owner;
        }
    }

    // ------------------------------------------------------------------ loading

    /** A store filled from the data file (see {@link #DATA_PROPERTY} and {@link #DATA_PATH}). */
    public static Store load() {
        Store s = new Store();
        s.fill(readDataFile());
        return s;
    }

    static JsonObject readDataFile() {
        try {
            InputStream in = openDataFile();
            try {
                Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                return JsonParser.parseReader(r).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the replacement server's data.json", e);
        }
    }

    private static InputStream openDataFile() throws IOException {
        String named = System.getProperty(DATA_PROPERTY);
        if (named != null && !named.isEmpty()) {
            return new FileInputStream(named);
        }
        InputStream res = Store.class.getResourceAsStream("data.json");
        if (res != null) {
            return res;
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, DATA_PATH);
            if (f.isFile()) {
                return new FileInputStream(f);
            }
            f = new File(dir, "main/" + DATA_PATH);
            if (f.isFile()) {
                return new FileInputStream(f);
            }
            dir = dir.getParentFile();
        }
        throw new IOException("data.json not found: set -D" + DATA_PROPERTY + "=<path> or run from the project folder");
    }

    private void fill(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue; // comments
            }
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                lists.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                objects.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        for (JsonObject img : list("images")) {
            int id = Json.getInt(img, "id", nextImageId);
            byte[] png = Png.bands(Json.getInt(img, "width", 64), Json.getInt(img, "height", 64),
                    Json.getString(img, "color", "#888888"), Json.getString(img, "color2", "#FFFFFF"));
            putImage(new Image(id, png, "image/png", "seed", null));
        }
        for (JsonObject row : list("users")) {
            User u = Json.GSON.fromJson(row, User.class);
            u.loginname = Json.getString(row, "loginname", null);
            u.password = Json.getString(row, "password", null);
            addUser(u);
        }
    }

    // ------------------------------------------------------------------ reference lists

    /** All rows of a list in the data file (a copy; empty when the file has no such list). */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> rows = lists.get(name);
        return rows == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(rows);
    }

    /** Rows of a list whose id is larger than maxId, the largest id first. */
    public synchronized List<JsonObject> listAfter(String name, int maxId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : list(name)) {
            if (Json.getInt(row, "id", 0) > maxId) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.getInt(b, "id", 0) - Json.getInt(a, "id", 0);
            }
        });
        return out;
    }

    /** Adds a row to a list (giving it the next id when it has none) and returns it. */
    public synchronized JsonObject addRow(String name, JsonObject row) {
        List<JsonObject> rows = lists.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            lists.put(name, rows);
        }
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject r : rows) {
                max = Math.max(max, Json.getInt(r, "id", 0));
            }
            row.addProperty("id", max + 1);
        }
        rows.add(row);
        return row;
    }

    /** A single-object entry of the data file (e.g. "appVersion"), or null. */
    public synchronized JsonObject object(String name) {
        JsonObject o = objects.get(name);
        return o == null ? null : o.deepCopy();
    }

    /** The first row of a list with this id, or null. */
    public synchronized JsonObject row(String name, int id) {
        for (JsonObject row : list(name)) {
            if (Json.getInt(row, "id", 0) == id) {
                return row;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ users and tokens

    /** Stores a user, giving it the next id. */
    public synchronized User addUser(User u) {
        u.id = nextUserId++;
        u.userid = String.valueOf(u.id);
        if (u.phonenumber == null || u.phonenumber.isEmpty()) {
            u.phonenumber = u.loginname;
        }
        if (u.username == null) {
            u.username = u.loginname;
        }
        if (u.createtime == 0) {
            u.createtime = System.currentTimeMillis();
        }
        users.put(u.id, u);
        return u;
    }

    /** Registers a new user; status 1 when the login name is taken. For register (later). */
    public synchronized User register(String loginname, String password, String referrer) {
        if (userByLoginname(loginname) != null) {
            throw AppError.failed("该手机号已注册");
        }
        User u = new User();
        u.loginname = loginname;
        u.password = password;
        u.referrer = referrer;
        return addUser(u);
    }

    public synchronized User userByLoginname(String loginname) {
        if (loginname == null) {
            return null;
        }
        for (User u : users.values()) {
            if (loginname.equals(u.loginname)) {
                return u;
            }
        }
        return null;
    }

    /** The user with this id (as the app sends it, a string), or null. */
    public synchronized User user(String userid) {
        if (userid == null) {
            return null;
        }
        try {
            return users.get(Integer.valueOf(userid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user of a token, or null when the token is unknown. */
    public synchronized User userByToken(String tokenId) {
        Integer id = tokenId == null ? null : tokens.get(tokenId);
        return id == null ? null : users.get(id);
    }

    /** Hands out a new token for the user and records the login in loginid. */
    public synchronized String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        tokens.put(token, u.id);
        u.loginid = String.valueOf(nextLoginId++);
        return token;
    }

    /** Makes a token invalid (for logout, later). */
    public synchronized void dropToken(String tokenId) {
        tokens.remove(tokenId);
    }

    // ------------------------------------------------------------------ images

    /** Stores an uploaded picture and returns it with its new id. */
    public synchronized Image addImage(byte[] bytes, String type, Integer owner) {
        return putImage(new Image(nextImageId, bytes, Png.contentType(bytes), type, owner));
    }

    private Image putImage(Image img) {
        images.put(img.id, img);
        nextImageId = Math.max(nextImageId, img.id + 1);
        return img;
    }

    public synchronized Image image(int id) {
        return images.get(id);
    }
}
