/*
 * Enumerates SYNC_ERROR, SYNC_ERROR_RESPONSE_FAIL and FETCH_DETAIL_ERROR, with a private Kotlin
 * entries list.
 */
package app.trip.planner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncError {

    SYNC_ERROR,
    SYNC_ERROR_RESPONSE_FAIL,
    FETCH_DETAIL_ERROR;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
