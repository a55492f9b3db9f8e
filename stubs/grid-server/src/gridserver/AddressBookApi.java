package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Address book search (通讯录), computed from the "departments" and "addressBook" tables. */
final class AddressBookApi {
    private AddressBookApi() {
    }

    static void register(GridServer s) {
        // data {daohang: path from the root to deptId, deptList: its sub-departments,
        // userPager: {rows, total}: its people, or with a keyword everyone whose name or phone holds it}
        s.route("/zhzlApp/addressBook/txlSearch", (ex, srv) -> {
            if (srv.currentUser(ex) == null) return GridServer.tokenExpired();
            Store store = srv.store();
            String deptId = ex.param("deptId");
            String keyword = ex.param("keyword");
            JsonObject data = new JsonObject();
            synchronized (store) {
                JsonArray path = new JsonArray();
                for (JsonObject d = deptId == null ? null : store.find("departments", "deptId", deptId); d != null;
                     d = Store.text(d, "pid") == null ? null : store.find("departments", "deptId", Store.text(d, "pid"))) {
                    JsonObject step = new JsonObject();
                    step.addProperty("departmentId", Store.text(d, "deptId"));
                    step.addProperty("departmentName", Store.text(d, "deptName"));
                    path.add(step);
                    if (path.size() > 50) break;
                }
                JsonArray daohang = new JsonArray();
                for (int i = path.size() - 1; i >= 0; i--) daohang.add(path.get(i));
                List<JsonObject> depts = new ArrayList<>();
                List<JsonObject> people = new ArrayList<>();
                if (keyword == null) {
                    for (JsonObject d : store.table("departments")) {
                        String pid = Store.text(d, "pid");
                        if (deptId == null ? pid == null || pid.isEmpty() : deptId.equals(pid)) depts.add(d);
                    }
                    if (deptId != null) people.addAll(store.findAll("addressBook", "deptId", deptId));
                } else {
                    for (JsonObject p : store.table("addressBook")) {
                        String name = Store.text(p, "userName"), phone = Store.text(p, "phone");
                        if ((name != null && name.contains(keyword)) || (phone != null && phone.contains(keyword))) people.add(p);
                    }
                }
                int offset = Math.max(0, ex.intParam("offset", 0)), limit = ex.intParam("limit", 10);
                int to = limit > 0 ? Math.min(people.size(), offset + limit) : people.size();
                JsonObject pager = new JsonObject();
                pager.add("rows", MainApi.array(offset < to ? people.subList(offset, to) : new ArrayList<JsonObject>()));
                pager.addProperty("total", people.size());
                data.add("daohang", daohang);
                data.add("deptList", MainApi.array(depts));
                data.add("userPager", pager);
            }
            return Envelope.ok(data.deepCopy());
        });
    }
}
