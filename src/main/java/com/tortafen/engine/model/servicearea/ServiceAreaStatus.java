/*
 * Wraps one int service area status in an immutable object. Static helpers do equality, hashing
 * and text on the raw int, so callers can work without allocating.
 */
package com.tortafen.engine.model.servicearea;

import androidx.annotation.Keep;

@Keep
public final class ServiceAreaStatus {
    private final int status;

    /**
     * Allocates a new object on every call, so compare results with equals, not ==.
     */
    public static final ServiceAreaStatus box_impl(int i) {
        return new ServiceAreaStatus(i);
    }

    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.status, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.status);
    }

    @Override
    public String toString() {
        return toString_impl(this.status);
    }

    public ServiceAreaStatus(int i) {
        this.status = i;
    }

    public final int unbox_impl() {
        return this.status;
    }

    /**
     * Returns false for null or any other type; otherwise two wrappers are equal only when their
     * ints match.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof ServiceAreaStatus)) {
            return false;
        }
        if (i != ((ServiceAreaStatus) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash is the status itself, so a status of 3 hashes to 3.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "ServiceAreaStatus(status=" + i + ')';
    }

    public final int getStatus() {
        return this.status;
    }
}
