package com.tortafen.engine.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class NDB_RESULT {
    public int x;
    public int y;
    public String name1;
    public String name2;
    public int db_type;
    public int body_idx;
    public int brd_code;
    public int admin_idx;
    public int admin1_idx;
    public int admin2_idx;
    public int admin3_idx;
    public String admin1;
    public String admin2;
    public String admin3;
    public int distance;
    public int angle;
    public int roadid_and_se;
    public int group_idx;
    public int group_count;
    public int fuzzy_mode;
    public int along_route_mode;
    public int detour_time;
    public int detour_dist;
    public ArrayList<POI_ANNOTATION_INFO> poiAnnotationInfoArrayList;
    public int ch_seq;
    /** Lengths of the matched address parts (0, 1 and 3) of a search hit. */
    public int addr_search_info0;
    public int addr_search_info1;
    public int addr_search_info3;
    public int name1_len;
}
