/*
 * Four style constants, NONE last; entries holds them in declaration order.
 */
package app.display.amber;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AmberStyle {
    AMBER_AN_CLASSIC,
    AMBER_AN_2,
    AMBER_AN_3,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
