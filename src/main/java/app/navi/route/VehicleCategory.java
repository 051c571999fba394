package app.navi.route;

/**
 * Same constants as VehicleClass but with separate, sparse codes, so never rely on ordinal().
 */
public enum VehicleCategory {
    CAR(0),
    BIG_BIKE(5),
    SCOOTER(6),
    TRUCK(8),
    BIG_TRUCK(9);

    private static final tk.a_2 ENTRIES = tk.b_2.a(values());
    private final int code;

    private VehicleCategory(int pCode) {
        code = pCode;
    }

    public static tk.a_2 getEntries() {
        return ENTRIES;
    }

    public final int getCode() {
        return code;
    }
}
