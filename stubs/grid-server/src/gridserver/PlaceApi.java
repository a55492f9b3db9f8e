package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Place paths whose reply is not a plain row: placeCommonById answers a place detail
 * {"place": row, with its sections} (PlaceDetail), looked up by "id" in the "places" table.
 */
final class PlaceApi {
    private PlaceApi() {
    }

    static void register(GridServer server) {
        server.route("/zhzlApp/place/placeCommon/placeCommonById", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                JsonObject row = store.find("places", "id", ex.param("id"));
                if (row == null) return Envelope.fail("场所不存在");
                JsonObject data = new JsonObject();
                data.add("place", row.deepCopy());
                // the detail's sections (平安检查, 检查记录, 其他信息) as "placeDetailGroups" holds them; 消防信息 when the place has a "placeFires" row
                JsonObject groups = store.first("placeDetailGroups");
                if (groups != null) groups.entrySet().forEach(g -> data.add(g.getKey(), g.getValue().deepCopy()));
                data.getAsJsonObject("place").addProperty("fireInfoFlag", store.find("placeFires", "placeId", ex.param("id")) != null ? "1" : "0");
                return Envelope.ok(data);
            }
        });

        server.route("/zhzlApp/place/placeCommon/placePhone", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            Store store = srv.store();
            Map<String, String> kinds = new LinkedHashMap<>();
            synchronized (store) {
                for (JsonObject row : store.table("places")) {
                    String key = Store.text(row, "placeTypeMax");
                    if (key != null && !kinds.containsKey(key)) kinds.put(key, Store.text(row, "placeTypeMaxName"));
                }
            }
            JsonArray place = new JsonArray();
            for (Map.Entry<String, String> k : kinds.entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("key", k.getKey());
                bean.addProperty("value", k.getValue());
                bean.addProperty("imgName", "place" + k.getKey() + ".png");
                place.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("place", place);
            data.add("statis", new JsonArray());
            data.add("house", new JsonArray());
            return Envelope.ok(data);
        });
    }
}
