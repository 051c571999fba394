/*
 * Reads the integer checkResult from the first object in the array that JsonResponse passes to
 * parsingData; getCheckResult returns it and starts at 0.
 */
package app.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public final class CheckResultParser extends JsonResponse {
    private int checkResult;

    public CheckResultParser(String rawData) {
        super(rawData);
    }

    public final int getCheckResult() {
        return checkResult;
    }

    @Override
    public void parsingData(JSONArray data) {
        JSONObject jsonObj;
        // A null or empty array leaves the earlier value untouched, and a missing key yields 0.
        if (data != null && data.length() != 0) {
            try {
                // Throws when element 0 is not a JSON object; the exception is logged and
                // checkResult stays as it was.
                jsonObj = data.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            if (jsonObj != null) {
                checkResult = jsonObj.optInt("checkResult", 0);
            }
        }
    }
}
