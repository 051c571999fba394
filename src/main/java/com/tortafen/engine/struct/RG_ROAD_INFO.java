package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_ROAD_INFO {
    private int idx;
    private int roadId;
    private int arrivalTime;

    public int getIdx() {
        return idx;
    }

    public int getRoadId() {
        return roadId;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }
}
