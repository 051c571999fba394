package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_REMAIN_INFO {
    public int dist;
    public int time;
    public long etaTime;
}
