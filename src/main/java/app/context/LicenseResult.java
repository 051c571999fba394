/*
 * Enumerates three license outcomes: success, or one of two failure kinds, with a Kotlin entries
 * list built from values().
 */
package app.context;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LicenseResult {
    SUCCESS,
    FAILURE_NO_MEMBER_UPDATE,
    FAILURE_ON_ACQUIRE_LICENSE;
    private static final EnumEntries<LicenseResult> lookup = EnumEntriesKt.enumEntries(values());
}
