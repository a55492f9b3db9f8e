package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.List;

/**
 * Log-in paths. Users are rows of table "users"; their secrets sit in the member "auth":
 * {"password", "mobileAccess" (false: no phone access), "trustedDevices" (absent: no device
 * check; else the device ids (request header "macaddress") that may log in), "deviceLimit"}.
 * SMS codes are rows of table "smsCodes" ({ticket, userId, phone, code, time, used}).
 */
final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_VALID_MS = 5 * 60 * 1000L;

    private UserApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/user/newLogin", (ex, srv) -> newLogin(ex, srv));
        s.route("/zhzlApp/user/login", (ex, srv) -> newLogin(ex, srv));
        s.route("/zhzlApp/user/checkDeviceCode", (ex, srv) -> checkDeviceCode(ex, srv));
        s.route("/zhzlApp/user/loginByCode", (ex, srv) -> loginByCode(ex, srv));
        s.route("/iam/admin/sendCode", (ex, srv) -> sendCode(ex, srv));
        s.route("/zhzlApp/sso/getTicketToken", (ex, srv) -> ticketLogin(ex, srv));
        s.route("/zhzlApp/user/info", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            return Envelope.ok(publicInfo(user, srv.sessionToken(ex)));
        });
        s.route("/zhzlApp/user/logout", (ex, srv) -> {
            srv.closeSession(srv.sessionToken(ex));
            return Envelope.ok(new JsonPrimitive(true));
        });
    }

    static JsonObject auth(JsonObject user) {
        return user.has("auth") && user.get("auth").isJsonObject() ? user.getAsJsonObject("auth") : new JsonObject();
    }

    /** The user as the app's UserInfo reads it: the row without "auth", plus the session token. */
    static JsonObject publicInfo(JsonObject user, String token) {
        JsonObject info = user.deepCopy();
        info.remove("auth");
        if (token != null) info.addProperty("token", token);
        return info;
    }

    /** userId, account or phone. */
    static JsonObject findUser(Store store, String key) {
        JsonObject user = store.find("users", "userId", key);
        if (user == null) user = store.find("users", "account", key);
        if (user == null) user = store.find("users", "phone", key);
        return user;
    }

    private static JsonObject newLogin(Exchange ex, GridServer srv) {
        String userId = ex.param("userId");
        String password = ex.param("password");
        JsonObject user = userId == null ? null : findUser(srv.store(), userId);
        if (user == null || password == null || !password.equals(Store.text(auth(user), "password"))) {
            return Envelope.fail("用户名或密码错误");
        }
        return grant(ex, srv, user, false);
    }

    private static JsonObject loginByCode(Exchange ex, GridServer srv) {
        String phone = ex.param("phone");
        JsonObject user = phone == null ? null : srv.store().find("users", "phone", phone);
        if (user == null) return Envelope.fail("该手机号未注册");
        String error = useCode(srv.store(), user, ex.param("code"), ex.param("ticket"));
        if (error != null) return Envelope.fail(error);
        return grant(ex, srv, user, false);
    }

    private static JsonObject checkDeviceCode(Exchange ex, GridServer srv) {
        String userId = ex.param("userId");
        JsonObject user = userId == null ? null : findUser(srv.store(), userId);
        if (user == null || !String.valueOf(ex.param("password")).equals(Store.text(auth(user), "password"))) {
            return Envelope.fail("用户名或密码错误");
        }
        String error = useCode(srv.store(), user, ex.param("code"), ex.param("ticket"));
        if (error != null) return Envelope.fail(error);
        return grant(ex, srv, user, true);
    }

    private static JsonObject ticketLogin(Exchange ex, GridServer srv) {
        String ticket = ex.param("ticket");
        JsonObject row;
        synchronized (srv.store()) {
            row = srv.store().find("ssoTickets", "ticket", ticket);
            if (row != null) srv.store().delete("ssoTickets", "ticket", ticket);
        }
        JsonObject user = row == null ? null : srv.store().find("users", "userId", Store.text(row, "userId"));
        if (user == null) return Envelope.fail("票据无效或已使用");
        return grant(ex, srv, user, false);
    }

    /**
     * Access check, device check (trustDevice: the code was verified, so the device is added),
     * then a new session: cookie CIGToken and the user info.
     */
    private static JsonObject grant(Exchange ex, GridServer srv, JsonObject user, boolean trustDevice) {
        JsonObject auth = auth(user);
        if (!Store.bool(auth, "mobileAccess", true)) {
            return Envelope.failCode("noPermission", "当前用户没有手机端访问权限", null);
        }
        if (auth.has("trustedDevices")) {
            String device = ex.header("macaddress");
            if (device == null) device = "";
            synchronized (srv.store()) {
                JsonArray trusted = auth.getAsJsonArray("trustedDevices");
                List<String> devices = Store.strings(auth, "trustedDevices");
                if (!devices.contains(device)) {
                    int limit = auth.has("deviceLimit") ? auth.get("deviceLimit").getAsInt() : Integer.MAX_VALUE;
                    if (devices.size() >= limit) {
                        return Envelope.failCode("XR_2", "非信任设备，达到绑定上限，解绑后再登录", null);
                    }
                    if (!trustDevice) {
                        JsonObject extra = new JsonObject();
                        extra.addProperty("phone", Store.text(user, "phone"));
                        extra.addProperty("token", Long.toHexString(RANDOM.nextLong()));
                        return Envelope.failCode("XR_1", "非信任设备，请短信验证", extra);
                    }
                    trusted.add(device);
                }
            }
        }
        String token = srv.openSession(Store.text(user, "userId"));
        ex.setCookie("CIGToken", token);
        return Envelope.ok(publicInfo(user, token));
    }

    private static JsonObject sendCode(Exchange ex, GridServer srv) {
        String key = ex.param("userId");
        JsonObject user = key == null ? null : findUser(srv.store(), key);
        if (user == null) return Envelope.fail("用户不存在");
        String phone = Store.text(user, "phone");
        if (phone == null) return Envelope.fail("该用户未绑定手机号");
        JsonObject row = new JsonObject();
        String ticket = srv.store().newId();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        row.addProperty("ticket", ticket);
        row.addProperty("userId", Store.text(user, "userId"));
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("time", System.currentTimeMillis());
        row.addProperty("used", false);
        srv.store().insert("smsCodes", row);
        System.out.println("grid-server: SMS code " + code + " to " + phone);
        JsonObject data = new JsonObject();
        data.addProperty("send", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        data.addProperty("ticket", ticket);
        return Envelope.ok(data);
    }

    /** Checks and spends a code of this user (by ticket, or the newest unused one); null if good. */
    static String useCode(Store store, JsonObject user, String code, String ticket) {
        if (code == null) return "请输入验证码";
        String userId = Store.text(user, "userId");
        synchronized (store) {
            JsonObject match = null;
            for (JsonObject row : store.table("smsCodes")) {
                if (!userId.equals(Store.text(row, "userId")) || Store.bool(row, "used", false)) continue;
                if (ticket != null && !ticket.equals(Store.text(row, "ticket"))) continue;
                match = row; // the newest wins
            }
            if (match == null) return "请先获取验证码";
            if (System.currentTimeMillis() - match.get("time").getAsLong() > CODE_VALID_MS) return "验证码已过期";
            if (!code.equals(Store.text(match, "code"))) return "验证码错误";
            match.addProperty("used", true);
        }
        return null;
    }

    /** The newest unused code sent to this user (userId, account or phone); for tests. */
    static String lastCode(Store store, String key) {
        JsonObject user = findUser(store, key);
        if (user == null) return null;
        String code = null;
        synchronized (store) {
            for (JsonObject row : store.findAll("smsCodes", "userId", Store.text(user, "userId"))) {
                if (!Store.bool(row, "used", false)) code = Store.text(row, "code");
            }
        }
        return code;
    }
}
