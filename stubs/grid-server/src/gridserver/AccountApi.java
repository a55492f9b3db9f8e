package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Account paths of the settings screens: password reset by phone (找回密码), profile change,
 * role switch between a user's account users, trusted devices, and the sensitive-data password.
 * <p>
 * Sensitive data: a user whose auth has "sensitivePassword" must confirm it once per session
 * before a sensitive path (user/changeProfile) answers; until then the path answers errCode MG_1
 * (password set) or MG_2 (empty: none set yet), with the user's phone. iam/validate/checkPwd and
 * iam/validate/setPwd (SMS code of iam/admin/sendCode) mark the session in table
 * "sensitiveChecks" ({token}).
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/user/resetPassword", AccountApi::resetPassword);
        s.route("/zhzlApp/user/changeProfile", AccountApi::changeProfile);
        s.route("/zhzlApp/accountUsers/changeAccountUser", AccountApi::changeAccountUser);
        s.route("/iam/validate/validateList", AccountApi::devices);
        s.route("/iam/validate/validateDel", AccountApi::deleteDevices);
        s.route("/iam/validate/checkPwd", AccountApi::checkPwd);
        s.route("/iam/validate/setPwd", AccountApi::setPwd);
    }

    /** New login password for the user of this phone; the SMS code was checked on the phone. */
    private static JsonObject resetPassword(Exchange ex, GridServer srv) {
        String phone = ex.param("phone");
        String password = ex.param("password");
        if (phone == null || ex.param("code") == null) return Envelope.fail("验证码错误");
        if (password == null) return Envelope.fail("密码不得为空");
        JsonObject user = srv.store().find("users", "phone", phone);
        if (user == null) return Envelope.fail("该手机号未注册");
        synchronized (srv.store()) {
            UserApi.auth(user).addProperty("password", password);
        }
        return Envelope.ok(new JsonPrimitive(true));
    }

    private static JsonObject changeProfile(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        JsonObject refused = sensitiveCheck(ex, srv, user);
        if (refused != null) return refused;
        String name = ex.param("userName");
        if (name == null) return Envelope.fail("请输入姓名");
        synchronized (srv.store()) {
            user.addProperty("userName", name);
            user.addProperty("phone", ex.param("phone") == null ? "" : ex.param("phone"));
            user.addProperty("email", ex.param("email") == null ? "" : ex.param("email"));
            if (ex.param("files") != null) user.addProperty("avatar", ex.param("files"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        data.addProperty("validaionMessage", "保存成功");
        data.addProperty("id", Store.text(user, "userId"));
        return Envelope.ok(data);
    }

    /** Moves the session to another account user of the same person. */
    private static JsonObject changeAccountUser(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String target = ex.param("userId");
        boolean mine = false;
        if (user.has("accountUsers") && user.get("accountUsers").isJsonArray()) {
            for (JsonElement e : user.getAsJsonArray("accountUsers")) {
                if (e.isJsonObject() && target != null && target.equals(Store.text(e.getAsJsonObject(), "userId"))) {
                    mine = true;
                }
            }
        }
        JsonObject other = target == null ? null : srv.store().find("users", "userId", target);
        if (!mine || other == null) return Envelope.fail("无权切换到该用户");
        srv.closeSession(srv.sessionToken(ex));
        ex.setCookie("CIGToken", srv.openSession(target));
        return Envelope.ok(new JsonPrimitive(true));
    }

    /** The trusted devices (auth.trustedDevices) of the current user as Equipment rows. */
    private static JsonObject devices(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        JsonArray out = new JsonArray();
        for (String device : Store.strings(UserApi.auth(user), "trustedDevices")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", device);
            row.addProperty("name", device);
            row.addProperty("type", "device");
            row.addProperty("category", "信任设备");
            out.add(row);
        }
        return Envelope.ok(out);
    }

    /** Body {"delList": [{"id", "category"}]}; this iam path answers a numeric success. */
    private static JsonObject deleteDevices(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        JsonObject auth = UserApi.auth(user);
        int removed = 0;
        synchronized (srv.store()) {
            JsonArray trusted = auth.has("trustedDevices") ? auth.getAsJsonArray("trustedDevices") : new JsonArray();
            JsonArray list = ex.params.has("delList") ? ex.params.getAsJsonArray("delList") : new JsonArray();
            for (JsonElement e : list) {
                if (e.isJsonObject() && trusted.remove(new JsonPrimitive(String.valueOf(Store.text(e.getAsJsonObject(), "id"))))) {
                    removed++;
                }
            }
        }
        JsonObject reply = removed > 0 ? Envelope.ok(new JsonPrimitive(removed)) : Envelope.fail("设备不存在");
        reply.addProperty("success", removed > 0 ? 1 : 0);
        return reply;
    }

    /** data "1" when rpwd is the user's sensitive-data password (the session is then confirmed), else "0". */
    private static JsonObject checkPwd(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String stored = Store.text(UserApi.auth(user), "sensitivePassword");
        boolean ok = stored != null && !stored.isEmpty() && stored.equals(ex.param("rpwd"));
        if (ok) confirm(ex, srv);
        return Envelope.ok(new JsonPrimitive(ok ? "1" : "0"));
    }

    /** Sets the sensitive-data password after the SMS code (ticket) of iam/admin/sendCode. */
    private static JsonObject setPwd(Exchange ex, GridServer srv) {
        JsonObject user = srv.currentUser(ex);
        if (user == null) return GridServer.tokenExpired();
        String password = ex.param("rpwd");
        if (password == null || password.trim().length() < 6 || password.trim().length() > 20) {
            return Envelope.fail("密码长度6到20位");
        }
        String error = UserApi.useCode(srv.store(), user, ex.param("code"), ex.param("ticket"));
        if (error != null) return Envelope.fail(error);
        synchronized (srv.store()) {
            UserApi.auth(user).addProperty("sensitivePassword", password);
        }
        confirm(ex, srv);
        return Envelope.ok(new JsonPrimitive("1"));
    }

    private static void confirm(Exchange ex, GridServer srv) {
        JsonObject row = new JsonObject();
        row.addProperty("token", srv.sessionToken(ex));
        srv.store().insert("sensitiveChecks", row);
    }

    /** null when the user may see sensitive data in this session; else the MG_1 / MG_2 reply. */
    static JsonObject sensitiveCheck(Exchange ex, GridServer srv, JsonObject user) {
        JsonObject auth = UserApi.auth(user);
        if (!auth.has("sensitivePassword")) return null;
        List<JsonObject> checks = srv.store().findAll("sensitiveChecks", "token", srv.sessionToken(ex));
        if (!checks.isEmpty()) return null;
        JsonObject extra = new JsonObject();
        extra.addProperty("phone", Store.text(user, "phone"));
        String password = Store.text(auth, "sensitivePassword");
        if (password == null || password.isEmpty()) {
            return Envelope.failCode("MG_2", "请设置敏感数据密码", extra);
        }
        return Envelope.failCode("MG_1", "请验证敏感数据密码", extra);
    }
}
