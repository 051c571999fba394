/*
 * Holds one road identifier as an immutable int behind its own type. Static helpers compute
 * equality, hash and text from a raw int, and equals, hashCode and toString apply them to the
 * stored id.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * Road ID
 */
@Keep
public final class RoadId {

    private final int id;
    public RoadId(int id) {
        this.id = id;
    }

    public static final RoadId box_impl(int id) {
        return new RoadId(id);
    }

    public static int constructor_impl(int id) {
        return id;
    }

    /**
     * This RoadId differs from com.tortafen.model.navi.RoadId, which is never equal here.
     */
    public static boolean equals_impl(int id, Object other) {
        if(!(other instanceof RoadId)) {
            return false;
        } else {
            return id == ((RoadId) other).unbox_impl();
        }
    }

    /**
     * Plain int comparison: ids 10 and 10 give true with no boxing.
     */
    public final static boolean equals_impl0(int id, int other) {
        return id == other;
    }

    public static int hashCode_impl(int id) {
        return Integer.hashCode(id);
    }

    /**
     * Uses the label "id" rather than "index", so 9 prints as "RoadId(id=9)".
     */
    public static String toString_impl(int id) {
        return "RoadId(id=" + id + ")";
    }



    @Override
    public boolean equals(Object other) {
        return equals_impl(id, other);
    }

    public final int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(id);
    }

    @Override
    public String toString() {
        return toString_impl(id);
    }

    /**
     * Returns the same value as getId.
     */
    public final int unbox_impl() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int value = id;
        return value;
    }
}
