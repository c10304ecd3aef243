// Stand-in for React Native bridge (not served on Maven Central in this form): a read-only JavaScript array, backed by a java.util.List.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableArray {

    final List<Object> values;

    /** Wraps a copy of {@code values}; nested java.util.Map / List values read as maps / arrays. */
    public ReadableArray(List<?> values) {
        this.values = new ArrayList<>(values);
    }

    public int size() {
        return values.size();
    }

    /** The array as plain Java: nested maps become HashMaps, nested arrays ArrayLists. */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>(values.size());
        for (Object value : values) {
            out.add(ReadableMap.plain(value));
        }
        return out;
    }
}
