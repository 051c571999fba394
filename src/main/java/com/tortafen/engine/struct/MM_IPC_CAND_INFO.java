package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class MM_IPC_CAND_INFO {
    public int is_curr;
    public String roadname;

    /** Clears the candidate before the engine fills it. */
    public void init() {
        this.is_curr = 0;
        this.roadname = null;
    }
}
