package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class MAP_MATCH_RESULT_INFO {
    public boolean is_match;
    public int x;
    public int y;
    public int angle;
    public int kwt_roadId;
    public String roadName;
}
