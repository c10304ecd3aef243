/*
 * Reads and updates key/value pairs held in a JSON object string. Every call parses the string
 * afresh with Gson, and writers serialise the merged map back to a new string. Blank input counts
 * as an empty object.
 */
package core.eamp.cc.db.entity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 该工具类提供了接收者实体内对json类型数据快速处理
 */
public class RecordUtils {
    protected static Gson gson = new Gson();

    public static Map<String, Object> getOtherInfoContentMap(String otherInfo) {
        Map<String, Object> map;
        if (isBlank(otherInfo)) {
            map = new HashMap<>();
        } else {
            Map<String, Object> content_Map = null;
            // Parsing into a raw HashMap leaves Gson to choose value types, so JSON numbers come
            // back as Double. For example, {"n":1} yields n = 1.0.
            content_Map = gson.fromJson(otherInfo, HashMap.class);

            map = content_Map;
        }
        return map;
    }

    public static Object getValue(String key, String otherInfo) {
        Object value;
        if (isBlank(otherInfo)) {
            // A blank string gives null for any key, just as a key that is absent from the parsed
            // map does.
            value = null;
        } else {
            Map<String, Object> content_Map;
            content_Map = gson.fromJson(otherInfo, HashMap.class);
            value = content_Map.get(key);
        }
        return value;
    }

    public static String putValue(String key, Object value, String otherInfo) {
        Map<String, Object> content_Map = null;
        if (isBlank(otherInfo)) {
            content_Map = new HashMap<>();
        } else {
            content_Map = gson.fromJson(otherInfo, HashMap.class);
        }
        // An existing key is overwritten. For example, putValue("a", 2, "{\"a\":1}") returns
        // {"a":2}.
        content_Map.put(key, value);
        return gson.toJson(content_Map);
    }

    public static String putValues(Map<String, Object> maps, String otherInfo) {
        if (maps == null) {
            // A null map gives null, not the unchanged otherInfo.
            return null;
        }
        Map<String, Object> content_Map = null;
        if (isBlank(otherInfo)) {
            content_Map = new HashMap<>();
        } else {
            content_Map = gson.fromJson(otherInfo, HashMap.class);
        }
        // Entries from maps are applied over the parsed content, so on duplicate keys the new
        // value wins.
        Iterator<Map.Entry<String, Object>> iter = maps.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            content_Map.put(key, value);
        }
        return gson.toJson(content_Map);
    }

    protected static boolean isBlank(String str) {
        // Besides null and whitespace-only strings, the literal text "null" also counts as blank.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    protected static String toJson(Map<String, Object> map) {
        return gson.toJson(map);
    }
}
