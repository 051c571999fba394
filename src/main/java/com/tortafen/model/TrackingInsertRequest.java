/*
 * Wraps the JSON reply to a tracking insert as a JsonResponse, handing the text to the base class.
 * parsingData extracts no fields.
 */
package com.tortafen.model;

import org.json.JSONArray;

import app.json.JsonResponse;

public class TrackingInsertRequest extends JsonResponse {

    private final String resultName = "InsertNaviKingTrackingResult";

    public TrackingInsertRequest(String jsonString) {
        super(jsonString);
    }

    @Override
    public void parsingData(JSONArray jsaResponses) {

    }
}
