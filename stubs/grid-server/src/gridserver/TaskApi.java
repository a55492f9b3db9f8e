package gridserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Safe-check task assignment (指派任务, table "assignTasks") and event evaluation (事件评价, table
 * "events"), both stamped with the logged-in user and the time.
 */
final class TaskApi {
    private TaskApi() {
    }

    static void register(GridServer s) {
        // in: title, type1, type1Id, level, checkPlace, checkPlaceId, taskDescription, checkUserId,
        // limitTime, files; stored with id, num, createDate, assigner and the handler's name
        s.route("/zhzlApp/check/assign", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("title") == null) return Envelope.fail("任务标题不得为空");
            if (ex.param("checkUserId") == null) return Envelope.fail("处理人不得为空");
            Store store = srv.store();
            synchronized (store) {
                JsonObject handler = store.find("users", "userId", ex.param("checkUserId"));
                if (handler == null) return Envelope.fail("处理人不存在");
                Date now = new Date();
                JsonObject row = ex.params.deepCopy();
                row.addProperty("id", store.newId());
                row.addProperty("num", "ZP" + new SimpleDateFormat("yyyyMMdd").format(now)
                        + String.format("%03d", store.table("assignTasks").size() + 1));
                row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
                row.addProperty("assignUserId", Store.text(user, "userId"));
                row.addProperty("checkUser", Store.text(handler, "userName"));
                row.addProperty("name", ex.param("checkPlace"));
                row.addProperty("type2", "");
                store.insert("assignTasks", row);
                return Envelope.ok(row.deepCopy());
            }
        });
        // in: id (event), value (stars), content, files; sets the event's wgzEvaluate
        s.route("/zhzlApp/event/evaluate", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("content") == null) return Envelope.fail("内容不得为空");
            Store store = srv.store();
            synchronized (store) {
                JsonObject event = store.find("events", "id", ex.param("id"));
                if (event == null) return Envelope.fail("事件不存在");
                JsonObject evaluate = new JsonObject();
                evaluate.addProperty("deptName", Store.text(user, "departName"));
                evaluate.addProperty("name", Store.text(user, "userName"));
                evaluate.addProperty("evaluateDate", EventApi.now());
                evaluate.addProperty("value", ex.param("value") == null ? "0" : ex.param("value"));
                evaluate.addProperty("content", ex.param("content"));
                if (ex.params.has("files")) evaluate.add("files", ex.params.get("files").deepCopy());
                event.add("wgzEvaluate", evaluate);
                return Envelope.ok(evaluate.deepCopy());
            }
        });
    }
}
