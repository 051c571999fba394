package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class NDB_ADMIN_INFO {
    public int admin_idx;
    public int admin1_idx;
    public int admin2_idx;
    public int admin3_idx;
    public String admin1_name;
    public String admin2_name;
    public String admin3_name;
}
