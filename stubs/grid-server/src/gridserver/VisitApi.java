package gridserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 人员走访 visit/todoList: the current user's "visitTodos" (visitorId), paged and searched by name
 * like a data.json list route, with the header's counts over all of them: zdfw the key people
 * served (personType 3xx), zdgk those under control (2xx). visit/list: the stored "visits" (走访查询
 * and a person's 走访记录 by pId), searched by name, with the visit type's name for the code VType
 * (WalkSearch reads VType, PeopleGetHelp vType and pType).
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
    }
}
