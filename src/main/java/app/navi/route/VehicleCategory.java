/*
 * Gives each vehicle type a fixed integer code, read through getCode; getEntries returns the
 * constants as Kotlin EnumEntries in declaration order.
 */
package app.navi.route;

public enum VehicleCategory {
    CAR(0),
    BIG_BIKE(5),
    SCOOTER(6),
    TRUCK(8),
    BIG_TRUCK(9);

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int code;

    private VehicleCategory(int pCode) {
        code = pCode;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getCode() {
        return code;
    }
}
