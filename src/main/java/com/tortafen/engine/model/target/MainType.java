/*
 * Wraps an int main type code in an immutable object, with static helpers computing equality, hash
 * and text from the raw code.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class MainType {
    private final int type;

    /**
     * Each call yields a separate object, so compare with equals rather than ==.
     */
    public static final MainType box_impl(int i) {
        return new MainType(i);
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

    public MainType(int i) {
        this.type = i;
    }

    public final int unbox_impl() {
        return this.type;
    }

    /**
     * Only another MainType with an identical code is equal; null and unrelated types give false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof MainType)) {
            return false;
        }
        if (i != ((MainType) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The code doubles as its hash, so code 12 hashes to 12.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    /**
     * Code 12 prints as MainType(type=12).
     */
    public static String toString_impl(int i) {
        return "MainType(type=" + i + ')';
    }

    public final int getType() {
        return this.type;
    }
}
