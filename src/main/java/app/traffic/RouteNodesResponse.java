/*
 * Builds two RouteNodes from the first two objects of a JSON array and hands out each one's node
 * list, keeping the raw response string as well.
 */
package app.traffic;

import app.json.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteNodesResponse extends JsonResponse {
    private final String source;
    private RouteNodes firstRoute; // set by parsingData, which the super constructor calls before field initializers run
    private RouteNodes secondRoute;


    public RouteNodesResponse(String response) {
        super(response);
        source = response;
    }

    @Override
    public void parsingData(JSONArray jsonRoutes) {
        if(null == jsonRoutes) return;

        try {
            JSONObject jsonRoute;

            jsonRoute = jsonRoutes.getJSONObject(0);
            firstRoute = new RouteNodes(jsonRoute);

            // With a single element, index 1 throws, so firstRoute stays set and secondRoute stays
            // null; elements past index 1 are ignored.
            jsonRoute = jsonRoutes.getJSONObject(1);
            secondRoute = new RouteNodes(jsonRoute);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<NodeInfo> getFirstNodes() {
        // Null means this route was never parsed, unlike an empty list, which means it had no
        // nodes.
        if(null == firstRoute) return null;

        return firstRoute.getNodes();
    }


    public String getSource() {
        return source;
    }

    public ArrayList<NodeInfo> getSecondNodes() {
        if(null == secondRoute) return null;

        return secondRoute.getNodes();
    }

}
