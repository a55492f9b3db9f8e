package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计 tab aggregates, counted from the store. An optional "deptId" (an id of the "gridTree"
 * table) keeps the records whose grid name ("gridName" / "areaName") starts with that node's name.
 * Events: getXntj4appLd {zbsj total, bjsj closed (status "dealed"), bjl percent} and sjfltjLd
 * [{name: eventTypeText, count}] for "month" (yyyy-MM, on startDate); sjaytjLd [{month, sjzs}]
 * for the six months up to "month". Persons ("persons"): syrktjLd [{name: residentType, value}],
 * controlPersonStatistic / servicePersonStatistic [{name: controlType / serviceType, value}],
 * filtered by "id". Places: cstjLd [{value: placeTypeMaxName, count}]; monthlyStatistics
 * [{placeName: checkPlace, count}] of the "safeChecks" in "month" (yyyyMM, on checkTime).
 */
final class StatisticApi {
    private StatisticApi() {
    }

    static void register(GridServer server) {
        server.route("/zhzlApp/event/getXntj4appLd", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            int total = 0, closed = 0;
            for (JsonObject e : rows(srv, "events", "gridName", ex.param("deptId"), "startDate", ex.param("month"))) {
                total++;
                if ("dealed".equals(Store.text(e, "status"))) closed++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("zbsj", String.valueOf(total));
            data.addProperty("bjsj", String.valueOf(closed));
            data.addProperty("bjl", String.valueOf(total == 0 ? 0 : Math.round(closed * 100f / total)));
            return Envelope.ok(data);
        });
        server.route("/zhzlApp/event/sjfltjLd", (ex, srv) -> srv.currentUser(ex) == null ? GridServer.tokenExpired()
                : Envelope.ok(count(rows(srv, "events", "gridName", ex.param("deptId"), "startDate", ex.param("month")),
                "eventTypeText", "name", "count", true)));
        server.route("/zhzlApp/event/sjaytjLd", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            YearMonth end = ex.param("month") == null ? YearMonth.now() : YearMonth.parse(ex.param("month"));
            JsonArray out = new JsonArray();
            for (int i = 5; i >= 0; i--) {
                String m = end.minusMonths(i).toString();
                JsonObject bean = new JsonObject();
                bean.addProperty("month", m);
                bean.addProperty("sjzs", String.valueOf(rows(srv, "events", "gridName", ex.param("deptId"), "startDate", m).size()));
                out.add(bean);
            }
            return Envelope.ok(out);
        });
        person(server, "syrktjLd", "deptId", "residentType");
        person(server, "controlPersonStatistic", "id", "controlType");
        person(server, "servicePersonStatistic", "id", "serviceType");
        server.route("/zhzlApp/place/placeCommon/cstjLd", (ex, srv) -> srv.currentUser(ex) == null ? GridServer.tokenExpired()
                : Envelope.ok(count(rows(srv, "places", "areaName", ex.param("deptId"), null, null),
                "placeTypeMaxName", "value", "count", true)));
        server.route("/zhzlApp/place/placeCommon/monthlyStatistics", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            String month = ex.param("month");
            if (month != null && month.length() == 6) month = month.substring(0, 4) + "-" + month.substring(4);
            List<JsonObject> checks = rows(srv, "safeChecks", null, null, "checkTime", month);
            String dept = ex.param("deptId");
            if (dept != null) {
                List<JsonObject> places = rows(srv, "places", "areaName", dept, null, null);
                checks.removeIf(c -> places.stream().noneMatch(p -> p.get("id").getAsString().equals(Store.text(c, "checkPlaceId"))));
            }
            return Envelope.ok(count(checks, "checkPlace", "placeName", "count", true));
        });
    }

    private static void person(GridServer server, String path, String deptParam, String field) {
        server.route("/zhzlApp/person/" + path, (ex, srv) -> srv.currentUser(ex) == null ? GridServer.tokenExpired()
                : Envelope.ok(count(rows(srv, "persons", "gridName", ex.param(deptParam), null, null), field, "name", "value", false)));
    }

    /** Records of a table under a gridTree node (by name prefix) whose dateField starts with prefix. */
    static List<JsonObject> rows(GridServer srv, String table, String gridField, String deptId, String dateField, String prefix) {
        Store store = srv.store();
        synchronized (store) {
            String grid = deptId == null ? null : nodeName(store.table("gridTree"), deptId);
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject row : store.table(table)) {
                String g = gridField == null ? null : Store.text(row, gridField);
                String d = dateField == null ? null : Store.text(row, dateField);
                if (deptId != null && (g == null || grid == null || !g.startsWith(grid))) continue;
                if (prefix != null && (d == null || !d.startsWith(prefix))) continue;
                out.add(row);
            }
            return out;
        }
    }

    private static String nodeName(Iterable<?> nodes, String id) {
        for (Object o : nodes) {
            JsonObject node = ((JsonElement) o).getAsJsonObject();
            if (id.equals(Store.text(node, "id"))) return Store.text(node, "name");
            if (node.has("children")) {
                String n = nodeName(node.getAsJsonArray("children"), id);
                if (n != null) return n;
            }
        }
        return null;
    }

    /** [{nameKey: value of field, countKey: rows with it}] in first-seen order; counts as text or number. */
    static JsonArray count(List<JsonObject> rows, String field, String nameKey, String countKey, boolean asText) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            String v = Store.text(row, field);
            if (v != null && !v.isEmpty()) counts.merge(v, 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty(nameKey, c.getKey());
            if (asText) bean.addProperty(countKey, String.valueOf(c.getValue()));
            else bean.addProperty(countKey, c.getValue());
            out.add(bean);
        }
        return out;
    }
}
