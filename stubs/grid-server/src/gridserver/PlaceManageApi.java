package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 场所采集/场所管理, 房屋 and 出租房 paths whose answer is computed from the store.
 * <ul>
 * <li>placeCommon/getAddField gives the form's fields of a category and sub type ("placeFields"); create,
 * update store the form with its grid's, types' and chosen fields' names (no empty 消防查验对象 text);
 * a new place waits for its audit (addAuditStatus "0", a "placeAudits" row that createAuditInfo shows).</li>
 * <li>Claims: placeCommon/flowInIds, flowInAndEdit put places into a grid (departmentId, its
 * name as areaName, out of the claim library: claimLevel ""); flowOutIds, flowOutAndEdit send
 * them to the library claimLevel names ("2" street, "1" county), out of their grid.</li>
 * <li>placeCommon/delete moves the place to "deletedPlaces" (reason, files, the user, the date)
 * with its "placeAudits" row: approved at once when the user holds del_places, else pending
 * (auditStatus "0"); placeDeleteList lists them (cigrole "sly": everyone's, else the user's);
 * getBack puts one back into "places", with the chosen safety check types.</li>
 * <li>A place's frequency settings (getPlaceDeptStting, "placeDeptSettings" by placeId), its
 * organization by residence code (getZzglId) and person by ID number (person/getPIdByIdNumber),
 * the events that involve it (firm/firmJcxxSjxxList), its coordinates (updatePlaceLatLong),
 * the filter's choices (phoneQuery: the categories, or one category's sub types, with numeric
 * keys) and whether the user works in a cooperating department ("coopDepts"): checkIfCooperative.</li>
 * <li>Houses: addHouseBaseInfo / editHouseBaseInfo store the form with the names of its codes,
 * the owner as yzName and its residents (pIds); a claim's dealFlag "1" moves the house into
 * flowInGid, "2" into the next library up. housePerson and familyPersonsSearch give "persons"
 * as residents; houseDetailInfo the house with residents, landlord and tenants of its rental;
 * outFlow, dataListInFlow and dataListOutFlow move houses between grids and libraries.</li>
 * <li>Rental houses: addRentalHouse / editRentalHouse store the form with the names of its
 * codes, the grid's name and the landlord's and tenants' names, cards and phones.</li>
 * </ul>
 */
final class PlaceManageApi {
    private static final String P = "/zhzlApp/place/placeCommon/";
    private static final String H = "/zhzlApp/realPerson/house/";
    private static final String R = "/zhzlApp/baseHouse/baseHouseRental/";
    private static final JsonObject DELETED = spec("{\"op\": \"list\", \"table\": \"deletedPlaces\","
            + " \"search\": {\"param\": \"keyword\", \"fields\": [\"placeName\", \"placeAddr\"]}}");
    private static final JsonObject MY_DELETED = spec("{\"op\": \"list\", \"table\": \"deletedPlaces\", \"owner\": \"deleteUserId\","
            + " \"search\": {\"param\": \"keyword\", \"fields\": [\"placeName\", \"placeAddr\"]}}");
    private static final JsonObject SETTINGS = spec("{\"op\": \"list\", \"table\": \"placeDeptSettings\"}");
    private static final JsonObject PERSONS = spec("{\"op\": \"list\", \"table\": \"persons\","
            + " \"search\": {\"param\": \"keyword\", \"fields\": [\"name\", \"cardNum\"]}}");
    private static final String[][] HOUSE_CODES = {{"qlxz", "qlxz"}, {"cqrzjType", "cqrzjType"}, {"useStatus", "houseUseStatus"}};
    private static final String[][] RENTAL_CODES = {{"leaseState", "leaseState"}, {"rentalHouseType", "rentalHouseType"},
            {"rentalHouseStructure", "rentalHouseStructure"}, {"leaseNature", "leaseNature"}, {"houseUse", "rentalHouseUse"}};
    private static final String[][] TENANT_CODES = {{"relationOwner", "ownerRelation"}, {"rentalUse", "tenantHouseUse"},
            {"tenantPersonType", "tenantPersonType"}};

    private PlaceManageApi() {
    }

