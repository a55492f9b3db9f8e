package gridserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 人员走访 visit/todoList: the current user's "visitTodos" (visitorId), paged and searched by name
 * like a data.json list route, with the header's counts over all of them: zdfw the key people
 * served (personType 3xx), zdgk those under control (2xx). visit/list: the stored "visits" (走访查询
 * and a person's 走访记录 by pId), searched by name, with the visit type's name for the code VType
 * (WalkSearch reads VType, PeopleGetHelp vType and pType). visit/visitPersonListByType (走访人员 picker): the
 * user's "visitTodos" of type "1" 重点人员 (personType 2xx) or "2" 关怀对象 (3xx), or of one personType
 * (subtype), with the person types met as the tabs' filters focusControl (2xx) and focusService (3xx).
 */
final class VisitApi {
    private static final JsonObject SPEC = new JsonParser().parse("{\"op\": \"list\", \"table\": \"visitTodos\","
            + " \"owner\": \"visitorId\", \"search\": {\"param\": \"keyword\", \"fields\": [\"name\"]}}").getAsJsonObject();

    private static final JsonObject LIST = new JsonParser().parse("{\"op\": \"list\", \"table\": \"visits\","
            + " \"search\": {\"param\": \"keyword\", \"fields\": [\"name\"]}}").getAsJsonObject();
    private static final String[] TYPES = {"家访", "汇报", "谈话", "技能培训", "就业指导", "法律援助", "电话"};

    private VisitApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/visit/todoList", (ex, srv) -> {
            String sex = ex.param("sex");                         // the filter sends the gender code, the rows hold its text
            if (sex != null) ex.params.addProperty("sex", PersonCollectApi.domainText(srv.store(), "gender", sex));
            JsonObject reply = GenericApi.handle(ex, srv, SPEC);
            if (!reply.has("data")) return reply;
            String userId = Store.text(srv.currentUser(ex), "userId");
            int zdfw = 0;
            int zdgk = 0;
            synchronized (srv.store()) {
                for (JsonObject row : srv.store().table("visitTodos")) {
                    String type = Store.text(row, "personType");
                    if (!userId.equals(Store.text(row, "visitorId")) || type == null) continue;
                    if (type.startsWith("3")) zdfw++;
                    if (type.startsWith("2")) zdgk++;
                }
            }
            reply.getAsJsonObject("data").addProperty("zdfw", zdfw);
            reply.getAsJsonObject("data").addProperty("zdgk", zdgk);
            return reply;
        });
        s.route("/zhzlApp/visit/list", (ex, srv) -> {
            if (ex.param("pId") != null) ex.params.addProperty("PId", ex.param("pId"));   // one person's visits
            JsonObject reply = GenericApi.handle(ex, srv, LIST);
            if (!reply.has("data")) return reply;
            for (com.google.gson.JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                String code = Store.text(row, "VType");
                int i = code != null && code.matches("[1-7]") ? Integer.parseInt(code) : 0;
                if (i > 0) row.addProperty("VType", TYPES[i - 1]);
                row.add("vType", row.get("VType"));
                row.add("pType", row.get("PType"));
            }
            return reply;
        });
        s.route("/zhzlApp/visit/visitPersonListByType", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String prefix = "2".equals(ex.param("type")) ? "3" : "2";
            String sub = ex.param("subtype");
            com.google.gson.JsonArray control = new com.google.gson.JsonArray(), service = new com.google.gson.JsonArray();
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            java.util.Set<String> seen = new java.util.HashSet<>();
            synchronized (srv.store()) {
                for (JsonObject t : srv.store().findAll("visitTodos", "visitorId", Store.text(user, "userId"))) {
                    String type = Store.text(t, "personType");
                    if (type == null) continue;
                    if (seen.add(type)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("value", type);
                        item.addProperty("text", Store.text(t, "personTypeName"));
                        (type.startsWith("2") ? control : service).add(item);
                    }
                    if (!type.startsWith(prefix) || (sub != null && !sub.equals(type))) continue;
                    JsonObject r = new JsonObject();
                    for (String f : new String[]{"name", "age", "sex", "visitDate", "PId"}) r.addProperty(f, Store.text(t, f));
                    r.addProperty("PType", Store.text(t, "personTypeName"));
                    r.addProperty("PTypeIds", type);
                    rows.add(r);
                }
            }
            int from = Math.min(rows.size(), Math.max(0, ex.intParam("offset", 0)));
            int to = Math.min(rows.size(), from + Math.max(1, ex.intParam("limit", 10)));
            JsonObject data = new JsonObject();
            data.add("focusControl", control);
            data.add("focusService", service);
            data.add("rows", MainApi.array(rows.subList(from, to)));
            return Envelope.ok(data);
        });
    }
}
