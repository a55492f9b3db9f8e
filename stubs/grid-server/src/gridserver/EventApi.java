package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Events: file upload (table "uploadFiles"), the report form's type picker (tree "eventTypes"),
 * reporting (事件上报 into "events") and handling a to-do event (event/excute: the reply is appended, the event moves on, the handler's
 * "eventsHandled" row is kept).
 */
final class EventApi {
    private static final Pattern PART = Pattern.compile(
            "name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");

    private EventApi() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void register(GridServer s) {
        // multipart: category, file (and fileCover); answers the stored file's id, name and path
        s.route("/zhzlApp/common/uploadFile", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject row = new JsonObject();
            Matcher m = PART.matcher(ex.body);
            while (m.find()) {
                if (m.group(2) != null && m.group(1).equals("file")) {
                    row.addProperty("fileName", m.group(2));
                } else if (m.group(2) == null && m.group(1).equals("category")) {
                    int end = ex.body.indexOf("\r\n", m.end());
                    row.addProperty("category", ex.body.substring(m.end(), end));
                }
            }
            if (!row.has("fileName")) return Envelope.fail("请选择文件");
            Store store = srv.store();
            String id = store.newId();
            row.addProperty("id", id);
            row.addProperty("visitPath", "/files/" + id + "/" + Store.text(row, "fileName"));
            store.insert("uploadFiles", row);
            return Envelope.ok(row.deepCopy());
        });
        // in: EventReport (eventType, description, happenTime, scale, dealType, files, ...)
        s.route("/zhzlApp/event/report", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("eventType") == null) return Envelope.fail("请选择事件类型");
            if (ex.param("description") == null) return Envelope.fail("请填写事件描述");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = ex.params.deepCopy();
                event.remove("files");
                String id = store.newId();
                event.addProperty("id", id);
                event.addProperty("no", store.nextNumber("events", "no", "SJ" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
                event.addProperty("status", 1);
                event.addProperty("startDate", now());
                event.addProperty("createDate", now());
                event.addProperty("reportUserId", Store.text(user, "userId"));
                event.addProperty("reporterName", Store.text(user, "userName"));
                event.addProperty("eventSource", "网格员上报");
                event.addProperty("isChange", "0");
                JsonObject type = type(store.table("eventTypes"), ex.param("eventType"));
                event.addProperty("eventTypeText", type == null ? ex.param("eventType") : Store.text(type, "text"));
                EventManageApi.placeInGrid(store, event);
                JsonArray files = new JsonArray();
                if (ex.params.has("files") && ex.params.get("files").isJsonArray()) {
                    for (JsonElement f : ex.params.getAsJsonArray("files")) {
                        JsonObject file = store.find("uploadFiles", "id", f.getAsString());
                        if (file != null) files.add(file.deepCopy());
                    }
                }
                event.add("reportFiles", files);
                JsonArray replies = new JsonArray();
                replies.add(reply(user, "上报", ex.param("dealType")));
                event.add("replies", replies);
                event.addProperty("reporterTel", Store.text(user, "phone"));
                event.addProperty("canEdit", "1");                    // not handled yet: the reporter may still edit it
                JsonArray holders = new JsonArray(), actions = new JsonArray();
                // 自处理: the reporter handles it; 报村/社区: the 网格长 of the event's grid; 报乡镇/街道 (上报受理员): the 受理员 of the reporter's street
                JsonObject handler = "处理".equals(ex.param("dealType")) ? user : null;
                String[] to = "上报网格长".equals(ex.param("dealType")) ? new String[]{Store.text(event, "gridName"), "网格长", "网格长处理"}
                        : "上报受理员".equals(ex.param("dealType")) ? new String[]{Store.text(user, "xzName"), "受理员", "街道处理"} : null;
                for (JsonObject u : to != null ? store.findAll("users", "departName", to[0]) : new ArrayList<JsonObject>()) {
                    if (handler == null && to[1].equals(Store.text(u, "post"))) handler = u;
                }
                if (handler != null) {
                    event.addProperty("todoUserId", Store.text(handler, "userId"));
                    JsonObject holder = new JsonObject();
                    holder.addProperty("deptName", Store.text(handler, "departName"));
                    holder.addProperty("userName", Store.text(handler, "userName"));
                    holder.addProperty("activityName", handler == user ? "自处理" : to[2]);
                    holders.add(holder);
                    actions = actions(HANDLING);
                }
                event.add("currentUser", holders);
                event.add("allowActions", actions);
                store.insert("events", event);
                JsonObject result = new JsonObject();
                result.addProperty("id", id);
                result.addProperty("isValid", true);
                return Envelope.ok(result);
            }
        });
        // 常用 (type leaves marked "common") and 历史 (the types of the user's own reports)
        s.route("/zhzlApp/event/getEventTypesByUser", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            JsonArray common = new JsonArray();
            JsonArray history = new JsonArray();
            synchronized (store) {
                commonTypes(store.table("eventTypes"), common);
                for (JsonObject e : store.findAll("events", "reportUserId", Store.text(user, "userId"))) {
                    JsonObject type = type(store.table("eventTypes"), Store.text(e, "eventType"));
                    if (type != null && !history.contains(pair(type))) history.add(pair(type));
                }
            }
            JsonObject data = new JsonObject();
            data.add("common", common);
            data.add("history", history);
            return Envelope.ok(data);
        });
        // 事件评价: the user's closed reports, isPj "0" not yet evaluated / "1" evaluated; keyword, offset (rows held), limit
        s.route("/zhzlApp/event/evaluatePage", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            boolean evaluated = "1".equals(ex.param("isPj"));
            String keyword = ex.param("keyword");
            Store store = srv.store();
            JsonArray rows = new JsonArray();
            int total = 0, limit = ex.intParam("limit", 10), from = ex.intParam("offset", 0);
            synchronized (store) {
                for (JsonObject e : store.findAll("events", "reportUserId", Store.text(user, "userId"))) {
                    if (!"4".equals(Store.text(e, "status")) || e.has("wgzEvaluate") != evaluated) continue;
                    if (keyword != null && !(Store.text(e, "no") + Store.text(e, "description")).contains(keyword)) continue;
                    if (total >= from && total < from + limit) rows.add(e.deepCopy());
                    total++;
                }
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", total);
            return Envelope.ok(data);
        });
        // 事件纠错's counts: the events whose number or description holds the keyword, by state
        GridServer.Handler counts = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            String keyword = ex.param("keyword");
            int total = 0, dealed = 0;
            Store store = srv.store();
            synchronized (store) {
                for (JsonObject e : store.table("events")) {
                    if (keyword != null && !(Store.text(e, "no") + Store.text(e, "description")).contains(keyword)) continue;
                    total++;
                    if ("4".equals(Store.text(e, "status"))) dealed++;
                }
            }
            JsonObject number = new JsonObject();
            number.addProperty("total", String.valueOf(total));
            number.addProperty("dealing", String.valueOf(total - dealed));
            number.addProperty("dealed", String.valueOf(dealed));
            number.addProperty("suspend", "0");
            number.addProperty("abandon", "0");
            JsonObject data = new JsonObject();
            data.add("number", number);
            return Envelope.ok(data);
        };
        s.route("/zhzlApp/event/eventChangeStatistic", counts);
        // 申请取消挂起: the user's hung-up event (eventHangups queryType "0" 待办) moves to "1" 已办
        s.route("/zhzlApp/eventHangup/applyCancel", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                for (JsonObject h : store.findAll("eventHangups", "EId", ex.param("eId"))) {
                    if (Store.text(user, "userId").equals(Store.text(h, "dealPersonId")) && "0".equals(Store.text(h, "queryType"))) {
                        h.addProperty("queryType", "1");
                        h.addProperty("applyCancelDate", now());
                        return Envelope.ok(h.deepCopy());
                    }
                }
            }
            return Envelope.fail("该事件不在您的挂起待办中");
        });
        // 事件纠错: a new description; the old one is kept as beforeChange and the event counts as changed
        s.route("/zhzlApp/event/changeDiscription", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("description") == null) return Envelope.fail("修改内容不得为空");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("id"));
                if (event == null) return Envelope.fail("事件不存在");
                JsonObject change = new JsonObject();
                change.addProperty("beforeChange", Store.text(event, "description"));
                change.addProperty("afterChange", ex.param("description"));
                event.add("descriptionObj", change);
                event.addProperty("description", ex.param("description"));
                event.addProperty("isChange", "1");
                event.addProperty("checkUser", Store.text(user, "userName"));
                event.addProperty("checkDate", now());
                return Envelope.ok(event.deepCopy());
            }
        });
        // 转办 (and 指派任务's check/queryForZb) picker: a department (deptId, else the root) with its path, sub-departments and users; or users by keyword.
        // 转办 offers only those who can open a 待办 (upcoming_event: 我的待办, event_management: 事件管理); a check task is done from 平安检查
        GridServer.Handler picker = (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            JsonArray daohang = new JsonArray(), depts = new JsonArray(), users = new JsonArray();
            String keyword = ex.param("keyword");
            synchronized (store) {
                JsonObject dept = ex.param("deptId") != null ? store.find("departments", "deptId", ex.param("deptId"))
                        : store.find("departments", "pid", "");
                for (JsonObject d = keyword == null ? dept : null; d != null; d = store.find("departments", "deptId", Store.text(d, "pid"))) {
                    JsonObject step = new JsonObject();
                    step.addProperty("departmentName", Store.text(d, "deptName"));
                    step.addProperty("departmentId", Store.text(d, "deptId"));
                    daohang.add(step);
                    if (Store.text(d, "pid") == null || Store.text(d, "pid").isEmpty()) break;
                }
                if (dept != null && keyword == null) {
                    for (JsonObject d : store.findAll("departments", "pid", Store.text(dept, "deptId"))) depts.add(d.deepCopy());
                }
                for (JsonObject u : store.table("users")) {
                    String dn = Store.text(u, "departName"), name = Store.text(u, "userName");
                    boolean hit = keyword == null ? dept != null && Store.text(dept, "deptName").equals(dn)
                            : (name + dn).contains(keyword);
                    if (!hit || Store.text(u, "userId").equals(Store.text(user, "userId"))) continue;
                    List<String> codes = Store.strings(u, "actionCodes");
                    if (ex.path.endsWith("/event/queryForZb") && !codes.contains("upcoming_event") && !codes.contains("event_management")) continue;
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"userId", "userName", "phone"}) row.addProperty(f, Store.text(u, f));
                    row.addProperty("userPosition", Store.text(u, "post"));
                    users.add(row);
                }
            }
            JsonArray path = new JsonArray();
            for (int i = daohang.size() - 1; i >= 0; i--) path.add(daohang.get(i));
            JsonObject pager = new JsonObject();
            pager.add("rows", users);
            pager.addProperty("total", users.size());
            JsonObject data = new JsonObject();
            data.add("daohang", path);
            data.add("deptList", depts);
            data.add("userPager", pager);
            return Envelope.ok(data);
        };
        s.route("/zhzlApp/event/queryForZb", picker);
        s.route("/zhzlApp/check/queryForZb", picker);
        // in: id, action, comment, isAgree, dealType ("0" dealing, "1" done), tId (转办 target), files
        s.route("/zhzlApp/event/excute", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("comment") == null) return Envelope.fail("内容不得为空");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("id"));
                String userId = Store.text(user, "userId");
                if (event == null) return Envelope.fail("事件不存在");
                if (!userId.equals(Store.text(event, "todoUserId"))) return Envelope.fail("该事件不在您的待办中");
                String action = ex.param("action");
                if (!event.has("replies")) event.add("replies", new JsonArray());
                event.getAsJsonArray("replies").add(reply(user, action, ex.param("comment")));
                event.addProperty("canEdit", "0");                        // handled: no longer the reporter's to edit
                JsonObject target = ex.param("tId") == null ? null : store.find("users", "userId", ex.param("tId"));
                boolean done = "结案".equals(action) || "1".equals(ex.param("dealType"));
                if (target != null) {
                    event.addProperty("todoUserId", Store.text(target, "userId"));
                } else if (done) {
                    event.remove("todoUserId");
                    event.addProperty("status", 4);
                    event.addProperty("doneDate", now());
                    event.add("allowActions", new JsonArray());
                } else {
                    event.addProperty("status", 3);
                }
                JsonObject handled = null;
                for (JsonObject row : store.findAll("eventsHandled", "dealerId", userId)) {
                    if (ex.param("id").equals(Store.text(row, "id"))) handled = row;
                }
                if (handled == null) {
                    handled = new JsonObject();
                    handled.addProperty("id", ex.param("id"));
                    handled.addProperty("dealerId", userId);
                    for (String f : new String[]{"no", "startDate", "description", "gridName"}) {
                        handled.addProperty(f, Store.text(event, f));
                    }
                    store.insert("eventsHandled", handled);
                }
                handled.addProperty("status", done ? "dealed" : "dealing");
                handled.addProperty("activityName", action);
                return Envelope.ok(event.deepCopy());
            }
        });
    }

    /** The type of that value anywhere in the tree, or null. */
    private static JsonObject type(Iterable<? extends JsonElement> nodes, String value) {
        for (JsonElement n : nodes) {
            JsonObject node = n.getAsJsonObject();
            if (value != null && value.equals(Store.text(node, "value"))) return node;
            JsonObject hit = node.has("children") ? type(node.getAsJsonArray("children"), value) : null;
            if (hit != null) return hit;
        }
        return null;
    }

    private static void commonTypes(Iterable<? extends JsonElement> nodes, JsonArray out) {
        for (JsonElement n : nodes) {
            JsonObject node = n.getAsJsonObject();
            if ("1".equals(Store.text(node, "common"))) out.add(pair(node));
            if (node.has("children")) commonTypes(node.getAsJsonArray("children"), out);
        }
    }

    private static JsonObject pair(JsonObject type) {
        JsonObject p = new JsonObject();
        p.addProperty("text", Store.text(type, "text"));
        p.addProperty("value", Store.text(type, "value"));
        return p;
    }

    /** What the event's holder may do. */
    static final String[] HANDLING = {"处理", "转办", "结案"};

    /** Actions of the detail's menu, {name, action} each. */
    static JsonArray actions(String... names) {
        JsonArray out = new JsonArray();
        for (String a : names) {
            JsonObject action = new JsonObject();
            action.addProperty("name", a);
            action.addProperty("action", a);
            out.add(action);
        }
        return out;
    }

    static JsonObject reply(JsonObject user, String node, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("deptName", Store.text(user, "departName"));
        reply.addProperty("userName", Store.text(user, "userName"));
        reply.addProperty("date", now());
        reply.addProperty("content", content);
        reply.addProperty("node", node);
        return reply;
    }
}
