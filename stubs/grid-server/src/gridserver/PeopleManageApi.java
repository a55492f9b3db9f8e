package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 人口管理 over table "persons". Key people: a person of a 重点管控 type has it in controlType
 * (codes 2xx), of a 重点服务 type in serviceType (3xx); TYPES names each type's list, detail and
 * realPerson/{module}/{category} paths, its own fields and the records of its detail. Lists: the
 * persons of the type (oldType picks the old-person kinds), by keyword, name, card number, grid and
 * any other field the filter names. Details: the person with the type's fields, other-info tiles,
 * 脱管/漏管 rows. Records (person/*List and the detail sub-lists): "personRecords" rows {list: the
 * path's last part, personId, date, text[, info]} by id/rId/aidsId, year, date range and keyword.
 * 取消关注: realPerson/{module}/{category}/unfocus clears the type into "unfocusPersons" (approved);
 * person/unfocusList lists those rows, person/getBack puts an approved one's type back. 人员流动:
 * person/getPersons, outPerson (to 流出人口), inPerson (a known card to 流动人口; unknown asks to add),
 * flowTrackList ("flowTracks", written by both). 待变更: getChangePersonList ("personChanges"),
 * change(Flow)PersonBaseInfo (the person with the change), updateChange (1 applies, 2 drops).
 * realPerson/{module}/{category}/detail and update: the edit form's fields. cyGetFamily(Members):
 * the household of people with the same 户籍地 (RAddr). Deletes of 户籍, 流动 and 境外 people;
 * realPerson/addPersonHistory/myAddList and createDetails over "addedPersons".
 */
final class PeopleManageApi {
    private static final String P = "/zhzlApp/";

    /** name, code, module/category, list path, detail path, own fields (field:label), records[, oldType codes]. */
    private static final String[][] TYPES = {
        {"刑满释放人员", "201", "focusControl/basePplRelease", "realPerson/focusControl/basePplRelease/basePplReleaseQuery", "realPerson/focusControl/basePplRelease/basePplReleaseDeatil", "charge:原罪名,sentence:原判刑期(月),releaseDate:释放日期", "犯罪记录,脱管记录,漏管记录,户籍关系"},
        {"社区矫正人员", "202", "focusControl/basePplRectification", "realPerson/focusControl/basePplRectification/basePplRectificationQuery", "realPerson/focusControl/basePplRectification/basePplRectificationDeatil", "correctType:矫正类别,corDate:矫正期限", "变更记录,矫正小组,奖惩记录,请销假记录"},
        {"易肇事肇祸精神障碍患者", "203", "focusControl/psychiatricPerson", "realPerson/focusControl/psychiatricPerson/getPsychiatricPersonList", "realPerson/focusControl/psychiatricPerson/getPsychiatricPersonDetail", "diagnosis:诊断类型,riskLevel:危险性评估等级", "管理人员,肇事肇祸记录,医疗记录,迁入迁出记录"},
        {"吸毒人员", "204", "focusControl/drug", "person/drugUser", "person/drugUserDetail", "drugType:滥用毒品种类,controlSituation:管控情况", "犯罪记录,尿检记录,戒毒记录,戒毒场所记录,违反协议记录,请假记录,心理辅导记录,帮扶管控记录,评估记录"},
        {"艾滋病人员", "205", "focusControl/aids", "realPerson/focusControl/aids/aidsQuery", "realPerson/focusControl/aids/aidsDeatil", "route:感染途径,followType:收治情况", "犯罪记录"},
        {"信访人员", "206", "focusControl/basePplVisit", "realPerson/focusControl/basePplVisit/basePplVisitQuery", "realPerson/focusControl/basePplVisit/basePplVisitDeatil", "visitReason:信访事由,visitType:信访方式", "事件信息"},
        {"重点青少年", "207", "focusControl/basePplTeenagers", "realPerson/focusControl/basePplTeenagers/basePplTeenagersQuery", "realPerson/focusControl/basePplTeenagers/basePplTeenagersDeatil", "teenagerType:人员类型,msup:监护人", "五权联动记录,事件信息"},
        {"邪教人员", "208", "focusControl/heresyPerson", "realPerson/focusControl/heresyPerson/getHeresyPersonList", "realPerson/focusControl/heresyPerson/getHeresyPersonDetail", "heresyType:邪教组织,concernDegree:关注程度", "稳控人员"},
        {"传销人员", "209", "focusControl/mlm", "realPerson/focusControl/mlm/getmlmList", "realPerson/focusControl/mlm/getmlmDetail", "mlmType:传销类型,mlmProduct:传销产品", "房屋信息"},
        {"危险品从业人员", "210", "focusControl/dangerous", "realPerson/focusControl/dangerous/getdangerousList", "realPerson/focusControl/dangerous/getdangerousDetail", "dangerousType:危险品类型,workPlace:工作单位", "车辆信息,房屋信息"},
        {"其他人员", "211", "focusControl/others", "realPerson/focusControl/others/getothersList", "realPerson/focusControl/others/getothersDetail", "concernReason:关注原因,concernDegree:关注程度", "户籍关系"},
        {"残疾人员", "301", "focusService/disabledPerson", "realPerson/focusService/disabledPerson/getDisabledPersonList", "realPerson/focusService/disabledPerson/getDisabledPersonDetail", "disabilityType:残疾类别,disabilityLevel:残疾等级", "子女经费,社会保障,年度动态,年度需求"},
        {"困境儿童", "302", "focusService/difficultyClildren", "realPerson/focusService/difficultyClildren/getDifficultyChildrenList", "realPerson/focusService/difficultyClildren/getDifficultyChildrenDetail", "childrenType:困境类型,guardian:监护人", "户籍关系"},
        {"孤寡空巢老人", "304", "focusService/lonelyOldPerson", "person/lonelyOldPerson", "person/oldPersonBaseInfo", "livingStatus:居住状况", "户籍关系", "03,04"},
        {"临时救助人员", "305", "focusService/tempHelp", "realPerson/focusService/tempHelp/getTempHelpPersonList", "realPerson/focusService/tempHelp/getTempHelpPersonDetail", "difficultyType:困难类型,helpAmount:救助金额(元)", "共同生活人员"},
        {"低保人员", "306", "focusService/lowPerson", "realPerson/focusService/lowPerson/getLowPersonList", "realPerson/focusService/lowPerson/getLowPersonDetail", "lowType:低保类型,healthCondition:健康状况", "户籍关系"},
        {"留守人员", "307", "focusService/leftBehindPerson", "realPerson/focusService/leftBehindPerson/getLeftBehindPersonList", "realPerson/focusService/leftBehindPerson/getLeftBehindPersonDetail", "leftBehindType:留守类型,difficult:困难诉求", "家庭主要成员"},
        {"寄递业从业人员", "308", "focusService/deliveryMan", "realPerson/focusService/deliveryMan/getdeliveryManList", "realPerson/focusService/deliveryMan/getdeliveryManDetail", "companyName:从业单位", "户籍关系"},
        {"失业人员", "309", "focusService/unemployment", "realPerson/focusService/unemployment/getunemploymentList", "realPerson/focusService/unemployment/getunemploymentDetail", "unempDate:失业日期,employmentInt:就业意向", "户籍关系"},
        {"三无老人", "310", "focusService/lonelyOldPerson", "person/lonelyOldPerson", "person/oldPersonBaseInfo", "livingStatus:居住状况", "户籍关系", "01"},
        {"重病卧床老人", "311", "focusService/lonelyOldPerson", "person/lonelyOldPerson", "person/oldPersonBaseInfo", "illness:病种", "户籍关系", "05"},
        {"育龄妇女", "312", "focusService/marWoman", "realPerson/focusService/marWoman/getMarWomanList", "realPerson/focusService/marWoman/getmarWomanDetail", "checkDate:孕检日期,contraception:避孕措施", "户籍关系"},
        {"优抚对象", "313", "focusService/specialServiceObjects", "realPerson/focusService/specialServiceObjects/getSpecialServiceList", "realPerson/focusService/specialServiceObjects/getSpcialServiceDetail", "specialType:优抚类型,bodyStatus:身体状况", "户籍关系"},
    };

    /** The record lists of the detail's tiles (PeopleDetailListFragment), by their paths. */
    private static final String[] RECORDS = {"person/njjlList", "person/crimeList", "person/jdqkList", "person/jdddbgjlList",
        "person/wfxyList", "person/qxjjlList", "person/xlfdList", "person/bfgkList", "person/pgjlList", "person/getCaseList",
        "person/fiveRightJoin", "person/housListByCq", "person/car",
        "realPerson/focusControl/aids/crimeDeatil", "realPerson/focusControl/basePplRelease/crimeDeatil",
        "realPerson/focusControl/basePplRectification/baseChangePlaceQuery", "realPerson/focusControl/basePplRectification/correctiveTeamDeatil",
        "realPerson/focusControl/basePplRectification/rewardDeatil", "realPerson/focusControl/basePplRectification/baseLeaveQuery",
        "realPerson/focusControl/heresyPerson/getControlPersonList", "realPerson/focusControl/psychiatricPerson/getManagerPersonList",
        "realPerson/focusControl/psychiatricPerson/getCtroubleList", "realPerson/focusControl/psychiatricPerson/getMedicalRecorsList",
        "realPerson/focusControl/psychiatricPerson/getMoveRecordList", "realPerson/focusService/disabledPerson/getChildAllowanceList",
        "realPerson/focusService/disabledPerson/getShbzList", "realPerson/focusService/disabledPerson/getNddtList",
        "realPerson/focusService/disabledPerson/getNdxqList", "realPerson/focusService/tempHelp/getTogetherLivingList",
        "realPerson/focusService/leftBehindPerson/getLbFamilyMembersList"};

    /** Parameters the lists read themselves, not as a field filter. */
    private static final List<String> OWN = Arrays.asList("offset", "limit", "keyword", "name", "cardNum", "dwdm", "gId", "oldType", "id");

    /** List parameters that name a key person's field under another name: 原罪名, 危险性评估等级, 诊断类型. */
    private static final Map<String, String> FIELD_OF = new HashMap<>();

    static {
        FIELD_OF.put("charges", "charge");
        FIELD_OF.put("riskAss", "riskLevel");
        FIELD_OF.put("dType", "diagnosis");
    }

    private PeopleManageApi() {
    }

    static void register(GridServer s) {
        Map<String, List<String[]>> lists = new LinkedHashMap<>(), details = new LinkedHashMap<>(), apis = new LinkedHashMap<>();
        for (String[] t : TYPES) {
            lists.computeIfAbsent(t[3], k -> new ArrayList<>()).add(t);
            details.computeIfAbsent(t[4], k -> new ArrayList<>()).add(t);
            apis.computeIfAbsent(t[2], k -> new ArrayList<>()).add(t);
        }
        lists.forEach((path, types) -> s.route(P + path, (ex, srv) -> keyList(ex, srv, types)));
        details.forEach((path, types) -> s.route(P + path, (ex, srv) -> keyDetail(ex, srv, types)));
        apis.forEach((api, types) -> {
            s.route(P + "realPerson/" + api + "/unfocus", (ex, srv) -> unfocus(ex, srv, types));
            s.route(P + "realPerson/" + api + "/detail", (ex, srv) -> form(ex, srv, types));
            s.route(P + "realPerson/" + api + "/update", (ex, srv) -> update(ex, srv, types));
        });
        for (String path : RECORDS) s.route(P + path, (ex, srv) -> records(ex, srv, path.substring(path.lastIndexOf('/') + 1)));
        s.route(P + "person/unfocusList", (ex, srv) -> logged(ex, srv, () -> PersonCollectApi.page(ex, newestFirst(filter(ex, srv.store(), srv.store().table("unfocusPersons"), "personType")))));
        s.route(P + "person/getBack", PeopleManageApi::getBack);
        s.route(P + "person/getPersons", PeopleManageApi::flowPersons);
        s.route(P + "person/outPerson", PeopleManageApi::outPerson);
        s.route(P + "person/inPerson", PeopleManageApi::inPerson);
        s.route(P + "person/flowTrackList", (ex, srv) -> logged(ex, srv, () -> PersonCollectApi.page(ex, newestFirst(srv.store().findAll("flowTracks", "personId", ex.param("id"))))));
        s.route(P + "person/deleteFlowPerson", (ex, srv) -> delete(ex, srv, "流动人口"));
        s.route(P + "realPerson/person/delflowPerson", (ex, srv) -> delete(ex, srv, "流动人口"));
        s.route(P + "realPerson/person/delhjPerson", (ex, srv) -> delete(ex, srv, "户籍人口"));
        s.route(P + "realPerson/person/delForeignPerson", (ex, srv) -> delete(ex, srv, "境外人口"));
        s.route(P + "person/getChangePersonList", (ex, srv) -> logged(ex, srv, () -> PersonCollectApi.page(ex, filter(ex, srv.store(), srv.store().table("personChanges")))));
        s.route(P + "person/changePersonBaseInfo", PeopleManageApi::changed);
        s.route(P + "person/changeFlowPersonBaseInfo", PeopleManageApi::changed);
        s.route(P + "person/updateChange", PeopleManageApi::updateChange);
        s.route(P + "person/cyGetFamily", PeopleManageApi::family);
        s.route(P + "person/cyGetFamilyMembers", PeopleManageApi::familyMembers);
        s.route(P + "realPerson/addPersonHistory/myAddList", (ex, srv) -> logged(ex, srv, () -> PersonCollectApi.page(ex,
                filter(ex, srv.store(), srv.store().findAll("addedPersons", "createUserId", Store.text(srv.currentUser(ex), "userId")), "personType"))));
        s.route(P + "realPerson/addPersonHistory/createDetails", (ex, srv) -> logged(ex, srv, () -> {
            JsonObject added = srv.store().find("addedPersons", "id", ex.param("id"));
            return added == null ? Envelope.fail("记录不存在") : Envelope.ok(detailOf(srv, added, null));
        }));
    }

    private interface Reply {
        JsonObject get() throws Exception;
    }

    /** The reply of a path that needs a session, computed under the store's lock. */
    private static JsonObject logged(Exchange ex, GridServer srv, Reply reply) throws Exception {
        if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
        synchronized (srv.store()) {
            return reply.get();
        }
    }

    // ---- key people ----

    private static String typeField(String[] t) {
        return t[1].startsWith("2") ? "controlType" : "serviceType";
    }

    private static boolean hasType(JsonObject person, String[] t) {
        return t[0].equals(Store.text(person, typeField(t)));
    }

    private static JsonObject keyList(Exchange ex, GridServer srv, List<String[]> types) throws Exception {
        String oldType = ex.param("oldType");
        return logged(ex, srv, () -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : filter(ex, srv.store(), srv.store().table("persons"))) {
                for (String[] t : types) {
                    if (!hasType(p, t) || (oldType != null && t.length > 7 && !overlaps(oldType, t[7]))) continue;
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"id", "pId", "name", "sex", "age"}) row.add(f, p.get(f));
                    row.addProperty("isCooperative", "0");
                    JsonObject pending = pendingUnfocus(srv, p, t);
                    if (pending != null) row.add("auditStatus", pending.get("auditStatus"));
                    row.add("text", pairs("姓名:", Store.text(p, "name"), "公民身份号码:", Store.text(p, "cardNum"),
                            "所属网格:", Store.text(p, "gridName"), "现住地:", Store.text(p, "actualAddr")));
                    rows.add(row);
                    break;
                }
            }
            return PersonCollectApi.page(ex, rows);
        });
    }

    /** The key-person list of every 重点管控 (controlType) or 重点服务 (serviceType) type at once, as the home tiles count it. */
    static JsonObject keyList(Exchange ex, GridServer srv, String field) throws Exception {
        List<String[]> types = new ArrayList<>();
        for (String[] t : TYPES) if (typeField(t).equals(field)) types.add(t);
        return keyList(ex, srv, types);
    }

    private static boolean overlaps(String codes, String wanted) {
        for (String c : codes.split(",")) if (Arrays.asList(wanted.split(",")).contains(c.trim())) return true;
        return false;
    }

    private static JsonObject pendingUnfocus(GridServer srv, JsonObject person, String[] t) {
        for (JsonObject u : srv.store().findAll("unfocusPersons", "bId", Store.text(person, "id"))) {
            if (t[1].equals(Store.text(u, "personType")) && "0".equals(Store.text(u, "auditStatus"))) return u;
        }
        return null;
    }

    private static JsonObject keyDetail(Exchange ex, GridServer srv, List<String[]> types) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("id"));
            if (p == null) return Envelope.fail("人员不存在");
            String[] type = types.get(0);
            for (String[] t : types) if (hasType(p, t)) type = t;
            return Envelope.ok(detailOf(srv, p, type));
        });
    }

    /** A person (or an added person's record) as PeopleManageDetail: profile, text rows and, of a type, its fields and tiles. */
    private static JsonObject detailOf(GridServer srv, JsonObject p, String[] type) {
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        d.add("PId", p.has("pId") ? p.get("pId") : p.get("id"));
        d.addProperty("personType", "流动人口".equals(Store.text(p, "residentType")) ? "2" : "境外人口".equals(Store.text(p, "residentType")) ? "3" : "1");
        JsonObject profile = p.has("profile") ? p.getAsJsonObject("profile").deepCopy() : new JsonObject();
        if (!profile.has("name")) {
            profile.add("name", p.get("name"));
            profile.add("gender", p.get("sex"));
            profile.add("birthday", p.get("birthDate"));
            profile.add("actualAddr", p.get("actualAddr"));
        }
        d.add("profile", profile);
        JsonArray text = p.has("text") ? p.getAsJsonArray("text").deepCopy()
                : pairs("公民身份号码", Store.text(p, "cardNum"), "所属网格", Store.text(p, "gridName"), "现住地", Store.text(p, "actualAddr"));
        JsonArray tiles = new JsonArray();
        if (type != null) {
            d.addProperty("pType", type[0]);
            d.addProperty("pTypeIds", type[1]);
            text.add(pair("人员类型", type[0]));
            for (String f : type[5].split(",")) {
                String value = Store.text(p, f.split(":")[0]);
                if (value != null) text.add(pair(f.split(":")[1], value));
            }
            for (String name : type[6].split(",")) {
                JsonObject tile = new JsonObject();
                tile.addProperty("text", name);
                tile.addProperty("img", "");
                tiles.add(tile);
            }
            d.add("control", recordText(srv, p, "control"));
            d.add("mControl", recordText(srv, p, "mControl"));
        }
        d.add("text", text);
        d.add("otherInfos", tiles);
        return d;
    }

    private static JsonElement recordText(GridServer srv, JsonObject person, String list) {
        for (JsonObject r : srv.store().findAll("personRecords", "personId", Store.text(person, "id"))) {
            if (list.equals(Store.text(r, "list"))) return r.get("text").deepCopy();
        }
        return new JsonArray();
    }

    private static JsonObject records(Exchange ex, GridServer srv, String list) throws Exception {
        String person = ex.param("id") != null ? ex.param("id") : ex.param("rId") != null ? ex.param("rId") : ex.param("aidsId");
        String year = ex.param("year");
        return logged(ex, srv, () -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : srv.store().findAll("personRecords", "personId", person)) {
                String date = Store.text(r, "date");
                if (!list.equals(Store.text(r, "list")) || (year != null && (date == null || !date.startsWith(year)))
                        || !LedgerApi.within(date, ex.param("startDate"), ex.param("endDate"))
                        || (ex.param("keyword") != null && !r.get("text").toString().contains(ex.param("keyword")))) continue;
                rows.add(r);
            }
            return PersonCollectApi.page(ex, rows);
        });
    }

    // ---- 取消关注 ----

    private static JsonObject unfocus(Exchange ex, GridServer srv, List<String[]> types) throws Exception {
        JsonObject user = srv.currentUser(ex);
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("busId"));
            String[] type = null;
            for (String[] t : types) if (p != null && hasType(p, t)) type = t;
            if (type == null) return Envelope.fail("该人员不在此类重点人员中");
            if (ex.param("reason") == null) return Envelope.fail("取消关注原因不能为空");
            p.remove(typeField(type));
            JsonObject u = new JsonObject();
            u.addProperty("id", srv.store().newId());
            for (String[] f : new String[][]{{"bId", "id"}, {"PId", "pId"}, {"busId", "id"}, {"name", "name"}, {"gridName", "gridName"}, {"RAddr", "RAddr"}, {"cardNum", "cardNum"}}) {
                u.add(f[0], p.get(f[1]));
            }
            u.add("gId", p.has("profile") ? p.getAsJsonObject("profile").get("gId") : null);
            u.addProperty("focusType", type[0]);
            u.addProperty("personType", type[1]);
            u.addProperty("reason", ex.param("reason"));
            u.addProperty("cancelDate", ex.param("delDate") != null ? ex.param("delDate") : EventApi.now());
            u.addProperty("createUser", Store.text(user, "userName"));
            u.addProperty("auditStatus", "1");
            u.addProperty("auditDate", EventApi.now());
            u.addProperty("updateUser", Store.text(user, "userName"));
            u.addProperty("auditComment", "同意");
            srv.store().insert("unfocusPersons", u);
            return Envelope.ok(u.deepCopy());
        });
    }

    private static JsonObject getBack(Exchange ex, GridServer srv) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject u = srv.store().find("unfocusPersons", "id", ex.param("id"));
            if (u == null || !"1".equals(Store.text(u, "auditStatus"))) return Envelope.fail("只有审核通过的取消关注可以还原");
            JsonObject p = srv.store().find("persons", "id", Store.text(u, "bId"));
            if (p == null) return Envelope.fail("人员不存在");
            for (String[] t : TYPES) {
                if (!t[1].equals(Store.text(u, "personType"))) continue;
                if (Store.text(p, typeField(t)) != null) return Envelope.fail("该人员已是" + Store.text(p, typeField(t)));
                p.addProperty(typeField(t), t[0]);
            }
            srv.store().table("unfocusPersons").remove(u);
            return Envelope.ok(p.deepCopy());
        });
    }

    // ---- 人员流动 ----

    private static JsonObject flowPersons(Exchange ex, GridServer srv) throws Exception {
        String kind = "1".equals(ex.param("personType")) ? "流动人口" : "2".equals(ex.param("personType")) ? "流出人口" : null;
        return logged(ex, srv, () -> {
            List<JsonObject> rows = new ArrayList<>();
            int in = 0, out = 0;
            for (JsonObject p : filter(ex, srv.store(), srv.store().table("persons"))) {
                String resident = Store.text(p, "residentType");
                if ("境外人口".equals(resident) || (kind != null && !kind.equals(resident))
                        || (ex.param("rAddr") != null && !String.valueOf(Store.text(p, "actualAddr")).contains(ex.param("rAddr")))
                        || !LedgerApi.within(Store.text(p, "birthDate"), ex.param("startBirthdayDate"), ex.param("endBirthdayDate"))) continue;
                JsonObject row = new JsonObject();
                for (String f : new String[]{"id", "name", "sex", "birthDate", "age", "cardNum"}) row.add(f, p.get(f));
                row.addProperty("personType", resident);
                row.add("RAddr", p.get("actualAddr"));
                rows.add(row);
                if ("流动人口".equals(resident)) in++;
                if ("流出人口".equals(resident)) out++;
            }
            JsonObject reply = PersonCollectApi.page(ex, rows);
            reply.getAsJsonObject("data").addProperty("statistics", "共有" + rows.size() + "人，流入人口" + in + "人，流出人口" + out + "人");
            return reply;
        });
    }

    private static JsonObject outPerson(Exchange ex, GridServer srv) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("id"));
            if (p == null) return Envelope.fail("人员不存在");
            if ("流出人口".equals(Store.text(p, "residentType"))) return Envelope.fail("该人员已流出");
            if (ex.param("flowDate") == null) return Envelope.fail("请选择流出时间");
            JsonObject track = track(srv, p, "2", ex.param("flowDate"), domainText(srv, "flowReason", ex.param("flowReason")));
            track.add("outGridName", p.get("gridName"));
            track.addProperty("inGridName", StatisticApi.nodeName(srv.store().table("gridTree"), ex.param("inGId")));
            p.addProperty("residentType", "流出人口");
            p.addProperty("flowDate", ex.param("flowDate"));
            if (ex.param("rAddr") != null) setField(p, "address", ex.param("rAddr"));
            return Envelope.ok(p.deepCopy());
        });
    }

    private static JsonObject inPerson(Exchange ex, GridServer srv) throws Exception {
        JsonObject user = srv.currentUser(ex);
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "cardNum", ex.param("cardNum"));
            JsonObject result = new JsonObject();
            result.addProperty("isValid", false);
            result.addProperty("addFlag", p == null);
            if (p == null) {
                result.addProperty("validaionMessage", "身份证不存在");
            } else if (!String.valueOf(ex.param("name")).equals(Store.text(p, "name"))) {
                result.addProperty("validaionMessage", "姓名与公民身份号码不符");
            } else if ("流动人口".equals(Store.text(p, "residentType"))) {
                result.addProperty("validaionMessage", "该人员已是流动人口");
            } else {
                JsonObject track = track(srv, p, "1", ex.param("flowDate"), domainText(srv, "flowReason", ex.param("flowReason")));
                track.addProperty("outGridName", ex.param("outflowAddress"));
                track.add("inGridName", user.get("departName"));
                p.addProperty("residentType", "流动人口");
                p.addProperty("flowDate", ex.param("flowDate"));
                p.addProperty("placeType", ex.param("placeType"));
                setField(p, "address", ex.param("rAddr"));
                result.addProperty("isValid", true);
                result.add("id", p.get("id"));
                result.addProperty("validaionMessage", "流入成功");
            }
            return Envelope.ok(result);
        });
    }

    private static JsonObject track(GridServer srv, JsonObject person, String type, String date, String reason) {
        JsonObject t = new JsonObject();
        t.addProperty("id", srv.store().newId());
        t.add("personId", person.get("id"));
        t.addProperty("type", type);
        t.addProperty("flowDate", date);
        t.addProperty("flowReason", reason);
        srv.store().insert("flowTracks", t);
        return t;
    }

    private static String domainText(GridServer srv, String domain, String value) {
        for (JsonObject d : srv.store().findAll("domains", "domain", domain)) {
            if (String.valueOf(Store.text(d, "value")).equals(value)) return Store.text(d, "text");
        }
        return value;
    }

    private static JsonObject delete(Exchange ex, GridServer srv, String residentType) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("id"));
            if (p == null || !residentType.equals(Store.text(p, "residentType"))) return Envelope.fail("不是" + residentType);
            if (Store.text(p, "controlType") != null || Store.text(p, "serviceType") != null) return Envelope.fail("关怀人员或者重点人员不能删除");
            srv.store().table("persons").remove(p);
            return Envelope.ok(p.deepCopy());
        });
    }

    // ---- 待变更 ----

    private static JsonObject changed(Exchange ex, GridServer srv) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject c = srv.store().find("personChanges", "id", ex.param("id"));
            JsonObject p = c == null ? null : srv.store().find("persons", "id", Store.text(c, "pId"));
            if (p == null) return Envelope.fail("记录不存在");
            JsonObject after = p.deepCopy();
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("changes").entrySet()) setField(after, e.getKey(), e.getValue().getAsString());
            return Envelope.ok(detailOf(srv, after, null));
        });
    }

    private static JsonObject updateChange(Exchange ex, GridServer srv) throws Exception {
        String state = ex.param("changeState");
        return logged(ex, srv, () -> {
            JsonObject c = srv.store().find("personChanges", "id", ex.param("id"));
            if (c == null || !("1".equals(state) || "2".equals(state))) return Envelope.fail("变更记录不存在");
            JsonObject p = srv.store().find("persons", "id", Store.text(c, "pId"));
            if ("1".equals(state) && p != null) {
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("changes").entrySet()) setField(p, e.getKey(), e.getValue().getAsString());
            }
            srv.store().table("personChanges").remove(c);
            return Envelope.ok(c.deepCopy());
        });
    }

    // ---- the edit form of a key person ----

    private static JsonObject form(Exchange ex, GridServer srv, List<String[]> types) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("id"));
            if (p == null) return Envelope.fail("人员不存在");
            JsonObject f = new JsonObject();
            f.add("name", p.get("name"));
            f.add("cardNum", p.get("cardNum"));
            f.addProperty("gender", "女".equals(Store.text(p, "sex")) ? "0" : "1");
            f.add("gId", p.has("profile") ? p.getAsJsonObject("profile").get("gId") : null);
            f.add("gridName", p.get("gridName"));                     // the grid's shown name, after its id
            f.addProperty("phone", textValue(p, "联系方式"));
            f.add("address", p.get("actualAddr"));
            for (String[] t : types) for (String field : t[5].split(",")) f.add(field.split(":")[0], p.get(field.split(":")[0]));
            f.add("remark", p.get("remark"));
            return Envelope.ok(f);
        });
    }

    private static JsonObject update(Exchange ex, GridServer srv, List<String[]> types) throws Exception {
        return logged(ex, srv, () -> {
            JsonObject p = srv.store().find("persons", "id", ex.param("id"));
            if (p == null) return Envelope.fail("人员不存在");
            if (ex.param("name") == null || ex.param("cardNum") == null) return Envelope.fail("姓名和身份证号不能为空");
            List<String> own = new ArrayList<>(Arrays.asList("name", "cardNum", "gender", "gId", "phone", "address", "remark"));
            for (String[] t : types) for (String field : t[5].split(",")) own.add(field.split(":")[0]);
            for (String f : own) if (ex.params.has(f)) setField(p, f, Store.text(ex.params, f));
            if (ex.param("gId") != null) p.addProperty("gridName", StatisticApi.nodeName(srv.store().table("gridTree"), ex.param("gId")));
            return Envelope.ok(p.deepCopy());
        });
    }

    /** Sets a person's field, and its copies in the profile and the detail's text rows. */
    private static void setField(JsonObject p, String field, String value) {
        JsonObject profile = p.has("profile") ? p.getAsJsonObject("profile") : new JsonObject();
        switch (field) {
            case "name":
                p.addProperty("name", value);
                profile.addProperty("name", value);
                break;
            case "gender":
                p.addProperty("sex", "0".equals(value) || "女".equals(value) ? "女" : "男");
                profile.add("gender", p.get("sex"));
                break;
            case "gId":
                p.addProperty("gId", value);
                profile.addProperty("gId", value);
                break;
            case "phone":
                setText(p, "联系方式", value);
                break;
            case "cardNum":
                p.addProperty("cardNum", value);
                setText(p, "公民身份号码", value);
                break;
            case "address":
            case "actualAddr":
                p.addProperty("actualAddr", value);
                profile.addProperty("actualAddr", value);
                setText(p, "现住地", value);
                break;
            default:
                p.addProperty(field, value);
        }
    }

    private static void setText(JsonObject p, String label, String value) {
        if (!p.has("text")) return;
        for (JsonElement e : p.getAsJsonArray("text")) {
            if (String.valueOf(Store.text(e.getAsJsonObject(), "text")).contains(label)) e.getAsJsonObject().addProperty("value", value);
        }
    }

    private static String textValue(JsonObject p, String label) {
        if (p.has("text")) {
            for (JsonElement e : p.getAsJsonArray("text")) {
                if (String.valueOf(Store.text(e.getAsJsonObject(), "text")).contains(label)) return Store.text(e.getAsJsonObject(), "value");
            }
        }
        return Store.text(p, "phone");
    }

    // ---- 户籍关系: the people of one 户籍地 ----

    private static List<JsonObject> household(GridServer srv, String personId) {
        JsonObject p = srv.store().find("persons", "id", personId);
        return p == null ? new ArrayList<>() : srv.store().findAll("persons", "RAddr", Store.text(p, "RAddr"));
    }

    private static JsonObject family(Exchange ex, GridServer srv) throws Exception {
        return logged(ex, srv, () -> {
            List<JsonObject> members = household(srv, ex.param("id"));
            if (members.isEmpty()) return Envelope.fail("人员不存在");
            JsonObject head = members.get(0), f = new JsonObject();
            f.add("id", head.get("id"));
            f.add("text", pairs("户主姓名", Store.text(head, "name"), "户籍地址", Store.text(head, "RAddr"),
                    "户内人数", String.valueOf(members.size()), "所属网格", Store.text(head, "gridName")));
            return Envelope.ok(f);
        });
    }

    private static JsonObject familyMembers(Exchange ex, GridServer srv) throws Exception {
        return logged(ex, srv, () -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : household(srv, ex.param("id"))) {
                JsonObject r = new JsonObject();
                r.add("id", m.get("id"));
                r.add("text", pairs("姓名", Store.text(m, "name"), "性别", Store.text(m, "sex"),
                        "公民身份号码", Store.text(m, "cardNum"), "人口类型", Store.text(m, "residentType")));
                rows.add(r);
            }
            return PersonCollectApi.page(ex, rows);
        });
    }

    // ---- helpers ----

    /**
     * Rows by keyword (name or card number), name, cardNum, grid (dwdm / gId: a grid, or a street and its grids) and each other
     * parameter naming a field of the row (or FIELD_OF's), else of its profile (a key person's gender); a chosen code also matches
     * its domain's text.
     */
    private static List<JsonObject> filter(Exchange ex, Store store, List<JsonObject> all, String... exact) {
        List<JsonObject> out = new ArrayList<>();
        String grid = ex.param("dwdm") != null ? ex.param("dwdm") : ex.param("gId");
        for (JsonObject r : all) {
            boolean keep = LedgerApi.contains(r, ex.param("keyword"), "name", "cardNum") && LedgerApi.contains(r, ex.param("name"), "name")
                    && LedgerApi.contains(r, ex.param("cardNum"), "cardNum");
            JsonObject profile = r.has("profile") ? r.getAsJsonObject("profile") : r;
            if (grid != null) keep &= GenericApi.inNode(store, grid, Store.text(profile, "gId"));
            for (Map.Entry<String, JsonElement> e : ex.params.entrySet()) {
                String want = ex.param(e.getKey()), key = FIELD_OF.getOrDefault(e.getKey(), e.getKey());
                JsonObject row = r.has(key) ? r : profile;
                boolean field = row.has(key) && row.get(key).isJsonPrimitive() && !OWN.contains(e.getKey());
                String have = Store.text(row, key);
                if (want != null && (field || Arrays.asList(exact).contains(e.getKey())))
                    keep &= want.equals(have) || PersonCollectApi.domainText(store, e.getKey(), want).equals(have);
            }
            if (keep) out.add(r);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }


    private static JsonObject pair(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonArray pairs(String... kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) a.add(pair(kv[i], kv[i + 1]));
        return a;
    }
}
