/*
 * Immutable holder of a resolution index and three float scale factors, with equals, hashCode and
 * toString built from all four fields.
 */
package app.navigation.auto;

public final class AutoPropertyModel {
    private final int resolutionIndex;
    private final float poiScale;
    private final float roadNameScale;
    private final float roadWidthScale;

    public AutoPropertyModel(int resolutionIndex, float poiScale, float roadNameScale, float roadWidthScale) {
        this.resolutionIndex = resolutionIndex;
        this.poiScale = poiScale;
        this.roadNameScale = roadNameScale;
        this.roadWidthScale = roadWidthScale;
    }

    public final float getPoiScale() {
        return this.poiScale;
    }

    public final int getResolutionIndex() {
        return this.resolutionIndex;
    }

    public final float getRoadNameScale() {
        return this.roadNameScale;
    }

    public final float getRoadWidthScale() {
        return this.roadWidthScale;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The class is final, so this instanceof is an exact type test and keeps equals symmetric.
        if (!(object instanceof AutoPropertyModel autoPropertyModel)) {
            return false;
        }
        if (this.resolutionIndex != autoPropertyModel.resolutionIndex) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.poiScale, autoPropertyModel.poiScale) != 0) {
            return false;
        }
        if (Float.compare(this.roadNameScale, autoPropertyModel.roadNameScale) != 0) {
            return false;
        }
        return Float.compare(this.roadWidthScale, autoPropertyModel.roadWidthScale) == 0;
    }

    public int hashCode() {
        // Fold with multiplier 31 in field order; e.g. index 2 with all scales 0.0f gives
        // ((2*31+0)*31+0)*31+0 = 59582.
        return ((Integer.hashCode(this.resolutionIndex) * 31 + Float.hashCode(this.poiScale)) * 31 + Float.hashCode(this.roadNameScale)) * 31 + Float.hashCode(this.roadWidthScale);
    }

    public String toString() {
        return "AutoPropertyModel(resolutionIndex=" + this.resolutionIndex + ", poiScale=" + this.poiScale + ", roadNameScale=" + this.roadNameScale + ", roadWidthScale=" + this.roadWidthScale + ")";
    }
}
