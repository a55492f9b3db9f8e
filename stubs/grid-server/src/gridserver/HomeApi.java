package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Home page figures, computed from the store. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(GridServer s) {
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
        // counts for the management tiles (MainCaseNumFour), as their lists hold them: 事件查询's 在办 / 办结
        // states, the persons, the key-person lists of 重点管控 / 重点服务, the 户主 list (person/familys), the
        // places, the firm list and the social organisation list (both without the rows flowed out)
        s.route("/zhzlApp/index/caseNum", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonObject event = new JsonObject();
            int done = 0, dealing = 0;
            for (JsonObject e : srv.store().table("events")) {
                String state = EventManageApi.state(srv.store(), e);
                if ("dealed".equals(state)) done++; else if ("dealing".equals(state)) dealing++;
            }
            event.addProperty("done", done);
            event.addProperty("dealing", dealing);
            JsonObject person = new JsonObject();
            List<JsonObject> people = srv.store().table("persons");
            person.addProperty("total", people.size());
            person.addProperty("family", total(GenericApi.handle(ex, srv, srv.store().routes().getAsJsonObject("/zhzlApp/person/familys"))));
            person.addProperty("focusControl", total(PeopleManageApi.keyList(ex, srv, "controlType")));
            person.addProperty("focusService", total(PeopleManageApi.keyList(ex, srv, "serviceType")));
            JsonObject org = new JsonObject();
            org.addProperty("social", total(GenericApi.handle(ex, srv, OrganizationApi.LIST)));
            org.addProperty("nonPublic", total(GenericApi.handle(ex, srv, srv.store().routes().getAsJsonObject("/zhzlApp/firm/list"))));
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
    }

    /** The rows a list's answer counts (data.total). */
    private static int total(JsonObject reply) {
        return reply.getAsJsonObject("data").get("total").getAsInt();
    }
}
