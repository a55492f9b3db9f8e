package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of 视频通讯, from the "departments" table (deptId, deptName, pid) and the "users" whose departName is a
 * department's name; a user is online while a row of the "online" table (webIm/userOnline) holds its userId.
 * Search by name (webIm/getJdUser, getXUser). A call gets its room number (webIm/getRoomId) and the callee's name and picture (webIm/getUserInfo).
 */
final class VideoCallApi {
    private VideoCallApi() {
    }

    static void register(GridServer s) {
        // in: pid (empty = top); data {dep: sub-departments [{id, name}], user: its people [{userId, userName,
        // imUserId, isOnline, dataSource}]}
        GridServer.Handler tree = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            String pid = ex.param("pid") == null ? "" : ex.param("pid");
            JsonArray dep = new JsonArray();
            JsonArray user = new JsonArray();
            synchronized (srv.store()) {
                for (JsonObject d : children(srv.store(), pid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Store.text(d, "deptId"));
                    row.addProperty("name", Store.text(d, "deptName"));
                    dep.add(row);
                }
                JsonObject parent = srv.store().find("departments", "deptId", pid);
                for (JsonObject u : parent == null ? new ArrayList<JsonObject>()
                        : srv.store().findAll("users", "departName", Store.text(parent, "deptName"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", Store.text(u, "userId"));
                    row.addProperty("userName", Store.text(u, "userName"));
                    row.addProperty("imUserId", Store.text(u, "account"));
                    row.addProperty("isOnline", online(srv.store(), Store.text(u, "userId")));
                    row.addProperty("dataSource", "2");
                    user.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("dep", dep);
            data.add("user", user);
            return Envelope.ok(data);
        };
        s.route("/zhzlApp/webIm/getUserJdDepTree", tree);
        s.route("/zhzlApp/webIm/getUserXDepTree", tree);
        // in: userId (comma separated); [{userId, isOnline "1"/"0", dataSource}]
        s.route("/zhzlApp/webIm/getUserOnline", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray out = new JsonArray();
            for (String id : (ex.param("userId") == null ? "" : ex.param("userId")).split(",")) {
                if (id.isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("isOnline", online(srv.store(), id) ? "1" : "0");
                row.addProperty("dataSource", "2");
                out.add(row);
            }
            return Envelope.ok(out);
        });
        // in: pid; for each sub-department [{DEPARTMENTID, OLSUM, USERSUM}] over its whole subtree
        s.route("/zhzlApp/webIm/getImUserCount", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray out = new JsonArray();
            synchronized (srv.store()) {
                for (JsonObject d : children(srv.store(), ex.param("pid") == null ? "" : ex.param("pid"))) {
                    int[] sums = new int[2];
                    count(srv.store(), d, sums, 0);
                    JsonObject row = new JsonObject();
                    row.addProperty("DEPARTMENTID", Store.text(d, "deptId"));
                    row.addProperty("OLSUM", sums[0]);
                    row.addProperty("USERSUM", sums[1]);
                    out.add(row);
                }
            }
            return Envelope.ok(out);
        });
        // in: keyWord; the users whose name or account holds it [{userId, userName, depName, imUserId, online, dataSource}]
        GridServer.Handler search = (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            String key = ex.param("keyWord") == null ? "" : ex.param("keyWord");
            JsonArray out = new JsonArray();
            for (JsonObject u : srv.store().table("users")) {
                if (!String.valueOf(Store.text(u, "userName")).contains(key) && !String.valueOf(Store.text(u, "account")).contains(key)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.text(u, "userId"));
                row.addProperty("userName", Store.text(u, "userName"));
                row.addProperty("depName", Store.text(u, "departName"));
                row.addProperty("imUserId", Store.text(u, "account"));
                row.addProperty("online", online(srv.store(), Store.text(u, "userId")));
                row.addProperty("dataSource", "2");
                out.add(row);
            }
            return Envelope.ok(out);
        };
        s.route("/zhzlApp/webIm/getJdUser", search);
        s.route("/zhzlApp/webIm/getXUser", search);
        // a new room number for a call (table "rooms": {roomId, userId})
        s.route("/zhzlApp/webIm/getRoomId", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject room = new JsonObject();
            room.addProperty("roomId", srv.store().newId());
            room.addProperty("userId", Store.text(user, "userId"));
            srv.store().insert("rooms", room);
            return Envelope.ok(room.get("roomId"));
        });
        // in: userIds (IM ids, i.e. accounts, comma separated); [{userId, userName, perUrl}]
        s.route("/zhzlApp/webIm/getUserInfo", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            JsonArray out = new JsonArray();
            for (String id : (ex.param("userIds") == null ? "" : ex.param("userIds")).split(",")) {
                JsonObject u = srv.store().find("users", "account", id);
                if (u == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("userName", Store.text(u, "userName"));
                row.addProperty("perUrl", Store.text(u, "avatar"));
                out.add(row);
            }
            return Envelope.ok(out);
        });
    }

    private static List<JsonObject> children(Store store, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.table("departments")) {
            String p = Store.text(d, "pid");
            if (pid.equals(p == null ? "" : p)) out.add(d);
        }
        return out;
    }

    private static boolean online(Store store, String userId) {
        return store.find("online", "userId", userId) != null;
    }

    /** sums[0] online, sums[1] all users of the department and those below it. */
    private static void count(Store store, JsonObject dept, int[] sums, int depth) {
        for (JsonObject u : store.findAll("users", "departName", Store.text(dept, "deptName"))) {
            sums[1]++;
            if (online(store, Store.text(u, "userId"))) sums[0]++;
        }
        if (depth < 20) {
            for (JsonObject c : children(store, Store.text(dept, "deptId"))) count(store, c, sums, depth + 1);
        }
    }
}
