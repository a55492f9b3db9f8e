package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工作台账 paths whose reply is not a plain row: ledgerInfo/getDep answers the root of
 * "ledgerOrgs" (nodes nested); ledgerCatalog/keyword the "keywords" of the "ledgerCatalogs" row of
 * a ledger book ("ledgerId"); system/queryDomains {name: [{text, value}]} for each of the
 * comma-separated "domainNames", from the "domains" rows of that domainName; ledgerInfo/createLedger
 * stores the posted ledger in "ledgers" with the creator, createDate and the names of its catalog
 * and department.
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
                for (JsonObject row : srv.store().findAll("domains", "domainName", name.trim())) {
                    JsonObject item = new JsonObject();
                    item.add("text", row.get("text"));
                    item.add("value", row.get("value"));
                    items.add(item);
                }
                data.add(name.trim(), items);
            }
            return Envelope.ok(data);
        };
        server.route("/zhzlApp/system/queryDomains", domains);
        server.route("/app/system/queryDomains", domains);
        server.route("/zhzlApp/ledger/ledgerInfo/createLedger", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            synchronized (store) {
                JsonObject row = ex.params.deepCopy();
                row.addProperty("id", store.newId());
                row.addProperty("createUserId", Store.text(user, "userId"));
                row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                row.addProperty("catalogName", catalogName(store.table("ledgerCatalogs"), Store.text(row, "catalogId")));
                for (JsonObject d : store.findAll("domains", "domainName", "ledgerDept")) {
                    if (Store.text(d, "value").equals(Store.text(row, "ledgerDept"))) row.add("depName", d.get("text"));
                }
                store.insert("ledgers", row);
                return Envelope.ok(row.deepCopy());
            }
        });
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
