package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_HIWAY_INFO {
    private int partIdx;
    private int kind;
    private int distFromStart;
    private int group_count;
    private String szText;
    private String szForwardRName;
    private char sign;

    public int getPartIdx() {
        return partIdx;
    }

    public int getKind() {
        return kind;
    }

    public int getDistFromStart() {
        return distFromStart;
    }

    public int getGroup_count() {
        return group_count;
    }

    public String getSzText() {
        return szText;
    }

    public String getSzForwardRName() {
        return szForwardRName;
    }

    /** The service-area facilities the sign bits mark, as HIWAYFACILITY_GUIDEINFO reads them. */
    public java.util.List<com.tortafen.enums.HighwaySaStation> getHighwaySaStations() {
        return com.tortafen.enums.HighwaySaStation.Companion.filterByMask(sign);
    }
}
