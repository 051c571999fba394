/*
 * Two constants, LAND_16_9 and PORTRAIT_9_16, with a private Kotlin entries list.
 */
package app.aspect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AspectRatio {
    LAND_16_9, PORTRAIT_9_16;

    private static final EnumEntries<AspectRatio> lookup =
            EnumEntriesKt.enumEntries(AspectRatio.values());
}
