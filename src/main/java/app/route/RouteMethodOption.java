package app.route;

import tk.a_2;
import tk.b_2;

/**
 * getId returns the path string fixed for each constant; entries is built from values().
 */
public enum RouteMethodOption {
    ROUTE_METHOD("routing/menu/vehicle/route_method");

    private static final a_2 entries = b_2.a(values());
    private final String id;

    RouteMethodOption(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
