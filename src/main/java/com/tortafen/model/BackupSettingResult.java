/*
 * Response wrapper that keeps the first object of the data array as the backup setting value. A
 * null or empty array leaves settingValue null, as does a first element that is not a JSON object,
 * whose JSONException is only logged.
 */
package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class BackupSettingResult extends JsonResponse {

    private final String tag = "BackupSettingValueResult";
    private JSONObject settingValue;

    public BackupSettingResult(String jsonAsString) {
        super(jsonAsString);
    }

    public JSONObject getSettingValue() {
        return settingValue;
    }

    @Override
    public void parsingData(JSONArray jsonArray) {
        if ((jsonArray != null) && (jsonArray.length() > 0)) {
            try {
                settingValue = jsonArray.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
