package gridserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The app's reply envelope, read by com.zhy.http.okhttp.callback.Response:
 * {"success":1,"data":...} or {"success":0,"errMsg":...} (a number: screens that match
 * the raw text look for "success":1; gson and optString read it as "1"; list screens take any
 * errMsg, even an empty one, as a failure, so success has none). errMsg is a plain
 * message, or for coded errors (XR_1, XR_2, noPermission, tokenExpire) an object
 * {"errCode":...,"errMsg":...} as the app's login and interceptor code reads it.
 */
public final class Envelope {
    private Envelope() {
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("errMsg", message);
        return o;
    }

    public static JsonObject failCode(String code, String message, JsonObject extra) {
        JsonObject err = extra == null ? new JsonObject() : extra;
        err.addProperty("errCode", code);
        err.addProperty("errMsg", message);
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.add("errMsg", err);
        return o;
    }
}
