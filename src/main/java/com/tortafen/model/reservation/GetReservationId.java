/*
 * Parses a response array and copies the "rnId" value of its first element into the public
 * reservationId field.
 */
package com.tortafen.model.reservation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class GetReservationId extends JsonResponse {

    public String reservationId;

    public GetReservationId(String data) {
        super(data);
    }

    @Override
    public void parsingData(JSONArray data) {
        // Only index 0 is read. With null or empty data, or with no rnId key, reservationId keeps
        // its previous value, which is null on a new object.
        if (data != null && data.length() > 0) {
            try {
                JSONObject item = data.getJSONObject(0);
                if (item != null && item.has("rnId")) {
                    reservationId = item.getString("rnId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
