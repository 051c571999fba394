package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class NDB_KIND_INFO {
    public String kind1_name;
    public String kind2_name;
    public String kind3_name;
    public int kind_idx;
    public int kind1_idx;
    public int kind2_idx;
    public int kind3_idx;
    public int kind_code;
    public int depth;
    public int child_num;
}
