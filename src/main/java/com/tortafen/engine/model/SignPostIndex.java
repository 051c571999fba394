/*
 * Gives sign post numbers their own type around one immutable int. Instance equals, hashCode and
 * toString each pass the field to a static helper on the raw int, so the logic sits in one place
 * per operation.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * SignPost ID
 */
@Keep
public final class SignPostIndex {
    private final int index;
    public SignPostIndex(int index) {
        this.index = index;
    }

    public final static SignPostIndex box_impl(int index) {
        return new SignPostIndex(index);
    }

    public static int constructor_impl(int index) {
        return index;
    }

    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof SignPostIndex)) {
            return false;
        } else {
            // The cast only runs after the instanceof check has passed, so it cannot throw a
            // ClassCastException.
            return index == ((SignPostIndex) other).unbox_impl();
        }
    }

    public final static boolean equals_impl0(int index, int other) {
        return index == other;
    }

    public static int hashCode_impl(int index) {
        return Integer.hashCode(index);
    }

    /**
     * An index of 4 becomes "SignPostIndex(index=4)".
     */
    public static String toString_impl(int index) {
        return "SignPostIndex(index=" + index + ")";
    }



    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

    public final int getIndex() {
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

    /**
     * Reads the stored field through a local and returns it, giving the same value as getIndex.
     */
    public final int unbox_impl() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int value = index;
        return value;
    }
}
