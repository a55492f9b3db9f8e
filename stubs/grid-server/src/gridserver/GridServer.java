package gridserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small HTTP server on the loopback address with an in-memory
 * store seeded from a JSON data file. The app reaches it through ChangeIpInterceptor.ip
 * ("http://127.0.0.1:<port>") while Logger.enabled is false.
 *
 * Run: java -cp <classes>:gson.jar gridserver.GridServer <port> stubs/grid-server/data.json
 * (port 0 picks a free one; the chosen port is printed).
 */
public class GridServer {

    /** One server path. */
    public interface Handler {
        JsonObject handle(Exchange ex, GridServer server) throws Exception;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Session token (cookie CIGToken) -> userId. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Requests received, by path. */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private Store store;
    private HttpServer http;
    private ExecutorService executor;

    public GridServer() {
        UserApi.register(this);
        MainApi.register(this);
        HomeApi.register(this);
        PlaceApi.register(this);
        PlaceManageApi.register(this);
        AddressBookApi.register(this);
        TaskApi.register(this);
        SignCalendarApi.register(this);
        MessageApi.register(this);
        AccountApi.register(this);
        PortalApi.register(this);
        FieldWorkApi.register(this);
        StatisticApi.register(this);
        LedgerApi.register(this);
        EventApi.register(this);
        EventManageApi.register(this);
        DataCollectApi.register(this);
        VideoCallApi.register(this);
        VisitApi.register(this);
        SafeCheckApi.register(this);
        OrganizationApi.register(this);
        PeopleManageApi.register(this);
        PersonCollectApi.register(this);
        WorkLogApi.register(this);
        CheckTaskApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: GridServer <port> <data.json>");
            System.exit(2);
        }
        GridServer server = new GridServer();
        server.start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("grid-server listening on http://127.0.0.1:" + server.getPort());
    }

    public synchronized void start(int port, File data) throws IOException {
        store = Store.load(data);
        CheckTaskApi.dateTasks(store);
        GenericApi.register(this, store.routes());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the value for ChangeIpInterceptor.ip. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store store() {
        return store;
    }

    /** The newest unused SMS code sent to a user (userId, account or phone), or null. */
    public String lastSmsCode(String user) {
        return UserApi.lastCode(store, user);
    }

    /** How many requests the path has received. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** Adds or replaces the handler of a path (e.g. "/zhzlApp/user/info"). */
    public void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    // ---- sessions ----

    public String openSession(String userId) {
        String token = store.newId() + Long.toHexString(Double.doubleToLongBits(Math.random()));
        sessions.put(token, userId);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The logged-in user of this request (cookie CIGToken), or null. */
    public JsonObject currentUser(Exchange ex) {
        String token = ex.cookie("CIGToken");
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : store.find("users", "userId", userId);
    }

    public String sessionToken(Exchange ex) {
        String token = ex.cookie("CIGToken");
        return token != null && sessions.containsKey(token) ? token : null;
    }

    // ---- HTTP ----

    private void serve(HttpExchange httpExchange) throws IOException {
        JsonObject reply;
        Exchange ex = null;
        int status = 200;
        try {
            ex = new Exchange(httpExchange);
            hits.merge(ex.path, 1, Integer::sum);
            Handler handler = handlers.get(ex.path);
            if (handler == null) {
                status = 404;
                reply = Envelope.fail("no such path: " + ex.path);
            } else {
                reply = handler.handle(ex, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Envelope.fail("server error: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        httpExchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (ex != null) {
            for (String c : ex.setCookies) {
                httpExchange.getResponseHeaders().add("Set-Cookie", c);
            }
        }
        httpExchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = httpExchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Envelope for requests that need a session and have none. */
    static JsonObject tokenExpired() {
        return Envelope.failCode("tokenExpire", "登录已失效，请重新登录", null);
    }

    static JsonElement copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }
}
