/*
 * Wraps one route's list of road arrival times so Gson writes it under the lsRoadSpeedAggregate
 * key.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoadSpeedGroup {

    @SerializedName("lsRoadSpeedAggregate")
    ArrayList<RoadArrivalTime> roadSpeeds;

    public RoadSpeedGroup(ArrayList roadSpeeds) {
        this.roadSpeeds = roadSpeeds;
    }
}
