/*
 * Base class for records that keep extra fields in one JSON string. Subclasses use these protected
 * helpers, which forward to RecordUtils, to read keys or to get back a rewritten JSON string.
 */
package core.eamp.cc.db.entity;

import com.google.gson.Gson;

import java.util.Map;

public class DBRecord {
    protected static Gson gson = new Gson();

    protected Map<String, Object> getOtherInfoContentMap(String otherInfo) {
        return RecordUtils.getOtherInfoContentMap(otherInfo);
    }

    protected Object getValue(String key, String otherInfo) {
        return RecordUtils.getValue(key, otherInfo);
    }

    /**
     * The return value is the whole updated JSON, which the caller must store back in place of
     * otherInfo.
     */
    protected String putValue(String key, Object value, String otherInfo) {
        return RecordUtils.putValue(key, value, otherInfo);
    }

    protected String putValues(Map<String, Object> maps, String otherInfo) {
        return RecordUtils.putValues(maps, otherInfo);
    }

    protected static String toJson(Map<String, Object> map) {
        return gson.toJson(map);
    }
}
