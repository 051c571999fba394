package app.route;

import tk.a_2;
import tk.b_2;

/**
 * Each mode carries a fixed id string ("road" or "view"); entries follows declaration order.
 */
public enum RouteListMode {
    LIST("road"),
    VIEW("view");

    private static final a_2 entries = b_2.a(values());
    private final String id;

    RouteListMode(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
