package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 平安检查 records and tasks over "safeChecks" (the answers of a check are stored flat, as the app
 * sends them: {code, select_value, illegal, ...}):
 * <ul>
 * <li>check/detail and anfangCheck/detail: the check with its answers grouped under their
 *     "safeCheckItems" groups ({code, text, items}), its files from "uploadFiles" (fileType "check",
 *     or "checkItem" for an item's file) and the events reported from it (eventIds)</li>
 * <li>listSafeCheck, myFinished (the user's), firm/firmJcxxCcjcList (fId), organization/orgJcxxCcjcList
 *     (oId): the checks by place, keyword, dates, type, level, state and illegal "1" (a failed item),
 *     newest first, paged by offset (rows held) and limit; check/deleteCheck (the user's own check,
 *     or the organisation SocialOrganizationFragment names)</li>
 * <li>指派任务 to do: todoTaskDetail and submitCheckResult (the task's check is stored, the task is done);
 *     the index items (getCheckItemsByTypeId), the check objects (firmlist) and addSafeCheckType</li>
 * <li>省下发任务 ("provinceTasks"): the title list, object type tree, period tree (the task's months and
 *     their weeks), the task's objects (places of its checkObject, rivers for type "12") with their
 *     checks in the task's time, and one object's checks</li>
 * <li>平安暗访 ("anfangChecks", status "1" draft, "2" submitted): create, submit, delete (drafts, with a
 *     reason), the report per grid and the index lists; the river check's reported events
 *     (uploadTaskResultEvents)</li>
 * </ul>
 */
final class CheckTaskApi {
    private CheckTaskApi() {
    }

    /** A handler of a path that needs the logged-in user; it runs holding the store. */
    private interface UserHandler {
        JsonObject handle(Exchange ex, Store store, JsonObject user);
    }

    private static void route(GridServer s, String path, UserHandler h) {
        s.route(path, (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            synchronized (srv.store()) {
                return h.handle(ex, srv.store(), user);
            }
        });
    }

    static void register(GridServer s) {
        route(s, "/zhzlApp/check/detail", (ex, st, u) -> detail(st, st.find("safeChecks", "id", ex.param("id"))));
        route(s, "/zhzlApp/anfang/anfangCheck/detail", (ex, st, u) -> detail(st, st.find("anfangChecks", "id", ex.param("id"))));
        route(s, "/zhzlApp/check/listSafeCheck", (ex, st, u) -> page(ex, checks(ex, st, ex.param("placeId"), null)));
        route(s, "/zhzlApp/check/myFinished", (ex, st, u) -> page(ex, checks(ex, st, null, Store.text(u, "userId"))));
        route(s, "/zhzlApp/firm/firmJcxxCcjcList", (ex, st, u) -> page(ex, records(checks(ex, st, ex.param("fId"), null))));
        route(s, "/zhzlApp/organization/orgJcxxCcjcList", (ex, st, u) -> page(ex, records(checks(ex, st, ex.param("oId"), null))));
        route(s, "/zhzlApp/check/deleteCheck", CheckTaskApi::deleteCheck);
        route(s, "/zhzlApp/check/todoTaskDetail", (ex, st, u) -> {
            JsonObject task = st.find("assignTasks", "id", ex.param("id"));
            if (task == null) return Envelope.fail("任务不存在");
            JsonObject out = task.deepCopy();
            JsonObject assigner = st.find("users", "userId", Store.text(task, "assignUserId"));
            out.addProperty("assigner", Store.text(assigner, "userName"));
            out.addProperty("assignerPhone", Store.text(assigner, "phone"));
            out.addProperty("assignTime", Store.text(task, "createDate"));
            out.addProperty("description", Store.text(task, "taskDescription"));
            out.addProperty("typeId", Store.text(task, "type1Id"));
            out.add("files", files(st, array(task, "files")));
            return Envelope.ok(out);
        });
        // in: SubmitCheckResult (id of the task, level, description, items, files, lat_long, orbit, ...)
        route(s, "/zhzlApp/check/submitCheckResult", (ex, st, u) -> {
            JsonObject task = st.find("assignTasks", "id", ex.param("id"));
            if (task == null || !Store.text(u, "userId").equals(Store.text(task, "checkUserId"))) return Envelope.fail("任务不存在");
            if ("2".equals(Store.text(task, "state"))) return Envelope.fail("任务已完成");
            JsonObject row = ex.params.deepCopy();
            row.remove("id");
            row.addProperty("taskId", Store.text(task, "id"));
            for (String[] f : new String[][]{{"checkPlace", "checkPlace"}, {"checkPlaceId", "checkPlaceId"},
                    {"type1", "type1"}, {"type2", "type2"}, {"typeId", "type1Id"}}) {
                row.addProperty(f[0], Store.text(task, f[1]));
            }
            row.addProperty("state", "2");
            task.addProperty("state", "2");
            // the reply's detail as check/detail gives it (this caller reads its answers as index groups)
            JsonObject reply = SafeCheckApi.insertCheck(st, u, "safeChecks", "JC", row);
            reply.getAsJsonObject("data").add("detail", detail(st, row).get("data"));
            return reply;
        });
        // in: id (a check type); out: its index groups, all of them without one
        route(s, "/zhzlApp/check/getCheckItemsByTypeId", (ex, st, u) -> {
            List<JsonObject> groups = ex.param("id") == null ? st.table("safeCheckItems") : st.findAll("safeCheckItems", "typeId", ex.param("id"));
            return Envelope.ok(MainApi.array(groups));
        });
        // the places as check objects {id, name, typeName, type, subType}
        route(s, "/zhzlApp/check/firmlist", (ex, st, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("places")) {
                if (!LedgerApi.contains(p, ex.param("keyword"), "placeName")) continue;
                rows.add(pick(p, "id", "id", "name", "placeName", "typeName", "placeTypeName", "type", "placeTypeMax", "subType", "placeType"));
            }
            return page(ex, rows);
        });
        // the 指派人 picker (PeopleChooseFromDprtActivity): without pid [{department: the "departments" [{id, name}]}];
        // with pid the "users" of that department (departName its deptName) [{userId, userName}]
        route(s, "/zhzlApp/check/getCheckUser", (ex, st, u) -> {
            String pid = ex.param("pid");
            JsonArray out = new JsonArray();
            if (pid == null || pid.isEmpty()) {
                JsonArray departments = new JsonArray();
                for (JsonObject d : st.table("departments")) departments.add(pick(d, "id", "deptId", "name", "deptName"));
                JsonObject row = new JsonObject();
                row.add("department", departments);
                out.add(row);
            } else {
                JsonObject dept = st.find("departments", "deptId", pid);
                for (JsonObject p : dept == null ? new ArrayList<JsonObject>() : st.findAll("users", "departName", Store.text(dept, "deptName"))) {
                    out.add(pick(p, "userId", "userId", "userName", "userName"));
                }
            }
            return Envelope.ok(out);
        });
        // in: placeId, safeCheckType (a value of the domain safeCheckType), isKeyPlace
        route(s, "/zhzlApp/check/addSafeCheckType", (ex, st, u) -> {
            JsonObject place = st.find("places", "id", ex.param("placeId"));
            if (place == null) return Envelope.fail("场所不存在");
            JsonObject domain = null;
            for (JsonObject d : st.findAll("domains", "domain", "safeCheckType")) {
                if (Store.text(d, "value").equals(ex.param("safeCheckType"))) domain = d;
            }
            if (domain == null) return Envelope.fail("请选择平安检查类型");
            for (JsonObject t : st.findAll("placeCheckTypes", "placeSubType", Store.text(place, "placeType"))) {
                if (Store.text(t, "value").equals(ex.param("safeCheckType"))) return Envelope.fail("已经有该平安检查类型，不能重复新增");
            }
            JsonObject type = pick(domain, "text", "text", "value", "value");
            type.addProperty("placeSubType", Store.text(place, "placeType"));
            st.insert("placeCheckTypes", type);
            if (ex.param("isKeyPlace") != null) place.addProperty("isKeyPlace", ex.param("isKeyPlace"));
            return Envelope.ok(place.deepCopy());
        });
        // in: resultId (the river check), eventIds (the events reported from it)
        route(s, "/jczlapp-sjrwcl/task/uploadTaskResultEvents", (ex, st, u) -> {
            JsonObject check = st.find("safeChecks", "id", ex.param("resultId"));
            if (check == null) return Envelope.fail("检查记录不存在");
            JsonArray ids = array(check, "eventIds");
            for (String id : values(ex.params.get("eventIds"))) {
                if (st.find("events", "id", id) == null) return Envelope.fail("事件不存在");
                ids.add(id);
            }
            check.add("eventIds", ids);
            return Envelope.ok(check.deepCopy());
        });
        registerProvinceTasks(s);
        registerCovert(s);
    }

    /** A 省下发任务 seeded without taskBegin/taskEnd runs from the first of the month the store loads in to the end of the next month. */
    static void dateTasks(Store st) {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        for (JsonObject t : st.table("provinceTasks")) {
            if (t.has("taskBegin")) continue;
            t.addProperty("taskBegin", month.toString());
            t.addProperty("taskEnd", month.plusMonths(2).minusDays(1).toString());
        }
    }

    /** 省下发任务. */
    private static void registerProvinceTasks(GridServer s) {
        route(s, "/zhzlApp/task/taskInfo/queryTaskListTree", (ex, st, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : st.table("provinceTasks")) {
                if (ex.param("taskCategory") == null || ex.param("taskCategory").equals(Store.text(t, "taskCategory"))) {
                    out.add(pick(t, "id", "id", "text", "taskTitle"));
                }
            }
            return Envelope.ok(out);
        });
        // the place types of the stored places: {children: [{id, objectName, children: [{id, objectName}]}]}
        route(s, "/zhzlApp/task/taskInfo/getTaskObjectTree", (ex, st, u) -> {
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject p : st.table("places")) {
                JsonObject max = types.computeIfAbsent(Store.text(p, "placeTypeMax"), k -> {
                    JsonObject n = pick(p, "id", "placeTypeMax", "objectName", "placeTypeMaxName");
                    n.add("children", new JsonArray());
                    return n;
                });
                JsonObject sub = pick(p, "id", "placeType", "objectName", "placeTypeName");
                if (!max.getAsJsonArray("children").contains(sub)) max.getAsJsonArray("children").add(sub);
            }
            JsonObject data = new JsonObject();
            data.add("children", MainApi.array(types.values()));
            return Envelope.ok(data);
        });
        // the task's months, each with its weeks (ids "from~to") inside the task's time
        route(s, "/zhzlApp/task/taskInfo/queryTaskFreqTree", (ex, st, u) -> {
            JsonObject task = st.find("provinceTasks", "taskCode", ex.param("taskCode"));
            if (task == null) return Envelope.fail("任务不存在");
            LocalDate end = LocalDate.parse(Store.text(task, "taskEnd"));
            JsonArray months = new JsonArray();
            JsonObject month = null;
            for (LocalDate d = LocalDate.parse(Store.text(task, "taskBegin")); !d.isAfter(end); ) {
                if (month == null || d.getDayOfMonth() == 1) {
                    month = new JsonObject();
                    month.addProperty("id", d.toString().substring(0, 7));
                    month.addProperty("text", String.format("%d年%02d月", d.getYear(), d.getMonthValue()));
                    month.add("children", new JsonArray());
                    months.add(month);
                }
                LocalDate last = d;
                while (last.getDayOfWeek().getValue() < 7 && last.plusDays(1).getMonth() == d.getMonth() && last.isBefore(end)) {
                    last = last.plusDays(1);
                }
                JsonObject week = new JsonObject();
                week.addProperty("id", d + "~" + last);
                week.addProperty("textAll", String.format("%02d月%02d日-%02d月%02d日", d.getMonthValue(), d.getDayOfMonth(),
                        last.getMonthValue(), last.getDayOfMonth()));
                month.getAsJsonArray("children").add(week);
                d = last.plusDays(1);
            }
            JsonObject data = new JsonObject();
            data.add("treeData", months);
            return Envelope.ok(data);
        });
        // in: taskCode, keyword, lastException, period ("from~to,..."), isPeriodedComplete, isSync
        route(s, "/zhzlApp/task/taskInfo/getTaskObjectList", (ex, st, u) -> {
            JsonObject task = st.find("provinceTasks", "taskCode", ex.param("taskCode"));
            if (task == null) return Envelope.fail("任务不存在");
            boolean river = "12".equals(Store.text(task, "typeId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.table(river ? "rivers" : "places")) {
                JsonObject row = river ? pick(o, "objectId", "riverId", "objectName", "riverName", "hzName", "hzName")
                        : pick(o, "objectId", "id", "objectName", "placeName", "placeTypeMax", "placeTypeMax", "placeType", "placeType");
                if (!river && !Store.text(task, "checkObject").equals(Store.text(o, "placeTypeMax"))
                        || !LedgerApi.contains(row, ex.param("keyword"), "objectName")) continue;
                List<JsonObject> done = taskChecks(st, task, Store.text(row, "objectId"), null);
                JsonObject last = done.isEmpty() ? null : done.get(0);
                row.addProperty("execNum", String.valueOf(done.size()));
                row.addProperty("lastCheckDateStr", Store.text(last, "checkTime"));
                row.addProperty("isExceptionLast", last == null ? "" : illegal(last) ? "是" : "否");
                row.addProperty("isComp", taskChecks(st, task, Store.text(row, "objectId"), ex.param("period")).isEmpty() ? "0" : "1");
                row.addProperty("isSync", last == null ? "0" : "1");
                String exception = ex.param("lastException");
                if (exception != null && !(exception.equals("1") ? "是" : "否").equals(Store.text(row, "isExceptionLast"))
                        || !eq(row, "isComp", ex.param("isPeriodedComplete")) || !eq(row, "isSync", ex.param("isSync"))) continue;
                rows.add(row);
            }
            return page(ex, rows);
        });
        // in: taskCode, objectId, period; the object's checks in the task's time
        route(s, "/zhzlApp/task/taskInfo/getTaskObjectOneList", (ex, st, u) -> {
            JsonObject task = st.find("provinceTasks", "taskCode", ex.param("taskCode"));
            if (task == null) return Envelope.fail("任务不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : taskChecks(st, task, ex.param("objectId"), ex.param("period"))) {
                JsonObject row = pick(c, "id", "id", "checkDateStr", "checkTime", "checkUserName", "name", "description", "description");
                row.addProperty("checkUserDeptName", Store.text(st.find("users", "userId", Store.text(c, "checkUserId")), "departName"));
                row.addProperty("illegal", illegal(c) ? "是" : "否");
                rows.add(row);
            }
            return page(ex, rows);
        });
    }

    /** 平安暗访. */
    private static void registerCovert(GridServer s) {
        // in: SecretScreenAdd (status "1" draft / "2", checkPlace, checkPlaceId, type1, typeId, items, files,
        // ...; id when a draft is saved again)
        route(s, "/zhzlApp/anfang/anfangCheck/create", (ex, st, u) -> {
            JsonObject place = st.find("places", "id", ex.param("checkPlaceId"));
            if (place == null) return Envelope.fail("请选择检查对象");
            String status = ex.param("status");
            if (!"1".equals(status) && !"2".equals(status)) return Envelope.fail("状态不正确");
            JsonObject row = ex.params.deepCopy();
            row.addProperty("placeId", Store.text(place, "id"));
            for (String f : new String[]{"placeName", "placeAddr", "placeTypeMax", "displayName", "isKeyPlace"}) {
                row.addProperty(f, Store.text(place, f));
            }
            row.addProperty("safeType", ex.param("type1"));
            row.addProperty("checkUserName", Store.text(u, "userName"));
            row.addProperty("checkDate", EventApi.now().substring(0, 10));
            JsonObject draft = ex.param("id") == null ? null : st.find("anfangChecks", "id", ex.param("id"));
            if (draft == null) return SafeCheckApi.insertCheck(st, u, "anfangChecks", "AF", row);
            if (!mine(draft, u) || !"1".equals(Store.text(draft, "status"))) return Envelope.fail("只能修改本人的草稿");
            for (Map.Entry<String, JsonElement> e : row.entrySet()) draft.add(e.getKey(), e.getValue());
            return SafeCheckApi.saved(draft);
        });
        route(s, "/zhzlApp/anfang/anfangCheck/anfangCheckSubmit", (ex, st, u) -> {
            JsonObject draft = draft(st, u, ex.param("id"));
            if (draft == null) return Envelope.fail("草稿不存在");
            draft.addProperty("status", "2");
            draft.addProperty("checkDate", EventApi.now().substring(0, 10));
            return Envelope.ok(draft.deepCopy());
        });
        route(s, "/zhzlApp/anfang/anfangCheck/anfangCheckDelete", (ex, st, u) -> {
            JsonObject draft = draft(st, u, ex.param("id"));
            if (draft == null) return Envelope.fail("草稿不存在");
            if (ex.param("reason") == null) return Envelope.fail("请填写删除原因");
            st.table("anfangChecks").remove(draft);
            return Envelope.ok(null);
        });
        // the places to inspect with their covert state (checkFlag 1 and checkDate of a submitted check), last
        // check (gridVisitDate) and check types (safeType); in: keyword, departmentId (a grid or its street),
        // placeTypeMax, safeType [values], visitSit ("1" inspected, "2" not), issuePlaceQuery "1" (a failed item)
        route(s, "/zhzlApp/anfang/anfangCheck/anfangPlaceQuery", (ex, st, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            List<String> types = values(ex.params.get("safeType"));
            List<String> placeTypeMax = values(ex.params.get("placeTypeMax"));
            for (JsonObject p : st.table("places")) {
                JsonObject row = p.deepCopy();
                JsonObject covert = latest(st.findAll("anfangChecks", "placeId", Store.text(p, "id")), "checkDate", "2");
                row.addProperty("checkFlag", covert == null ? 0 : 1);
                row.addProperty("checkDate", Store.text(covert, "checkDate"));
                row.addProperty("gridVisitDate", Store.text(latest(st.findAll("safeChecks", "checkPlaceId", Store.text(p, "id")), "checkTime", null), "checkTime"));
                List<String> placeTypes = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (JsonObject t : st.findAll("placeCheckTypes", "placeSubType", Store.text(p, "placeType"))) {
                    placeTypes.add(Store.text(t, "value"));
                    names.add(Store.text(t, "text"));
                }
                row.addProperty("safeType", String.join(",", names));
                boolean failed = false;
                for (JsonObject c : st.findAll("anfangChecks", "placeId", Store.text(p, "id"))) failed |= "2".equals(Store.text(c, "status")) && illegal(c);
                String visit = ex.param("visitSit");
                if (!LedgerApi.contains(p, ex.param("keyword"), "placeName", "placeAddr") || !inGrid(st, ex.param("departmentId"), Store.text(p, "departmentId"))
                        || !placeTypeMax.isEmpty() && !placeTypeMax.contains(Store.text(p, "placeTypeMax"))
                        || !types.isEmpty() && Collections.disjoint(types, placeTypes)
                        || "1".equals(visit) && covert == null || "2".equals(visit) && covert != null
                        || "1".equals(ex.param("issuePlaceQuery")) && !failed) continue;
                rows.add(row);
            }
            return page(ex, rows);
        });
        // in: startTime, endTime; per grid of the checked places: places checked, places with a failed
        // item, failed items
        route(s, "/zhzlApp/anfang/anfangCheck/checkReport", (ex, st, u) -> {
            Map<String, List<JsonObject>> grids = new LinkedHashMap<>();
            for (JsonObject c : st.findAll("anfangChecks", "status", "2")) {
                if (!LedgerApi.within(Store.text(c, "checkDate"), day(ex.param("startTime")), day(ex.param("endTime")))) continue;
                String grid = Store.text(st.find("places", "id", Store.text(c, "placeId")), "departmentId");
                grids.computeIfAbsent(grid, k -> new ArrayList<>()).add(c);
            }
            JsonArray out = new JsonArray();
            for (List<JsonObject> checks : grids.values()) {
                Set<String> places = new HashSet<>();
                Set<String> failed = new HashSet<>();
                int items = 0;
                for (JsonObject c : checks) {
                    places.add(Store.text(c, "placeId"));
                    if (illegal(c)) failed.add(Store.text(c, "placeId"));
                    for (JsonElement i : array(c, "items")) items += Store.bool(i.getAsJsonObject(), "illegal", false) ? 1 : 0;
                }
                JsonObject row = pick(st.find("places", "id", Store.text(checks.get(0), "placeId")), "departmentid", "departmentId", "depatmentname", "areaName");
                row.addProperty("checkNum", String.valueOf(places.size()));
                row.addProperty("errCheckNum", String.valueOf(failed.size()));
                row.addProperty("sumIllegal", String.valueOf(items));
                out.add(row);
            }
            return Envelope.ok(out);
        });
        // the index groups {itemNumber, itemContent, status "0" (启用)}, by the group's or an item's text
        route(s, "/zhzlApp/anfang/anfangCheck/checkOptionList", (ex, st, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : st.table("safeCheckItems")) {
                boolean hit = LedgerApi.contains(g, ex.param("keyword"), "text");
                for (JsonElement i : array(g, "items")) hit |= LedgerApi.contains(i.getAsJsonObject(), ex.param("keyword"), "text");
                JsonObject row = pick(g, "itemNumber", "code", "itemContent", "text");
                row.addProperty("status", "0");
                if (hit) rows.add(row);
            }
            return page(ex, rows);
        });
        route(s, "/zhzlApp/anfang/anfangCheck/getCheckOptionItem", (ex, st, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject group = st.find("safeCheckItems", "code", ex.param("itemNumber"));
            for (JsonElement i : array(group, "items")) {
                JsonObject row = pick(i.getAsJsonObject(), "itemNumber", "code", "itemContent", "text");
                row.addProperty("sort", String.valueOf(rows.size() + 1));
                if (LedgerApi.contains(row, ex.param("keyword"), "itemContent")) rows.add(row);
            }
            return page(ex, rows);
        });
    }

    private static JsonObject deleteCheck(Exchange ex, Store st, JsonObject user) {
        JsonObject check = st.find("safeChecks", "id", ex.param("id"));
        JsonObject org = st.find("organizations", "id", ex.param("id"));
        JsonObject data = new JsonObject();
        String refused = check == null && org == null ? "记录不存在"
                : check != null && !mine(check, user) ? "只能删除本人的检查记录" : null;
        data.addProperty("isValid", refused == null);
        data.addProperty("validaionMessage", refused == null ? "" : refused);
        if (refused != null) {
            JsonObject reply = Envelope.fail(refused);
            reply.add("data", data);
            return reply;
        }
        st.table(check != null ? "safeChecks" : "organizations").remove(check != null ? check : org);
        return Envelope.ok(data);
    }

    private static JsonObject detail(Store st, JsonObject check) {
        if (check == null) return Envelope.fail("记录不存在");
        JsonObject out = check.deepCopy();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : array(check, "items")) {
            JsonObject answer = e.getAsJsonObject();
            JsonObject group = null;
            JsonObject item = new JsonObject();
            for (JsonObject g : st.table("safeCheckItems")) {
                for (JsonElement i : array(g, "items")) {
                    if (i.getAsJsonObject().get("code").equals(answer.get("code"))) {
                        group = g;
                        item = i.getAsJsonObject().deepCopy();
                    }
                }
            }
            JsonObject known = group;
            JsonObject g = groups.computeIfAbsent(known == null ? "custom" : Store.text(known, "code"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("code", k);
                n.addProperty("text", known == null ? "自定义指标" : Store.text(known, "text"));
                n.add("items", new JsonArray());
                return n;
            });
            for (Map.Entry<String, JsonElement> a : answer.entrySet()) item.add(a.getKey(), a.getValue().deepCopy());
            g.getAsJsonArray("items").add(item);
        }
        out.add("items", MainApi.array(groups.values()));
        out.add("files", files(st, array(check, "files")));
        JsonArray events = new JsonArray();
        for (String id : Store.strings(check, "eventIds")) {
            JsonObject event = pick(st.find("events", "id", id), "id", "id", "num", "no");
            events.add(event);
        }
        out.add("events", events);
        return Envelope.ok(out);
    }

    /** Files as sent (ids, or {id, code}) with their stored name and path; fileType "check", "checkItem" for an item's. */
    private static JsonArray files(Store st, JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement f : sent) {
            JsonObject file = f.isJsonObject() ? f.getAsJsonObject().deepCopy() : new JsonObject();
            if (!f.isJsonObject()) file.add("id", f);
            JsonObject stored = st.find("uploadFiles", "id", Store.text(file, "id"));
            if (stored != null) {
                for (Map.Entry<String, JsonElement> e : stored.entrySet()) file.add(e.getKey(), e.getValue().deepCopy());
            }
            String code = Store.text(file, "code");
            file.addProperty("fileType", code == null || code.isEmpty() ? "check" : "checkItem");
            out.add(file);
        }
        return out;
    }

    /** The checks of a list screen's filters (see the class comment), newest first. */
    private static List<JsonObject> checks(Exchange ex, Store st, String placeId, String userId) {
        List<String> types = values(ex.params.get("typeId"));
        List<String> states = values(ex.params.get("state"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("safeChecks")) {
            if (placeId != null && !placeId.equals(Store.text(c, "checkPlaceId")) || userId != null && !userId.equals(Store.text(c, "checkUserId"))
                    || !LedgerApi.contains(c, ex.param("keyword"), "num", "checkPlace", "name") || !LedgerApi.contains(c, ex.param("checkPlace"), "checkPlace")
                    || !LedgerApi.contains(c, ex.param("checkUserName"), "name") || !eq(c, "num", ex.param("num")) || !eq(c, "level", ex.param("level"))
                    || !LedgerApi.within(Store.text(c, "checkTime"), day(ex.param("startTime")), day(ex.param("endTime")))
                    || "1".equals(ex.param("illegal")) && !illegal(c)
                    || !types.isEmpty() && Collections.disjoint(types, values(c.get("typeId")))
                    || !states.isEmpty() && !states.contains(Store.text(c, "state"))) continue;
            out.add(c);
        }
        out.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Store.text(c, "checkTime"))).reversed());
        return out;
    }

    /** A place's or organisation's check records {id, type, userName, createDate}. */
    private static List<JsonObject> records(List<JsonObject> checks) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : checks) rows.add(pick(c, "id", "id", "type", "type1", "userName", "name", "createDate", "createDate"));
        return rows;
    }

    /** An object's checks within the task's time and, when given (not empty or "null"), within the periods "from~to,...". */
    private static List<JsonObject> taskChecks(Store st, JsonObject task, String objectId, String periods) {
        if ("null".equals(periods) || "".equals(periods)) periods = null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.findAll("safeChecks", "checkPlaceId", objectId)) {
            String time = Store.text(c, "checkTime");
            boolean inPeriod = periods == null;
            for (String p : periods == null ? new String[0] : periods.split(",")) {
                String[] range = p.split("~");
                inPeriod |= range.length == 2 && LedgerApi.within(time, range[0], range[1]);
            }
            if (inPeriod && LedgerApi.within(time, Store.text(task, "taskBegin"), Store.text(task, "taskEnd"))) out.add(c);
        }
        out.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Store.text(c, "checkTime"))).reversed());
        return out;
    }

    /** The newest row by the field (of the status, when given), or null. */
    private static JsonObject latest(List<JsonObject> rows, String field, String status) {
        JsonObject newest = null;
        for (JsonObject r : rows) {
            if ((status == null || status.equals(Store.text(r, "status")))
                    && (newest == null || String.valueOf(Store.text(r, field)).compareTo(String.valueOf(Store.text(newest, field))) > 0)) newest = r;
        }
        return newest;
    }

    /** Whether a place's grid is the one asked for, or one of the grids of the street asked for ("gridTree"). */
    private static boolean inGrid(Store st, String asked, String grid) {
        if (asked == null || asked.equals(grid)) return true;
        for (JsonElement child : array(st.find("gridTree", "id", asked), "children")) {
            if (Store.text(child.getAsJsonObject(), "id").equals(grid)) return true;
        }
        return false;
    }

    private static JsonObject draft(Store st, JsonObject user, String id) {
        JsonObject row = st.find("anfangChecks", "id", id);
        return row != null && mine(row, user) && "1".equals(Store.text(row, "status")) ? row : null;
    }

    private static boolean mine(JsonObject row, JsonObject user) {
        return Store.text(user, "userId").equals(Store.text(row, "checkUserId"));
    }

    /** Whether an answer of the check failed its item. */
    private static boolean illegal(JsonObject check) {
        for (JsonElement i : array(check, "items")) {
            if (i.isJsonObject() && Store.bool(i.getAsJsonObject(), "illegal", false)) return true;
        }
        return false;
    }

    /** A new object of the named fields: pick(row, "to", "from", ...). */
    private static JsonObject pick(JsonObject row, String... names) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < names.length; i += 2) out.addProperty(names[i], Store.text(row, names[i + 1]));
        return out;
    }

    private static JsonArray array(JsonObject row, String field) {
        return row != null && row.has(field) && row.get(field).isJsonArray() ? row.getAsJsonArray(field).deepCopy() : new JsonArray();
    }

    /** A parameter's values: a JSON array, or text split at commas. */
    private static List<String> values(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) out.add(v.getAsString());
        } else {
            for (String v : e.getAsString().split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        }
        return out;
    }

    private static boolean eq(JsonObject row, String field, String want) {
        return want == null || want.equals(Store.text(row, field));
    }

    /** The day of a date-time parameter ("yyyy-MM-dd"), as LedgerApi.within compares. */
    private static String day(String time) {
        return time == null || time.length() < 10 ? null : time.substring(0, 10);
    }

    /** rows paged by offset (the rows the screen holds) and limit: {rows, total}. */
    private static JsonObject page(Exchange ex, List<JsonObject> rows) {
        int limit = ex.intParam("limit", 0);
        int from = limit > 0 ? Math.min(rows.size(), ex.intParam("offset", 0)) : 0;
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        JsonObject data = new JsonObject();
        data.add("rows", MainApi.array(rows.subList(from, to)));
        data.addProperty("total", rows.size());
        return Envelope.ok(data);
    }
}
