package gridserver;

import com.google.gson.JsonObject;

/**
 * Place paths whose reply is not a plain row: placeCommonById answers a place detail
 * {"place": row} (PlaceDetail), looked up by "id" in the "places" table.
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
                return Envelope.ok(data);
            }
        });
    }
}
