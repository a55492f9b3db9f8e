package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre over table "messages" ({id, userId, BType (or type), BId, title, content,
 * sendTime, read, readTime: when it was marked read}): groupList (per type: unread count and newest message), the lists
 * listByKeyword / list (the user's messages, bType and keyword filters, offset/limit paging, newest
 * first), eventList (those of group "event", with their event's fields) and checkList (group "check",
 * with their check task's num, title, time and type),
 * delete (id or ids) and allMarkAsRead (one bType or all).
 */
final class MessageApi {
    private MessageApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/message/groupList", MessageApi::groups);
        for (String p : new String[]{"listByKeyword", "list"}) {
            s.route("/zhzlApp/message/" + p, (ex, srv) -> list(ex, srv, ex.param("bType")));
        }
        s.route("/zhzlApp/message/eventList", (ex, srv) -> list(ex, srv, "event"));
        s.route("/zhzlApp/message/checkList", (ex, srv) -> list(ex, srv, "check"));
        s.route("/zhzlApp/message/delete", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            int removed = 0;
            String ids = ex.param("ids") != null ? ex.param("ids") : ex.param("id");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject m = srv.store().find("messages", "id", id.trim());
                if (m != null && mine(m, user)) {
                    srv.store().table("messages").remove(m);
                    removed++;
                }
            }
            return removed == 0 ? Envelope.fail("消息不存在") : Envelope.ok(new JsonPrimitive(removed));
        });
        s.route("/zhzlApp/message/allMarkAsRead", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            for (JsonObject m : mine(srv, user, ex.param("bType"), null)) markRead(m);
            return Envelope.ok(new JsonPrimitive(true));
        });
    }

    /** The message's group: its BType (or type) up to a "-" ("event-todo" is in group "event"). */
    static String type(JsonObject m) {
        String t = Store.text(m, "BType") != null ? Store.text(m, "BType") : Store.text(m, "type");
        return t == null ? null : t.replaceAll("-.*", "");
    }

    /** Read, with the time it was first marked read. */
    static void markRead(JsonObject m) {
        m.addProperty("read", true);
        if (!m.has("readTime")) m.addProperty("readTime", EventApi.now());
    }

    private static boolean mine(JsonObject m, JsonObject user) {
        return Store.text(user, "userId").equals(Store.text(m, "userId"));
    }

    /** The user's messages of a type (null: all) whose title or content holds the keyword, newest first. */
    private static List<JsonObject> mine(GridServer srv, JsonObject user, String bType, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : srv.store().table("messages")) {
            if (!mine(m, user) || (bType != null && !bType.equals(type(m)))) continue;
            String text = Store.text(m, "title") + " " + Store.text(m, "content");
            if (keyword == null || text.contains(keyword)) out.add(m);
        }
        out.sort((a, b) -> String.valueOf(time(b)).compareTo(String.valueOf(time(a))));
        return out;
    }

    private static String time(JsonObject m) {
        String t = Store.text(m, "sendTime");
        return t != null ? t : Store.text(m, "createDate");
    }

    private static JsonObject list(Exchange ex, GridServer srv, String bType) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : mine(srv, user, bType, ex.param("keyword"))) rows.add(row(srv.store(), m));
        return page(ex, rows);
    }

    /** The rows from offset, at most limit of them (0: all), as {rows, total}. */
    static JsonObject page(Exchange ex, List<JsonObject> rows) {
        int from = Math.min(rows.size(), ex.intParam("offset", 0));
        int limit = ex.intParam("limit", 0);
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        JsonObject data = new JsonObject();
        data.add("rows", MainApi.array(rows.subList(from, to)));
        data.addProperty("total", rows.size());
        return Envelope.ok(data);
    }

    /**
     * A message as the lists read it: BType and BId also as bType and bId (the task list's names), and for a message
     * on an event (BType event-*) the event's num, describe and reportTime.
     */
    private static JsonObject row(Store store, JsonObject m) {
        JsonObject r = m.deepCopy();
        r.addProperty("bType", Store.text(m, "BType"));
        r.addProperty("bId", Store.text(m, "BId"));
        JsonObject event = "event".equals(type(m)) ? store.find("events", "id", Store.text(m, "BId")) : null;
        if (event != null) {
            r.addProperty("num", Store.text(event, "no"));
            r.addProperty("describe", Store.text(event, "description"));
            r.addProperty("reportTime", Store.text(event, "startDate"));
        }
        // a check message's task: the task to do (check-todo), or the task of the check that did it (check-done)
        JsonObject check = "check-done".equals(Store.text(m, "BType")) ? store.find("safeChecks", "id", Store.text(m, "BId")) : null;
        JsonObject task = "check-todo".equals(Store.text(m, "BType")) ? store.find("assignTasks", "id", Store.text(m, "BId"))
                : check != null ? store.find("assignTasks", "id", Store.text(check, "taskId")) : null;
        if (task != null) {
            r.addProperty("num", Store.text(task, "num"));
            r.addProperty("checkTitle", Store.text(task, "title"));
            r.addProperty("assignTime", Store.text(task, "createDate"));
            r.addProperty("checkType", Store.text(task, "type1"));
        }
        return r;
    }

    private static JsonObject groups(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : mine(srv, user, null, null)) {
            JsonObject g = groups.get(type(m));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("type", type(m));
                g.addProperty("content", Store.text(m, "title"));
                g.addProperty("createDate", time(m));
                g.addProperty("unReadCount", 0);
                groups.put(type(m), g);
            }
            if (!Store.bool(m, "read", false)) {
                g.addProperty("unReadCount", g.get("unReadCount").getAsInt() + 1);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        return Envelope.ok(out);
    }
}
