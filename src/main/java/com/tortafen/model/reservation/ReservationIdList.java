/*
 * Builds a JSON array with one object per reservation id. It starts with the id given to the
 * constructor, and more ids can be added to the public list before getJSONResult runs.
 */
package com.tortafen.model.reservation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

import app.json.ApiResult;

public class ReservationIdList extends ApiResult {

    public ArrayList<String> reservationIds = new ArrayList<>();
    public String text = "";

    public ReservationIdList(String reservationId) {
        reservationIds.add(reservationId);
    }

    @Override
    public String getJSONResult() {
        try {
            JSONStringer str = new JSONStringer();
            // Writes e.g. [{"rnid":"A1"}]. JSON errors yield null.
            str.array();
            // An empty list yields "[]", and ids are written in list order.
            for (String id : reservationIds) {
                str.object();
                str.key("rnid").value(id);
                str.endObject();

            }
            str.endArray();
            return str.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
