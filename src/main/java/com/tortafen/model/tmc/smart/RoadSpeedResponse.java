/*
 * Turns planned routes into an API result whose JSON is an array with one lsRoadSpeedAggregate
 * object per route. fromRouteInfos builds, for each route, a list of RoadArrivalTime entries
 * holding each road's index, road id and arrival time. getJSONResult serialises those lists with
 * Gson and re-parses the text as a JSONArray.
 */
package com.tortafen.model.tmc.smart;

import app.json.ApiResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortafen.engine.struct.RG_ROAD_INFO;
import com.tortafen.engine.struct.RG_ROUTE_INFO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RoadSpeedResponse extends ApiResult {

    private final ArrayList[] lists;

    public RoadSpeedResponse(final ArrayList... lists) {
        this.lists = lists;
    }

    public static RoadSpeedResponse fromRouteInfos(List<RG_ROUTE_INFO> routeInfos) {

        // A null route list yields zero groups, so the JSON result is "[]".
        final int routeCount = routeInfos != null ? routeInfos.size() : 0;
        final ArrayList[] groups = new ArrayList[ routeCount ];

        for (int i = 0; i < routeCount; i++) {
            final RG_ROUTE_INFO route = routeInfos.get(i);
            final ArrayList<RoadArrivalTime> speedList = new ArrayList<>();
            final ArrayList<RG_ROAD_INFO> roadInfos = route.getRoadInfos();

            for (final RG_ROAD_INFO roadInfo : roadInfos) {

                int rgIdx = roadInfo.getIdx();
                int roadid = roadInfo.getRoadId();
                int arrivalTime = roadInfo.getArrivalTime();

                speedList.add(new RoadArrivalTime(rgIdx, roadid, arrivalTime));
            }

            groups[i] = speedList;
        }

        return new RoadSpeedResponse(groups);
    }

    private JSONArray toJsonArray() throws JSONException {
        ArrayList<RoadSpeedGroup> groups = new ArrayList<>(lists.length);
        for (ArrayList speedList : lists) {
            // Routes with no roads are dropped, so array positions can differ from route indexes;
            // three routes with an empty second one give two objects.
            if (!speedList.isEmpty())
                groups.add(new RoadSpeedGroup(speedList));
        }
        Gson gson = new Gson();
        String json = gson.toJson(groups, new TypeToken<ArrayList<RoadSpeedGroup>>() {
        }.getType());
        return new JSONArray(json);
    }

    @Override
    public String getJSONResult() {
        try {
            return this.toJsonArray().toString();

        } catch (JSONException je) {
            je.printStackTrace();
        }
        // This fallback text is returned only after a JSONException.
        return "[{}]";
    }
}
