package app.carinfo;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum VehicleType {
    CAR, SCOOTER, TEMP;
    /**
     * Entries are built once from values() in declaration order: CAR, SCOOTER, TEMP.
     */
    private static final EnumEntries ENTRIES;
    static {
        var entries = values();
        ENTRIES = EnumEntriesFactory.enumEntries(entries);
    }
}
