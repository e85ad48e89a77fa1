/*
 * Stand-in for the Firebase Realtime Database client's snapshot of a node: see FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The child at the key; its value is null when it does not exist. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(key, value instanceof Map ? FirebaseDatabase.asMap(value).get(key) : null);
    }

    /** The children in key order; none for a leaf or a node that does not exist. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Keys come in plain string order; the real client sorts integer-like keys numerically
            // first.
            for (Map.Entry<String, Object> child : FirebaseDatabase.asMap(value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** A leaf as the given type, or a node as an object whose public fields take its child keys. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map) || type == String.class) {
            return type.cast(value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> child : FirebaseDatabase.asMap(value).entrySet()) {
                Field field;
                try {
                    // Fills public fields only and skips unknown keys silently; the real client
                    // also uses setters.
                    field = type.getField(child.getKey());
                } catch (NoSuchFieldException unknown) {
                    continue;
                }
                field.set(object, child.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map " + key + " onto " + type.getName(), e);
        }
    }
}
