// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reference lists (2.0/commonutil/...) that utils/JCHCache syncs. Each call sends id = the
 * largest id the app already has ("0" at first) and gets only rows with a larger id, the
 * largest first (the app keeps data[0].id as its new max id).
 */
final class CommonRoutes {
    private CommonRoutes() {
    }

    static void install(Routes routes, final Store store) {

        // {id} -> [{id, name, projectflag}] master identities
        routes.route("2.0/commonutil/getMaterList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonArray data = new JsonArray();
                for (JsonObject row : store.listAfter("masters", maxId(p))) {
                    JsonObject o = idName(row);
                    o.addProperty("projectflag", Json.getInt(row, "projectflag", 0));
                    data.add(o);
                }
                return data;
            }
        });

        // {id} -> [{id, name}] secondary identities (professions)
        routes.route("2.0/commonutil/getSlaveList", idNameList(store, "slaves"));

        // {id} -> {maxid, relations: [{masterid, slavelist: [{slaveid, id, name}]}]}.
        // A master touched by a newer row comes with its whole slave list, since the app replaces
        // a master's list with the one it receives.
        routes.route("2.0/commonutil/masterAndSlaveRelation", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> fresh = store.listAfter("masterSlaveRelations", maxId(p));
                int maxid = fresh.isEmpty() ? maxId(p) : Json.getInt(fresh.get(0), "id", 0);
                Map<Integer, JsonArray> byMaster = new TreeMap<Integer, JsonArray>();
                for (JsonObject row : fresh) {
                    byMaster.put(Json.getInt(row, "masterid", 0), new JsonArray());
                }
                for (JsonObject row : store.listAfter("masterSlaveRelations", 0)) {
                    JsonArray slaves = byMaster.get(Json.getInt(row, "masterid", 0));
                    if (slaves != null) {
                        int slaveid = Json.getInt(row, "slaveid", 0);
                        JsonObject s = new JsonObject();
                        s.addProperty("slaveid", slaveid);
                        s.addProperty("id", slaveid);
                        s.addProperty("name", nameOf(store, "slaves", slaveid));
                        slaves.add(s);
                    }
                }
                JsonArray relations = new JsonArray();
                for (Map.Entry<Integer, JsonArray> e : byMaster.entrySet()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("masterid", e.getKey());
                    r.add("slavelist", sortedBySlaveid(e.getValue()));
                    relations.add(r);
                }
                JsonObject data = new JsonObject();
                data.addProperty("maxid", maxid);
                data.add("relations", relations);
                return data;
            }
        });

        // {id} -> {maxid (0 = nothing new), data: {masterid: {otherid: otherName}}}: which
        // masters may be chosen together. A master touched by a newer row comes with its whole
        // map, since the app replaces a master's map with the one it receives.
        routes.route("2.0/commonutil/master/relations", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                List<JsonObject> fresh = store.listAfter("masterRelations", maxId(p));
                Map<Integer, JsonObject> byMaster = new TreeMap<Integer, JsonObject>();
                for (JsonObject row : fresh) {
                    byMaster.put(Json.getInt(row, "masterid", 0), new JsonObject());
                }
                List<JsonObject> all = store.listAfter("masterRelations", 0);
                for (int i = all.size() - 1; i >= 0; i--) { // ascending id
                    JsonObject row = all.get(i);
                    JsonObject inner = byMaster.get(Json.getInt(row, "masterid", 0));
                    if (inner != null) {
                        int other = Json.getInt(row, "otherid", 0);
                        inner.addProperty(String.valueOf(other), nameOf(store, "masters", other));
                    }
                }
                JsonObject map = new JsonObject();
                for (Map.Entry<Integer, JsonObject> e : byMaster.entrySet()) {
                    map.add(String.valueOf(e.getKey()), e.getValue());
                }
                JsonObject data = new JsonObject();
                data.addProperty("maxid", fresh.isEmpty() ? 0 : Json.getInt(fresh.get(0), "id", 0));
                data.add("data", map);
                return data;
            }
        });

        // {id} -> {specialty: [{id, name}], service: [{id, name}]} (one id sequence for both)
        routes.route("2.0/commonutil/getspecialtyList", new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                JsonObject data = new JsonObject();
                data.add("specialty", idNames(store.listAfter("specialties", maxId(p))));
                data.add("service", idNames(store.listAfter("services", maxId(p))));
                return data;
            }
        });

        // {id} -> [{id, name}] project stages
        routes.route("2.0/commonutil/getProjectStage", idNameList(store, "projectStages"));
        // {id} -> [{id, name}] user tags
        routes.route("2.0/commonutil/getTagList", idNameList(store, "tags"));
        // {id} -> [{id, name}] intelligence needs
        routes.route("2.0/commonutil/getProjectProfession", idNameList(store, "projectProfessions"));
    }

    /** The id the app sends: the largest id it has; 0 when absent. */
    static int maxId(Params p) {
        return p.getInt("id", 0);
    }

    /** A handler answering [{id, name}] of the list's rows newer than the sent id. */
    static Routes.Handler idNameList(final Store store, final String list) {
        return new Routes.Handler() {
            @Override
            public Object handle(Params p, User caller) {
                return idNames(store.listAfter(list, maxId(p)));
            }
        };
    }

    static JsonArray idNames(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(idName(row));
        }
        return out;
    }

    static JsonObject idName(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.getInt(row, "id", 0));
        o.addProperty("name", Json.getString(row, "name", ""));
        return o;
    }

    static String nameOf(Store store, String list, int id) {
        JsonObject row = store.row(list, id);
        return row == null ? "" : Json.getString(row, "name", "");
    }

    private static JsonArray sortedBySlaveid(JsonArray slaves) {
        Map<Integer, JsonObject> sorted = new TreeMap<Integer, JsonObject>();
        for (int i = 0; i < slaves.size(); i++) {
            JsonObject s = slaves.get(i).getAsJsonObject();
            sorted.put(s.get("slaveid").getAsInt(), s);
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : sorted.values()) {
            out.add(s);
        }
        return out;
    }

    /** The name of a city of the data file; "" when unknown. */
    static String cityName(Store store, String cityid) {
        if (cityid == null) {
            return "";
        }
        for (JsonObject c : store.list("cities")) {
            if (cityid.equals(Json.getString(c, "id", null))) {
                return Json.getString(c, "name", "");
            }
        }
        return "";
    }

    /** [{cityid, cityName}] for the city ids in their order; empty ids are left out. */
    static JsonArray cityList(Store store, java.util.Collection<String> ids) {
        JsonArray data = new JsonArray();
        for (String id : ids) {
            if (!id.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("cityid", id);
                c.addProperty("cityName", cityName(store, id));
                data.add(c);
            }
        }
        return data;
    }
}
