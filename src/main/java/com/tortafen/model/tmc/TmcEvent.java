/*
 * Abstract base for a traffic event, built either from explicit values or from a JSON object with
 * DC_-prefixed keys. Both constructors trim the event type. Coordinates are stored as longs scaled
 * by one million and turned into degrees on request.
 */
package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TmcEvent extends Holder {

    String content;
    int cityId;

    //經度
    long px;
    //緯度
    long py;

    String eventType;
    int roadId;
    String roadName;
    String happenTime;
    String updateTime;

    public TmcEvent(String content, int cityId, long px, long py, String eventType, int roadId, String happenTime, String updateTime, String roadName) {
        this.content = content;
        this.cityId = cityId;
        this.px = px;
        this.py = py;
        // Surrounding whitespace is trimmed; a null type passes through as null.
        this.eventType = adjustEvenType(eventType);
        this.roadId = roadId;
        this.happenTime = happenTime;
        this.updateTime = updateTime;
        this.roadName = roadName;
    }

    private String adjustEvenType(String eventTypeFromServer) {
        if (eventTypeFromServer != null)
            eventTypeFromServer = eventTypeFromServer.trim();
        return eventTypeFromServer;
    }

    public String getContent() {
        return content;
    }

    public double getLatitude() {
        // The cast to double comes before the division so the fraction survives; py 25033000 gives
        // 25.033.
        return (double) py / 1000000;
    }

    public double getLongitude() {
        return (double) px / 1000000;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getEventType() {
        return eventType;
    }

    public long getPx() {
        return px;
    }

    public long getPy() {
        return py;
    }

    public TmcEvent(JSONObject json) throws JSONException {
        //秀出來的內文
        content = "";
        //自己定義的編號
        cityId = 0;
        //經度
        px = 0;
        //緯度
        py = 0;

        //事件類別
        eventType = "";
        //自己定義的路編號
        roadId = 0;
        //路名
        roadName = "";

        // These keys and the two time keys are required and throw JSONException if absent, so
        // among the defaults above only the empty roadName can survive.
        content = json.getString("DC_Content");
        cityId = json.getInt("DC_CityID");
        px = json.getLong("DC_px");
        py = json.getLong("DC_py");
        eventType = json.getString("DC_eType");
        if (eventType != null) {
            eventType = eventType.trim();
        }

        // isNull is true both for a missing key and for JSON null; in either case the id comes
        // from RoadID, which must then exist.
        if (json.isNull("DC_RoadID")) {
            roadId = json.getInt("RoadID");
        } else {
            roadId = json.getInt("DC_RoadID");
        }

        // roadName stays empty when DC_RoadName is missing or null.
        if (!json.isNull("DC_RoadName"))
            roadName = json.getString("DC_RoadName");

        happenTime = json.getString("DC_HappenTime");
        updateTime = json.getString("DC_UpdateTime");
    }
}
