/*
 * Parses the reply to a plan copy from the first object in the data array. It reads "planid" as a
 * string and "updatetime_utc" as an int, and a key that is absent or JSON null leaves its field
 * unchanged. A JSONException, such as the one thrown for an empty array, is printed and swallowed,
 * and only planId is exposed.
 */
package app.trip.plan;

import org.json.JSONArray;
import org.json.JSONException;

import app.json.JsonResponse;

public class CopyPlanResult extends JsonResponse {
    private final String resultName = "TripCopyPlanResult";
    private String planId;
    private int updateTimeUtc;

    public CopyPlanResult(String api) {
        super(api);
    }

    public String getPlanId() {
        return planId;
    }

    @Override
    public void parsingData(JSONArray jarray) {
        try {
            JSONArray rspData = jarray;
            if(rspData != null) {
                // On an empty array, getJSONObject(0) throws and the catch below runs, so planId
                // stays null.
                if(rspData.getJSONObject(0) != null) {
                    if(!rspData.getJSONObject(0).isNull("planid")) {
                        planId = rspData.getJSONObject(0).getString("planid");
                    }
                    if(!rspData.getJSONObject(0).isNull("updatetime_utc")) {
                        updateTimeUtc = rspData.getJSONObject(0).getInt("updatetime_utc");
                    }
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
