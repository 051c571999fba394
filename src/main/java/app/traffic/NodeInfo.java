/*
 * Reads one road node from a JSON object into fields for id, name, speed, distance, position,
 * camera count, section, speed time and an optional OtherRoadInfo. NodeInfoParser runs that
 * constructor over each object of a JSON array and collects the results in a list.
 */
package app.traffic;

import com.tortafen.utility.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeInfo {
    int nodeId;
    String nodeName;
    int nodeSpeed;
    int meter;
    float lat;
    float lon;
    int cameraCount;
    String sectionId;
    String speedTime;
    OtherRoadInfo otherRoad;


    public NodeInfo(JSONObject jsonObject) {
        try {
            // Missing keys give 0 from optInt and an empty string from optString, so a sparse
            // object still builds.
            nodeId = jsonObject.optInt("node_Id");
            nodeName = jsonObject.optString("node_Name");
            nodeSpeed = jsonObject.optInt("NodeSpeed");
            meter = jsonObject.optInt("meter");

            // An absent Lat or Lon passes the string "0.0" to AppUtils.parseFloatOrZero.
            lat = AppUtils.parseFloatOrZero(jsonObject.optString("Lat", "0.0"));
            lon = AppUtils.parseFloatOrZero(jsonObject.optString("Lon", "0.0"));

            cameraCount = jsonObject.optInt("Camera_Count");
            sectionId = jsonObject.optString("SectionID");
            speedTime = jsonObject.optString("SpeedTime");

            // optJSONObject gives null when the key is absent or not an object, leaving otherRoad
            // null.
            JSONObject roadObject = jsonObject.optJSONObject("OtherRoadInfo");

            if(null != roadObject)
                otherRoad = new OtherRoadInfo(roadObject);
        } catch (Exception ex) {
            // A null jsonObject ends up here as a NullPointerException at the first lookup,
            // leaving every field at its Java default.
            ex.printStackTrace();
        }
    }

    /**
     * Clears id, camera count and the other-road link and sets speed to -1; name, position,
     * section and speed time keep their values.
     */
    public void reset() {
        nodeId = 0;
        nodeSpeed = -1;
        cameraCount = 0;
        otherRoad = null;
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public OtherRoadInfo getOtherRoad() {
        return otherRoad;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }


    public int getNodeId() {
        return nodeId;
    }


    public String getNodeName() {
        return nodeName;
    }


    public int getNodeSpeed() {
        return nodeSpeed;
    }


    public String getSectionId() {
        return sectionId;
    }

    public abstract static class NodeInfoParser {

        /**
         * A null jsonArray gives an empty list. A row that is not an object is printed and
         * skipped, so the result can be shorter than the input.
         */
        public static ArrayList parseNodes(JSONArray jsonArray) {
            ArrayList nodes = new ArrayList();
            if (jsonArray == null) return nodes;
            int nodeCount = jsonArray.length();

            for(int row = 0; row < nodeCount; row++) {
                JSONObject jsonObject;

                try {
                    jsonObject = jsonArray.getJSONObject(row);
                    NodeInfo nodeInfo = new NodeInfo(jsonObject);
                    nodes.add(nodeInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return nodes;
        }
    }
}
