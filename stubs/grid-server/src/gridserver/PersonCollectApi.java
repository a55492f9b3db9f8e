package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 人口数据采集, 人员走访 and 村户走访. The people registered here are rows of "persons" (residentType 户籍人口,
 * 流动人口 or 境外人口; codes as the forms send them, with the list and detail fields of the seeded rows:
 * sex, age, actualAddr, RAddr, gridName, profile, text). A person moved out (流出) waits in a claim pool
 * ("claimLevel" 3 乡镇, 2 县级, 1 市级, without a grid) until a grid claims it. Regions ("regions" by pid),
 * addresses ("addresses"), village visits ("familyChecks") and people visits ("visits") are computed from the
 * store; //ocr/doRecon answers that no card can be read (no OCR service here).
 */
final class PersonCollectApi {
    /** label, code, field, domain: the form rows of familyPersonDataInfo / flowPersonDataInfo. */
    private static final String[][] FORM = {
            {"公民身份号码：", "cardNum", null}, {"联系方式：", "phone", null}, {"所属网格：", "gId", "#grid"},
            {"民族：", "nation", "nation"}, {"住所类型：", "placeType", "placeType"},
            {"政治面貌：", "politicalStatus", "politicalStatus"}, {"婚姻状况：", "maritalStatus", "maritalStatus"},
            {"学历：", "education", "education"}, {"健康状况：", "healthCondition", "healthCondition"},
            {"从事职业：", "job", "job"}, {"流入原因：", "flowReason", "flowReason"}, {"流入时间：", "flowDate", null},
            {"户籍门(楼)详址：", "dAddr", null}, {"户籍地所在区县：", "domicile", null}, {"户籍地所在区县编码：", "domicileCode", null},
            {"出生日期：", "birthDate", null}, {"是否常住：", "resident", "yesOrNo"}, {"工作单位：", "workPlace", null},
            {"服务处所：", "sPlace", null}, {"父亲姓名：", "fName", null}, {"父身份证号：", "fCardNum", null},
            {"母亲姓名：", "mName", null}, {"母身份证号：", "mCardNum", null}, {"配偶姓名：", "sName", null},
            {"爱人身份证号：", "sCardNum", null}, {"户别：", "houseHold", "houseHold"},
            {"户籍属性：", "accountAttribute", "accountAttribute"}, {"是否本地户籍：", "isLocalCom", "yesOrNo"},
            {"是否本地居住：", "isLocalLive", "yesOrNo"}, {"居住时间：", "liveTime", "liveTime"},
            {"订阅：", "isSubscribe", "yesOrNo"}, {"与户主关系：", "relation", "familyRelation"},
            {"户主姓名：", "familyName", null}, {"现居住地社区(村)：", "country", null}, {"街路巷：", "street", null},
            {"常住户口省县：", "provinceCity", null}, {"常住户口省县编码：", "provinceCityCode", null},
            {"单位负责人：", "dwzrmc", null}, {"单位地址：", "dwdz", null}, {"单位联系方式：", "dwlxfs", null}};
    private static final String[] LEVEL_NAMES = {"province", "city", "area"};

