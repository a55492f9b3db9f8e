package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Social organisations and firms (组织采集, 组织管理). organization/checkOrgCreate: the organisation of that
 * uscc, or null when it is new. orgCreate / orgUpdate: the posted fields that hold a value (the
 * detail reads numbers, which an empty text is not) into "organizations", name from orgName; data
 * the id; a claim (dealFlag "1") moves the row into the grid flowInGid, dealFlag "2" flows it out.
 * organization/list and baseInfo: as data.json list / detail routes, with the orgtype domain's text
 * for the stored code orgType, the filter's dept matched against executiveDept, gId a grid or a
 * street's grids, regDates / regDatee a range of regDate, and without the rows flowed out (dealFlag
 * "2", as firm/list). firm|organization dataListInFlow / dataListOutFlow: the comma-separated ids
 * of a claim list flowed into gId or out one claim level up, data {isValid, validaionMessage}.
 * firm/outFlow (fId) and organization/outFlow (oId): dealFlag "2", outFlowDate and, with placeFlag
 * "1", the grid flowOutGid. organization/getDeptList: the executiveDept values met.
 * person/unfocus: isSubscribe "0" on the person (id or pId), firm or organisation of that id.
 */
final class OrganizationApi {
    static final JsonObject LIST = new JsonParser().parse("{\"op\": \"list\", \"table\": \"organizations\","
            + " \"unless\": {\"dealFlag\": \"2\"}, \"search\": {\"param\": \"name\", \"fields\": [\"orgName\"]}, \"match\": {\"gId\": {\"op\": \"within\"},"
            + " \"regDates\": {\"field\": \"regDate\", \"op\": \"min\"}, \"regDatee\": {\"field\": \"regDate\", \"op\": \"max\"}}}").getAsJsonObject();
    private static final JsonObject DETAIL = new JsonParser().parse(
            "{\"op\": \"detail\", \"table\": \"organizations\", \"idParam\": \"oId\"}").getAsJsonObject();

