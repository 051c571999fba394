/*
 * Splits a response whose first array element holds Road and Route arrays into two lists, and
 * tells whether the route entry for a road id is north or south.
 */
package app.traffic;

import app.json.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadRouteInfo extends JsonResponse {
    private ArrayList road; // set by parsingData, which the super constructor calls before field initializers run
    private ArrayList route;


    public RoadRouteInfo(String response) {
        super(response);
    }

    @Override
    public void parsingData(JSONArray jsonResponse) {
        if(null == jsonResponse) return;

        try {
            // Only element 0 is read; a missing Road key throws before either list is set, while a
            // missing Route key leaves road set and route null.
            JSONObject jsonObject = jsonResponse.getJSONObject(0);

            road = RoadItem.RoadItemParser.parseRoads(jsonObject.getJSONArray("Road"));
            route = RouteItem.RouteItemParser.parseRoutes(jsonObject.getJSONArray("Route"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first entry whose road id matches decides, e.g. road 5 typed "N" gives true; no match or
     * a null list gives false.
     */
    public static boolean isRouteFlagged(ArrayList routeList, int roadId) {
        if(null == routeList) return false;

        for(Object obj : routeList) {
            RouteItem item = (RouteItem) obj;

            if(roadId == item.getRoadId())
                return item.isNorthSouth();
        }

        return false;
    }

    public ArrayList getRoad() {
        return road;
    }

    public ArrayList getRoute() {
        return route;
    }
}
