package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class POI_INFO {
    public String name;
    public String addr;
    public int kind;
    public int x;
    public int y;
    public int roadid_and_se;
    public byte rp_flag;
}
