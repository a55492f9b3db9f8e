package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 平安检查 on site: the places to check (safePlace/pajczk, and rcjc for 待办任务), file upload, the place's coordinates check, its check types ("placeCheckTypes" by the place's
 * placeType), the index items of chosen types ("safeCheckItems" by typeId), the user's check level
 * ("checkLevels" by userDataLevel), the river to-do list ("rivers" not yet in "safeChecks") and check/create (into "safeChecks", stamped with user and time).
 */
final class SafeCheckApi {
    private SafeCheckApi() {
    }

    static void register(GridServer s) {
        // the places to check (the admin's too, for 指派任务), as placeCommons lists them; placeTypeMax "all" filters nothing
        JsonObject places = new JsonObject();
        places.addProperty("table", "places");
        JsonObject search = new JsonObject();
        search.addProperty("param", "keyword");
        search.add("fields", new com.google.gson.Gson().toJsonTree(new String[]{"placeName", "placeAddr"}));
        places.add("search", search);
        GridServer.Handler toCheck = (ex, srv) -> {
            if ("all".equals(ex.param("placeTypeMax"))) ex.params.remove("placeTypeMax");
            return GenericApi.handle(ex, srv, places);
        };
        s.route("/zhzlApp/place/safePlace/pajczk", toCheck);
        s.route("/zhzlApp/place/safePlace/pajczkForAdmin", toCheck);
        // 待办任务: the tab's places (type "1" 日常检查, "3" 协同任务, "2" 任务指派, see tab) with visitDate, frequency, isCooperative
        // and a task's time; with statistic: total and key (isKeyPlace "Y") / other places with (yzf) or without (wzf) a stored check
        s.route("/zhzlApp/place/safePlace/rcjc", (ex, srv) -> {
            JsonElement offset = ex.params.remove("offset"), limit = ex.params.remove("limit");
            JsonObject reply = toCheck.handle(ex, srv);
            if (!reply.has("data")) return reply;
            if (offset != null) ex.params.add("offset", offset);
            if (limit != null) ex.params.add("limit", limit);
            int[] n = new int[4];
            synchronized (srv.store()) {
                reply = PersonCollectApi.page(ex, tab(srv.store(), srv.currentUser(ex), ex.param("type"),
                        reply.getAsJsonObject("data").getAsJsonArray("rows")));
                for (JsonObject p : srv.store().table("places")) {
                    boolean checked = !srv.store().findAll("safeChecks", "checkPlaceId", Store.text(p, "id")).isEmpty();
                    n[("Y".equals(Store.text(p, "isKeyPlace")) ? 0 : 2) + (checked ? 1 : 0)]++;
                }
            }
            JsonObject st = new JsonObject();
            st.addProperty("total", n[0] + n[1] + n[2] + n[3]);
            st.addProperty("zdwzf", n[0]);
            st.addProperty("zdyzf", n[1]);
            st.addProperty("ybwzf", n[2]);
            st.addProperty("ybyzf", n[3]);
            reply.getAsJsonObject("data").add("statistic", st);
            return reply;
        });
        // in: id (place); success only when the place has both coordinates
        s.route("/zhzlApp/place/placeCommon/checkPlaceLatLong", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject place = srv.store().find("places", "id", ex.param("id"));
            if (place == null) return Envelope.fail("场所不存在");
            if (isEmpty(Store.text(place, "x")) || isEmpty(Store.text(place, "y"))) return Envelope.fail("场所坐标为空");
            return Envelope.ok(null);
        });
        // in: id (place); out: [{text, value}]
        s.route("/zhzlApp/place/placeCommon/getPlaceTpyeById", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject place = srv.store().find("places", "id", ex.param("id"));
            JsonArray out = new JsonArray();
            if (place == null) return Envelope.ok(out);
            for (JsonObject t : srv.store().findAll("placeCheckTypes", "placeSubType", Store.text(place, "placeType"))) {
                JsonObject type = new JsonObject();
                type.addProperty("text", Store.text(t, "text"));
                type.addProperty("value", Store.text(t, "value"));
                out.add(type);
            }
            return Envelope.ok(out);
        });
        // in: type [typeIds] (or placeType "12", a river), id (place); out: index groups {code, text, items}
        s.route("/zhzlApp/check/getSafeCheckItemsByTypeId", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray out = new JsonArray();
            JsonElement types = ex.params.get("type");
            if (types == null && ex.param("placeType") != null) {
                types = new JsonArray();
                types.getAsJsonArray().add(ex.param("placeType"));
            }
            if (types != null && types.isJsonArray()) {
                for (JsonElement type : types.getAsJsonArray()) {
                    for (JsonObject group : srv.store().findAll("safeCheckItems", "typeId", type.getAsString())) {
                        out.add(group.deepCopy());
                    }
                }
            }
            return Envelope.ok(out);
        });
        // the check's photos go through common/uploadFile (EventApi, table "uploadFiles")
        // river to-do list (河道排查): rivers with no check stored yet, with the counts of all and checked ones
        s.route("/jczlapp-sjrwcl/task/myRiverToDoList", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray rows = new JsonArray();
            int all = 0;
            int checked = 0;
            for (JsonObject river : srv.store().table("rivers")) {
                all++;
                if (srv.store().find("safeChecks", "checkPlaceId", Store.text(river, "riverId")) != null) {
                    checked++;
                } else if (isEmpty(ex.param("riverName")) || Store.text(river, "riverName").contains(ex.param("riverName"))) {
                    rows.add(river.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", rows.size());
            data.addProperty("hedaonum", all);
            data.addProperty("yiban", checked);
            data.addProperty("daiban", all - checked);
            return Envelope.ok(data);
        });
        // out: {name, level} of the user's data level
        s.route("/zhzlApp/place/placeCommon/getCheckLevel", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject level = srv.store().find("checkLevels", "level", Store.text(user, "userDataLevel"));
            return level == null ? Envelope.fail("未查询到层级") : Envelope.ok(level.deepCopy());
        });
        // in: ScreenAdd (checkPlaceId, checkPlace, typeId, type1, level, description, items, files, ...)
        s.route("/zhzlApp/check/create", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (isEmpty(ex.param("checkPlace"))) return Envelope.fail("请选择检查对象");
            JsonObject row = ex.params.deepCopy();
            row.addProperty("state", "2");
            synchronized (srv.store()) {
                return insertCheck(srv.store(), user, "safeChecks", "JC", row);
            }
        });
    }

    /**
     * The rows of a 待办任务 tab out of the places found: "2" one per open task of the user's ("assignTasks" checkUserId, state not
     * "2") with its limitTime as time; "3" the places with a "协同检查" setting ("placeDeptSettings") naming the user's department;
     * else the places of the user's grids ("grids" fullName its departName).
     */
    private static List<JsonObject> tab(Store store, JsonObject user, String type, JsonArray found) {
        String dept = Store.text(user, "departName");
        Set<String> coop = new HashSet<>(), grids = new HashSet<>();
        for (JsonObject d : store.findAll("placeDeptSettings", "type", "协同检查")) {
            if (dept != null && (dept.equals(Store.text(d, "wbjName")) || dept.equals(Store.text(d, "xqName"))
                    || dept.equals(Store.text(d, "znzsName")))) coop.add(Store.text(d, "placeId"));
        }
        for (JsonObject g : store.findAll("grids", "fullName", dept)) grids.add(Store.text(g, "gridId"));
        String kind = "3".equals(type) ? "协同检查" : "日常检查";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : found) {
            JsonObject p = e.getAsJsonObject();
            String id = Store.text(p, "id");
            if ("2".equals(type)) {
                for (JsonObject task : store.findAll("assignTasks", "checkPlaceId", id)) {
                    if (Store.text(user, "userId").equals(Store.text(task, "checkUserId")) && !"2".equals(Store.text(task, "state"))) {
                        rows.add(todo(store, p, kind, coop, Store.text(task, "limitTime")));
                    }
                }
            } else if ("3".equals(type) ? coop.contains(id) : grids.contains(Store.text(p, "departmentId"))) {
                rows.add(todo(store, p, kind, coop, null));
            }
        }
        return rows;
    }

    /**
     * The place as a 待办任务 row: the date of its latest stored check as visitDate, the frequency of its setting of the kind,
     * isCooperative "1" for a place the user's department checks with others, and the task's time (if any).
     */
    private static JsonObject todo(Store store, JsonObject place, String kind, Set<String> coop, String time) {
        JsonObject row = place.deepCopy();
        String id = Store.text(place, "id");
        String date = "";
        for (JsonObject c : store.findAll("safeChecks", "checkPlaceId", id)) {
            String t = Store.text(c, "checkTime");
            if (t != null && t.compareTo(date) > 0) date = t;
        }
        row.addProperty("visitDate", date.length() > 10 ? date.substring(0, 10) : date);
        row.addProperty("frequency", "");
        for (JsonObject d : store.findAll("placeDeptSettings", "placeId", id)) {
            if (kind.equals(Store.text(d, "type"))) {
                row.add("frequency", d.get("frequency"));
                break;
            }
        }
        row.addProperty("isCooperative", coop.contains(id) ? "1" : "0");
        if (time != null) row.addProperty("time", time);
        return row;
    }

    /**
     * Stores a check with a new id, num (prefix, day, the number after the day's highest), the checker and the time: checkTime from
     * the startTime sent (else now), finishDate from the finishTime sent (else now), checkDuration ("N分钟") when a startTime is sent;
     * answers {id, isValid, detail}.
     */
    static JsonObject insertCheck(Store store, JsonObject user, String table, String prefix, JsonObject row) {
        Date now = new Date();
        row.addProperty("id", store.newId());
        row.addProperty("num", store.nextNumber(table, "num", prefix + new SimpleDateFormat("yyyyMMdd").format(now)));
        row.addProperty("name", Store.text(user, "userName"));
        row.addProperty("checkUserId", Store.text(user, "userId"));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        String start = Store.text(row, "startTime");
        String finish = isEmpty(Store.text(row, "finishTime")) ? time : Store.text(row, "finishTime");
        row.addProperty("checkTime", isEmpty(start) ? time : start);
        row.addProperty("createDate", time);
        row.addProperty("finishDate", finish);
        if (!isEmpty(start)) row.addProperty("checkDuration", minutes(start, finish) + "分钟");
        store.insert(table, row);
        return saved(row);
    }

    static JsonObject saved(JsonObject row) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(row, "id"));
        data.addProperty("isValid", true);
        data.add("detail", row.deepCopy());
        return Envelope.ok(data);
    }

    /** Whole minutes from start to finish (yyyy-MM-dd HH:mm:ss). */
    private static long minutes(String start, String finish) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (f.parse(finish).getTime() - f.parse(start).getTime()) / 60000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
