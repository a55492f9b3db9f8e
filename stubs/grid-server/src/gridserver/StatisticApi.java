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
 * Events: getXntj4appLd {zbsj total, bjsj closed (status 4, as EventApi closes them; 1-3 are in hand), bjl percent} and sjfltjLd
 * [{name: eventTypeText, count}] for "month" (yyyy-MM, on startDate); sjaytjLd [{month, sjzs}]
 * for the six months up to "month". Persons ("persons"): syrktjLd [{name: residentType, value}],
 * controlPersonStatistic / servicePersonStatistic [{name: controlType / serviceType, value}],
 * filtered by "id"; 人口管理 loadFamilyPersonStatistics / loadResidentPersonStatistics {text} count
 * the persons that the 户籍 / 常住 list route (loadFamilyPersonList / getResidentList) keeps for the same parameters. Places: cstjLd [{value: placeTypeMaxName, count}]; monthlyStatistics
 * [{placeName: checkPlace, count}] of the "safeChecks" in "month" (yyyyMM, on checkTime).
 * 联村统计 (village/statistic/*, "month" yyyy-MM, default this month): byRegion (leaf grids, persons
 * by kind, places); byProduce (places checked this month or not, checks with hasDanger "1" and their
 * dangerCount, events of type 安全生产 by status/overdue "1", events with keywordWarning "1");
 * workInfo (events by status, overdue "1", the share past status 1, places with dangers, key persons
 * and the share with a lastVisitDate in the month); diaryInfo (网格员 of the grids against those with
 * a workRecord in the month); gridList (leaf grids as {code, name}); gridMemberInfos (per leaf grid
 * its users by post); unScreenPlace ({name, address} of the places unchecked this month, or with
 * issuePlaceQuery those with dangers).
 * 考核统计 event/khtj: one row {id, name, count, percent, rn, canClick} per child of the gridTree
 * node "deptId" (the roots without it), over startDate..endDate (yyyy-MM-dd) by "category": 1
 * events reported, 2 "eventsHandled", 3/4 网格员 whose "onlineRecords" reach 3 km / 4 hours, 5 events
 * closed, 6 the mean stars (0-5) of the events' 事件评价 (wgzEvaluate.value); ranked by count (6: by that mean).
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
                if (!dealing(e)) closed++;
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
        registerVillage(server);
        server.route("/zhzlApp/event/khtj", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                return Envelope.ok(khtj(ex, srv));
            }
        });
        person(server, "syrktjLd", "deptId", "residentType");
        person(server, "controlPersonStatistic", "id", "controlType");
        person(server, "servicePersonStatistic", "id", "serviceType");
        residents(server, "loadFamilyPersonStatistics", "loadFamilyPersonList");
        residents(server, "loadResidentPersonStatistics", "getResidentList");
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

    /** 人口管理 list header: {text} with the count of the persons its list route (from the data file) keeps for the same parameters. */
    private static void residents(GridServer server, String path, String listPath) {
        server.route("/zhzlApp/person/" + path, (ex, srv) -> {
            JsonObject spec = srv.store().routes().getAsJsonObject("/zhzlApp/person/" + listPath).deepCopy();
            spec.addProperty("op", "query");
            JsonObject reply = GenericApi.handle(ex, srv, spec);
            if (!reply.has("data")) return reply;
            JsonObject data = new JsonObject();
            data.addProperty("text", "本网格共有" + Store.text(spec.getAsJsonObject("where"), "residentType") + reply.getAsJsonArray("data").size() + "人");
            return Envelope.ok(data);
        });
    }

    private static void village(GridServer server, String path, java.util.function.BiFunction<Exchange, GridServer, JsonElement> body) {
        server.route("/zhzlApp/village/statistic/" + path, (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                return Envelope.ok(body.apply(ex, srv));
            }
        });
    }

    /** An event not closed yet (status 1-3; 4 is closed). */
    private static boolean dealing(JsonObject event) {
        return !"4".equals(Store.text(event, "status"));
    }

    private static String month(Exchange ex) {
        return ex.param("month") == null ? YearMonth.now().toString() : ex.param("month");
    }

    private static long with(List<JsonObject> rows, String field, String value) {
        return rows.stream().filter(r -> value == null ? Store.text(r, field) != null : value.equals(Store.text(r, field))).count();
    }

    private static String pct(long part, long whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    private static List<JsonObject> leaves(Iterable<?> nodes, List<JsonObject> out) {
        for (Object o : nodes) {
            JsonObject node = ((JsonElement) o).getAsJsonObject();
            if (node.has("children") && node.getAsJsonArray("children").size() > 0) leaves(node.getAsJsonArray("children"), out);
            else out.add(node);
        }
        return out;
    }

    private static java.util.Set<String> checkedPlaces(GridServer srv, String month, boolean dangerOnly) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonObject c : rows(srv, "safeChecks", null, null, "checkTime", month)) {
            if (!dangerOnly || "1".equals(Store.text(c, "hasDanger"))) ids.add(Store.text(c, "checkPlaceId"));
        }
        return ids;
    }

    private static void registerVillage(GridServer server) {
        village(server, "byRegion", (ex, srv) -> {
            List<JsonObject> persons = srv.store().table("persons");
            JsonObject d = new JsonObject();
            d.addProperty("gridCount", String.valueOf(leaves(srv.store().table("gridTree"), new java.util.ArrayList<>()).size()));
            d.addProperty("registeredPersonCount", String.valueOf(with(persons, "residentType", "户籍人口")));
            d.addProperty("flowPersonCount", String.valueOf(with(persons, "residentType", "流动人口")));
            d.addProperty("keyPersonCount", String.valueOf(with(persons, "controlType", null)));
            d.addProperty("servicePersonCount", String.valueOf(with(persons, "serviceType", null)));
            d.addProperty("placeCount", String.valueOf(srv.store().table("places").size()));
            return d;
        });
        village(server, "byProduce", (ex, srv) -> {
            String month = month(ex);
            int places = srv.store().table("places").size();
            int checked = checkedPlaces(srv, month, false).size();
            List<JsonObject> checks = rows(srv, "safeChecks", null, null, "checkTime", month);
            List<JsonObject> events = rows(srv, "events", null, null, "startDate", month);
            List<JsonObject> produce = new java.util.ArrayList<>(events);
            produce.removeIf(e -> !"安全生产".equals(Store.text(e, "eventTypeText")));
            JsonObject d = new JsonObject();
            d.addProperty("noCheckPlace", String.valueOf(places - checked));
            d.addProperty("checkedPlace", String.valueOf(checked));
            d.addProperty("checkedPlaceRate", pct(checked, places));
            d.addProperty("produceDangerOccursPlace", String.valueOf(checkedPlaces(srv, month, true).size()));
            d.addProperty("produceDangerOccursItem", String.valueOf(checks.stream().mapToInt(c -> c.has("dangerCount") ? c.get("dangerCount").getAsInt() : 0).sum()));
            d.addProperty("produceEvent", String.valueOf(produce.size()));
            d.addProperty("produceDealingEvent", String.valueOf(produce.stream().filter(StatisticApi::dealing).count()));
            d.addProperty("produceDelayDealingEvent", String.valueOf(produce.stream().filter(e -> dealing(e) && "1".equals(Store.text(e, "overdue"))).count()));
            d.addProperty("keyWordWarningEvent", String.valueOf(with(events, "keywordWarning", "1")));
            return d;
        });
        village(server, "workInfo", (ex, srv) -> {
            String month = month(ex);
            List<JsonObject> events = rows(srv, "events", null, null, "startDate", month);
            List<JsonObject> key = new java.util.ArrayList<>(srv.store().table("persons"));
            key.removeIf(p -> Store.text(p, "controlType") == null);
            long dealing = events.stream().filter(StatisticApi::dealing).count();
            long visited = key.stream().filter(p -> String.valueOf(Store.text(p, "lastVisitDate")).startsWith(month)).count();
            JsonObject d = new JsonObject();
            d.addProperty("eventCount", String.valueOf(events.size()));
            d.addProperty("dealingEventCount", String.valueOf(dealing));
            d.addProperty("delayEventCount", String.valueOf(events.stream().filter(e -> dealing(e) && "1".equals(Store.text(e, "overdue"))).count()));
            d.addProperty("eventTransferRate", pct(events.stream().filter(e -> !"1".equals(Store.text(e, "status"))).count(), events.size()));
            d.addProperty("dangerIssuePlaceCount", String.valueOf(checkedPlaces(srv, month, true).size()));
            d.addProperty("keyPersonCount", String.valueOf(key.size()));
            d.addProperty("keyPersonVisitRate", pct(visited, key.size()));
            return d;
        });
        village(server, "diaryInfo", (ex, srv) -> {
            String month = month(ex);
            java.util.Set<String> grids = new java.util.HashSet<>();
            for (JsonObject g : leaves(srv.store().table("gridTree"), new java.util.ArrayList<>())) grids.add(Store.text(g, "name"));
            int should = 0, wrote = 0;
            for (JsonObject u : srv.store().table("users")) {
                if (!"网格员".equals(Store.text(u, "post")) || !grids.contains(Store.text(u, "departName"))) continue;
                should++;
                for (JsonObject r : rows(srv, "workRecords", null, null, "createDate", month)) {
                    if (Store.text(u, "userName").equals(Store.text(r, "name"))) {
                        wrote++;
                        break;
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("shouldCount", String.valueOf(should));
            d.addProperty("wroteCount", String.valueOf(wrote));
            d.addProperty("notWrittenCount", String.valueOf(should - wrote));
            return d;
        });
        village(server, "gridList", (ex, srv) -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : leaves(srv.store().table("gridTree"), new java.util.ArrayList<>())) {
                JsonObject d = new JsonObject();
                d.add("code", g.get("id"));
                d.add("name", g.get("name"));
                out.add(d);
            }
            return out;
        });
        village(server, "gridMemberInfos", (ex, srv) -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : leaves(srv.store().table("gridTree"), new java.util.ArrayList<>())) {
                JsonArray full = new JsonArray();
                int part = 0, director = 0;
                for (JsonObject u : srv.store().findAll("users", "departName", Store.text(g, "name"))) {
                    String post = Store.text(u, "post");
                    if ("网格员".equals(post)) {
                        JsonObject m = new JsonObject();
                        m.add("userName", u.get("userName"));
                        full.add(m);
                    } else if ("兼职网格员".equals(post)) part++;
                    else if ("网格长".equals(post)) director++;
                }
                JsonObject d = new JsonObject();
                d.add("deptName", g.get("name"));
                d.add("fullTimeManagerList", full);
                d.addProperty("partTimeManagerCount", String.valueOf(part));
                d.addProperty("directorCount", String.valueOf(director));
                out.add(d);
            }
            return out;
        });
        village(server, "unScreenPlace", (ex, srv) -> {
            String month = YearMonth.now().toString();
            boolean issue = ex.param("issuePlaceQuery") != null;
            java.util.Set<String> ids = checkedPlaces(srv, month, issue);
            JsonArray out = new JsonArray();
            for (JsonObject p : srv.store().table("places")) {
                if (ids.contains(Store.text(p, "id")) != issue) continue;
                JsonObject d = new JsonObject();
                d.add("name", p.get("placeName"));
                d.add("address", p.get("placeAddr"));
                out.add(d);
            }
            return out;
        });
    }

    private static JsonArray khtj(Exchange ex, GridServer srv) {
        Store store = srv.store();
        String dept = ex.param("deptId"), from = ex.param("startDate"), to = ex.param("endDate");
        String category = ex.param("category") == null ? "1" : ex.param("category");
        JsonArray nodes = new JsonArray();
        if (dept == null) store.table("gridTree").forEach(nodes::add);
        else {
            JsonObject node = node(store.table("gridTree"), dept);
            if (node != null && node.has("children")) nodes = node.getAsJsonArray("children");
        }
        List<JsonObject> events = inRange(store.table("events"), "startDate", from, to);
        List<JsonObject> handled = inRange(store.table("eventsHandled"), "startDate", from, to);
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            String name = Store.text(n, "name");
            List<JsonObject> mine = under(events, "gridName", name);
            long count;
            String percent;
            double score;
            if ("2".equals(category)) {
                count = under(handled, "gridName", name).size();
                percent = pct(count, handled.size());
            } else if ("3".equals(category) || "4".equals(category)) {
                List<JsonObject> members = under(store.table("users"), "departName", name);
                members.removeIf(u -> !"网格员".equals(Store.text(u, "post")));
                count = members.stream().filter(u -> online(store, Store.text(u, "account"), from, to, "3".equals(category))).count();
                percent = pct(count, members.size());
            } else if ("5".equals(category)) {
                count = mine.stream().filter(r -> !dealing(r)).count();
                percent = pct(count, mine.size());
            } else if ("6".equals(category)) {
                List<JsonObject> rated = new java.util.ArrayList<>(mine);
                rated.removeIf(r -> !r.has("wgzEvaluate"));
                count = rated.size();
                percent = String.format("%.1f", rated.stream().mapToDouble(r -> r.getAsJsonObject("wgzEvaluate").get("value").getAsDouble()).average().orElse(0));
            } else {
                count = mine.size();
                percent = pct(count, events.size());
            }
            score = "6".equals(category) ? Double.parseDouble(percent) : count;
            JsonObject row = new JsonObject();
            row.add("id", n.get("id"));
            row.addProperty("name", name);
            row.addProperty("count", String.valueOf(count));
            row.addProperty("percent", percent);
            row.addProperty("score", score);
            row.addProperty("canClick", n.has("children") && n.getAsJsonArray("children").size() > 0 ? "1" : "0");
            out.add(row);
        }
        out.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        JsonArray ranked = new JsonArray();
        for (int i = 0; i < out.size(); i++) {
            out.get(i).remove("score");
            out.get(i).addProperty("rn", String.valueOf(i + 1));
            ranked.add(out.get(i));
        }
        return ranked;
    }

    private static List<JsonObject> inRange(List<JsonObject> rows, String field, String from, String to) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject r : rows) {
            String d = Store.text(r, field);
            if (d != null && d.length() >= 10 && LedgerApi.within(d, from, to)) out.add(r);
        }
        return out;
    }

    private static List<JsonObject> under(List<JsonObject> rows, String field, String name) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject r : rows) {
            String g = Store.text(r, field);
            if (g != null && name != null && g.startsWith(name)) out.add(r);
        }
        return out;
    }

    /** Whether an account's online records in the range reach 3 km (mileage) or else 4 hours. */
    private static boolean online(Store store, String account, String from, String to, boolean mileage) {
        double sum = 0;
        for (JsonObject r : store.findAll("onlineRecords", "account", account)) {
            long begin = r.get("beginTime").getAsLong(), end = r.get("endTime").getAsLong();
            String day = java.time.Instant.ofEpochSecond(begin).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            if ((from != null && day.compareTo(from) < 0) || (to != null && day.compareTo(to) > 0)) continue;
            sum += mileage ? r.get("mileage").getAsDouble() : (end - begin) / 3600.0;
        }
        return sum >= (mileage ? 3 : 4);
    }

    /** The "gridTree" node (searched through children) whose id is the given one, or null. */
    static JsonObject node(Iterable<? extends JsonElement> nodes, String id) {
        return node(nodes, "id", id);
    }

    /** The node (searched through children) whose field has the value, or null. */
    static JsonObject node(Iterable<? extends JsonElement> nodes, String field, String value) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (value != null && value.equals(Store.text(n, field))) return n;
            JsonObject hit = n.has("children") ? node(n.getAsJsonArray("children"), field, value) : null;
            if (hit != null) return hit;
        }
        return null;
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

    static String nodeName(Iterable<? extends JsonElement> nodes, String id) {
        JsonObject node = node(nodes, id);
        return node == null ? null : Store.text(node, "name");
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
