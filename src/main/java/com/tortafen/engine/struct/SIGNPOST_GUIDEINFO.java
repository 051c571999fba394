package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class SIGNPOST_GUIDEINFO {
    public boolean is_active;
    public int turn_type;
    public int remain_dist;
    public String info;
}
