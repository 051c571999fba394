package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class MAP_PICK_INFO {
    public int info_type;
    public int map_x;
    public int map_y;
    public String name;
    public int map_idx;
    public int link_idx;
    public int poi_idx;
    public double lat;
    public double lon;

    public void init() {
    }
}
