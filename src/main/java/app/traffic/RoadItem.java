package app.traffic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Road" rows of a KMPT road list. Each row becomes the KmptRoad that the road grids show and
 * hand on to the route list; the keys follow the "route_Id"/"road_Id" style of RouteItem.
 */
public class RoadItem {

    public abstract static class RoadItemParser {

        /**
         * jsonArray must be non-null. A row that is not an object is skipped.
         */
        public static ArrayList parseRoads(JSONArray jsonArray) {
            ArrayList roads = new ArrayList();
            int roadCount = jsonArray.length();

            for(int row = 0; row < roadCount; row++) {
                JSONObject jsonRoad = jsonArray.optJSONObject(row);
                if(null == jsonRoad) continue;

                roads.add(new KmptRoad(jsonRoad.optString("road_Num", null),
                        jsonRoad.optString("road_Name"), jsonRoad.optInt("road_Id")));
            }

            return roads;
        }
    }
}
