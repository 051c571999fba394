/*
 * Copies each element of the reply array into items as a JSONObject. A null or empty array leaves
 * items null, so getItems can return null. If an element is not an object, JSONException ends the
 * loop, and the objects already added are kept.
 */
package app.trip.plan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

import app.json.JsonResponse;

public final class NonEmptyPlanListResult extends JsonResponse {
    private ArrayList<JSONObject> items;

    public NonEmptyPlanListResult(String api) {
        super(api);
    }

    public final ArrayList<JSONObject> getItems() {
        return items;
    }

    @Override
    public void parsingData(JSONArray jarray) {
        try {
            final JSONArray rspData = jarray;
            if (rspData != null && rspData.length() > 0) {
                // The list is created only once the array is known to be non-empty.
                items = new ArrayList<>();
                final int rspDataLen  = rspData.length();
                for (int i = 0; i < rspDataLen; i++) {
                    final ArrayList<JSONObject> list = items;
                    if(list != null) {
                        list.add(rspData.getJSONObject(i));
                    }
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
