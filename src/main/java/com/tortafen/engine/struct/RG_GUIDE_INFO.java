package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_GUIDE_INFO {
    public int targIdx;
    public int kwt_RoadId;
}
