package gridserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 人员走访 visit/todoList: the current user's "visitTodos" (visitorId), paged and searched by name
 * like a data.json list route, with the header's counts over all of them: zdfw the key people
 * served (personType 3xx), zdgk those under control (2xx).
 */
final class VisitApi {
    private static final JsonObject SPEC = new JsonParser().parse("{\"op\": \"list\", \"table\": \"visitTodos\","
            + " \"owner\": \"visitorId\", \"search\": {\"param\": \"keyword\", \"fields\": [\"name\"]}}").getAsJsonObject();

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
    }
}
