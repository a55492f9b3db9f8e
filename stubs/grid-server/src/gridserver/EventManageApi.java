/*
 * Registers the remaining event routes on GridServer over the same Store tables, each checking
 * srv.currentUser first, directly or through people. They cover the grid at a point, 事件查询 and its
 * counts, deleting, the detail, 催办, editing, the 派单 pickers and doTask, and a few directory and
 * log-in routes. gridAt matches a point against each grid's bounds, read as [south, west, north,
 * east], and placeInGrid uses it for EventApi's reports. query and queryStatistic share matching,
 * which applies every filter to the "events" table. state derives dealing, dealed, suspend or
 * abandon from the status and any open "eventHangups" rows.
 */
package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件管理 beyond reporting and handling: the grid of a point (table "grids": gridId, fullName, a
 * centre and bounds [south, west, north, east]), 事件查询 with its filter, deleting (del_Event),
 * 催办, editing an editable report, the 网格员/网格长 pickers of 派单, the 通讯录 departments and the
 * main screen's log-in record.
 */
final class EventManageApi {
    private static final String[] STATES = {"dealing", "dealed", "suspend", "abandon"};

    private EventManageApi() {
    }

    static void register(GridServer s) {
        // in: latitude, longitude (coorSys); data {gridId, str: the grid's name}, empty outside every grid
        GridServer.Handler belongGrid = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject grid = gridAt(srv.store(), ex.param("latitude"), ex.param("longitude"));
            JsonObject data = new JsonObject();
            if (grid != null) {
                data.add("gridId", grid.get("gridId"));
                data.add("str", grid.get("fullName"));
            }
            return Envelope.ok(data);
        };
        s.route("/zhzlApp/event/getGrid", belongGrid);
        s.route("/zhzlApp/firm/getGrid", belongGrid);
        // ?text=: the grids whose name holds it, with their centre
        s.route("/zhzlApp/event/queryGridByText", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject g : srv.store().table("grids")) {
                if (ex.param("text") == null || Store.text(g, "fullName").contains(ex.param("text"))) hits.add(g);
            }
            return Envelope.ok(MainApi.array(hits));
        });
        // 事件查询: the filter's events, offset the rows the app holds
        s.route("/zhzlApp/event/query", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<JsonObject> rows = matching(ex, srv);
            int limit = ex.intParam("limit", 10), from = Math.min(rows.size(), ex.intParam("offset", 0));
            JsonObject data = new JsonObject();
            data.add("rows", MainApi.array(rows.subList(from, Math.min(rows.size(), from + limit))));
            data.addProperty("total", rows.size());
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/event/queryStatistic", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<JsonObject> rows = matching(ex, srv);
            JsonObject number = new JsonObject();
            number.addProperty("total", String.valueOf(rows.size()));
            synchronized (srv.store()) {
                for (String state : STATES) {
                    number.addProperty(state, String.valueOf(rows.stream().filter(e -> state.equals(state(srv.store(), e))).count()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("number", number);
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/event/deleteEvent", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (!Store.strings(user, "actionCodes").contains("del_Event")) return Envelope.fail("没有删除事件的权限");
            Store store = srv.store();
            synchronized (store) {
                if (!store.delete("events", "id", ex.param("id"))) return Envelope.fail("事件不存在");
                store.delete("eventsHandled", "id", ex.param("id"));
            }
            return Envelope.ok(new JsonPrimitive(ex.param("id")));
        });
        // 事件详情, with what the asking user may do: the holder (todoUserId) the handling actions, the reporter of an
        // open event another holds 催办, else none; currentUser names the holder (none once closed)
        s.route("/zhzlApp/event/detail", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("id"));
                if (event == null) return Envelope.fail("记录不存在");
                event = event.deepCopy();
                JsonObject holder = "4".equals(Store.text(event, "status")) ? null : store.find("users", "userId", Store.text(event, "todoUserId"));
                JsonArray actions = new JsonArray(), holders = new JsonArray();
                if (holder != null && holder.get("userId").equals(user.get("userId"))) {
                    for (JsonElement a : event.has("allowActions") ? event.getAsJsonArray("allowActions") : new JsonArray()) {
                        if (!"催办".equals(Store.text(a.getAsJsonObject(), "name"))) actions.add(a);
                    }
                    if (actions.size() == 0) actions = EventApi.actions(EventApi.HANDLING);
                } else if (holder != null && user.get("userId").equals(event.get("reportUserId"))) {
                    actions = EventApi.actions("催办");
                }
                event.add("allowActions", actions);
                JsonArray stored = event.has("currentUser") ? event.getAsJsonArray("currentUser") : new JsonArray();
                if (holder != null && stored.size() > 0 && holder.get("userName").equals(stored.get(0).getAsJsonObject().get("userName"))) {
                    holders = stored;                                  // as stored while it names the holder
                } else if (holder != null) {
                    JsonArray replies = event.has("replies") ? event.getAsJsonArray("replies") : new JsonArray();
                    JsonObject row = new JsonObject();
                    row.add("deptName", holder.get("departName"));
                    row.add("userName", holder.get("userName"));
                    row.addProperty("activityName", replies.size() == 0 ? null : Store.text(replies.get(replies.size() - 1).getAsJsonObject(), "node"));
                    holders.add(row);
                }
                event.add("currentUser", holders);
                return Envelope.ok(event);
            }
        });
        // 催办: whom it would urge, the user now holding the event
        s.route("/zhzlApp/event/getCBUser", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("eId"));
                JsonObject holder = event == null ? null : store.find("users", "userId", Store.text(event, "todoUserId"));
                if (holder == null) return Envelope.fail("该事件当前无人办理");
                String dept = Store.text(holder, "departName");
                JsonObject deptRow = store.find("departments", "deptName", dept);
                JsonObject cb = new JsonObject();
                cb.addProperty("users", dept + "/" + Store.text(holder, "userName"));
                cb.add("userId", holder.get("userId"));
                cb.add("userName", holder.get("userName"));
                cb.addProperty("departmentName", dept);
                cb.addProperty("departmentId", deptRow == null ? null : Store.text(deptRow, "deptId"));
                return Envelope.ok(cb);
            }
        });
        // in: Press (eId, cbTime, userId, userName, departmentName); the event is marked isCB with a 催办 reply
        s.route("/zhzlApp/event/press", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("userId") == null) return Envelope.fail("请选择催办对象");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("eId"));
                if (event == null) return Envelope.fail("事件不存在");
                event.addProperty("isCB", "1");
                event.addProperty("cbTime", ex.param("cbTime") == null ? EventApi.now() : ex.param("cbTime"));
                if (!event.has("replies")) event.add("replies", new JsonArray());
                event.getAsJsonArray("replies").add(EventApi.reply(user, "催办", "催办" + ex.param("userName")));
                return Envelope.ok(event.deepCopy());
            }
        });
        // in: TodoUp (eId, describe, addFiles, delFiles: uploadFiles ids) for an event with canEdit "1"
        s.route("/zhzlApp/event/editEvent", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            if (ex.param("describe") == null) return Envelope.fail("修改内容不得为空");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("eId"));
                if (event == null || !"1".equals(Store.text(event, "canEdit"))) return Envelope.fail("该事件不可编辑");
                List<String> dropped = Store.strings(ex.params, "delFiles");
                JsonArray files = new JsonArray();
                for (JsonElement f : event.has("reportFiles") ? event.getAsJsonArray("reportFiles") : new JsonArray()) {
                    if (!dropped.contains(Store.text(f.getAsJsonObject(), "id"))) files.add(f);
                }
                for (String id : Store.strings(ex.params, "addFiles")) {
                    JsonObject file = store.find("uploadFiles", "id", id);
                    if (file != null) files.add(file.deepCopy());
                }
                event.add("reportFiles", files);
                event.addProperty("description", ex.param("describe"));
                return Envelope.ok(event.deepCopy());
            }
        });
        // 派单 to a grid's 网格员 / 网格长 (?gId=, the grid's users of that post but the caller), and the defaults
        s.route("/zhzlApp/doEvent/getGridTreeApp", (ex, srv) -> people(ex, srv, "网格员"));
        s.route("/zhzlApp/doEvent/getGridMasterTreeApp", (ex, srv) -> people(ex, srv, "网格长"));
        s.route("/zhzlApp/doEvent/getDefaultUser", (ex, srv) -> {
            JsonObject data = new JsonObject();
            String[][] roles = {{"grid", "网格员"}, {"gridMaster", "网格长"}};
            for (String[] role : roles) {
                JsonObject reply = people(ex, srv, role[1]);
                if (!reply.has("data")) return reply;
                if (reply.getAsJsonArray("data").size() > 0) data.add(role[0], reply.getAsJsonArray("data").get(0));
            }
            return Envelope.ok(data);
        });
        // 派单: the SendOrder (EId, category, nextUser, ...) is merged into the event, which leaves the
        // sender's to-do list for nextUser's, or for the units' (职能部门处理) when no user is named
        s.route("/zhzlApp/doEvent/doTask", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("EId"));
                if (event == null) return Envelope.fail("事件不存在");
                for (java.util.Map.Entry<String, JsonElement> e : ex.params.entrySet()) {
                    if (!e.getKey().equals("EId")) event.add(e.getKey(), e.getValue().deepCopy());
                }
                if (!event.has("replies")) event.add("replies", new JsonArray());
                event.getAsJsonArray("replies").add(EventApi.reply(user, ex.param("category"), ex.param("comments")));
                JsonObject next = store.find("users", "userId", ex.param("nextUser"));
                if (next != null) event.add("todoUserId", next.get("userId"));
                else event.remove("todoUserId");
                return Envelope.ok(event.deepCopy());
            }
        });
        // 联村 event filter's grid picker: every grid of the tree
        s.route("/zhzlApp/village/statistic/queryAllVillageGrids", (ex, srv) -> srv.currentUser(ex) == null
                ? GridServer.tokenExpired() : Envelope.ok(MainApi.array(srv.store().table("gridTree"))));
        // 通讯录: the departments under parentId (the roots without it) as {id, name}
        s.route("/zhzlApp/addressBook/depSearch", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray out = new JsonArray();
            for (JsonObject d : srv.store().findAll("departments", "pid", ex.param("parentId") == null ? "" : ex.param("parentId"))) {
                JsonObject row = new JsonObject();
                row.add("id", d.get("deptId"));
                row.add("name", d.get("deptName"));
                out.add(row);
            }
            return Envelope.ok(out);
        });
        // the main screen's log-in: kept in "loginFrames" with the user and the time
        s.route("/zhzlApp/homePage/login/loginFrame", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject row = new JsonObject();
            for (String f : new String[]{"userId", "userName", "departName"}) row.add(f, user.get(f));
            row.addProperty("loginDate", EventApi.now());
            srv.store().insert("loginFrames", row);
            return Envelope.ok(row.deepCopy());
        });
    }

    /** The "grids" row whose bounds hold the point, or null (also for a missing or bad coordinate). */
    static JsonObject gridAt(Store store, String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude);
            for (JsonObject g : store.table("grids")) {
                JsonArray b = g.getAsJsonArray("bounds");
                if (lat >= b.get(0).getAsDouble() && lng >= b.get(1).getAsDouble()
                        && lat <= b.get(2).getAsDouble() && lng <= b.get(3).getAsDouble()) return g;
            }
        } catch (RuntimeException noPoint) {
            // no grid
        }
        return null;
    }

    /** Sets a reported event's gId and gridName from its place, else from where it was reported. */
    static void placeInGrid(Store store, JsonObject event) {
        JsonObject grid = gridAt(store, Store.text(event, "eventLat"), Store.text(event, "eventLng"));
        if (grid == null) grid = gridAt(store, Store.text(event, "reportLat"), Store.text(event, "reportLng"));
        if (grid == null) return;
        event.add("gId", grid.get("gridId"));
        event.add("gridName", grid.get("fullName"));
    }

    private static JsonObject people(Exchange ex, GridServer srv, String post) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        Store store = srv.store();
        JsonObject grid = store.find("grids", "gridId", ex.param("gId"));
        JsonArray out = new JsonArray();
        for (JsonObject u : grid == null ? new ArrayList<JsonObject>() : store.findAll("users", "departName", Store.text(grid, "fullName"))) {
            if (!post.equals(Store.text(u, "post")) || u.get("userId").equals(user.get("userId"))) continue;
            JsonObject p = new JsonObject();
            p.add("deptName", u.get("departName"));
            p.add("userName", u.get("userName"));
            p.add("userId", u.get("userId"));
            out.add(p);
        }
        return Envelope.ok(out);
    }

    /**
     * The events of 事件查询's filter: keyword (number, description), eventType (that type and those
     * under it), status (dealing/dealed/suspend/abandon), reportStartDate..reportEndDate, departmentId
     * and grids (gridTree nodes), reporter (name) and reporterId; 联村统计's safeProduceFlag "1" (type
     * 安全生产) and delayAll "1" (overdue "1").
     */
    private static List<JsonObject> matching(Exchange ex, GridServer srv) {
        Store store = srv.store();
        String keyword = ex.param("keyword"), type = ex.param("eventType"), reporter = ex.param("reporter");
        String from = day(ex.param("reportStartDate")), to = day(ex.param("reportEndDate"));
        List<String> states = values(ex, "status"), nodes = values(ex, "grids");
        if (ex.param("departmentId") != null) nodes.add(ex.param("departmentId"));
        List<JsonObject> inGrids = new ArrayList<>();
        for (String node : nodes) inGrids.addAll(StatisticApi.rows(srv, "events", "gridName", node, null, null));
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject e : store.table("events")) {
                if (keyword != null && !(Store.text(e, "no") + Store.text(e, "description")).contains(keyword)) continue;
                if (type != null && !String.valueOf(Store.text(e, "eventType")).startsWith(type)) continue;
                if (reporter != null && !String.valueOf(Store.text(e, "reporterName")).contains(reporter)) continue;
                if (ex.param("reporterId") != null && !ex.param("reporterId").equals(Store.text(e, "reportUserId"))) continue;
                if (!states.isEmpty() && !states.contains(state(store, e))) continue;
                if ("1".equals(ex.param("safeProduceFlag")) && !"安全生产".equals(Store.text(e, "eventTypeText"))) continue;
                if ("1".equals(ex.param("delayAll")) && !"1".equals(Store.text(e, "overdue"))) continue;
                if (!LedgerApi.within(Store.text(e, "startDate"), from, to) || (!nodes.isEmpty() && !inGrids.contains(e))) continue;
                out.add(e);
            }
        }
        return out;
    }

    /** dealed (status 4), suspend (an open "eventHangups" row), abandon (status 5), else dealing. */
    static String state(Store store, JsonObject event) {
        String status = Store.text(event, "status");
        if ("4".equals(status)) return "dealed";
        if ("5".equals(status)) return "abandon";
        for (JsonObject h : store.findAll("eventHangups", "EId", Store.text(event, "id"))) {
            if ("0".equals(Store.text(h, "queryType"))) return "suspend";
        }
        return "dealing";
    }

    /** A parameter sent as an array, or as comma-separated text. */
    private static List<String> values(Exchange ex, String name) {
        List<String> out = Store.strings(ex.params, name);
        if (out.isEmpty() && ex.param(name) != null) for (String v : ex.param(name).split(",")) out.add(v);
        return out;
    }

    /** yyyy-MM-dd of a date or date-time, or null. */
    private static String day(String date) {
        return date == null || date.length() < 10 ? null : date.substring(0, 10);
    }
}
