package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Paths the main screen calls when it opens: config (table "config", one row), version check
 * (table "versions": {num, description, downloadUrl, forceUpdate, createDate}), unread count and
 * mark-as-read (table "messages": {id, userId, read, ...}), IM signature (table "im", one row:
 * {sdk_appid, account_type}), sign-in group (table "signGroups": {id, name, members:[userId]}), and the online
 * report of UserOnlineService (table "online"; WorkLogApi.online keeps it as an online period).
 */
final class MainApi {
    private MainApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/index/config", (ex, srv) -> Envelope.ok(GridServer.copy(srv.store().first("config"))));
        s.route("/zhzlApp/index/versionCheck", MainApi::versionCheck);
        s.route("/zhzlApp/message/unReadCount", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            int count = 0;
            for (JsonObject m : srv.store().findAll("messages", "userId", Store.text(user, "userId"))) {
                if (!Store.bool(m, "read", false)) count++;
            }
            return Envelope.ok(new JsonPrimitive(count));
        });
        s.route("/zhzlApp/message/markAsRead", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject m = srv.store().find("messages", "id", ex.param("id"));
            if (m == null || !Store.text(user, "userId").equals(Store.text(m, "userId"))) {
                return Envelope.fail("消息不存在");
            }
            MessageApi.markRead(m);
            return Envelope.ok(new JsonPrimitive(true));
        });
        s.route("/zhzlApp/webIm/getUserSig", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            JsonObject im = srv.store().first("im");
            String appId = im == null ? "" : String.valueOf(Store.text(im, "sdk_appid"));
            JsonObject data = new JsonObject();
            data.addProperty("sdk_appid", appId);
            data.addProperty("account_type", im == null ? "" : String.valueOf(Store.text(im, "account_type")));
            data.addProperty("imUserId", Store.text(user, "account"));
            data.addProperty("sign", sha256(Store.text(user, "account") + ":" + appId));
            return Envelope.ok(data);
        });
        s.route("/zhzlApp/signin/hasGroup", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            boolean has = false;
            for (JsonObject g : srv.store().table("signGroups")) {
                if (Store.strings(g, "members").contains(Store.text(user, "userId"))) has = true;
            }
            return Envelope.ok(new JsonPrimitive(has));
        });
        s.route("/zhzlApp/webIm/userOnline", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            String userId = Store.text(user, "userId");
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            for (String key : new String[]{"latitude", "longitude", "address"}) {
                if (ex.param(key) != null) row.addProperty(key, ex.param(key));
            }
            row.addProperty("time", System.currentTimeMillis());
            synchronized (srv.store()) {
                srv.store().delete("online", "userId", userId);
                srv.store().insert("online", row);
                WorkLogApi.online(srv.store(), srv.sessionToken(ex), user, row);
            }
            return Envelope.ok(new JsonPrimitive(true));
        });
    }

    /** The newest version above the client's (body clientVersion or header appVersion), else null. */
    private static JsonObject versionCheck(Exchange ex, GridServer srv) {
        String client = ex.param("clientVersion");
        if (client == null) client = ex.header("appVersion");
        JsonObject newest = null;
        for (JsonObject v : srv.store().table("versions")) {
            if (newest == null || compare(Store.text(v, "num"), Store.text(newest, "num")) > 0) newest = v;
        }
        if (newest == null || (client != null && compare(Store.text(newest, "num"), client) <= 0)) {
            return Envelope.ok(null);
        }
        return Envelope.ok(newest.deepCopy());
    }

    /** Dotted version compare; non-numeric parts count as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        if (i >= p.length) return 0;
        try {
            return Integer.parseInt(p[i].replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
