/*
 * Wraps an int degree value in an immutable object whose equality, hash and text come from static
 * helpers on the raw int.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class Angle {
    private final int degree;

    public static final Angle box_impl(int i) {
        return new Angle(i);
    }

    /**
     * Returns its argument unchanged, so any int is accepted, including negatives or values above
     * 360.
     */
    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.degree, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.degree);
    }

    @Override
    public String toString() {
        return toString_impl(this.degree);
    }

    public Angle(int i) {
        this.degree = i;
    }

    public final int unbox_impl() {
        return this.degree;
    }

    /**
     * Checks the type first, so null or a different wrapper holding the same int yields false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof Angle)) {
            return false;
        }
        if (i != ((Angle) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash equals the degree, so 90 hashes to 90.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "Angle(degree=" + i + ')';
    }

    public final int getDegree() {
        return this.degree;
    }
}
