/*
 * Registers three routes on the grid server, each answering token-expired when no current user is
 * found. signin/init copies the fields of the first sign group whose members include the user's
 * id, plus any record of the requested day. signin/sign locks the store while it creates or
 * overwrites today's record: a time after the group's startworkTime counts as late, and an
 * "inside" of "1" gives status 1 or 3, anything else 2 or 4. signin/calendar reads the user's
 * statuses and the holidays under the same lock, then builds the prev, curr and next month
 * summaries, counting only days up to today.
 */
package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in calendar (签到日历): a month and its two neighbours, computed from the current user's
 * rows in "signRecords" (userId, dateDay yyyy-MM-dd, status 1 normal, 2 elsewhere, 3 late,
 * 4 elsewhere and late) and the days off in "holidays" (dateDay). Weekends are days off too.
 * Also signin/init (the user's sign group from "signGroups" and the record of "dateDay", default today) and signin/sign
 * (stores today's record; an elsewhere record may be signed again).
 */
final class SignCalendarApi {
    private SignCalendarApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/signin/init", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject group = group(srv.store(), user);
            if (group == null) return Envelope.fail("您未加入签到组");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"name", "startworkTime", "offworkTime", "x", "y", "r"}) {
                data.add(k, group.get(k));
            }
            data.addProperty("userName", Store.text(user, "userName"));
            data.addProperty("status", 0);
            JsonObject today = record(srv.store(), user, ex.param("dateDay"));
            if (today != null) {
                for (String k : new String[]{"startSignTime", "startSignX", "startSignY", "startSignLocation", "startMemo", "status"}) {
                    data.add(k, today.get(k));
                }
            }
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/signin/sign", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Store store = srv.store();
            JsonObject group = group(store, user);
            if (group == null) return Envelope.fail("您未加入签到组");
            synchronized (store) {
                JsonObject row = record(store, user, null);
                if (row != null && !"2".equals(Store.text(row, "status"))) return Envelope.fail("您今天已签到");
                String now = EventApi.now();
                boolean late = now.substring(11, 16).compareTo(Store.text(group, "startworkTime")) > 0;
                boolean inside = "1".equals(ex.param("inside"));
                int status = inside ? (late ? 3 : 1) : (late ? 4 : 2);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("userId", Store.text(user, "userId"));
                    row.addProperty("dateDay", now.substring(0, 10));
                    store.insert("signRecords", row);
                }
                row.addProperty("status", status);
                row.addProperty("startSignTime", now);
                row.addProperty("startSignX", ex.param("x"));
                row.addProperty("startSignY", ex.param("y"));
                row.addProperty("startSignLocation", ex.param("startLocation"));
                row.addProperty("startMemo", ex.param("startMemo"));
                JsonObject hasSign = new JsonObject();
                hasSign.addProperty("status", status);
                JsonObject data = new JsonObject();
                data.add("hasSign", hasSign);
                return Envelope.ok(data);
            }
        });
        s.route("/zhzlApp/signin/calendar", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            Calendar month = Calendar.getInstance();
            String wanted = ex.param("month");
            if (wanted != null) {
                try {
                    month.setTime(new SimpleDateFormat("yyyy-MM").parse(wanted));
                } catch (ParseException e) {
                    return Envelope.fail("月份格式错误");
                }
            }
            month.set(Calendar.DAY_OF_MONTH, 1);
            Store store = srv.store();
            Map<String, Integer> signs = new HashMap<>();
            Set<String> holidays = new HashSet<>();
            synchronized (store) {
                for (JsonObject r : store.findAll("signRecords", "userId", Store.text(user, "userId"))) {
                    String st = Store.text(r, "status");
                    signs.put(Store.text(r, "dateDay"), st == null ? 1 : Integer.parseInt(st));
                }
                for (JsonObject h : store.table("holidays")) holidays.add(Store.text(h, "dateDay"));
            }
            JsonObject data = new JsonObject();
            String[] names = {"prev", "curr", "next"};
            for (int i = 0; i < 3; i++) {
                Calendar c = (Calendar) month.clone();
                c.add(Calendar.MONTH, i - 1);
                data.add(names[i], monthBean(c, signs, holidays));
            }
            return Envelope.ok(data);
        });
    }

    private static JsonObject group(Store store, JsonObject user) {
        for (JsonObject g : store.table("signGroups")) {
            if (Store.strings(g, "members").contains(Store.text(user, "userId"))) return g;
        }
        return null;
    }

    /** The user's record of that day (yyyy-MM-dd; null: today). */
    private static JsonObject record(Store store, JsonObject user, String day) {
        if (day == null) day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonObject r : store.findAll("signRecords", "userId", Store.text(user, "userId"))) {
            if (day.equals(Store.text(r, "dateDay"))) return r;
        }
        return null;
    }

    private static JsonObject monthBean(Calendar first, Map<String, Integer> signs, Set<String> holidays) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        int due = 0, signedWork = 0, signed = 0, normal = 0, late = 0, elsewhere = 0, offDaySigned = 0;
        JsonArray items = new JsonArray();
        Calendar c = (Calendar) first.clone();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            String key = day.format(c.getTime());
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            boolean off = holidays.contains(key) || weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            int status = signs.containsKey(key) ? signs.get(key) : 0;
            if (key.compareTo(today) <= 0) {
                if (!off) due++;
                if (status > 0) {
                    signed++;
                    if (off) offDaySigned++;
                    else signedWork++;
                }
                if (status == 1) normal++;
                if (status == 3 || status == 4) late++;
                if (status == 2 || status == 4) elsewhere++;
            }
            JsonObject item = new JsonObject();
            item.addProperty("dateDay", key);
            item.addProperty("status", status);
            item.addProperty("workStatus", off ? 1 : 0);
            items.add(item);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("month", new SimpleDateFormat("yyyy-MM").format(first.getTime()));
        bean.addProperty("yqcs", due);
        bean.addProperty("sjqdcs", signed);
        bean.addProperty("wqdcs", due - signedWork);
        bean.addProperty("zcqd", normal);
        bean.addProperty("cdqd", late);
        bean.addProperty("ydqd", elsewhere);
        bean.addProperty("fzwrqdcs", offDaySigned);
        bean.addProperty("gzrqdl", due == 0 ? 0 : Math.round(signedWork * 1000.0 / due) / 10.0);
        bean.addProperty("zcqdl", due == 0 ? 0 : Math.round(normal * 1000.0 / due) / 10.0);
        bean.add("items", items);
        return bean;
    }
}
