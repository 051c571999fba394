/*
 * Response wrapper that maps the data array to a UserInfo with Gson and keeps the unparsed JSON
 * text for getRawData.
 */
package com.tortafen.model;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponse;

public class DetailResult extends JsonResponse {

    UserInfo result;
    String rawData;

    public DetailResult(String jsonAsString) {
        super(jsonAsString);
        this.rawData = jsonAsString;
    }

    public UserInfo getResult() {
        return result;
    }

    @Override
    public String getRawData() {
        return rawData;
    }

    @Override
    public void parsingData(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // Each element overwrites result, so only the last survives; with three objects,
                // getResult returns the third one's UserInfo.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject call = jsonArray.getJSONObject(i);
                    result = new Gson().fromJson(call.toString(), UserInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
