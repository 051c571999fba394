/*
 * Plain holder for one route entry that is not Parcelable; the constructor runs init so that both
 * strings start empty instead of null.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class ROUTE_ITEM {

    public int part_idx;
    public int ypos;
    public int xpos;
    public int dist_from_start;
    public int idx;
    public String next_road_name;
    public String next_exit_num;
    public int image_id;
    public int road_id;
    public int group_count;

    public ROUTE_ITEM() {
        init();
    }

    /**
     * part_idx and image_id use -1 as unset, and the other numbers start at 0.
     */
    void init() {
        part_idx = -1;
        ypos = 0;
        xpos = 0;
        dist_from_start = 0;
        next_road_name = "";
        next_exit_num = "";
        image_id = -1;
        road_id = 0;
        group_count = 0;
        idx = 0;
    }
}
