package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read. */
@Keep
public class RG_GUIDE_INFO {
    public int targIdx;
    public int kwt_RoadId;
    public int targDist;
    public int snd_dist;
    public int snd_dir_code;
    public int snd_info_code;
    public int iRoadType;
    public String cpDirName;
    public String rname;
    public String cname;
    public String exitNum;
    public int img_idx;
    public int disItem;
    public int targX;
    public int targY;
    public int nodeX;
    public int nodeY;
    public int kwt_rclass;
    public int kwt_kind;
    public int kwt_RoadSpeed;
    public int kwt_RoadNo;
    public int map_idx;
    public int link_idx;
    public int se;
    public int length;
    public int kwt_state;
    public int kwt_zlevel;
    public int arrivalTime;
}
