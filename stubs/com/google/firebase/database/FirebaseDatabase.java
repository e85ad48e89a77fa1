/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. It holds one
 * database in memory for the whole process, starting from database.json on the class path, and
 * tells each listener of its node's value on the main Looper after every write that touches it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long pushCount;

    private FirebaseDatabase() {
        // Seeds from database.json on the class path instead of syncing with a server, and all
        // data lives only in this process.
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
            root = fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("database.json could not be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
    }

    String nextPushKey() {
        // Zero-padded to 18 digits so string order matches push order, e.g. -P000000000000000010
        // sorts after -P000000000000000009, which an unpadded counter would not.
        return String.format(Locale.ROOT, "-P%018d", ++pushCount);
    }

    ValueEventListener listen(String path, ValueEventListener listener) {
        Map.Entry<String, ValueEventListener> entry = new AbstractMap.SimpleEntry<>(path, listener);
        listeners.add(entry);
        post(entry);
        return listener;
    }

    /** The listener hears nothing more at the path, not even events already on their way. */
    void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getKey().equals(path) && entry.getValue() == listener);
    }

    /** Writes a value at the path, or removes the node when the value is null. */
    void write(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new TreeMap<String, Object>());
            }
            node = asMap(node.get(keys[i]));
        }
        Object data = toData(value);
        if (data == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], data);
        }
        prune(root);
        for (Map.Entry<String, ValueEventListener> entry : new ArrayList<>(listeners)) {
            String at = entry.getKey();
            if (at.equals(path) || at.startsWith(path + "/") || path.startsWith(at + "/")) {
                post(entry);
            }
        }
    }

    private void post(final Map.Entry<String, ValueEventListener> entry) {
        String path = entry.getKey();
        Object value = root;
        for (String key : path.split("/")) {
            value = value instanceof Map ? asMap(value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, path).getKey(), copy(value));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.stream().anyMatch(registered -> registered == entry)) {
                    entry.getValue().onDataChange(snapshot);
                }
            }
        });
    }

    /** Empty nodes do not exist in the database, so they are dropped. */
    private static void prune(Map<String, Object> node) {
        for (Iterator<Object> it = node.values().iterator(); it.hasNext(); ) {
            Object child = it.next();
            if (child instanceof Map) {
                prune(asMap(child));
                if (asMap(child).isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /** Strings, numbers and booleans are stored as they are; other objects as their public fields. */
    private static Object toData(Object value) {
        // A HashMap or ArrayList becomes an empty node of its public fields, which prune then
        // drops, so writing one removes the key; the real client stores their entries. Getters are
        // never read here, unlike the real client.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        try {
            for (Field field : value.getClass().getFields()) {
                Object child = Modifier.isStatic(field.getModifiers()) ? null : toData(field.get(value));
                if (child != null) {
                    node.put(field.getName(), child);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return node;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Map.Entry<String, Object> child : asMap(value).entrySet()) {
            node.put(child.getKey(), copy(child.getValue()));
        }
        return node;
    }

    private static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> node = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            node.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }
}
