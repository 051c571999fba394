/*
 * Carries one reservation's key, address, position, road id and two time values. It writes itself
 * to JSON with Gson, using the short keys given by @SerializedName.
 */
package com.tortafen.model.reservation;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

public class ReservationInfo extends ApiResult {

    @SerializedName("uk")
    public String uniqueKey;

    @SerializedName("address")
    public String address;

    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;

    @SerializedName("roadId")
    public int roadId;

    @SerializedName("epoch")
    public long epoch;

    @SerializedName("naviTime")
    public long naviTime;

    /**
     * The fields are set one-to-one from the arguments, with lat and lon stored as latitude and
     * longitude.
     */
    public ReservationInfo(String uk, String name, String address, double lat, double lon, int roadId, long epoch, long naviTime) {
        this.uniqueKey = uk;
        this.address = address;
        this.latitude = lat;
        this.longitude = lon;
        this.roadId = roadId;
        this.epoch = epoch;
        this.naviTime = naviTime;
    }

    @Override
    public String getJSONResult() {
        // Gson leaves out null fields by default, so a null address drops the "address" key.
        // Numeric fields are always written, for example {"uk":"k1","lat":25.0,...}.
        Gson gson = new Gson();
        return gson.toJson(this, ReservationInfo.class);
    }
}
