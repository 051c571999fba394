/*
 * Converts a JSON array of POI objects into Poi instances. Every call clears and refills one
 * static list and returns that same list. A result is therefore valid only until the next
 * parsePois call, and anyone holding an earlier result sees its contents replaced. A key that is
 * missing or fails checkObjNotEmpty leaves its Poi field at the default.
 */
package com.tortafen.model;

import java.util.ArrayList;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PoiParser extends JsonResponse {

    // shared list, cleared and refilled on every parse
    private static final ArrayList cache = new ArrayList();

    // parsing json data into a list of poi objects

    public static ArrayList parsePois(String poiJson) {
        // clear old cache
        if (cache != null){
            // Because the list is cleared first, a failed parse returns either an empty list or
            // only the POIs read before the failure.
            cache.clear();
        }
        try {
            // An invalid array string throws here and is caught below, so the emptied list is
            // returned.
            JSONArray jArr = new JSONArray(poiJson);
            int length = jArr.length();

            // process all poi data
            for (int i = 0; i < length; i++) {

                Poi store = new Poi();
                JSONObject raw_data = jArr.getJSONObject(i);

                if(checkObjNotEmpty(raw_data, "poiid"))
                    store.poiId = raw_data.getString("poiid");
                if(checkObjNotEmpty(raw_data, "name"))
                    store.name = raw_data.getString("name");
                if(checkObjNotEmpty(raw_data, "location")) {
                    store.location = raw_data.getString("location");
                    // location holds "lat,lon". Coordinates are set only when it splits into
                    // exactly two numeric parts; otherwise they stay 0.
                    String[] location = store.location.split(",");
                    if (location.length == 2) {
                        try {
                            Double lat = Double.valueOf(location[0]);
                            Double lon = Double.valueOf(location[1]);
                            store.latitude = lat;
                            store.longitude = lon;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(checkObjNotEmpty(raw_data, "subbranch"))
                    store.branch = raw_data.getString("subbranch");
                if(checkObjNotEmpty(raw_data, "poi_no"))
                    store.poiNo = raw_data.getString("poi_no");
                if(checkObjNotEmpty(raw_data, "maincatename"))
                    store.mainCategory = raw_data.getString("maincatename");
                if(checkObjNotEmpty(raw_data, "subcatename"))
                    store.subCategory = raw_data.getString("subcatename");
                if(checkObjNotEmpty(raw_data, "address"))
                    store.address = raw_data.getString("address");
                // level is read as text and parsed to a float; any failure sets rating to 0 for
                // that POI only.
                if(checkObjNotEmpty(raw_data, "level")) {
                    try {
                        store.rating = Float.parseFloat(raw_data.getString("level"));
                    } catch (Exception e) {
                        store.rating = 0;
                        e.printStackTrace();
                    }
                }
                if(checkObjNotEmpty(raw_data, "commentcount"))
                    store.commentCount = raw_data.getString("commentcount");

                if(checkObjNotEmpty(raw_data, "uk"))
                    store.uniqueKey = raw_data.getString("uk");
                if(checkObjNotEmpty(raw_data, "tel"))
                    store.phone = raw_data.getString("tel");

                if(checkObjNotEmpty(raw_data, "brd_no")){
                    store.boardNo = raw_data.getString("brd_no");
                }

                // Each Poi is added only after all its keys are read; a JSONException on a later
                // element ends the loop but keeps the earlier POIs.
                cache.add(store);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cache;
    }
}