    private PersonCollectApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp//ocr/doRecon", (ex, srv) -> Envelope.fail("未能识别身份证，请手动填写"));
        s.route("/zhzlApp/sptPerson/checkDJNum", PersonCollectApi::checkCard);
        String[] levels = {"getProvinces", "getCities", "getAreas"};
        for (int i = 0; i < levels.length; i++) {
            final int level = i;
            s.route("/zhzlApp/person/" + levels[i], (ex, srv) -> regions(ex, srv, level));
        }
        s.route("/zhzlApp/person/getCityByCard", (ex, srv) -> {
            String card = ex.param("cardNum");
            String city = card == null || card.length() < 6 ? null : regionPath(srv.store(), card.substring(0, 6));
            if (city == null) return Envelope.fail("未找到该身份证号的户籍地");
            JsonObject data = new JsonObject();
            data.addProperty("city", city);
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/person/addFamilyPerson", (ex, srv) -> add(ex, srv, "户籍人口"));
        s.route("/zhzlApp/person/addFlowPerson", (ex, srv) -> add(ex, srv, "流动人口"));
        s.route("/zhzlApp/person/addForeign", (ex, srv) -> add(ex, srv, "境外人口"));
        s.route("/zhzlApp/person/updatePersonBaseInfo", PersonCollectApi::update);
        s.route("/zhzlApp/person/updateFlowPerson", PersonCollectApi::update);
        s.route("/zhzlApp/person/updateForeign", PersonCollectApi::update);
        s.route("/zhzlApp/person/familyPersonDataInfo", PersonCollectApi::formDetail);
        s.route("/zhzlApp/person/flowPersonDataInfo", PersonCollectApi::formDetail);
        s.route("/zhzlApp/person/familyPersonDataList", PersonCollectApi::dataList);
        s.route("/zhzlApp/person/outFamilyPerson", (ex, srv) -> move(ex, srv, false));
        s.route("/zhzlApp/person/claimPersons", (ex, srv) -> move(ex, srv, true));
        s.route("/zhzlApp/person/detailByCardNum", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject p = srv.store().find("persons", "cardNum", ex.param("cardNum"));
            if (p == null) return Envelope.fail("人口库中未找到该人员，请先登记人口信息");
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (e.getValue().isJsonPrimitive()) data.add(e.getKey(), e.getValue());
            }
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/addressBank/addressBank/queryAddress", (ex, srv) -> {
            for (String near : new String[]{"longitude", "latitude", "csys"}) ex.params.remove(near);
            return GenericApi.handle(ex, srv, spec("{\"table\": \"addresses\", \"search\": {\"param\": \"keyword\", \"fields\": [\"address\"]}}"));
        });
        s.route("/zhzlApp/addressBank/addressBank/addAddress", PersonCollectApi::saveAddress);
        s.route("/zhzlApp/addressBank/addressBank/updateAddress", PersonCollectApi::saveAddress);
        s.route("/zhzlApp/person/applyChangePerson", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("cardNum") == null || ex.param("changeGrid") == null) return Envelope.fail("请选择网格");
            JsonObject row = ex.params.deepCopy();
            row.addProperty("id", srv.store().newId());
            row.addProperty("gridName", StatisticApi.nodeName(srv.store().table("gridTree"), ex.param("changeGrid")));
            row.addProperty("applyUserId", Store.text(user, "userId"));
            row.addProperty("applyTime", EventApi.now());
            srv.store().insert("gridChanges", row);
            return Envelope.ok(new JsonPrimitive("变更申请已提交，等待" + Store.text(row, "gridName") + "审核"));
        });
        visits(s);
    }

    static JsonObject spec(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    // ---- 验证: an existing person (personType 1 户籍, 2 流动) or a new one, whose number must be well formed ----

    private static JsonObject checkCard(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        String card = ex.param("cardNum"), name = ex.param("name");
        if (card == null || name == null) return Envelope.fail("请填写身份证号码和姓名");
        card = card.toUpperCase();
        Store store = srv.store();
        synchronized (store) {
            JsonObject p = store.find("persons", "cardNum", card);
            JsonObject data = new JsonObject();
            if (p == null) {
                if (!validCard(card)) return Envelope.fail("公民身份号码有误，请核对");
                data.addProperty("cardNum", card);
                data.addProperty("name", name);
                data.addProperty("birthDate", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
                data.addProperty("personType", "0");
                return Envelope.ok(data);
            }
            if (!name.equals(Store.text(p, "name"))) return Envelope.fail("姓名与公民身份号码不一致");
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (e.getValue().isJsonPrimitive()) data.add(e.getKey(), e.getValue());
            }
            data.addProperty("address", Store.text(p, "actualAddr"));
            data.addProperty("personType", "流动人口".equals(Store.text(p, "residentType")) ? "2" : "1");
            return Envelope.ok(data);
        }
    }

    /** 18 digits (the last may be X) whose check digit is right, or 15 digits. */
    static boolean validCard(String card) {
        if (card.matches("\\d{15}")) return true;
        if (!card.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    // ---- regions: province / city / area pickers ----

    private static JsonObject regions(Exchange ex, GridServer srv, int level) {
        String pid = ex.param("id");
        JsonArray out = new JsonArray();
        for (JsonObject r : srv.store().table("regions")) {
            String p = Store.text(r, "pid");
            if (pid == null ? p != null && !p.isEmpty() : !pid.equals(p)) continue;
            JsonObject item = new JsonObject();
            item.add(LEVEL_NAMES[level], r.get("name"));
            item.add(LEVEL_NAMES[level] + "Id", r.get("id"));
            out.add(item);
        }
        return Envelope.ok(out);
    }

    /** "浙江省杭州市上城区" for the region code, or null. */
    private static String regionPath(Store store, String code) {
        JsonObject r = store.find("regions", "id", code);
        if (r == null) return null;
        String parent = Store.text(r, "pid");
        String above = parent == null || parent.isEmpty() ? "" : regionPath(store, parent);
        return (above == null ? "" : above) + Store.text(r, "name");
    }

    // ---- register, edit, list, move out, claim ----

    private static JsonObject add(Exchange ex, GridServer srv, String residentType) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String card = ex.param("cardNum");
        if (card == null || ex.param("name") == null) return Envelope.fail("姓名和证件号码不能为空");
        Store store = srv.store();
        synchronized (store) {
            JsonObject known = store.find("persons", "cardNum", card);
            if (known != null) {
                String grid = Store.text(known, "gridName"), dept = Store.text(user, "departName");
                if (known.get("claimLevel") == null && grid != null && dept != null && grid.startsWith(dept)) {   // in the user's grids: its form saved
                    merge(known, ex.params);
                    describe(store, known);
                    return Envelope.ok(result(true, "保存成功", null, null, Store.text(known, "id")));
                }
                String message = "该人员已在" + (grid == null || grid.isEmpty() ? "认领库" : grid) + "登记";
                return Envelope.ok(result(false, message, "001", grid, null));
            }
            JsonObject p = ex.params.deepCopy();
            p.remove("type");
            String id = store.newId();
            p.addProperty("id", id);
            p.addProperty("pId", id);
            p.addProperty("residentType", residentType);
            p.addProperty("createUserId", Store.text(user, "userId"));
            p.addProperty("createUser", Store.text(user, "userName"));   // 采集人
            p.addProperty("createDate", EventApi.now());
            describe(store, p);
            store.insert("persons", p);
            return Envelope.ok(result(true, "新增成功", null, null, id));
        }
    }

    /** The posted fields merged into the person; type "2" (接受认领) also takes it out of the claim pool. */
    private static JsonObject update(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        synchronized (store) {
            JsonObject p = store.find("persons", "id", ex.param("id"));
            if (p == null) return Envelope.fail("人员不存在");
            merge(p, ex.params);
            if ("2".equals(ex.param("type")) && ex.param("gId") != null) p.remove("claimLevel");
            describe(store, p);
            return Envelope.ok(result(true, "保存成功", null, null, Store.text(p, "id")));
        }
    }

    /** The posted form's fields (all but type and id) into the person. */
    private static void merge(JsonObject person, JsonObject params) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!e.getKey().equals("type") && !e.getKey().equals("id")) person.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** Success bean: isValid, validaionMessage, errorCode ("001": registered in another grid), deptName, id. */
    private static JsonObject result(boolean valid, String message, String code, String dept, String id) {
        JsonObject r = new JsonObject();
        r.addProperty("isValid", valid);
        r.addProperty("validaionMessage", message);
        r.addProperty("errorCode", code);
        r.addProperty("deptName", dept);
        r.addProperty("id", id);
        return r;
    }

    /**
     * type "1" (核对): the people of personType (1 户籍, 2 流动) in the user's grids; type "2" (认领): those
     * waiting at claimLevel ("" = 2 县级). Searched by name or card number, paged by offset and limit.
     */
    private static JsonObject dataList(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String residentType = "2".equals(ex.param("personType")) ? "流动人口" : "户籍人口";
        boolean claim = "2".equals(ex.param("type"));
        String level = ex.param("claimLevel") == null ? "2" : ex.param("claimLevel");
        String dept = Store.text(user, "departName"), keyword = ex.param("keyword");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (srv.store()) {
            for (JsonObject p : srv.store().table("persons")) {
                String grid = Store.text(p, "gridName"), pool = Store.text(p, "claimLevel");
                boolean mine = claim ? level.equals(pool) : pool == null && grid != null && dept != null && grid.startsWith(dept);
                if (!mine || !residentType.equals(Store.text(p, "residentType"))) continue;
                if (keyword != null && !(Store.text(p, "name") + Store.text(p, "cardNum")).contains(keyword)) continue;
                JsonObject row = new JsonObject();
                row.add("id", p.get("id"));
                JsonArray text = new JsonArray();
                text.add(entry("姓名：", Store.text(p, "name"), null));
                text.add(entry("公民身份号码：", Store.text(p, "cardNum"), null));
                text.add(entry("现住地：", Store.text(p, "actualAddr"), null));
                row.add("text", text);
                rows.add(row);
            }
        }
        return page(ex, rows);
    }

    /** {rows, total}, offset and limit as BaseListFragment sends them. */
    static JsonObject page(Exchange ex, List<JsonObject> rows) {
        int from = Math.min(rows.size(), Math.max(0, ex.intParam("offset", 0)));
        int to = Math.min(rows.size(), from + Math.max(1, ex.intParam("limit", 10)));
        JsonObject data = new JsonObject();
        data.add("rows", MainApi.array(rows.subList(from, to)));
        data.addProperty("total", rows.size());
        return Envelope.ok(data);
    }

    /**
     * 流出 (claim false): the people ("a,b,") leave their grid for the 乡镇 pool, or from a pool (claimLevel)
     * go up a level; 认领 (claim true): the people of the pool join the grid gId.
     */
    private static JsonObject move(Exchange ex, GridServer srv, boolean claim) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        String ids = ex.param("id"), from = ex.param("claimLevel"), grid = ex.param("gId");
        if (ids == null || ids.replace(",", "").trim().isEmpty()) return Envelope.ok(result(false, "请选择人员", null, null, null));
        if (claim && grid == null) return Envelope.ok(result(false, "请选择网格", null, null, null));
        if (!claim && "1".equals(from)) return Envelope.ok(result(false, "已在市级认领库，不能再流出", null, null, null));
        Store store = srv.store();
        int moved = 0;
        synchronized (store) {
            for (String id : ids.split(",")) {
                JsonObject p = store.find("persons", "id", id.trim());
                if (p == null) continue;
                if (claim) {
                    p.remove("claimLevel");
                    p.addProperty("gId", grid);
                } else {
                    p.addProperty("claimLevel", from == null ? "3" : String.valueOf(Integer.parseInt(from) - 1));
                    p.addProperty("gId", "");
                }
                describe(store, p);
                moved++;
            }
        }
        if (moved == 0) return Envelope.ok(result(false, "人员不存在", null, null, null));
        return Envelope.ok(result(true, (claim ? "认领成功" : "流出成功") + "，共" + moved + "人", null, null, null));
    }

    // ---- what the lists and details show ----

    /** The derived fields every people list and detail shows, from the codes stored. */
    static void describe(Store store, JsonObject p) {
        for (String list : new String[]{"coResident", "carryChild"}) {         // the flow form sends their text when it has no rows
            if (p.has(list) && !p.get(list).isJsonArray()) p.remove(list);
        }
        boolean foreign = "境外人口".equals(Store.text(p, "residentType"));
        String gId = Store.text(p, "gId");
        if (gId != null) p.addProperty("gridName", gId.isEmpty() ? "" : StatisticApi.nodeName(store.table("gridTree"), gId));
        JsonObject address = store.find("addresses", "id", Store.text(p, "actualAddrId"));
        if (address != null) p.add("actualAddr", address.get("address"));
        if (p.has("dAddr")) p.add("RAddr", p.get("dAddr"));
        if (p.has("gender")) p.addProperty("sex", domainText(store, "gender", Store.text(p, "gender")));
        String birth = Store.text(p, "birthDate");
        if (birth != null && birth.matches("\\d{4}-.*")) {
            p.addProperty("age", String.valueOf(Integer.parseInt(EventApi.now().substring(0, 4)) - Integer.parseInt(birth.substring(0, 4))));
        }
        JsonObject profile = p.has("profile") ? p.getAsJsonObject("profile") : new JsonObject();
        String[] shown = {"name", "name", "gender", "sex", "birthday", "birthDate", "RAddr", "RAddr",
                "actualAddr", "actualAddr", "actualAddrId", "actualAddrId", "gId", "gId"};
        for (int i = 0; i < shown.length; i += 2) {
            if (p.has(shown[i + 1])) profile.add(shown[i], p.get(shown[i + 1]));
        }
        p.add("profile", profile);
        JsonArray text = p.has("text") ? p.getAsJsonArray("text") : new JsonArray();
        if (foreign) {
            put(text, "姓名:", "name", Store.text(p, "name"));
            put(text, "国籍:", "nationality", domainText(store, "foreignNationality", Store.text(p, "nationality")));
            put(text, "现住地:", "actualAddr", Store.text(p, "actualAddr"));
        } else {
            put(text, "公民身份号码", "cardNum", Store.text(p, "cardNum"));
            put(text, "联系方式", "phone", Store.text(p, "phone"));
            put(text, "所属网格", "gId", Store.text(p, "gridName"));
            put(text, "现住地", "actualAddr", Store.text(p, "actualAddr"));
        }
        p.add("text", text);
    }

    /** Sets the value and code of the entry with that label (added when missing); a null value keeps the old one. */
    private static void put(JsonArray text, String label, String code, String value) {
        for (JsonElement e : text) {
            JsonObject t = e.getAsJsonObject();
            if (label.equals(Store.text(t, "text"))) {
                if (value != null) t.addProperty("value", value);
                t.addProperty("code", code);
                return;
            }
        }
        text.add(entry(label, value == null ? "" : value, code));
    }

    private static JsonObject entry(String label, String value, String code) {
        JsonObject e = new JsonObject();
        e.addProperty("text", label);
        e.addProperty("value", value);
        if (code != null) e.addProperty("code", code);
        return e;
    }

    /** The person as the edit forms read it (PeopleManageDetail): the profile and a coded text row per stored field. */
    private static JsonObject formDetail(Exchange ex, GridServer srv) {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        Store store = srv.store();
        JsonObject p = store.find("persons", "id", ex.param("id"));
        if (p == null) return Envelope.fail("人员不存在");
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "pId", "familyId", "flowDate", "flowReason", "death", "profile"}) {
            if (p.has(f)) d.add(f, p.get(f).deepCopy());
        }
        d.add("text", rows(store, p));
        return Envelope.ok(d);
    }

    private static JsonArray rows(Store store, JsonObject p) {
        JsonArray text = new JsonArray();
        for (String[] row : FORM) {
            String value = Store.text(p, row[1]);
            if (value == null) continue;
            if ("#grid".equals(row[2])) value = Store.text(p, "gridName");
            else if (row[2] != null) value = domainText(store, row[2], value);
            text.add(entry(row[0], value, row[1]));
        }
        return text;
    }

    static String domainText(Store store, String domain, String value) {
        for (JsonObject r : store.findAll("domains", "domain", domain)) {
            if (value != null && value.equals(Store.text(r, "value"))) return Store.text(r, "text");
        }
        return value;
    }

    // ---- 实际门(楼)详址: a new address lies in the user's grid ----

    private static JsonObject saveAddress(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String address = ex.param("address");
        if (address == null) return Envelope.fail("地名地址不能为空");
        Store store = srv.store();
        synchronized (store) {
            JsonObject row = ex.param("id") == null ? null : store.find("addresses", "id", ex.param("id"));
            if (row == null) {
                if (ex.param("id") != null) return Envelope.fail("地址不存在");
                row = new JsonObject();
                row.addProperty("id", store.newId());
                JsonObject grid = StatisticApi.node(store.table("gridTree"), "name", Store.text(user, "departName"));
                row.addProperty("deptId", grid == null ? null : Store.text(grid, "id"));
                row.addProperty("deptName", Store.text(user, "departName"));
                row.addProperty("cun", Store.text(user, "xzName"));
                row.addProperty("createUserId", Store.text(user, "userId"));
                store.insert("addresses", row);
            }
            for (String f : new String[]{"address", "latitude", "longitude", "csys"}) row.addProperty(f, ex.param(f));
            return Envelope.ok(row.deepCopy());
        }
    }

    // ---- 人员走访 and 村户走访 ----

    private static void visits(GridServer s) {
        // a visit is stored with the person's name, the visitor and the day, as the visit lists show it
        s.route("/zhzlApp/visit/create", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            String pId = ex.param("PId");
            if (pId == null || ex.param("content") == null) return Envelope.fail("走访对象和走访内容不能为空");
            JsonObject visit = ex.params.deepCopy();
            synchronized (store) {
                JsonObject todo = store.find("visitTodos", "PId", pId);
                JsonObject person = todo != null ? todo : store.find("persons", "pId", pId);
                visit.addProperty("id", store.newId());
                visit.addProperty("name", person == null ? null : Store.text(person, "name"));
                visit.addProperty("visitorId", Store.text(user, "userId"));
                visit.addProperty("createUserId", Store.text(user, "userId"));
                visit.addProperty("visitUser", Store.text(user, "userName"));
                visit.addProperty("visitDate", EventApi.now().substring(0, 10));
                visit.addProperty("createDate", EventApi.now());
                for (JsonObject t : store.findAll("visitTodos", "PId", pId)) t.addProperty("visitDate", Store.text(visit, "visitDate"));   // 最近走访时间
                store.table("visits").add(0, visit);                     // the newest first, as the histories list them
            }
            return Envelope.ok(visit.deepCopy());
        });
        s.route("/zhzlApp/visit/update", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject visit = srv.store().find("visits", "id", ex.param("id"));
            if (visit == null) return Envelope.fail("走访记录不存在");
            synchronized (srv.store()) {
                for (Map.Entry<String, JsonElement> e : ex.params.entrySet()) {
                    String key = e.getKey().equals("vType") ? "VType" : e.getKey().equals("vAddress") ? "VAddress" : e.getKey();
                    if (!key.equals("id")) visit.add(key, e.getValue().deepCopy());
                }
            }
            return Envelope.ok(visit.deepCopy());
        });
        // 走访人 picker of 人员搜索: the user's people to visit, by name
        s.route("/zhzlApp/visit/personList", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : srv.store().findAll("visitTodos", "visitorId", Store.text(user, "userId"))) {
                if (ex.param("name") != null && !Store.text(t, "name").contains(ex.param("name"))) continue;
                JsonObject r = new JsonObject();
                for (String f : new String[]{"name", "age", "sex", "visitDate", "PId"}) r.add(f, t.get(f));
                JsonObject person = srv.store().find("persons", "pId", Store.text(t, "PId"));
                if (person != null) {
                    for (String f : new String[]{"birthDate", "cardNum", "phone"}) r.add(f, person.get(f));
                    r.add("rAddr", person.get("RAddr"));
                }
                r.add("PType", t.get("personTypeName"));
                r.add("PTypeIds", t.get("personType"));
                rows.add(r);
            }
            return page(ex, rows);
        });
        s.route("/zhzlApp/visit/personTypeList", (ex, srv) -> {
            JsonArray types = new JsonArray();
            for (JsonObject d : srv.store().findAll("domains", "domain", "importantPersonType")) {
                JsonObject t = new JsonObject();
                t.add("text", d.get("text"));
                t.add("value", d.get("value"));
                types.add(t);
            }
            return Envelope.ok(types);
        });
        // 救助记录 of a person (id), by type, department and date range
        s.route("/zhzlApp/person/getHelpList", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : srv.store().findAll("helps", "pId", ex.param("id"))) {
                boolean keep = LedgerApi.within(Store.text(h, "helpDate"), ex.param("helpSdate"), ex.param("helpEDate"));
                for (String f : new String[]{"helpType", "helpDepartment"}) {
                    keep &= ex.param(f) == null || Store.text(h, f).contains(ex.param(f));
                }
                if (keep) rows.add(h);
            }
            return page(ex, rows);
        });
        // 村户走访 list: by household name, the visitor's grid (gId), the visitor and the day range
        s.route("/zhzlApp/check/listFamilyCheck", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : srv.store().table("familyChecks")) {
                if (familyCheckIn(srv.store(), c, ex.param("gId"), ex.param("checkUserId"), ex.param("startDate"), ex.param("endDate"))
                        && (ex.param("keyword") == null || Store.text(c, "familyName").contains(ex.param("keyword")))) rows.add(c);
            }
            return page(ex, rows);
        });
        s.route("/zhzlApp/check/familyCheckDetail", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject check = srv.store().find("familyChecks", "id", ex.param("id"));
            if (check == null) return Envelope.fail("走访记录不存在");
            JsonObject d = check.deepCopy();
            if (d.has("personIds")) d.add("checkPersons", d.get("personIds"));
            JsonArray files = new JsonArray();
            for (JsonElement f : d.has("files") ? d.getAsJsonArray("files") : new JsonArray()) {
                JsonObject file = srv.store().find("uploadFiles", "id", f.getAsString());
                if (file != null) files.add(file.deepCopy());
            }
            d.add("files", files);
            return Envelope.ok(d);
        });
        s.route("/zhzlApp/visit/WMCXList", PersonCollectApi::wmcx);
    }

    /** Whether the village visit was made in the grid (by its visitor's department), by the visitor, in the days (yyyy-MM[-dd]). */
    private static boolean familyCheckIn(Store store, JsonObject check, String grid, String userId, String from, String to) {
        JsonObject visitor = store.find("users", "userId", Store.text(check, "createUserId"));
        String dept = visitor == null ? null : Store.text(visitor, "departName");
        String gridName = grid == null ? null : StatisticApi.nodeName(store.table("gridTree"), grid);
        return (gridName == null || (dept != null && dept.startsWith(gridName)))
                && (userId == null || userId.equals(Store.text(check, "createUserId")))
                && LedgerApi.within(Store.text(check, "finishTime"), day(from, "-01"), day(to, "-31"));
    }

    private static String day(String date, String monthEnd) {
        return date == null || date.length() != 7 ? date : date + monthEnd;
    }

    /**
     * 文明诚信统计 for a unit (deptId, default the user's own) in a day range: the unit itself (root) and each grid
     * below it, or at a grid its workers; per row the workers (gzry), their village visits and their events.
     */
    private static JsonObject wmcx(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        Store store = srv.store();
        String from = ex.param("startDate"), to = ex.param("endDate");
        JsonObject unit = ex.param("deptId") != null ? StatisticApi.node(store.table("gridTree"), "id", ex.param("deptId"))
                : StatisticApi.node(store.table("gridTree"), "name", Store.text(user, "departName"));
        if (unit == null) return Envelope.fail("未找到所属单位");
        JsonArray out = new JsonArray();
        out.add(wmcxRow(store, unit, null, true, from, to));
        if (unit.has("children")) {
            for (JsonElement c : unit.getAsJsonArray("children")) out.add(wmcxRow(store, c.getAsJsonObject(), null, false, from, to));
        } else {
            for (JsonObject u : store.findAll("users", "departName", Store.text(unit, "name"))) {
                out.add(wmcxRow(store, unit, u, false, from, to));
            }
        }
        return Envelope.ok(out);
    }

    private static JsonObject wmcxRow(Store store, JsonObject unit, JsonObject worker, boolean root, String from, String to) {
        String name = Store.text(unit, "name"), userId = worker == null ? null : Store.text(worker, "userId");
        int workers = 0, visits = 0, events = 0;
        for (JsonObject u : store.table("users")) {
            String dept = Store.text(u, "departName");
            if (dept != null && dept.startsWith(name) && (userId == null || userId.equals(Store.text(u, "userId")))) workers++;
        }
        for (JsonObject c : store.table("familyChecks")) {
            if (familyCheckIn(store, c, Store.text(unit, "id"), userId, from, to)) visits++;
        }
        for (JsonObject e : store.table("events")) {
            JsonObject reporter = store.find("users", "userId", Store.text(e, "reportUserId"));
            String dept = reporter == null ? null : Store.text(reporter, "departName");
            if (dept != null && dept.startsWith(name) && (userId == null || userId.equals(Store.text(reporter, "userId")))
                    && LedgerApi.within(Store.text(e, "startDate"), day(from, "-01"), day(to, "-31"))) events++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("departmentName", worker == null ? name : Store.text(worker, "userName"));
        row.add("departmentId", unit.get("id"));
        row.addProperty("DLevel", unit.has("children") ? "3" : "4");
        row.addProperty("root", root);
        row.addProperty("penetrate", !root && worker == null);
        row.addProperty("userId", userId);
        row.addProperty("gzry", String.valueOf(workers));
        row.addProperty("visit", String.valueOf(visits));
        row.addProperty("event", String.valueOf(events));
        return row;
    }
}
