/*
 * Holds a snapshot of a list and writes it out as a JSON array with Gson.
 */
package com.tortafen.model.reservation;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.json.ApiResult;

public class JsonListResult extends ApiResult {

    private final ArrayList items = new ArrayList();

    public JsonListResult(ArrayList list) {
        // Copies the elements at construction, so later changes to the caller's list don't appear
        // here. A null list throws at this call.
        items.addAll(list);
    }

    @Override
    public String getJSONResult() {
        Gson gson = new Gson();
        // A new Gson is built on every call, and the raw ArrayList type is passed as the declared
        // type.
        return gson.toJson(items, ArrayList.class);
    }
}
