package gridserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One request as the handlers see it: the path, the parameters merged from the query string, a
 * url-encoded form body or a JSON object body, the headers, and the reply's extra cookies.
 */
public class Exchange {
    public final String method;
    public final String path;
    public final String body;
    /** Query, form and JSON-body members, later ones overriding earlier ones. */
    public final JsonObject params = new JsonObject();
    final HttpExchange http;
    final List<String> setCookies = new ArrayList<>();

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath();
        this.body = readAll(http.getRequestBody());
        addEncoded(http.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            addEncoded(body);
        } else if (!body.trim().isEmpty()) {
            try {
                JsonElement json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            } catch (RuntimeException ignored) {
                // Not JSON: multipart or plain text; handlers may read body themselves.
            }
        }
    }

    private void addEncoded(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(key, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    /** A parameter as text, or null when absent or empty. */
    public String param(String name) {
        String t = Store.text(params, name);
        return t == null || t.isEmpty() ? null : t;
    }

    public int intParam(String name, int fallback) {
        String t = param(name);
        if (t == null) return fallback;
        try {
            return Integer.parseInt(t.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Value of a request cookie, or null. */
    public String cookie(String name) {
        List<String> headers = http.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }
}
