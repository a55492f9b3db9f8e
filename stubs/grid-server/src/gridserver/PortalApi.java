package gridserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * portal/portal/createSubmit: a work update (infoType 2) or experience (infoType 9) written by the
 * user goes into table "portalInfos" with the user as createUserId, the user's department as
 * source, today as issue/submit date and the uploads of submitFiles (its "add" ids) as its files. This path's client reads a numeric "success":1.
 */
final class PortalApi {
    private PortalApi() {
    }

    static void register(GridServer s) {
        s.route("/zhzlApp/portal/portal/createSubmit", (ex, srv) -> {
            JsonObject user = srv.currentUser(ex);
            if (user == null) return GridServer.tokenExpired();
            if (ex.param("title") == null || ex.param("infoType") == null) return Envelope.fail("标题不能为空");
            JsonObject row = ex.params.deepCopy();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            row.addProperty("id", srv.store().newId());
            row.addProperty("createUserId", Store.text(user, "userId"));
            row.addProperty("submitUser", Store.text(user, "userName"));
            row.addProperty("infoSource", Store.text(user, "departName"));
            row.addProperty("departmentName", Store.text(user, "xzName"));
            row.addProperty("issueDate", today);
            row.addProperty("submitDate", today);
            row.add("files", WorkLogApi.files(srv.store(), WorkLogApi.json(ex.param("submitFiles")).get("add")));
            srv.store().insert("portalInfos", row);
            JsonObject reply = Envelope.ok(row.deepCopy());
            reply.addProperty("success", 1);
            return reply;
        });
    }
}
