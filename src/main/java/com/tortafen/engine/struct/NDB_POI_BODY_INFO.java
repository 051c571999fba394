package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class NDB_POI_BODY_INFO {
    public String name1;
    public String name2;
    public String address;
    public String tel;
    public String ubcode;
    public int admin_idx;
    public int brd_idx;
    public int kind_idx;
    public int roadid_and_se;
}
