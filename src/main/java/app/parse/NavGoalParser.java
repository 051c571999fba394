/*
 * Reads a destination's lat, lon and goalName from the first object in the data array. The getters
 * return 0.0, 0.0 and null until a parse succeeds.
 */
package app.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

/**
 * Parses JSON data containing navigation goal information.
 */
public final class NavGoalParser extends JsonResponse {
    private String goalName;
    private double lat;
    private double lon;

    public NavGoalParser(String rawData) {
        super(rawData);
    }

    public final String getGoalName() {
        return goalName;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLon() {
        return lon;
    }
    @Override
    public void parsingData(JSONArray data) {
        JSONObject jsonObj;
        // A null or empty array, or a first element that is not an object, returns early and
        // leaves all three fields unchanged.
        if (data != null) {
             if (data.length() == 0) {
                return;
            } else {
                try {
                    jsonObj = data.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else {
            return;
        }
        if (jsonObj != null) {
            // Missing keys fall back to 0.0 for the coordinates and "" for the name, so a
            // present-but-empty object still overwrites earlier values.
            lat = jsonObj.optDouble("lat", 0.0);
            lon = jsonObj.optDouble("lon", 0.0);
            goalName = jsonObj.optString("goalName", "");
        }
    }
}
