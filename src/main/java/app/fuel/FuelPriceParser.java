/*
 * Turns a JSON array response into one OilPriceData plus the text of the object it came from.
 * parseFuelPrices reads fixed keys with opt getters, so a missing key gives NaN for the doubles
 * and 0 for the int and longs instead of throwing.
 */
package app.fuel;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for fuel price API responses.
 */
public class FuelPriceParser extends JsonResponse {

    OilPriceData fuelPrices;

    String rawJson;

    public OilPriceData getFuelPrices() {
        return fuelPrices;
    }

    public FuelPriceParser(String response) {
        super(response);
    }

    public String getRawJson() {
        return rawJson;
    }

    @Override
    public void parsingData(JSONArray arr) {
        if (arr == null) return;
        // Each element overwrites both fields, so only the last object is kept. An empty array
        // leaves both null, and a JSONException stops the loop with earlier values still set.
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject cursor = arr.getJSONObject(i);
                fuelPrices = parseFuelPrices(cursor);
                rawJson = cursor.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static OilPriceData parseFuelPrices(JSONObject jsonObj) {
        double oil92 = jsonObj.optDouble("oil92");
        double oil95 = jsonObj.optDouble("oil95");
        double oil98 = jsonObj.optDouble("oil98");
        double diesel = jsonObj.optDouble("oildiesel");
        double change = jsonObj.optDouble("change");
        int forecast = jsonObj.optInt("forecast");
        long startDate = jsonObj.optLong("startdate");
        long updateTime = jsonObj.optLong("updatetime");

        // The constructor receives oil98 first and oil92 third, the reverse of the order the
        // values are read above.
        return new OilPriceData(oil98, oil95, oil92, diesel, change, forecast, startDate, updateTime);
    }
}
