/*
 * Immutable value pairing a success flag with an API index, with equality, hashing and text built
 * from both fields.
 */
package com.tortafen.navi;

public final class PredictionResult {
    private final boolean success;
    private final int apiIndex;

    public PredictionResult(boolean success, int apiIndex) {
        this.success = success;
        this.apiIndex = apiIndex;
    }

    public final int getApiIndex() {
        // A stored -1 is reported as 0, but equals, hashCode and toString use the raw value, so
        // results built with -1 and 0 both report index 0 yet are unequal.
        return apiIndex == -1 ? 0 : apiIndex;
    }

    public final boolean isSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PredictionResult)) {
            return false;
        } else {
            PredictionResult that = (PredictionResult)other;
            if (this.success != that.success) {
                return false;
            } else {
                return this.apiIndex == that.apiIndex;
            }
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.success) * 31 + Integer.hashCode(this.apiIndex);
    }

    @Override
    public String toString() {
        return "PredictionResult(success=" + this.success + ", apiIndex=" + this.apiIndex + ")";
    }
}
