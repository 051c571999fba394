/*
 * Three display modes, with MODE_REGISTRY holding their Kotlin EnumEntries in declaration order.
 */
package app.place;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayMode {
    ANDROID_AUTO,
    NORMAL,
    SELECT_POI;

    private static final EnumEntries MODE_REGISTRY = EnumEntriesKt.enumEntries(values());
}
