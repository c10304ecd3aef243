package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's data, in memory: named collections of JSON records (each with an "id"),
 * seeded from the data file given at start, plus the bytes of uploaded files. Every change a
 * client makes lands here, so later reads answer from it.
 */
public final class Store {

    private final JsonObject root;
    private final Map<String, byte[]> blobs = new HashMap<>();
    private long seq = System.currentTimeMillis();

    Store(JsonObject root) {
        this.root = root;
    }

    static Store load(Path file) throws IOException {
        if (file == null) return new Store(new JsonObject());
        JsonElement e = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) throw new IOException(file + ": the data file must hold a JSON object of collections");
        return new Store(e.getAsJsonObject());
    }

    /** The live collection (created empty when the data file has none). */
    public synchronized JsonArray all(String collection) {
        JsonElement e = root.get(collection);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(collection, e);
        }
        return e.getAsJsonArray();
    }

    /** A setting or other single object of the data file (e.g. "settings"); empty when absent. */
    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public synchronized List<JsonObject> find(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized JsonObject first(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = find(collection, test);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject get(String collection, String id) {
        return id == null ? null : first(collection, o -> id.equals(str(o, "id")));
    }

    /** Adds a record, giving it a fresh id when it has none; returns it. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (str(record, "id") == null) record.addProperty("id", newId(collection));
        all(collection).add(record);
        return record;
    }

    /** Removes the matching records; returns how many. */
    public synchronized int remove(String collection, Predicate<JsonObject> test) {
        int n = 0;
        for (Iterator<JsonElement> it = all(collection).iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public synchronized String newId(String prefix) {
        return prefix + "-" + Long.toString(++seq, 36);
    }

    public synchronized void putBlob(String id, byte[] bytes) {
        blobs.put(id, bytes);
    }

    public synchronized byte[] blob(String id) {
        return blobs.get(id);
    }

    /** A field as text (numbers and booleans too); null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The text values of an array field (empty when absent). */
    public static List<String> strs(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(field);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }
}