    private OrganizationApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/organization/list", (ex, srv) -> {
            JsonElement dept = ex.params.remove("dept");
            if (dept != null) ex.params.add("executiveDept", dept);
            JsonObject reply = GenericApi.handle(ex, srv, LIST);
            if (!reply.has("data")) return reply;
            for (JsonElement row : reply.getAsJsonObject("data").getAsJsonArray("rows")) typeName(srv.store(), row.getAsJsonObject());
            return reply;
        });
        s.route("/zhzlApp/organization/baseInfo", (ex, srv) -> {
            JsonObject reply = GenericApi.handle(ex, srv, DETAIL);
            if (reply.has("data")) typeName(srv.store(), reply.getAsJsonObject("data"));
            return reply;
        });
        s.route("/zhzlApp/organization/checkOrgCreate", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject org = srv.store().find("organizations", "uscc", ex.param("uscc"));
            return Envelope.ok(org == null ? null : org.deepCopy());
        });
        s.route("/zhzlApp/organization/orgCreate", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("uscc") == null || ex.param("orgName") == null) return Envelope.fail("统一社会信用代码和组织名称不能为空");
            Store store = srv.store();
            synchronized (store) {
                if (store.find("organizations", "uscc", ex.param("uscc")) != null) return Envelope.fail("该组织已存在");
                JsonObject row = new JsonObject();
                row.addProperty("id", store.newId());
                row.addProperty("createUserId", Store.text(user, "userId"));
                merge(store, row, ex.params);
                store.insert("organizations", row);
                return Envelope.ok(row.get("id"));
            }
        });
        s.route("/zhzlApp/organization/orgUpdate", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                JsonObject row = srv.store().find("organizations", "id", ex.param("id"));
                if (row == null) return Envelope.fail("记录不存在");
                merge(srv.store(), row, ex.params);
                return Envelope.ok(row.get("id"));
            }
        });
        for (String table : new String[]{"firms", "organizations"}) {
            String path = "/zhzlApp/" + (table.equals("firms") ? "firm" : "organization");
            s.route(path + "/dataListInFlow", claim(table, true));
            s.route(path + "/dataListOutFlow", claim(table, false));
            s.route(path + "/outFlow", outFlow(table, table.equals("firms") ? "fId" : "oId"));
        }
        s.route("/zhzlApp/organization/getDeptList", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<String> depts = new ArrayList<>();
            JsonArray out = new JsonArray();
            synchronized (srv.store()) {
                for (JsonObject row : srv.store().table("organizations")) {
                    String dept = Store.text(row, "executiveDept");
                    if (dept == null || depts.contains(dept)) continue;
                    depts.add(dept);
                    JsonObject d = new JsonObject();
                    d.addProperty("executiveDept", dept);
                    d.addProperty("RN", depts.size());
                    out.add(d);
                }
            }
            return Envelope.ok(out);
        });
        s.route("/zhzlApp/person/unfocus", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                for (String table : new String[]{"persons", "firms", "organizations"}) {
                    JsonObject row = srv.store().find(table, "id", ex.param("id"));
                    if (row == null) row = srv.store().find(table, "pId", ex.param("id"));
                    if (row == null) continue;
                    row.addProperty("isSubscribe", "0");
                    return Envelope.ok(null);
                }
            }
            return Envelope.fail("记录不存在");
        });
    }

    private static GridServer.Handler claim(String table, boolean in) {
        return (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            int done = 0;
            synchronized (srv.store()) {
                for (String id : String.valueOf(ex.param("id")).split(",")) {
                    JsonObject row = srv.store().find(table, "id", id.trim());
                    if (row == null) continue;
                    if (in) {
                        flowIn(srv.store(), row, ex.param("gId"));
                    } else {
                        row.addProperty("dealFlag", "2");
                        String level = ex.param("claimLevel");
                        if (level != null && level.matches("[2-9]")) row.addProperty("claimLevel", String.valueOf(Integer.parseInt(level) - 1));
                    }
                    done++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isValid", done > 0);
            data.addProperty("validaionMessage", done > 0 ? "操作成功" : "请选择要操作的数据");
            return Envelope.ok(data);
        };
    }

    private static GridServer.Handler outFlow(String table, String idParam) {
        return (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                JsonObject row = srv.store().find(table, "id", ex.param(idParam));
                if (row == null) return Envelope.fail("记录不存在");
                row.addProperty("dealFlag", "2");
                row.addProperty("outFlowDate", ex.param("outFlowDate"));
                if ("1".equals(ex.param("placeFlag"))) row.addProperty("flowOutGid", ex.param("gId"));
                return Envelope.ok(null);
            }
        };
    }

    private static void merge(Store store, JsonObject row, JsonObject params) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            JsonElement v = e.getValue();
            if (!e.getKey().equals("id") && !v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty())) row.add(e.getKey(), v.deepCopy());
        }
        row.add("name", row.get("orgName"));
        if ("1".equals(Store.text(params, "dealFlag"))) flowIn(store, row, Store.text(params, "flowInGid"));
    }

    /** A claimed row: in the grid gId, under that grid's name, out of the claim pool (claimLevel ""). */
    static void flowIn(Store store, JsonObject row, String gId) {
        JsonObject grid = gId == null ? null : StatisticApi.node(store.table("gridTree"), gId);
        row.addProperty("dealFlag", "1");
        row.addProperty("flowInGid", gId);
        if (grid == null) return;
        row.addProperty("claimLevel", "");
        row.addProperty("gId", gId);
        row.add("gridding", grid.get("name"));
    }

    private static void typeName(Store store, JsonObject row) {
        for (JsonObject d : store.findAll("domains", "domain", "orgtype")) {
            if (d.get("value").getAsString().equals(Store.text(row, "orgType"))) row.add("orgType", d.get("text"));
        }
    }
}
