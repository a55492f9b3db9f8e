package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 工作日志 (table "workRecords": the writer's createUserId, name, departmentName, createDate, files), its week / month
 * statistics, the user's edit of a work update (portal/portal/updateSubmit) and delete of an experience, the online
 * periods of 工作轨迹 kept from webIm/userOnline ("onlineRecords"), and the calls of 视频通讯 ("imRecords", "lives").
 */
final class WorkLogApi {
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Reports of one session further apart than this start a new online period (the app reports every 20 s). */
    private static final long GAP_SECONDS = 120;

    private WorkLogApi() {
    }

    static void register(GridServer s) {
        // in: WriteWorkLog (content, category, files: upload ids, exceptionFlag, exceptionMsg); data Success {id, isValid}
        s.route("/zhzlApp/workRecord/create", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject result = new JsonObject();
            if (ex.param("category") == null) {
                result.addProperty("isValid", false);
                result.addProperty("validaionMessage", "请选择日志类型");
                return Envelope.ok(result);
            }
            Store store = srv.store();
            JsonObject row = ex.params.deepCopy();
            row.addProperty("id", store.newId());
            row.addProperty("createUserId", Store.text(user, "userId"));
            row.addProperty("name", Store.text(user, "userName"));
            row.addProperty("departmentName", Store.text(user, "departName"));
            row.addProperty("createDate", EventApi.now());
            JsonArray files = files(store, ex.params.get("files"));
            row.add("files", files);
            row.addProperty("filesCount", String.valueOf(files.size()));
            store.insert("workRecords", row);
            result.addProperty("id", Store.text(row, "id"));
            result.addProperty("isValid", true);
            return Envelope.ok(result);
        });
        // in: id and the fields to change; the detail screen's delete sends the id alone, which removes the writer's log
        s.route("/zhzlApp/workRecord/update", own("workRecords", "id", "记录不存在", (ex, store, row) -> {
            if (ex.params.size() == 1) {
                store.table("workRecords").remove(row);
            } else {
                for (String key : ex.params.keySet()) row.add(key, ex.params.get(key).deepCopy());
            }
            return Envelope.ok(row.deepCopy());
        }));
        s.route("/zhzlApp/workRecord/workLogStatistics", WorkLogApi::statistics);
        // in: MyWorkWrite (id, title, content, submitFiles "{add, del}", isXz / isXj); the edited update goes back to review
        s.route("/zhzlApp/portal/portal/updateSubmit", own("portalInfos", "id", "记录不存在", (ex, store, row) -> {
            for (String key : new String[]{"title", "content", "isXz", "isXj"}) {
                if (ex.param(key) != null) row.addProperty(key, ex.param(key));
            }
            JsonObject change = json(ex.param("submitFiles"));
            List<String> del = Store.strings(change, "del");
            JsonArray kept = new JsonArray();
            for (JsonElement f : row.has("files") ? row.getAsJsonArray("files") : new JsonArray()) {
                if (!del.contains(Store.text(f.getAsJsonObject(), "id"))) kept.add(f);
            }
            kept.addAll(files(store, change.get("add")));
            row.add("files", kept);
            for (String key : new String[]{"xzCheckState", "xjCheckState", "xzCheckIdea", "xjCheckIdea"}) row.remove(key);
            row.addProperty("submitDate", EventApi.now().substring(0, 10));
            JsonObject result = new JsonObject();
            result.addProperty("isWin", true);
            return Envelope.ok(result);
        }));
        s.route("/zhzlApp/experience/delete", own("portalInfos", "id", "经验不存在", (ex, store, row) -> {
            if (!"9".equals(Store.text(row, "infoType"))) return Envelope.fail("经验不存在");
            store.table("portalInfos").remove(row);
            return Envelope.ok(new JsonPrimitive(true));
        }));
        registerCalls(s);
    }

    /** What a path does with the user's own row. */
    private interface OwnRow {
        JsonObject handle(Exchange ex, Store store, JsonObject row);
    }

    /** A path on the row of a table whose id is the idParam and whose createUserId is the user's; fails with missing without one. */
    private static GridServer.Handler own(String table, String idParam, String missing, OwnRow body) {
        return (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                JsonObject row = srv.store().find(table, "id", ex.param(idParam));
                if (row == null || !Store.text(user, "userId").equals(Store.text(row, "createUserId"))) return Envelope.fail(missing);
                return body.handle(ex, srv.store(), row);
            }
        };
    }

    /** A JSON object sent as text inside the body (e.g. submitFiles); empty when absent or not an object. */
    static JsonObject json(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The stored uploads ("uploadFiles") of a list of ids, each with itself as its thumbnail, as the detail screens read them. */
    static JsonArray files(Store store, JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids == null || !ids.isJsonArray()) return out;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject file = store.find("uploadFiles", "id", id.getAsString());
            if (file == null) continue;
            JsonObject f = file.deepCopy();
            f.add("thumbnail", file.deepCopy());
            out.add(f);
        }
        return out;
    }

    /**
     * in: type week|month, name (part of a user's name), time (week: its Monday, from the filter list; month: yyyy-MM);
     * data {time, title, user: one row per log writer of the viewer's 街道 [name, count, a mark per day (week) or per
     * 7-day span of the month ("X": no log in a span begun)], filter (week: the last 8 weeks {key, value})}.
     */
    private static JsonObject statistics(Exchange ex, GridServer srv) {
        JsonObject viewer = srv.currentUser(ex);
        if (viewer == null) return GridServer.tokenExpired();
        boolean week = !"month".equals(ex.param("type"));
        LocalDate today = LocalDate.now();
        LocalDate from;
        int spans;
        int spanDays = week ? 1 : 7;
        String time = ex.param("time");
        try {
            from = week ? (time == null ? today : LocalDate.parse(time)).with(DayOfWeek.MONDAY)
                    : LocalDate.parse((time == null ? today.toString().substring(0, 7) : time) + "-01");
        } catch (RuntimeException e) {
            return Envelope.fail("时间格式不正确");
        }
        spans = week ? 7 : (from.lengthOfMonth() + 6) / 7;
        LocalDate to = week ? from.plusDays(6) : from.plusMonths(1).minusDays(1);
        JsonArray title = new JsonArray();
        title.add("姓名");
        title.add("日志数");
        for (int i = 0; i < spans; i++) title.add(week ? WEEKDAYS[i] : "第" + (i + 1) + "周");
        JsonArray rows = new JsonArray();
        synchronized (srv.store()) {
            for (JsonObject u : srv.store().findAll("users", "xzName", Store.text(viewer, "xzName"))) {
                if (!Store.strings(u, "actionCodes").contains("work_log")) continue;
                String name = Store.text(u, "userName");
                if (ex.param("name") != null && !name.contains(ex.param("name"))) continue;
                int[] counts = new int[spans];
                int total = 0;
                for (JsonObject log : srv.store().findAll("workRecords", "createUserId", Store.text(u, "userId"))) {
                    String d = Store.text(log, "createDate");
                    if (!LedgerApi.within(d, from.toString(), to.toString())) continue;
                    counts[(int) (LocalDate.parse(d.substring(0, 10)).toEpochDay() - from.toEpochDay()) / spanDays]++;
                    total++;
                }
                JsonArray row = new JsonArray();
                row.add(name);
                row.add(String.valueOf(total));
                for (int i = 0; i < spans; i++) {
                    boolean begun = !from.plusDays((long) i * spanDays).isAfter(today);
                    row.add(counts[i] > 0 ? "√" : week || !begun ? "" : "X");
                }
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", week ? from + "~" + to : from.toString().substring(0, 7));
        data.add("title", title);
        data.add("user", rows);
        if (week) {
            JsonArray filter = new JsonArray();
            for (int i = 0; i < 8; i++) {
                LocalDate monday = today.with(DayOfWeek.MONDAY).minusWeeks(i);
                JsonObject f = new JsonObject();
                f.addProperty("key", monday + "~" + monday.plusDays(6));
                f.addProperty("value", monday.toString());
                filter.add(f);
            }
            data.add("filter", filter);
        }
        return Envelope.ok(data);
    }

    /**
     * Keeps a report of webIm/userOnline (MainApi) as the user's online period in "onlineRecords" (account, beginTime /
     * endTime in epoch seconds, mileage in km): the session's last period is extended to now when its end is within
     * GAP_SECONDS, with the distance from the last reported position added; otherwise a new period begins now.
     */
    static void online(Store store, String session, JsonObject user, JsonObject report) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject last = null;
        for (JsonObject r : store.findAll("onlineRecords", "session", session)) last = r;
        if (last == null || now - Long.parseLong(Store.text(last, "endTime")) > GAP_SECONDS) {
            last = new JsonObject();
            last.addProperty("account", Store.text(user, "account"));
            last.addProperty("session", session);
            last.addProperty("beginTime", String.valueOf(now));
            last.addProperty("mileage", "0");
            store.insert("onlineRecords", last);
        } else {
            double km = Double.parseDouble(Store.text(last, "mileage")) + distance(last, report);
            last.addProperty("mileage", String.format(Locale.ROOT, "%.3f", km));
        }
        last.addProperty("endTime", String.valueOf(now));
        for (String key : new String[]{"latitude", "longitude"}) {
            if (Store.text(report, key) != null) last.addProperty(key, Store.text(report, key));
        }
    }

    /** Great-circle distance in km between two rows' latitude / longitude; 0 when either lacks them. */
    private static double distance(JsonObject a, JsonObject b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(Store.text(a, "latitude")));
            double la2 = Math.toRadians(Double.parseDouble(Store.text(b, "latitude")));
            double dLo = Math.toRadians(Double.parseDouble(Store.text(b, "longitude")) - Double.parseDouble(Store.text(a, "longitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void registerCalls(GridServer s) {
        // in: userId (the caller's IM account), connectUserId (the callee's); a call not (yet) answered
        s.route("/va-bridge/imQX/appCreateImRecord", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            if (ex.param("userId") == null || ex.param("connectUserId") == null) return Envelope.fail("缺少通话双方");
            JsonObject row = new JsonObject();
            row.addProperty("id", srv.store().newId());
            row.addProperty("userId", ex.param("userId"));
            row.addProperty("connectUserId", ex.param("connectUserId"));
            row.addProperty("createDate", EventApi.now());
            row.addProperty("callState", "0");
            srv.store().insert("imRecords", row);
            return Envelope.ok(row.deepCopy());
        });
        // in: userId (caller), connectUserId (callee, who answered); the newest record of the two is answered
        s.route("/va-bridge/imQX/updateImRecord", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                JsonObject last = null;
                for (JsonObject r : srv.store().findAll("imRecords", "userId", ex.param("userId"))) {
                    if (r.get("connectUserId").getAsString().equals(ex.param("connectUserId"))) last = r;
                }
                if (last == null) return Envelope.fail("通话记录不存在");
                last.addProperty("callState", "1");
                last.addProperty("connectDate", EventApi.now());
                return Envelope.ok(last.deepCopy());
            }
        });
        s.route("/zhzlApp/zzzh/jssptx/communicationList", WorkLogApi::communications);
        // in: title, address; data Live {liveId, liveRtmp} (table "lives")
        s.route("/zhzlApp/live/createLive", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("title") == null) return Envelope.fail("请输入标题");
            JsonObject row = new JsonObject();
            String id = srv.store().newId();
            row.addProperty("id", id);
            row.addProperty("liveId", id);
            row.addProperty("title", ex.param("title"));
            row.addProperty("address", ex.param("address"));
            row.addProperty("createUserId", Store.text(user, "userId"));
            row.addProperty("createDate", EventApi.now());
            row.addProperty("liveRtmp", "rtmp://" + ex.header("Host").replaceAll(":.*", "") + "/live/" + id);
            srv.store().insert("lives", row);
            return Envelope.ok(row.deepCopy());
        });
        s.route("/zhzlApp/live/removeLive", own("lives", "liveId", "直播不存在", (ex, store, row) -> {
            store.table("lives").remove(row);
            return Envelope.ok(new JsonPrimitive(true));
        }));
    }

    /**
     * 通话记录: the user's "imRecords", newest first, as CommunicationRecord rows {type "1" out / "2" in, callState
     * "1" answered / "0" not, the other side's phone, disPlayName (department) and userName, connectDate}; callType
     * "1,3"... keeps 1 呼入未接, 2 呼入已接, 3 呼出未接, 4 呼出已接; keyword matches the other side's name or phone;
     * offset / limit paging.
     */
    private static JsonObject communications(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String me = Store.text(user, "account");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (srv.store()) {
            for (JsonObject r : srv.store().table("imRecords")) {
                boolean out = me.equals(Store.text(r, "userId"));
                if (!out && !me.equals(Store.text(r, "connectUserId"))) continue;
                JsonObject other = srv.store().find("users", "account", Store.text(r, out ? "connectUserId" : "userId"));
                String state = "1".equals(Store.text(r, "callState")) ? "1" : "0";
                String kind = String.valueOf((out ? 3 : 1) + Integer.parseInt(state));
                if (ex.param("callType") != null && !("," + ex.param("callType") + ",").contains("," + kind + ",")) continue;
                JsonObject row = new JsonObject();
                row.addProperty("type", out ? "1" : "2");
                row.addProperty("callState", state);
                row.addProperty("phone", Store.text(other, "phone"));
                row.addProperty("disPlayName", Store.text(other, "departName"));
                row.addProperty("userName", Store.text(other, "userName"));
                row.addProperty("connectDate", Store.text(r, state.equals("1") ? "connectDate" : "createDate"));
                String key = ex.param("keyword");
                if (key == null || (Store.text(row, "userName") + Store.text(row, "phone")).contains(key)) rows.add(0, row);
            }
        }
        return MessageApi.page(ex, rows);
    }
}
