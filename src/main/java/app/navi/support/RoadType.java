/*
 * Lists two road kinds and keeps a Kotlin entries list built from values().
 */
package app.navi.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoadType {
    HIGHWAY,
    ROAD_NAME_WITH_HOUSE_NUMBER,
    ;

    private static final EnumEntries<RoadType> entries = EnumEntriesKt.enumEntries(values());
}
