/*
 * Two route list modes, each carrying a fixed string id returned by getId().
 */
package app.route;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteListMode {
    /**
     * LIST's id is "road", so code matching ids must use getId() and not name().
     */
    LIST("road"),
    VIEW("view");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String id;

    RouteListMode(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
