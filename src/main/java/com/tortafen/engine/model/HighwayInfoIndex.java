/*
 * Gives a highway info number its own type while keeping it a plain int inside. Every instance
 * method reads the one final field and hands it to a static helper that works on the raw int, so
 * boxed and raw paths give the same answers.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * Highway Info ID
 */
@Keep
public final class HighwayInfoIndex {
    private final int index;
    public HighwayInfoIndex(int index) {
        this.index = index;
    }

    public static final HighwayInfoIndex box_impl(int index) {
        return new HighwayInfoIndex(index);
    }

    /**
     * Returns the int unchanged with no range check, so zero and negative values pass through as
     * valid.
     */
    public static int constructor_impl(int index) {
        return index;
    }

    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof HighwayInfoIndex)) {
            return false;
        } else {
            return index == ((HighwayInfoIndex) other).unbox_impl();
        }
    }

    public static final boolean equals_impl0(int index, int other) {
        return index == other;
    }

    public static int hashCode_impl(int index) {
        return Integer.hashCode(index);
    }

    /**
     * For index 12 this builds "HighwayInfoIndex(index=12)".
     */
    public static String toString_impl(int index) {
        return "HighwayInfoIndex(index=" + index + ")";
    }


    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

    /**
     * Reads the same field as unbox_impl, so both accessors always agree.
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
