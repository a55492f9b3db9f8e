package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台账 paths whose reply is not a plain row: ledgerInfo/getDep answers the root of
 * "ledgerOrgs" (nodes nested); ledgerCatalog/keyword the "keywords" of the "ledgerCatalogs" row of
 * a ledger book ("ledgerId"); /app/system/queryDomains (the filter screen's host path) as
 * DataCollectApi answers /zhzlApp/system/queryDomains, from the "domains" rows {domain, text, value}; ledgerInfo/createLedger
 * stores the posted ledger in "ledgers" with the creator, createDate, the names of its catalog
 * and department and, as depId, the creator's "ledgerOrgs" node (the user's ledgerDepId); ledgerInfo/queryList pages ("offset", "limit") over "ledgers" filtered by the
 * fields it names (ledgerId, catalogId, ledgerDept), depId with its scope ("" the org and those under it, "1" 本级, "2" 下级), "keyword" in name or content,
 * personOrFile contained, any of the "ledgerKeyword" list, ledgerDate / createDate within
 * ledgerDates..ledgerDatee / createDates..createDatee (yyyy-MM-dd).
 */
final class LedgerApi {
    private LedgerApi() {
    }

    static void register(GridServer server) {
        server.route("/zhzlApp/ledger/ledgerInfo/getDep", (ex, srv) -> srv.currentUser(ex) == null
                ? GridServer.tokenExpired() : Envelope.ok(GridServer.copy(srv.store().first("ledgerOrgs"))));
        GridServer.Handler keyword = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject book = srv.store().find("ledgerCatalogs", "ledgerId", ex.param("ledgerId"));
            return Envelope.ok(book != null && book.has("keywords") ? book.get("keywords").deepCopy() : new JsonArray());
        };
        server.route("/zhzlApp/ledger/ledgerCatalog/keyword", keyword);
        server.route("/app/ledger/ledgerCatalog/keyword", keyword);
        GridServer.Handler domains = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject data = new JsonObject();
            String names = ex.param("domainNames");
            for (String name : names == null ? new String[0] : names.split(",")) {
                JsonArray items = new JsonArray();
                for (JsonObject row : srv.store().findAll("domains", "domain", name.trim())) {
                    JsonObject item = new JsonObject();
                    item.add("text", row.get("text"));
                    item.add("value", row.get("value"));
                    items.add(item);
                }
                data.add(name.trim(), items);
            }
            return Envelope.ok(data);
        };
        server.route("/app/system/queryDomains", domains);
        server.route("/zhzlApp/ledger/ledgerInfo/queryList", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                return Envelope.ok(queryList(ex, srv.store()));
            }
        });
        server.route("/zhzlApp/ledger/ledgerInfo/createLedger", (ex, srv) -> PlaceManageApi.add(ex, srv, "ledgers", (store, row) -> {
            row.addProperty("catalogName", catalogName(store.table("ledgerCatalogs"), Store.text(row, "catalogId")));
            JsonObject user = store.find("users", "userId", Store.text(row, "createUserId"));
            if (user != null && user.has("ledgerDepId")) row.add("depId", user.get("ledgerDepId"));
            for (JsonObject d : store.findAll("domains", "domain", "ledgerDept")) {
                if (Store.text(d, "value").equals(Store.text(row, "ledgerDept"))) row.add("depName", d.get("text"));
            }
        }));
    }

    private static JsonObject queryList(Exchange ex, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        List<String> deps = ex.param("depId") == null ? null : orgs(store.table("ledgerOrgs"), ex.param("depId"), ex.param("scope"));
        for (JsonObject row : store.table("ledgers")) {
            boolean keep = deps == null || !row.has("depId") || deps.contains(Store.text(row, "depId"));
            for (String f : new String[]{"ledgerId", "catalogId", "ledgerDept"}) {
                if (ex.param(f) != null && row.has(f) && !ex.param(f).equals(Store.text(row, f))) keep = false;
            }
            keep &= contains(row, ex.param("keyword"), "ledgerName", "mainContent")
                    && contains(row, ex.param("personOrFile"), "personOrFile")
                    && within(Store.text(row, "ledgerDate"), ex.param("ledgerDates"), ex.param("ledgerDatee"))
                    && within(Store.text(row, "createDate"), ex.param("createDates"), ex.param("createDatee"));
            if (ex.params.has("ledgerKeyword") && ex.params.get("ledgerKeyword").isJsonArray()) {
                boolean any = false;
                for (JsonElement k : ex.params.getAsJsonArray("ledgerKeyword")) any |= contains(row, k.getAsString(), "ledgerKeyword");
                keep &= any;
            }
            if (keep) rows.add(row);
        }
        int from = Math.min(rows.size(), ex.intParam("offset", 0));
        int to = Math.min(rows.size(), from + ex.intParam("limit", 10));
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) page.add(row.deepCopy());
        JsonObject data = new JsonObject();
        data.add("rows", page);
        data.addProperty("total", rows.size());
        return data;
    }

    /** The "ledgerOrgs" ids that depId stands for by scope: "1" 本级 the org, "2" 下级 the orgs under it, else both. */
    private static List<String> orgs(Iterable<?> nodes, String id, String scope) {
        List<String> out = new ArrayList<>();
        JsonObject node = org(nodes, id);
        if (node == null || !"2".equals(scope)) out.add(id);
        if (node != null && !"1".equals(scope)) under(node, out);
        return out;
    }

    private static JsonObject org(Iterable<?> nodes, String id) {
        for (Object o : nodes) {
            JsonObject n = ((JsonElement) o).getAsJsonObject();
            JsonObject hit = id.equals(Store.text(n, "id")) ? n : n.has("nodes") ? org(n.getAsJsonArray("nodes"), id) : null;
            if (hit != null) return hit;
        }
        return null;
    }

    private static void under(JsonObject node, List<String> out) {
        if (!node.has("nodes")) return;
        for (JsonElement child : node.getAsJsonArray("nodes")) {
            out.add(Store.text(child.getAsJsonObject(), "id"));
            under(child.getAsJsonObject(), out);
        }
    }

    static boolean contains(JsonObject row, String text, String... fields) {
        if (text == null) return true;
        for (String f : fields) {
            String v = Store.text(row, f);
            if (v != null && v.contains(text)) return true;
        }
        return false;
    }

    static boolean within(String date, String from, String to) {
        if (from == null && to == null) return true;
        if (date == null || date.length() < 10) return false;
        String d = date.substring(0, 10);
        return (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
    }

    private static String catalogName(Iterable<?> catalogs, String id) {
        for (Object o : catalogs) {
            JsonObject c = ((JsonElement) o).getAsJsonObject();
            if (id != null && id.equals(Store.text(c, "ledgerId"))) return Store.text(c, "ledgerName");
            if (c.has("subObj")) {
                String n = catalogName(c.getAsJsonArray("subObj"), id);
                if (n != null) return n;
            }
        }
        return null;
    }
}
