/*
 * Wraps the list of traffic-light entries parsed from a JSON array string by parsingJson; the list
 * is handed over as-is and may be replaced through the setter.
 */
package com.tortafen.model.traffic_light;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Keep
public class TrafficLightResponse {
    private ArrayList<TrafficLightInfo> mTrafficLights;


    public TrafficLightResponse(ArrayList<TrafficLightInfo> mTrafficLights) {
        this.mTrafficLights = mTrafficLights;
    }

    public static TrafficLightResponse parsingJson(String jsonStr) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds TrafficLightInfo objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<TrafficLightInfo>>() {}.getType();
        return new TrafficLightResponse(gson.fromJson(jsonStr, listType));
    }

    public ArrayList<TrafficLightInfo> getTrafficLights() {
        return mTrafficLights;
    }

    public void setTrafficLights(ArrayList<TrafficLightInfo> mTrafficLights) {
        this.mTrafficLights = mTrafficLights;
    }
}
