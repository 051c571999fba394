/*
 * Reads a crossing road's section, number, id and name from a JSON object with strict getters, so
 * a missing key stops the read.
 */
package app.traffic;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherRoadInfo {
    String sectionId;
    String roadNum;
    int roadId;
    String roadName;


    public OtherRoadInfo(JSONObject road) {
        parseRoad(road);
    }

    private void parseRoad(JSONObject road) {
        if(null == road) return;

        try {
            // Fields fill in this order, so a missing RoadNum keeps sectionId but leaves roadNum
            // and roadName null and roadId 0; a null road sets none.
            sectionId = road.getString("SectionID");
            roadNum = road.getString("RoadNum");
            roadId = road.getInt("Roadid");
            roadName = road.getString("RoadName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getRoadNum() {
        return roadNum;
    }

    public String getSectionId() {
        return sectionId;
    }
}
