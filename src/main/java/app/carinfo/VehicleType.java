/*
 * Enumerates three vehicle kinds and caches them once, at class load, as a Kotlin EnumEntries
 * list.
 */
package app.carinfo;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VehicleType {
    CAR, SCOOTER, TEMP;
    private static final EnumEntries ENTRIES;
    static {
        var entries = values();
        ENTRIES = EnumEntriesKt.enumEntries(entries);
    }
}