    private static JsonObject spec(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    interface Change {
        void apply(Store store, JsonObject row);
    }

    static void register(GridServer s) {
        s.route(P + "getAddField", PlaceManageApi::fields);
        s.route(P + "create", (ex, srv) -> add(ex, srv, "places", (st, row) -> {
            place(st, row);
            JsonObject audit = new JsonObject();                  // 我的新增 shows it 待审核, with its 审核信息
            audit.addProperty("id", st.newId());
            audit.addProperty("placeId", Store.text(row, "id"));
            audit.addProperty("addAuditStatus", "0");
            audit.addProperty("addAuditSubmitDate", Store.text(row, "createDate"));
            audit.addProperty("addAuditSubmiter", Store.text(st.find("users", "userId", Store.text(row, "createUserId")), "userName"));
            st.insert("placeAudits", audit);
            row.addProperty("addAuditStatus", "0");
            row.addProperty("auditId", Store.text(audit, "id"));
        }));
        s.route(P + "update", (ex, srv) -> edit(ex, srv, "places", PlaceManageApi::place));
        s.route(P + "flowInIds", (ex, srv) -> each(ex, srv, "places", (st, row) -> claim(st, row, ex.param("gId"), "")));
        s.route(P + "flowOutIds", (ex, srv) -> each(ex, srv, "places", (st, row) -> claim(st, row, "", ex.param("claimLevel"))));
        s.route(P + "flowInAndEdit", (ex, srv) -> edit(ex, srv, "places", (st, row) -> {
            place(st, row);
            claim(st, row, ex.param("departmentId"), "");
        }));
        s.route(P + "flowOutAndEdit", (ex, srv) -> edit(ex, srv, "places", (st, row) -> {
            place(st, row);
            claim(st, row, "", ex.param("claimLevel"));
        }));
        s.route(P + "updatePlaceLatLong", (ex, srv) -> {
            if (ex.param("x") == null || ex.param("y") == null) return Envelope.fail("坐标不能为空");
            return edit(ex, srv, "places", PlaceManageApi::place);
        });
        s.route(P + "delete", PlaceManageApi::delete);
        s.route(P + "placeDeleteList", (ex, srv) -> GenericApi.handle(ex, srv, "sly".equals(ex.param("cigrole")) ? DELETED : MY_DELETED));
        s.route(P + "getBack", PlaceManageApi::getBack);
        s.route(P + "getPlaceDeptStting", (ex, srv) -> {
            ex.params.add("placeId", ex.params.remove("id"));
            return GenericApi.handle(ex, srv, SETTINGS);
        });
        s.route(P + "getZzglId", (ex, srv) -> {
            String code = ex.param("placeResidenceCode");
            JsonObject firm = srv.store().find("firms", "placeResidenceCode", code);
            JsonObject org = srv.store().find("organizations", "placeResidenceCode", code);
            if (firm == null && org == null) return Envelope.fail("当前系统未查询到该场所的组织信息");
            return Envelope.ok(idAndType(firm != null ? firm : org, firm != null ? "firm" : "social"));
        });
        s.route("/zhzlApp/person/getPIdByIdNumber", (ex, srv) -> {
            JsonObject p = srv.store().find("persons", "cardNum", ex.param("idNum"));
            if (p == null) return Envelope.fail("当前系统未查询到该负责人的人口信息");
            return Envelope.ok(idAndType(p, "户籍人口".equals(Store.text(p, "residentType")) ? "person" : "flow"));
        });
        s.route("/zhzlApp/firm/firmJcxxSjxxList", PlaceManageApi::placeEvents);
        s.route(P + "phoneQuery", PlaceManageApi::phoneQuery);
        s.route("/zhzlApp/place/safePlace/checkIfCooperative", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            boolean coop = false;
            for (JsonObject d : srv.store().findAll("coopDepts", "text", Store.text(user, "departName"))) {
                coop |= ex.param("category") == null || ex.param("category").equals(Store.text(d, "category"));
            }
            return Envelope.ok(new JsonPrimitive(coop ? "1" : "0"));
        });

        s.route(H + "addHouseBaseInfo", (ex, srv) -> add(ex, srv, "houses", PlaceManageApi::house));
        s.route(H + "editHouseBaseInfo", (ex, srv) -> edit(ex, srv, "houses", (st, row) -> {
            if ("1".equals(ex.param("dealFlag"))) houseFlow(st, row, ex.param("flowInGid"), "");
            else if ("2".equals(ex.param("dealFlag"))) houseFlow(st, row, "", up(ex.param("claimLevel")));
            else house(st, row);
        }));
        s.route(H + "outFlow", (ex, srv) -> edit(ex, srv, "houses", (st, row) -> houseFlow(st, row, ex.param("gId"), ex.param("gId") == null ? "2" : "")));
        s.route(H + "dataListInFlow", (ex, srv) -> flowed(each(ex, srv, "houses", (st, row) -> houseFlow(st, row, ex.param("gId"), "")), "认领成功"));
        s.route(H + "dataListOutFlow", (ex, srv) -> flowed(each(ex, srv, "houses", (st, row) -> houseFlow(st, row, "", up(ex.param("claimLevel")))), "流出成功"));
        s.route(H + "housePerson", (ex, srv) -> {
            JsonObject house = srv.store().find("houses", "id", ex.param("id"));
            if (house == null) return Envelope.fail("房屋不存在");
            JsonArray rows = residents(srv.store(), Store.text(house, "pIds"));
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("rows", rows);
            return Envelope.ok(data);
        });
        s.route(H + "familyPersonsSearch", (ex, srv) -> {
            JsonObject reply = GenericApi.handle(ex, srv, PERSONS);
            if (!reply.has("data")) return reply;
            JsonArray rows = new JsonArray();
            for (JsonElement p : reply.getAsJsonObject("data").getAsJsonArray("rows")) rows.add(resident(p.getAsJsonObject()));
            reply.getAsJsonObject("data").add("rows", rows);
            return reply;
        });
        s.route(H + "houseDetailInfo", PlaceManageApi::houseDetailInfo);

        s.route(R + "addRentalHouse", (ex, srv) -> add(ex, srv, "rentalHouses", PlaceManageApi::rental));
        s.route(R + "editRentalHouse", (ex, srv) -> edit(ex, srv, "rentalHouses", PlaceManageApi::rental));
    }

