package app.navi.route;

/**
 * Codes do not follow declaration order: SCOOTER is 1 and BIG_BIKE is 2.
 */
public enum VehicleClass {
    CAR(0),
    BIG_BIKE(2),
    SCOOTER(1),
    TRUCK(3),
    BIG_TRUCK(4);

    private static final tk.a_2 ENTRIES = tk.b_2.a(values());
    private final int code;

    private VehicleClass(int pCode) {
        code = pCode;
    }

    public final int getCode() {
        return code;
    }
}
