/*
 * Wraps a reply whose data array carries one settings object, keeping that array's first element
 * as settingValue for callers to read.
 */
package com.tortafen.model;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupSettingValueResult extends JsonResponse {
    private final String resultName = "BackupSettingValueResult";

    public BackupSettingValueResult(String source) {
        super(source);
    }

    public JSONObject getSettingValue() {
        return settingValue;
    }

    private JSONObject settingValue;

    @Override
    public void parsingData(JSONArray jArray) {
        try {
            // A null or empty array leaves settingValue as it was, which is null if no parse has
            // set it.
            if (jArray == null || jArray.length() <= 0)
                return;
            settingValue = jArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
