/*
 * Two POI info modes, with a static EnumEntries list built from values() when the class loads.
 */
package app.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PoiInfoMode {
    POI_INFO,
    MOVE;

    private static final EnumEntries entries;

    static {
        PoiInfoMode[] constants = values();
        entries = EnumEntriesKt.enumEntries(constants);
    }
}
