/*
 * Gson-bound record of one road's index, speed and travel time, read from the idx, speed and
 * travelTime keys; roadid goes into a boxed Long that has no getter.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;

public class SpeedRecord {
    @SerializedName("idx")
    private int idx;

    public int getIdx() {
        return idx;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTravelTime() {
        return travelTime;
    }

    @SerializedName("roadid")
    private Long roadId;
    @SerializedName("speed")
    private int speed;
    @SerializedName("travelTime")
    private int travelTime;

}
