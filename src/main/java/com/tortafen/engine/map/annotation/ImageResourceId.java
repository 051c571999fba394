package com.tortafen.engine.map.annotation;

import androidx.annotation.Keep;

/**
 * IconResource ID
 */
@Keep
public final class ImageResourceId {
    /**
     * Only state; equal ids give equal objects and equal hash codes.
     */
    private final int id;
    private ImageResourceId(int id) {
        this.id = id;
    }

    /**
     * Each call makes a new object; use equals rather than == to compare.
     */
    public final static ImageResourceId box_impl(int id) {
        return new ImageResourceId(id);
    }

    /**
     * Returns the int unchanged; there is no range check, so negative ids pass.
     */
    public static int constructor_impl(int id) {
        return id;
    }

    public static boolean equals_impl(int id, Object other) {
        if(!(other instanceof ImageResourceId)) {
            return false;
        } else {
            return id == ((ImageResourceId) other).unbox_impl();
        }
    }

    public final static boolean equals_impl0(int id, int other) {
        return id == other;
    }

    public static int hashCode_impl(int id) {
        return Integer.hashCode(id);
    }

    public static String toString_impl(int id) {
        return "ImageResourceId(id=" + id + ")";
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

    public final int unbox_impl() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int value = id;
        return value;
    }
}
