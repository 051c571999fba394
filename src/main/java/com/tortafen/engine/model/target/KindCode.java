/*
 * Wraps an int code in an immutable object whose equality, hash and text all delegate to static
 * helpers taking the raw int, so boxed instances and plain ints give matching results.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

/** Boxed wrapper for an integer kind code, with static helpers that work on the unboxed value. */
@Keep
public final class KindCode {
    private final int code;

    public static final KindCode box_impl(int i) {
        return new KindCode(i);
    }

    public static int constructor_impl(int i) {
        return i;
    }

    /**
     * True only for another KindCode holding the same code; an Integer with the same value still
     * returns false.
     */
    public static boolean equals_impl(int i, Object obj) {
        return (obj instanceof KindCode) && i == ((KindCode) obj).unbox_impl();
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    public static int hashCode_impl(int i) {
        return Integer.hashCode(i);
    }

    public static String toString_impl(int i) {
        // For code 7 this gives "KindCode(code=7)".
        return "KindCode(code=" + i + ')';
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.code, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.code);
    }

    @Override
    public String toString() {
        return toString_impl(this.code);
    }

    public KindCode(int i) {
        this.code = i;
    }

    public final int unbox_impl() {
        return this.code;
    }

    public final int getCode() {
        return this.code;
    }
}
