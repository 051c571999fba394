/*
 * Wraps a single byte flag in an immutable object, with static helpers for equality, hashing and
 * text that take the raw byte.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class RpFlag {
    private final byte flag;

    /**
     * Creates a new object for each call, so boxed flags must be compared with equals.
     */
    public static final RpFlag box_impl(byte b) {
        return new RpFlag(b);
    }

    public static byte constructor_impl(byte b) {
        return b;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.flag, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.flag);
    }

    @Override
    public String toString() {
        return toString_impl(this.flag);
    }

    public RpFlag(byte b) {
        this.flag = b;
    }

    public final byte unbox_impl() {
        return this.flag;
    }

    /**
     * Null or any other type is unequal; otherwise the two bytes are compared exactly.
     */
    public static boolean equals_impl(byte b, Object obj) {
        if (!(obj instanceof RpFlag)) {
            return false;
        }
        if (b != ((RpFlag) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(byte b, byte b2) {
        return b == b2;
    }

    /**
     * Byte.hashCode widens the byte to int, so a flag of -1 hashes to -1.
     */
    public static int hashCode_impl(byte b) {
        return Byte.hashCode(b);
    }

    /**
     * Bytes are signed, so a stored (byte) 0xFF prints as RpFlag(flag=-1).
     */
    public static String toString_impl(byte b) {
        return "RpFlag(flag=" + ((int) b) + ')';
    }

    public final byte getFlag() {
        return this.flag;
    }
}
