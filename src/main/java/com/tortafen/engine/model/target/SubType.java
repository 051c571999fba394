/*
 * Wraps one int sub type code in an immutable object. The instance methods forward equality,
 * hashing and printing to static helpers that take the raw code.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class SubType {
    private final int type;

    /**
     * Allocates a separate wrapper per call, so compare with equals, not ==.
     */
    public static final SubType box_impl(int i) {
        return new SubType(i);
    }

    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.type, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.type);
    }

    @Override
    public String toString() {
        return toString_impl(this.type);
    }

    public SubType(int i) {
        this.type = i;
    }

    public final int unbox_impl() {
        return this.type;
    }

    /**
     * Only a SubType with the same code is equal, and null fails the instanceof check.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof SubType)) {
            return false;
        }
        if (i != ((SubType) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The code serves as its own hash, so code 5 hashes to 5.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    /**
     * Code 5 prints as SubType(type=5).
     */
    public static String toString_impl(int i) {
        return "SubType(type=" + i + ')';
    }

    public final int getType() {
        return this.type;
    }
}
