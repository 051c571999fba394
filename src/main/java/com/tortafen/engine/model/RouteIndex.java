/*
 * Wraps a route number in a dedicated type over one final int. Work is done by static helpers on
 * raw ints, and the instance methods route the stored field through them, so behaviour is the same
 * whether a caller holds the object or the int.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * Route ID
 */
@Keep
public final class RouteIndex {
    private final int index;
    public RouteIndex(int index) {
        this.index = index;
    }

    /**
     * Always creates a new instance; it does not cache or share objects for repeated values.
     */
    public static final RouteIndex box_impl(int index) {
        return new RouteIndex(index);
    }

    public static int constructor_impl(int index) {
        return index;
    }

    /**
     * Equal only to another RouteIndex with the same int; a RoadId with the same number returns
     * false.
     */
    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof RouteIndex)) {
            return false;
        } else {
            return index == ((RouteIndex) other).unbox_impl();
        }
    }

    public static final boolean equals_impl0(int index, int other) {
        return index == other;
    }

    public static int hashCode_impl(int index) {
        return Integer.hashCode(index);
    }

    public static String toString_impl(int index) {
        return "RouteIndex(index=" + index + ")";
    }


    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

    /**
     * Same value as unbox_impl, read from the single stored field.
     */
    public final int getValue() {
        return index;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(index);
    }

    @Override
    public String toString() {
        return toString_impl(index);
    }

    public final int unbox_impl() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int value = index;
        return value;
    }
}
