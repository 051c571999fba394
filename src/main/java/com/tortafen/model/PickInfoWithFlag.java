/*
 * Adds an int index to the map pick record. The no-argument constructor initializes the record
 * through init() and sets the index to 0. The copy constructor sets it to -1, so a copied instance
 * can be told apart from a fresh one.
 */
package com.tortafen.model;

import com.tortafen.engine.struct.MAP_PICK_INFO;

public class PickInfoWithFlag extends MAP_PICK_INFO {

    public int index = 0;

    public PickInfoWithFlag() {
        super();
        super.init();
        this.index = 0;
    }


    /**
     * Copies only the listed fields from the source. init() is not called here, so every other
     * inherited field keeps whatever the implicit super() leaves in it.
     */
    public PickInfoWithFlag(MAP_PICK_INFO mapPickInfo) {
        this.info_type = mapPickInfo.info_type;
        this.map_x     = mapPickInfo.map_x;
        this.map_y     = mapPickInfo.map_y;
        this.map_idx   = mapPickInfo.map_idx;
        this.link_idx  = mapPickInfo.link_idx;
        this.lat       = mapPickInfo.lat;
        this.lon       = mapPickInfo.lon;
        this.info_type = mapPickInfo.info_type;
        this.poi_idx   = mapPickInfo.poi_idx;
        this.name      = mapPickInfo.name;
        this.index = -1;
    }


}
