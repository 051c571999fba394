/*
 * Builds one route's id and node list from a JSON object.
 */
package app.traffic;

import java.util.ArrayList;

import org.json.JSONObject;

public class RouteNodes {
    private final String routeId;
    private final ArrayList<NodeInfo> nodes;


    public RouteNodes(JSONObject jsonObject) {
        // A missing route_id becomes "0"; a missing NodeList gives an empty list.
        routeId = String.valueOf(jsonObject.optInt("route_id"));
        nodes = NodeInfo.NodeInfoParser.parseNodes(jsonObject.optJSONArray("NodeList"));
    }

    public ArrayList<NodeInfo> getNodes() {
        return nodes;
    }
}