    private static JsonObject idAndType(JsonObject row, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(row, row.has("pId") ? "pId" : "id"));
        data.addProperty("type", type);
        return data;
    }

    /** Applies the change to each row of the comma-separated "ids". */
    private static JsonObject each(Exchange ex, GridServer srv, String table, Change change) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        int n = 0;
        synchronized (store) {
            for (String id : (ex.param("ids") != null ? ex.param("ids") : String.valueOf(ex.param("id"))).split(",")) {
                JsonObject row = store.find(table, "id", id.trim());
                if (row == null) continue;
                change.apply(store, row);
                n++;
            }
        }
        return n == 0 ? Envelope.fail("请选择记录") : Envelope.ok(new JsonPrimitive(n));
    }

    /** Merges the posted fields into the row of that id, then applies the change. */
    private static JsonObject edit(Exchange ex, GridServer srv, String table, Change change) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject row = store.find(table, "id", ex.param("id"));
            if (row == null) return Envelope.fail("记录不存在");
            for (java.util.Map.Entry<String, JsonElement> e : ex.params.entrySet()) row.add(e.getKey(), e.getValue().deepCopy());
            change.apply(store, row);
            return Envelope.ok(row.deepCopy());
        }
    }

    /** Stores the posted fields as a new row of the user's, completed by the change; the reply is the row. */
    static JsonObject add(Exchange ex, GridServer srv, String table, Change change) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject row = ex.params.deepCopy();
            row.addProperty("id", store.newId());
            row.addProperty("createUserId", Store.text(user, "userId"));
            row.addProperty("createDate", EventApi.now());
            change.apply(store, row);
            store.insert(table, row);
            return Envelope.ok(row.deepCopy());
        }
    }

    /**
     * The place form's fields ("placeFields") for the category placeTypeMax and the sub type placeType: those
     * of no category, and those of this category that name no sub type or this one. A sub type sent alone
     * (the form's 场所子类 picked) names its category.
     */
    private static JsonObject fields(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        String type = ex.param("placeType") == null ? "" : ex.param("placeType");
        String max = ex.param("placeTypeMax") == null ? "" : ex.param("placeTypeMax");
        synchronized (store) {
            for (JsonObject category : store.table("placeDomains")) {
                for (JsonObject t : store.findAll("domains", "domain", String.valueOf(Store.text(category, "subType")))) {
                    if (max.isEmpty() && Store.text(t, "value").equals(type)) max = Store.text(category, "value");
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject f : store.table("placeFields")) {
                if (f.has("placeTypeMax") && !max.equals(Store.text(f, "placeTypeMax"))
                        || f.has("placeType") && !type.equals(Store.text(f, "placeType"))) continue;
                out.add(f.deepCopy());
            }
            return Envelope.ok(out);
        }
    }

    /**
     * A place as the form posted it, with the names its lists and detail show: its grid's (areaName),
     * its category's and sub type's, and each chosen field's (refrigeratoryType → refrigeratoryTypeName);
     * a field of several choices (贮存形式, 贮存品种) is kept as the list of its values, as the detail reads it.
     * The form's empty 消防查验对象 text is no list of check objects.
     */
    private static void place(Store store, JsonObject place) {
        if (place.has("safeCheckObj") && !place.get("safeCheckObj").isJsonArray()) place.remove("safeCheckObj");
        for (JsonObject field : store.table("placeFields")) {
            String name = Store.text(field, "name");
            boolean varieties = "storageVariety".equals(Store.text(field, "domainKey"));
            boolean several = varieties || "select_multi".equals(Store.text(field, "type"));
            if (!place.has(name) || !place.get(name).isJsonPrimitive() || !field.has("domains") && !several) continue;
            List<JsonObject> choices = new ArrayList<>();
            if (field.has("domains")) for (JsonElement d : field.getAsJsonArray("domains")) choices.add(d.getAsJsonObject());
            for (JsonObject v : varieties ? store.findAll("domains", "domain", "storageVariety") : new ArrayList<JsonObject>()) {
                choices.add(v);
                choices.addAll(store.findAll("domains", "domain", String.valueOf(Store.text(v, "extra1"))));
            }
            JsonArray values = new JsonArray();
            List<String> texts = new ArrayList<>();
            for (String v : Store.text(place, name).split(",")) {
                for (JsonObject c : choices) {
                    if (!Store.text(c, "value").equals(v)) continue;
                    values.add(v);
                    texts.add(Store.text(c, "text"));
                }
            }
            if (several) place.add(name, values);
            if (!texts.isEmpty()) place.addProperty(name + "Name", String.join(",", texts));
        }
        if (place.has("placeChargeperson")) place.addProperty("personName", Store.text(place, "placeChargeperson")); // the event form's
        if (place.has("placePhone")) place.addProperty("phone", Store.text(place, "placePhone"));                      // place picker's row
        String grid = StatisticApi.nodeName(store.table("gridTree"), String.valueOf(Store.text(place, "departmentId")));
        if (grid != null) claim(store, place, Store.text(place, "departmentId"), Store.text(place, "claimLevel"));
        JsonObject category = store.find("placeDomains", "value", Store.text(place, "placeTypeMax"));
        if (category == null) return;
        place.addProperty("placeTypeMaxName", Store.text(category, "text"));
        for (JsonObject t : store.findAll("domains", "domain", Store.text(category, "subType"))) {
            if (Store.text(t, "value").equals(Store.text(place, "placeType"))) place.addProperty("placeTypeName", Store.text(t, "text"));
        }
    }

    private static void claim(Store store, JsonObject place, String gridId, String claimLevel) {
        String grid = gridId == null ? null : StatisticApi.nodeName(store.table("gridTree"), gridId);
        place.addProperty("departmentId", grid == null ? "" : gridId);
        place.addProperty("areaName", grid == null ? "" : grid);
        place.addProperty("displayName", grid == null ? "" : grid);
        place.addProperty("claimLevel", claimLevel == null ? "" : claimLevel);
    }

    private static JsonObject delete(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject place = store.find("places", "id", ex.param("id"));
            if (place == null) return Envelope.fail("场所不存在");
            boolean approved = Store.strings(user, "actionCodes").contains("del_places");
            String now = EventApi.now();
            store.table("places").remove(place);
            place.addProperty("auditStatus", approved ? "1" : "0");
            place.addProperty("auditDelReason", ex.param("auditDelReason"));
            if (ex.params.has("files")) place.add("files", ex.params.get("files"));
            place.addProperty("deleteUserId", Store.text(user, "userId"));
            place.addProperty("deleteDate", now);
            store.insert("deletedPlaces", place);
            store.delete("placeAudits", "placeId", Store.text(place, "id"));
            JsonObject audit = new JsonObject();
            audit.addProperty("id", store.newId());
            audit.addProperty("placeId", Store.text(place, "id"));
            audit.addProperty("auditStatus", approved ? "1" : "0");
            audit.addProperty("auditSubmitDate", now);
            audit.addProperty("auditSubmiter", Store.text(user, "userName"));
            audit.addProperty("auditDate", approved ? now : "");
            audit.addProperty("auditor", approved ? Store.text(user, "userName") : "");
            audit.addProperty("auditComment", ex.param("auditDelReason"));
            audit.addProperty("auditDelReason", ex.param("auditDelReason"));
            store.insert("placeAudits", audit);
            return Envelope.ok(null);
        }
    }

    private static JsonObject getBack(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject place = store.find("deletedPlaces", "id", ex.param("id"));
            if (place == null) return Envelope.fail("场所不存在");
            if (!"1".equals(Store.text(place, "auditStatus"))) return Envelope.fail("删除尚未审核通过");
            store.table("deletedPlaces").remove(place);
            for (String f : new String[]{"auditStatus", "auditDelReason", "files", "deleteUserId", "deleteDate"}) place.remove(f);
            if (ex.params.has("type") && ex.params.get("type").isJsonArray()) {
                StringBuilder types = new StringBuilder();
                for (JsonElement t : ex.params.getAsJsonArray("type")) types.append(types.length() > 0 ? "," : "").append(t.getAsString());
                place.addProperty("safetyCheckType", types.toString());
            }
            store.insert("places", place);
            return Envelope.ok(null);
        }
    }

    /** The stored events whose involved places hold the place fId: {total, rows [{EId, ENum, reportTime}]}. */
    private static JsonObject placeEvents(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        JsonArray rows = new JsonArray();
        synchronized (srv.store()) {
            for (JsonObject e : srv.store().table("events")) {
                boolean involved = false;
                if (e.has("involvedPlaces") && e.get("involvedPlaces").isJsonArray()) {
                    for (JsonElement p : e.getAsJsonArray("involvedPlaces")) {
                        involved |= p.isJsonObject() && String.valueOf(ex.param("fId")).equals(Store.text(p.getAsJsonObject(), "id"));
                    }
                }
                if (!involved || rows.size() >= ex.intParam("limit", 20)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("EId", Store.text(e, "id"));
                r.addProperty("ENum", Store.text(e, "no"));
                r.addProperty("reportTime", Store.text(e, "startDate"));
                rows.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(rows.size()));
        data.add("rows", rows);
        return Envelope.ok(data);
    }

    /** The filter's choices: the place categories ("placeDomains"), or one category's sub types, and the key attributes. */
    private static JsonObject phoneQuery(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        JsonObject category = store.find("placeDomains", "value", ex.param("placeTypeMax"));
        List<JsonObject> types = category == null ? store.table("placeDomains") : store.findAll("domains", "domain", Store.text(category, "subType"));
        JsonArray placeType = new JsonArray();
        for (JsonObject t : types) {
            JsonObject bean = new JsonObject();
            bean.addProperty("key", Integer.parseInt(Store.text(t, "value")));
            bean.addProperty("value", Store.text(t, "text"));
            placeType.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("placeType", placeType);
        data.add("placeTagtype", keyed(store, "placeTagtype"));
        data.add("placeKeyAttribute", keyed(store, "placeKeyAttribute"));
        return Envelope.ok(data);
    }

    private static JsonArray keyed(Store store, String domain) {
        JsonArray out = new JsonArray();
        for (JsonObject d : store.findAll("domains", "domain", domain)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("key", Store.text(d, "value"));
            bean.addProperty("value", Store.text(d, "text"));
            out.add(bean);
        }
        return out;
    }

    private static String up(String claimLevel) {
        return "3".equals(claimLevel) ? "2" : "1";
    }

    private static void houseFlow(Store store, JsonObject house, String gridId, String claimLevel) {
        house.addProperty("gId", gridId == null ? "" : gridId);
        house.addProperty("claimLevel", claimLevel);
        house(store, house);
    }

    private static JsonObject flowed(JsonObject reply, String message) {
        if (!reply.has("data")) return reply;
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        data.addProperty("validaionMessage", message);
        return Envelope.ok(data);
    }

    /** Names of the house form's codes, its grid and owner, as the list and detail read them. */
    private static void house(Store store, JsonObject house) {
        names(store, house, HOUSE_CODES, "Name");
        String grid = StatisticApi.nodeName(store.table("gridTree"), String.valueOf(Store.text(house, "gId")));
        house.addProperty("gName", grid == null ? "" : grid);
        house.addProperty("gridId", Store.text(house, "gId"));
        house.addProperty("gridName", grid == null ? "" : grid);
        house.addProperty("hId", Store.text(house, "id"));
        house.addProperty("houseAddr", Store.text(house, "addressDetail"));
        house.addProperty("yzName", Store.text(house, "cqrName"));
        house.addProperty("isDangerousName", "1".equals(Store.text(house, "isDangerous")) ? "是" : "否");
        house.addProperty("isRentalName", "1".equals(Store.text(house, "isRental")) ? "是" : "否");
        if (!house.has("claimLevel")) house.addProperty("claimLevel", "");         // in a grid, in no claim library
    }

    private static void rental(Store store, JsonObject rental) {
        names(store, rental, RENTAL_CODES, "DomainName");
        String grid = StatisticApi.nodeName(store.table("gridTree"), String.valueOf(Store.text(rental, "gridId")));
        rental.addProperty("gridName", grid == null ? "" : grid);
        rental.addProperty("isGroupName", "1".equals(Store.text(rental, "isGroup")) ? "是" : "否");
        JsonObject landlord = person(store, Store.text(rental, "leasePID"));
        rental.addProperty("leaseName", Store.text(landlord, "name"));
        rental.addProperty("leaseCardNum", Store.text(landlord, "cardNum"));
        rental.addProperty("leaseTel", phone(landlord));
        rental.addProperty("landlordName", Store.text(landlord, "name"));
        rental.addProperty("landlordPhone", phone(landlord));
        if (!rental.has("tenantInfo") || !rental.get("tenantInfo").isJsonArray()) rental.add("tenantInfo", new JsonArray());
        for (JsonElement e : rental.getAsJsonArray("tenantInfo")) {
            JsonObject tenant = e.getAsJsonObject();
            JsonObject p = person(store, Store.text(tenant, "personId"));
            tenant.addProperty("name", Store.text(p, "name"));
            tenant.addProperty("cardNum", Store.text(p, "cardNum"));
            tenant.addProperty("phone", phone(p));
            names(store, tenant, TENANT_CODES, "DomainName");
        }
        rental.addProperty("tenantNum", String.valueOf(rental.getAsJsonArray("tenantInfo").size()));
    }

    /** Sets field + suffix to the text of the field's code in its domain. */
    private static void names(Store store, JsonObject row, String[][] codes, String suffix) {
        for (String[] c : codes) {
            String text = null;
            for (JsonObject d : store.findAll("domains", "domain", c[1])) {
                if (String.valueOf(Store.text(row, c[0])).equals(Store.text(d, "value"))) text = Store.text(d, "text");
            }
            row.addProperty(c[0] + suffix, text == null ? "" : text);
        }
    }

    private static JsonObject person(Store store, String id) {
        JsonObject p = store.find("persons", "pId", id);
        return p != null ? p : store.find("persons", "id", id);
    }

    /** A person's phone: its own field, else the 联系方式 line of its profile text. */
    private static String phone(JsonObject p) {
        if (p == null) return null;
        if (p.has("phone")) return Store.text(p, "phone");
        if (p.has("text") && p.get("text").isJsonArray()) {
            for (JsonElement t : p.getAsJsonArray("text")) {
                if ("联系方式".equals(Store.text(t.getAsJsonObject(), "text"))) return Store.text(t.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    /** A person as the house screens read a resident. */
    private static JsonObject resident(JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.text(p, "pId"));
        r.addProperty("pId", Store.text(p, "pId"));
        r.addProperty("name", Store.text(p, "name"));
        r.addProperty("pName", Store.text(p, "name"));
        r.addProperty("cardNum", Store.text(p, "cardNum"));
        r.addProperty("phone", phone(p));
        r.addProperty("genderName", Store.text(p, "sex"));
        return r;
    }

    private static JsonArray residents(Store store, String pIds) {
        JsonArray rows = new JsonArray();
        for (String id : pIds == null ? new String[0] : pIds.split(",")) {
            JsonObject p = person(store, id.trim());
            if (p != null) rows.add(resident(p));
        }
        return rows;
    }

    private static JsonObject houseDetailInfo(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject house = store.find("houses", "id", ex.param("id"));
            if (house == null) return Envelope.fail("房屋不存在");
            JsonObject data = house.deepCopy();
            data.add("juzhu", residents(store, Store.text(house, "pIds")));
            List<String> landlords = new ArrayList<>(), tenants = new ArrayList<>();
            for (JsonObject r : store.findAll("rentalHouses", "houseId", Store.text(house, "id"))) {
                landlords.add(Store.text(r, "leasePID"));
                if (r.has("tenantInfo")) {
                    for (JsonElement t : r.getAsJsonArray("tenantInfo")) tenants.add(Store.text(t.getAsJsonObject(), "personId"));
                }
            }
            data.add("chuzu", residents(store, String.join(",", landlords)));
            data.add("chengzu", residents(store, String.join(",", tenants)));
            return Envelope.ok(data);
        }
    }
}
