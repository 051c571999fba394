package com.tortafen.engine.map.annotation;

import androidx.annotation.Keep;

/**
 * Annotation ID
 */
@Keep
public final class AnnotationId {
    /**
     * Only state; equality, hash and text all come from this int.
     */
    private final int id;
    private AnnotationId(int id) {
        this.id = id;
    }

    /**
     * Allocates a new instance each call, so compare with equals, not ==.
     */
    public static final AnnotationId box_impl(int id) {
        return new AnnotationId(id);
    }

    public static int constructor_impl(int id) {
        return id;
    }

    /**
     * False for null and for other wrapper types holding the same int.
     */
    public static boolean equals_impl(int id, Object other) {
        if(!(other instanceof AnnotationId)) {
            return false;
        } else {
            return id == ((AnnotationId) other).unbox_impl();
        }
    }

    public static final boolean equals_impl0(int id, int other) {
        return id == other;
    }

    public static int hashCode_impl(int id) {
        return Integer.hashCode(id);
    }

    public static String toString_impl(int id) {
        return "AnnotationId(id=" + id + ")";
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
