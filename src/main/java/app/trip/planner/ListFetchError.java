/*
 * Enumerates FETCH_LIST_FAILED, FETCH_LIST_EMPTY and FETCH_DETAIL_FAILED, with a private Kotlin
 * entries list.
 */
package app.trip.planner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListFetchError {

    FETCH_LIST_FAILED,
    FETCH_LIST_EMPTY,
    FETCH_DETAIL_FAILED;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
