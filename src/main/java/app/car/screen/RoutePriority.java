/*
 * Lists route priorities, each with an integer code; declaration order differs from code order
 * (the second entry has code 5), so use getValue rather than ordinal.
 */
package app.car.screen;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoutePriority {
    BEST_FIRST(0),
    BEST_FIRST_WITH_AVOID_COST(5),
    SHORTEST_FIRST(1),
    HIGHWAY_1ST_FIRST(2),
    HIGHWAY_3RD_FIRST(3),
    NO_HIGHWAY_FIRST(4),
    EXPRESSWAY_FIRST(6);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int value;

    private RoutePriority(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
