/*
 * Parses a status response and records the officialContent flag taken from the first element of
 * the response array. fetch builds an instance through ResponseParser. The flag is a static field,
 * so every instance shares it, and it keeps its last parsed value until another parse changes it.
 */
package com.tortafen.model;

import com.google.gson.annotations.SerializedName;

import app.json.JsonResponse;
import app.json.ResponseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialStatusResponse extends JsonResponse {
    @SerializedName("output_code")
    private final static String outputCode = "";
    @SerializedName("officialContent")
    private static boolean officialContent = false;
    @SerializedName("max")
    private final static String maxValue = "";


    public static OfficialStatusResponse fetch(String json) {
        return (OfficialStatusResponse) new ResponseParser(json).parse(OfficialStatusResponse.class);

    }

    @Override
    public void parsingData(JSONArray jsaResponses) {
        try {
            // An empty array makes getJSONObject(0) throw. The catch below then leaves the flag
            // unchanged.
            JSONObject jsoData = jsaResponses.getJSONObject(0);
            // The flag is overwritten only when this check passes; otherwise the previous value
            // stays.
            if (checkObjNotEmpty(jsoData, "officialContent")) {
                officialContent = jsoData.getBoolean("officialContent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
