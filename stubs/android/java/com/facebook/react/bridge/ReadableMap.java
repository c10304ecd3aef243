// Stand-in for React Native bridge (not served on Maven Central in this form): a read-only JavaScript object, backed by a java.util.Map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JavaScript numbers are read as double; nested java.util.Map / List values read as maps / arrays. */
public class ReadableMap {

    private final Map<String, Object> values;

    public ReadableMap(Map<String, ?> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    public ReadableType getType(String name) {
        Object value = values.get(name);
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof CharSequence) {
            return ReadableType.String;
        } else if (value instanceof Map || value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof List || value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Unsupported value for key " + name + ": " + value.getClass());
    }

    /**
     * Any non-null value is turned into text here, so a number 3.0 reads as "3.0", unlike React
     * Native, which throws when the value under the key is not a string.
     */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @SuppressWarnings("unchecked")
    public ReadableMap getMap(String name) {
        Object value = values.get(name);
        if (value == null || value instanceof ReadableMap) {
            return (ReadableMap) value;
        }
        return new ReadableMap((Map<String, ?>) value);
    }

    public ReadableArray getArray(String name) {
        Object value = values.get(name);
        if (value == null || value instanceof ReadableArray) {
            return (ReadableArray) value;
        }
        return new ReadableNativeArray((List<?>) value);
    }

    /** The map as plain Java: nested maps become HashMaps, nested arrays ArrayLists. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.put(entry.getKey(), plain(entry.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        } else if (value instanceof Map) {
            return new ReadableMap((Map<String, ?>) value).toHashMap();
        } else if (value instanceof List) {
            return new ReadableArray((List<?>) value).toArrayList();
        }
        return value;
    }
}
