/*
 * Turns a list of ParkingData into a map keyed by each item's getUkCode(), with entries in list
 * order.
 */
package com.tortafen.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ParkingDataMapper {

    public static final HashMap toParkingMap(final List list) {
        return buildParkingMap(list);
    }

    // Maps each ParkingData by its key, keeping the list order
    private static final HashMap buildParkingMap(List list) {
        Iterable iterable = (Iterable) list;
        // The capacity comes from the list size (or 10 if the argument is not a Collection), is
        // raised by Kotlin's load-factor rule, and is never less than 16. For example, 20 items
        // give 20/0.75 + 1 = 27, while 3 items give 5, which is raised to 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16);
        LinkedHashMap map = new LinkedHashMap<>(capacity);

        for (Object item : iterable) {
            // Each item must be a ParkingData, or the cast throws. When two items share a key, the
            // later value replaces the earlier one, but LinkedHashMap keeps the key in its first
            // position.
            map.put(((ParkingData) item).getUkCode(), item);
        }

        return map;
    }
}
