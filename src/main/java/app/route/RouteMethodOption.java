/*
 * Single-constant enum whose id is a slash-separated path string returned by getId().
 */
package app.route;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteMethodOption {
    /**
     * The id is a slash-delimited path, unrelated to the constant name ROUTE_METHOD.
     */
    ROUTE_METHOD("routing/menu/vehicle/route_method");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String id;

    RouteMethodOption(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
