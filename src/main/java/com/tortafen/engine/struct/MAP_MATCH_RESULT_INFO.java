package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class MAP_MATCH_RESULT_INFO {
    public int is_match;
    public double x;
    public double y;
    public float angle;
    public int kwt_roadId;
    public String roadName;
    public boolean onProhibitedRoad;
    /** ProhibitedMask.ROAD_PROHIBITED_* bits. */
    public int roadProhibitedMask;
}
