/*
 * Gson model for one traffic-light state tied to a road id, with a getter and setter for each
 * field. Every field carries Expose, so a Gson built to skip unexposed fields still maps all four.
 */
package com.tortafen.model.traffic_light;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming the class and its members, which
 * reflection-based Gson mapping relies on.
 */
@Keep
public class TrafficLightInfo {

    @Expose
    @SerializedName("epoch")
    private long epoch;

    @Expose
    @SerializedName("epochexecute")
    private long epochexecute;

    @Expose
    @SerializedName("lightCateId")
    private int lightCateId;

    @Expose
    @SerializedName("roadid")
    private int roadid;

    /**
     * 號誌剩下之秒數
     * @return epoch
     */
    public long getEpoch() {
        return epoch;
    }

    /**
     * Epoch 執行時間
     * @return epochexecute
     */
    public long getEpochexecute() {
        return epochexecute;
    }

    /**
     * 號誌狀態 i.e. Green, Red, Straight, Left etc.
     * @return lightCateId
     */
    public int getLightCateId() {
        return lightCateId;
    }

    /**
     * 此號誌資訊之路段
     * @return roadid
     */
    public int getRoadid() {
        return roadid;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    public void setEpochexecute(long epochexecute) {
        this.epochexecute = epochexecute;
    }

    public void setLightCateId(int lightCateId) {
        this.lightCateId = lightCateId;
    }

    public void setRoadid(int roadid) {
        this.roadid = roadid;
    }
}
