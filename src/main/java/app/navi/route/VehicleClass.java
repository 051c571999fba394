/*
 * Gives the same vehicle types a separate code set, 0 through 4, read through getCode; code order
 * differs from declaration order, so ordinal cannot stand in for getCode.
 */
package app.navi.route;

public enum VehicleClass {
    CAR(0),
    BIG_BIKE(2),
    SCOOTER(1),
    TRUCK(3),
    BIG_TRUCK(4);

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int code;

    private VehicleClass(int pCode) {
        code = pCode;
    }

    public final int getCode() {
        return code;
    }
}
