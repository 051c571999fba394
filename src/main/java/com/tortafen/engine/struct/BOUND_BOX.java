package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class BOUND_BOX {
    public int xmin;
    public int ymin;
    public int xmax;
    public int ymax;
}
