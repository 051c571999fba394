package com.tortafen.engine.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_ROUTE_INFO {
    private ArrayList<RG_ROAD_INFO> roadInfos;

    public ArrayList<RG_ROAD_INFO> getRoadInfos() {
        return roadInfos;
    }
}
