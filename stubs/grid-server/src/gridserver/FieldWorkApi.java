package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Special prevention (专项防控: disputes in "issueRequests", household visits in "households"),
 * stamped with the logged-in user, and the work track (工作轨迹) from the user's "onlineRecords"
 * (account, beginTime/endTime in epoch seconds, mileage in km).
 */
final class FieldWorkApi {
    private FieldWorkApi() {
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Inserts the posted record with a new id, its creator and the time. */
    private static GridServer.Handler insert(String table, String required, String message) {
        return (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param(required) == null) return Envelope.fail(message);
            Store store = srv.store();
            synchronized (store) {
                JsonObject row = ex.params.deepCopy();
                row.addProperty("id", store.newId());
                row.addProperty("createUserId", Store.text(user, "userId"));
                row.addProperty("createUser", Store.text(user, "userName"));
                row.addProperty("createDate", now("yyyy-MM-dd HH:mm:ss"));
                store.insert(table, row);
                return Envelope.ok(row.deepCopy());
            }
        };
    }

    static void register(GridServer s) {
        // the user's department: {deptId, deptName}
        s.route("/zhzlApp/plague/userDept/query", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String name = Store.text(user, "departName");
            JsonObject dept = srv.store().find("departments", "deptName", name);
            JsonObject data = new JsonObject();
            data.addProperty("deptId", dept == null ? "" : Store.text(dept, "deptId"));
            data.addProperty("deptName", name);
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/plague/issueRequest/insert", insert("issueRequests", "name", "姓名不得为空"));
        s.route("/zhzlApp/plague/household/insert", insert("households", "hostName", "户主姓名不得为空"));
        // today's visits of the user: {householdCount, personCount}
        s.route("/zhzlApp/plague/household/summary", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String today = now("yyyy-MM-dd");
            int households = 0;
            int persons = 0;
            for (JsonObject row : srv.store().findAll("households", "createUserId", Store.text(user, "userId"))) {
                String date = Store.text(row, "createDate");
                if (date == null || !date.startsWith(today)) continue;
                households++;
                try {
                    persons += Integer.parseInt(Store.text(row, "personCount"));
                } catch (NumberFormatException | NullPointerException e) {
                    // a visit without a count adds no persons
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("householdCount", String.valueOf(households));
            data.addProperty("personCount", String.valueOf(persons));
            return Envelope.ok(data);
        });
        // in: userId (account), dateTime; the online periods of that day [{beginTime, endTime}]
        s.route("/zhzlApp/gzqktj/userOnlineInfo", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            String day = day(ex.param("dateTime"));
            JsonArray out = new JsonArray();
            for (JsonObject row : srv.store().findAll("onlineRecords", "account", ex.param("userId"))) {
                if (day.equals(day(row))) {
                    JsonObject period = new JsonObject();
                    period.addProperty("beginTime", Store.text(row, "beginTime"));
                    period.addProperty("endTime", Store.text(row, "endTime"));
                    out.add(period);
                }
            }
            return Envelope.ok(out);
        });
        // in: day; the user's online time and mileage of that day
        s.route("/zhzlApp/gzqktj/mileageAndTime", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String day = day(ex.param("day"));
            long seconds = 0;
            double km = 0;
            for (JsonObject row : srv.store().findAll("onlineRecords", "account", Store.text(user, "account"))) {
                if (!day.equals(day(row))) continue;
                seconds += Long.parseLong(Store.text(row, "endTime")) - Long.parseLong(Store.text(row, "beginTime"));
                km += Double.parseDouble(Store.text(row, "mileage"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("onlineTime", "在线" + seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟");
            data.addProperty("mileage", String.format(Locale.CHINA, "里程%.1f公里", km));
            return Envelope.ok(data);
        });
    }

    private static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
    }

    private static String day(JsonObject record) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Long.parseLong(Store.text(record, "beginTime")) * 1000));
    }
}
