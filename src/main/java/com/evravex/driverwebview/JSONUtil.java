package com.evravex.driverwebview;

import org.json.JSONObject;

public class JSONUtil {
    /**
     * The string under name, or null when it is absent or JSON null.
     */
    public static String optString(JSONObject object, String name) {
        if (object == null || object.isNull(name)) {
            return null;
        }
        return object.optString(name);
    }
}
