/*
 * Wraps a long meter distance in an immutable object, and its static helpers give equality,
 * hashing and text on the raw long.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class DistanceMeter {
    private final long meter;

    public static final DistanceMeter box_impl(long j) {
        return new DistanceMeter(j);
    }

    /**
     * Passes the long through unchanged, so negative distances are not rejected.
     */
    public static long constructor_impl(long j) {
        return j;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.meter, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.meter);
    }

    @Override
    public String toString() {
        return toString_impl(this.meter);
    }

    public DistanceMeter(long j) {
        this.meter = j;
    }

    public final long unbox_impl() {
        return this.meter;
    }

    /**
     * Rejects null and other types via instanceof, then compares the two longs exactly.
     */
    public static boolean equals_impl(long j, Object obj) {
        if (!(obj instanceof DistanceMeter)) {
            return false;
        }
        if (j != ((DistanceMeter) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(long j, long j2) {
        return j == j2;
    }

    /**
     * Long.hashCode XORs the high 32 bits into the low 32, so 5 hashes to 5 and 4294967296 hashes
     * to 1.
     */
    public static int hashCode_impl(long j) {
        return Long.hashCode(j);
    }

    public static String toString_impl(long j) {
        return "DistanceMeter(meter=" + j + ')';
    }

    public final long getMeter() {
        return this.meter;
    }
}
