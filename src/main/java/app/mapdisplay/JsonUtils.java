/*
 * Treats a null JSONArray and one with no elements alike as empty.
 */
package app.mapdisplay;

import org.json.JSONArray;

public abstract class JsonUtils {
    public static final boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
