package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


/**
 * Data collection (数据采集). system/queryDomains?domainNames=a,b: {"a": [{text, value}], ...} from
 * the "domains" table (rows {domain, text, value[, extra1: the domain of its children]}). firm/checkGtgsh: the firm of that uscc, or
 * null when it is new. firm/createGtgsh: a new firm (uscc and firmName required, uscc unique) into
 * "firms"; the data is its id (uploads: common/uploadFile in EventApi). firm/editBaseInfo: the posted fields (a claim's dealFlag, flowInGid) merged into
 * the firm of that id, a claim (dealFlag "1") moving it into the grid flowInGid; the data is the id. firm/claimDataList: the firms to claim (a claimLevel), paged as a data.json "list"
 * route, without "errMsg" on success (its client reads any errMsg as a failure). check/createFamilyCheck (村户走访): the visit into
 * "familyChecks" with the user as createUser, its type name and the time.
 */
final class DataCollectApi {
    private DataCollectApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/system/queryDomains", (ex, srv) -> {
            JsonObject data = new JsonObject();
            String names = ex.param("domainNames");
            for (String name : names == null ? new String[0] : names.split(",")) {
                JsonArray values = new JsonArray();
                for (JsonObject row : srv.store().findAll("domains", "domain", name.trim())) {
                    JsonObject v = new JsonObject();
                    v.add("text", row.get("text"));
                    v.add("value", row.get("value"));
                    if (row.has("extra1")) v.add("extra1", row.get("extra1"));
                    values.add(v);
                }
                data.add(name.trim(), values);
            }
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/firm/checkGtgsh", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject firm = srv.store().find("firms", "uscc", ex.param("uscc"));
            return Envelope.ok(firm == null ? null : firm.deepCopy());
        });
        s.route("/zhzlApp/firm/createGtgsh", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String uscc = ex.param("uscc"), name = ex.param("firmName");
            if (uscc == null || name == null) return Envelope.fail("统一社会信用代码和组织名称不能为空");
            if (srv.store().find("firms", "uscc", uscc) != null) return Envelope.fail("该组织已存在");
            JsonObject row = ex.params.deepCopy();
            row.addProperty("id", srv.store().newId());
            row.addProperty("name", name);
            row.addProperty("gId", ex.param("gridding"));
            row.addProperty("createUserId", Store.text(user, "userId"));
            srv.store().insert("firms", row);
            return Envelope.ok(new JsonPrimitive(Store.text(row, "id")));
        });
        s.route("/zhzlApp/firm/editBaseInfo", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject firm = srv.store().find("firms", "id", ex.param("id"));
            if (firm == null) return Envelope.fail("记录不存在");
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : ex.params.entrySet()) {
                if (!e.getKey().equals("id")) firm.add(e.getKey(), e.getValue().deepCopy());
            }
            if ("1".equals(ex.param("dealFlag"))) OrganizationApi.flowIn(srv.store(), firm, ex.param("flowInGid"));
            return Envelope.ok(new JsonPrimitive(Store.text(firm, "id")));
        });
        JsonObject claimList = new com.google.gson.JsonParser().parse(
                "{\"op\": \"list\", \"table\": \"firms\", \"unless\": {\"claimLevel\": \"\"}, \"search\": {\"param\": \"keyword\", \"fields\": [\"firmName\", \"uscc\"]}}").getAsJsonObject();
        s.route("/zhzlApp/firm/claimDataList", (ex, srv) -> {
            JsonObject reply = GenericApi.handle(ex, srv, claimList);
            if ("".equals(Store.text(reply, "errMsg"))) reply.remove("errMsg");
            return reply;
        });
        s.route("/zhzlApp/check/createFamilyCheck", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("familyId") == null || ex.param("description") == null) return Envelope.fail("户主和走访内容不能为空");
            JsonObject row = ex.params.deepCopy();
            row.addProperty("id", srv.store().newId());
            row.addProperty("typeName", ex.param("type") != null ? ex.param("type") : ex.param("typeMax"));
            row.addProperty("finishTime", EventApi.now());
            row.addProperty("createUser", Store.text(user, "userName"));
            row.addProperty("createUserId", Store.text(user, "userId"));
            srv.store().insert("familyChecks", row);
            return Envelope.ok(null);
        });
    }
}
