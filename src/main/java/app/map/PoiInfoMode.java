package app.map;

import tk.a_2;
import tk.b_2;

/**
 * Screen modes for a point of interest. The constant order fixes the order of values().
 */
public enum PoiInfoMode {
    POI_INFO,
    MOVE;

    /**
     * Built once from values() when the enum class loads, keeping declaration order.
     */
    private static final a_2 entries;

    static {
        PoiInfoMode[] constants = values();
        entries = b_2.a(constants);
    }
}
