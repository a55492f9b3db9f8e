package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home page, message groups and password reset, computed from the store. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(GridServer s) {
        // message groups: the user's messages by type, newest first in each group
        s.route("/zhzlApp/message/groupList", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject m : srv.store().findAll("messages", "userId", Store.text(user, "userId"))) {
                String type = Store.text(m, "type");
                JsonObject g = groups.get(type);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("type", type);
                    g.addProperty("unReadCount", 0);
                    g.addProperty("createDate", "");
                    groups.put(type, g);
                }
                if (!Store.bool(m, "read", false)) g.addProperty("unReadCount", g.get("unReadCount").getAsInt() + 1);
                if (Store.text(m, "createDate").compareTo(Store.text(g, "createDate")) >= 0) {
                    g.addProperty("createDate", Store.text(m, "createDate"));
                    g.addProperty("content", Store.text(m, "title"));
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : groups.values()) out.add(g);
            return Envelope.ok(out);
        });
        // events reported today and closed this week
        s.route("/zhzlApp/index/workSummary", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String today = day.format(new Date());
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            String weekStart = day.format(c.getTime());
            int todayCount = 0, weekDone = 0;
            for (JsonObject e : srv.store().table("events")) {
                String created = Store.text(e, "createDate");
                if (created != null && created.startsWith(today)) todayCount++;
                String done = Store.text(e, "doneDate");
                if (done != null && !done.isEmpty() && done.compareTo(weekStart) >= 0) weekDone++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("today", String.valueOf(todayCount));
            data.addProperty("week", String.valueOf(weekDone));
            return Envelope.ok(data);
        });
        // counts for the management tiles (MainCaseNumFour)
        s.route("/zhzlApp/index/caseNum", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject event = new JsonObject();
            int done = 0, dealing = 0;
            for (JsonObject e : srv.store().table("events")) {
                String doneDate = Store.text(e, "doneDate");
                if (doneDate == null || doneDate.isEmpty()) dealing++; else done++;
            }
            event.addProperty("done", done);
            event.addProperty("dealing", dealing);
            JsonObject person = new JsonObject();
            List<JsonObject> people = srv.store().table("persons");
            person.addProperty("total", people.size());
            person.addProperty("family", count(people, "type", "family"));
            person.addProperty("focusControl", count(people, "type", "focusControl"));
            person.addProperty("focusService", count(people, "type", "focusService"));
            JsonObject org = new JsonObject();
            List<JsonObject> orgs = srv.store().table("orgs");
            org.addProperty("social", count(orgs, "type", "social"));
            org.addProperty("nonPublic", count(orgs, "type", "nonPublic"));
            JsonObject data = new JsonObject();
            data.add("event", event);
            data.add("person", person);
            data.addProperty("place", srv.store().table("places").size());
            data.add("orgnization", org);
            return Envelope.ok(data);
        });
        // the web tiles this user may open: rows of "permissions" whose actionCode the user holds (or none)
        s.route("/zhzlApp/index/permissions", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            List<String> codes = Store.strings(user, "actionCodes");
            JsonArray out = new JsonArray();
            for (JsonObject p : srv.store().table("permissions")) {
                String code = Store.text(p, "actionCode");
                if (code.isEmpty() || codes.contains(code)) out.add(GridServer.copy(p));
            }
            return Envelope.ok(out);
        });
        // red dot of video communication: unread messages of type "videoCall"
        s.route("/zhzlApp/webIm/unReadCall", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            boolean unread = false;
            for (JsonObject m : srv.store().findAll("messages", "userId", Store.text(user, "userId"))) {
                if ("videoCall".equals(Store.text(m, "type")) && !Store.bool(m, "read", false)) unread = true;
            }
            return Envelope.ok(new JsonPrimitive(unread));
        });
        // forgotten password: the phone's newest SMS code must match; sets the user's password
        s.route("/zhzlApp/user/resetPassword", (ex, srv) -> {
            String phone = ex.param("phone");
            String code = ex.param("code");
            String password = ex.param("password");
            if (phone == null || password == null || password.isEmpty()) return Envelope.fail("参数错误");
            JsonObject user = srv.store().find("users", "phone", phone);
            if (user == null) return Envelope.fail("手机号未注册");
            JsonObject sms = null;
            for (JsonObject row : srv.store().findAll("smsCodes", "phone", phone)) {
                if (sms == null || row.get("time").getAsLong() > sms.get("time").getAsLong()) sms = row;
            }
            if (sms == null || code == null || !code.equals(Store.text(sms, "code"))) return Envelope.fail("验证码错误");
            JsonObject auth = UserApi.auth(user);
            auth.addProperty("password", password);
            user.add("auth", auth);
            return Envelope.ok(new JsonPrimitive(true));
        });
    }

    private static int count(List<JsonObject> rows, String field, String value) {
        int n = 0;
        for (JsonObject r : rows) if (value.equals(Store.text(r, field))) n++;
        return n;
    }
}
