package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table-backed path families, declared in the data file's "routes":
 * "/zhzlApp/x/list": {"op": "list", "table": "x", ...}. Ops:
 * <ul>
 * <li>list: filter + paging, data {"rows": [...], "total": n}</li>
 * <li>query: filter, data [...]</li>
 * <li>tree: rows whose parentField (default "pid") equals the parent parameter (default
 *     "pid"); without it the roots</li>
 * <li>detail: the row whose idField (default "id") equals the idParam (default "id")</li>
 * <li>add / save: insert (a new id when absent); save with a known id updates</li>
 * <li>update: merges the parameters into the row with that id</li>
 * <li>delete: removes by id or by comma-separated "ids"</li>
 * </ul>
 * Options: "owner": a field that is set to / filtered by the current user's userId; "auth": false
 * to serve without a session; "search": {"param": "keyword", "fields": [...]} for a contains
 * match, with "labels": {flagField: label} a row whose flag is "1" also matching by that label; "where": {field: value, ...} keeps only the rows with those values, "unless" drops them (a row without the field as ""); "pageParam"/"sizeParam"
 * to name the paging parameters ("page"/"pageNum"/"pageNo" from 1,
 * "limit"/"pageSize"/"rows"/"size", or "offset" as a row offset); "match": {param: {"field": f, "op": "contains"|"min"|"max"|"within"}}
 * for a filter screen's typed or chosen field: the row's field f (default the parameter's name) contains the value, or is at
 * least / at most it as a number (or as a yyyy-MM-dd date, a date-time by its date), or (within) is the "gridTree"
 * node of the value or one under it; a row without the field does not match. Every other non-empty parameter that names a
 * field of the table filters by equality.
 */
final class GenericApi {
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList(
            "page", "pageNum", "pageNo", "limit", "pageSize", "rows", "size", "offset"));

    private GenericApi() {
    }

    static void register(GridServer server, JsonObject routes) {
        for (Map.Entry<String, JsonElement> e : routes.entrySet()) {
            final JsonObject spec = e.getValue().getAsJsonObject();
            server.route(e.getKey(), (ex, srv) -> handle(ex, srv, spec));
        }
    }

    private static String opt(JsonObject spec, String key, String fallback) {
        String t = Store.text(spec, key);
        return t == null ? fallback : t;
    }

    static JsonObject handle(Exchange ex, GridServer srv, JsonObject spec) {
        JsonObject user = srv.currentUser(ex);
        if (user == null && Store.bool(spec, "auth", true)) return GridServer.tokenExpired();
        Store store = srv.store();
        String table = Store.text(spec, "table");
        String op = opt(spec, "op", "list");
        String owner = Store.text(spec, "owner");
        String userId = user == null ? null : Store.text(user, "userId");
        String idField = opt(spec, "idField", "id");
        String idParam = opt(spec, "idParam", "id");
        synchronized (store) {
            switch (op) {
                case "list":
                case "query": {
                    List<JsonObject> rows = filter(ex, store, store.table(table), spec, owner, userId, idParam);
                    if (op.equals("query")) return Envelope.ok(MainApi.array(rows));
                    int total = rows.size();
                    int size = ex.intParam(opt(spec, "sizeParam", firstPresent(ex, "limit", "pageSize", "rows", "size")), 0);
                    int from = 0;
                    if (size > 0) {
                        String pageName = opt(spec, "pageParam", firstPresent(ex, "page", "pageNum", "pageNo"));
                        if (ex.param(pageName) != null) {
                            from = (Math.max(1, ex.intParam(pageName, 1)) - 1) * size;
                        } else if (ex.param("offset") != null) {
                            from = ex.intParam("offset", 0);
                        }
                    }
                    int to = size > 0 ? Math.min(total, from + size) : total;
                    JsonObject data = new JsonObject();
                    data.add("rows", MainApi.array(from < to ? rows.subList(from, to) : new ArrayList<JsonObject>()));
                    data.addProperty("total", total);
                    return Envelope.ok(data);
                }
                case "tree": {
                    String parentField = opt(spec, "parentField", "pid");
                    String parent = ex.param(opt(spec, "parentParam", "pid"));
                    JsonArray out = new JsonArray();
                    for (JsonObject row : store.table(table)) {
                        String p = Store.text(row, parentField);
                        boolean root = p == null || p.isEmpty() || "0".equals(p);
                        if (parent == null ? root : parent.equals(p)) out.add(row.deepCopy());
                    }
                    return Envelope.ok(out);
                }
                case "detail": {
                    JsonObject row = store.find(table, idField, ex.param(idParam));
                    if (row == null || !owns(row, owner, userId)) return Envelope.fail("记录不存在");
                    return Envelope.ok(row.deepCopy());
                }
                case "add":
                case "save": {
                    String id = ex.param(idParam);
                    JsonObject existing = id == null ? null : store.find(table, idField, id);
                    if (existing != null) {
                        if (op.equals("add")) return Envelope.fail("记录已存在");
                        if (!owns(existing, owner, userId)) return Envelope.fail("记录不存在");
                        merge(existing, ex.params, idParam);
                        return Envelope.ok(existing.deepCopy());
                    }
                    JsonObject row = ex.params.deepCopy();
                    row.remove(idParam);
                    row.addProperty(idField, id != null ? id : store.newId());
                    if (owner != null && userId != null) row.addProperty(owner, userId);
                    store.insert(table, row);
                    return Envelope.ok(row.deepCopy());
                }
                case "update": {
                    JsonObject row = store.find(table, idField, ex.param(idParam));
                    if (row == null || !owns(row, owner, userId)) return Envelope.fail("记录不存在");
                    merge(row, ex.params, idParam);
                    return Envelope.ok(row.deepCopy());
                }
                case "delete": {
                    List<String> ids = new ArrayList<>();
                    if (ex.param(idParam) != null) ids.add(ex.param(idParam));
                    if (ex.param("ids") != null) ids.addAll(Arrays.asList(ex.param("ids").split(",")));
                    int removed = 0;
                    for (String id : ids) {
                        JsonObject row = store.find(table, idField, id.trim());
                        if (row != null && owns(row, owner, userId)) {
                            store.table(table).remove(row);
                            removed++;
                        }
                    }
                    if (removed == 0) return Envelope.fail("记录不存在");
                    return Envelope.ok(new JsonPrimitive(removed));
                }
                default:
                    return Envelope.fail("unknown op " + op);
            }
        }
    }

    private static String firstPresent(Exchange ex, String... names) {
        for (String n : names) if (ex.param(n) != null) return n;
        return names[0];
    }

    /** Whether one of the choices is the value, as text or as a number (a picker's key 1 for the code "01"). */
    private static boolean anyOf(JsonArray choices, String value) {
        for (JsonElement c : choices) {
            String t = c.isJsonPrimitive() ? c.getAsString() : c.toString();
            if (t.equals(value) || (value != null && t.matches("\\d+") && value.matches("\\d+")
                    && Long.parseLong(t) == Long.parseLong(value))) return true;
        }
        return false;
    }

    /** A "match" parameter's test of a row; an empty value tests nothing. */
    private static boolean matches(Store store, JsonObject row, JsonObject m, String param, String want) {
        if (want == null || want.isEmpty()) return true;
        String have = Store.text(row, opt(m, "field", param));
        if (have == null) return false;
        String op = opt(m, "op", "contains");
        if (op.equals("contains")) return have.contains(want);
        if (op.equals("within")) return inNode(store, want, have);
        try {
            double d = Double.parseDouble(have) - Double.parseDouble(want);
            return op.equals("min") ? d >= 0 : d <= 0;
        } catch (NumberFormatException e) {              // yyyy-MM-dd dates (of a date-time its date): compared as text
            String date = "\\d{4}-\\d{2}-\\d{2}", day = have.split(" ")[0];
            int c = day.compareTo(want);
            return day.matches(date) && want.matches(date) && (op.equals("min") ? c >= 0 : c <= 0);
        }
    }

    /** Whether the grid is the "gridTree" node or one it nests (a street's grids). */
    static boolean inNode(Store store, String node, String grid) {
        JsonObject n = StatisticApi.node(store.table("gridTree"), node);
        return n != null && StatisticApi.node(Collections.singletonList(n), grid) != null;
    }

    private static boolean owns(JsonObject row, String owner, String userId) {
        return owner == null || (userId != null && userId.equals(Store.text(row, owner)));
    }

    private static void merge(JsonObject row, JsonObject params, String idParam) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!e.getKey().equals(idParam)) row.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static List<JsonObject> filter(Exchange ex, Store store, List<JsonObject> all, JsonObject spec,
                                           String owner, String userId, String idParam) {
        JsonObject search = spec.has("search") ? spec.getAsJsonObject("search") : null;
        String keywordParam = search == null ? null : Store.text(search, "param");
        String keyword = keywordParam == null ? null : ex.param(keywordParam);
        List<String> searchFields = search == null ? new ArrayList<String>() : Store.strings(search, "fields");
        JsonObject where = spec.has("where") ? spec.getAsJsonObject("where") : new JsonObject();
        JsonObject unless = spec.has("unless") ? spec.getAsJsonObject("unless") : new JsonObject();
        JsonObject match = spec.has("match") ? spec.getAsJsonObject("match") : new JsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all) {
            if (!owns(row, owner, userId)) continue;
            boolean keep = true;
            for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                if (!w.getValue().getAsString().equals(Store.text(row, w.getKey()))) keep = false;
            }
            for (Map.Entry<String, JsonElement> u : unless.entrySet()) {
                String v = Store.text(row, u.getKey());
                if (u.getValue().getAsString().equals(v == null ? "" : v)) keep = false;
            }
            for (Map.Entry<String, JsonElement> p : ex.params.entrySet()) {
                String name = p.getKey();
                if (match.has(name)) {
                    if (!matches(store, row, match.getAsJsonObject(name), name, ex.param(name))) {
                        keep = false;
                        break;
                    }
                    continue;
                }
                if (PAGING.contains(name) || name.equals(keywordParam) || !row.has(name)) continue;
                if (p.getValue().isJsonArray()) {                 // a filter screen's choices: any of them
                    if (p.getValue().getAsJsonArray().size() > 0 && !anyOf(p.getValue().getAsJsonArray(), Store.text(row, name))) {
                        keep = false;
                        break;
                    }
                    continue;
                }
                String want = ex.param(name);
                if (want != null && !want.isEmpty() && !want.equals(Store.text(row, name))) {
                    keep = false;
                    break;
                }
            }
            if (keep && keyword != null) {
                boolean hit = false;
                for (String f : searchFields) {
                    String v = Store.text(row, f);
                    if (v != null && v.contains(keyword)) hit = true;
                }
                JsonObject labels = search.has("labels") ? search.getAsJsonObject("labels") : new JsonObject();
                for (Map.Entry<String, JsonElement> l : labels.entrySet()) {
                    if ("1".equals(Store.text(row, l.getKey())) && l.getValue().getAsString().contains(keyword)) hit = true;
                }
                keep = hit;
            }
            if (keep) out.add(row);
        }
        return out;
    }
}
