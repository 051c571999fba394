/*
 * Always replaces items with a new list before parsing, so an earlier result is discarded. The
 * list is filled with every object element of the reply array. An empty array makes
 * getJSONObject(0) throw, and after the catch, items is an empty list rather than null.
 */
package app.trip.plan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.json.JsonResponse;

public class PlanListResult extends JsonResponse {
    private final String resultName = "TripCommonGetPlanListResult";
    private ArrayList items;

    public PlanListResult(String api) {
        super(api);
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public void parsingData(JSONArray jarray) {
        JSONArray rspData = jarray;
        try {
            // Created before any parsing, so getItems returns a non-null list after any call.
            items = new ArrayList();

            if(rspData != null) {
                if(rspData.getJSONObject(0) != null
                        && !rspData.getJSONObject(0).equals("[]")) {
                    for (int i = 0; i < rspData.length(); i++) {
                        if(rspData.getJSONObject(i) != null)
                            items.add(rspData.getJSONObject(i));
                    }
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
