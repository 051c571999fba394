/*
 * Enumerates UNDEFINE, FROM_SUGGEST and FROM_MY_TRIP, with a private Kotlin entries list.
 */
package app.trip.planner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TripSource {

    UNDEFINE,
    FROM_SUGGEST,
    FROM_MY_TRIP;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
