package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory record store: named tables of JSON objects, seeded from the "tables" member of the
 * data file. Callers synchronise on the store when they read and then write.
 */
public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
    private JsonObject routes = new JsonObject();

    public static Store load(File data) throws IOException {
        Store store = new Store();
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            if (root.has("tables")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("tables").entrySet()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : entry.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                    store.tables.put(entry.getKey(), rows);
                }
            }
            if (root.has("routes")) {
                store.routes = root.getAsJsonObject("routes");
            }
        }
        return store;
    }

    /** Generic routes declared in the data file: path -> {"op":..., "table":..., ...}. */
    public JsonObject routes() {
        return routes;
    }

    /** The live list of a table, created empty when absent. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject first(String table) {
        List<JsonObject> rows = table(table);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** First row whose field equals value (compared as text). */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(text(row, field))) return row;
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(text(row, field))) result.add(row);
        }
        return result;
    }

    public synchronized void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    /** The number after the highest that a row's field holds behind that prefix (a day's), three digits: deletes leave gaps, never repeats. */
    public synchronized String nextNumber(String table, String field, String prefix) {
        int last = 0;
        for (JsonObject row : table(table)) {
            String no = text(row, field);
            if (no != null && no.startsWith(prefix)) last = Math.max(last, Integer.parseInt(no.substring(prefix.length())));
        }
        return prefix + String.format("%03d", last + 1);
    }

    public synchronized boolean delete(String table, String field, String value) {
        return table(table).removeIf(row -> value != null && value.equals(text(row, field)));
    }

    public String newId() {
        return String.valueOf(nextId.incrementAndGet());
    }

    /** A member as text: strings as they are, numbers and booleans printed, others as JSON. */
    public static String text(JsonObject row, String field) {
        if (row == null || field == null || !row.has(field) || row.get(field).isJsonNull()) return null;
        JsonElement e = row.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean bool(JsonObject row, String field, boolean fallback) {
        String t = text(row, field);
        if (t == null) return fallback;
        return "true".equalsIgnoreCase(t) || "1".equals(t);
    }

    public static List<String> strings(JsonObject row, String field) {
        List<String> result = new ArrayList<>();
        if (row != null && row.has(field) && row.get(field).isJsonArray()) {
            JsonArray array = row.getAsJsonArray(field);
            for (JsonElement e : array) result.add(e.getAsString());
        }
        return result;
    }
}
