/*
 * Holds guidance data for one camera: a bit field, an end point, a remaining distance and a type.
 * Each field is read and written through its own final getter and setter. No value is checked, so
 * every field starts at zero and holds whatever a caller last set.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public final class AI_CAMERA_GUIDEINFO {
    /**
     * Stored as a raw long with no masking, so callers must interpret individual bits themselves.
     */
    private long cameraTypeBits;
    private double endX;
    private double endY;
    private double remainDist;
    private int type;

    public final long getCameraTypeBits() {
        return cameraTypeBits;
    }

    public final double getEndX() {
        return endX;
    }

    public final double getEndY() {
        return endY;
    }

    public final double getRemainDist() {
        return remainDist;
    }

    public final int getType() {
        return type;
    }

    public final void setCameraTypeBits(long cameraTypeBits) {
        this.cameraTypeBits = cameraTypeBits;
    }

    public final void setEndX(double endX) {
        this.endX = endX;
    }

    public final void setEndY(double endY) {
        this.endY = endY;
    }

    public final void setRemainDist(double remainDist) {
        this.remainDist = remainDist;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
