package app.trip.plan;

import org.json.JSONArray;

import app.json.JsonResponse;

/**
 * The reply to a saved plan (WebApi.TravelPlanApi.uploadPlan). The trip downloader needs only the
 * reply itself, so no field of its data is read.
 */
public class TripResultBase extends JsonResponse {
    public TripResultBase(String api) {
        super(api);
    }

    @Override
    public void parsingData(JSONArray jarray) {
    }
}
