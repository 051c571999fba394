/*
 * An immutable pair of speed colour indices for the top and bottom bands. Each index is resolved
 * to a colour once, in the constructor, through TmcSpeedView.Companion.getColorByIndex. equals,
 * hashCode and toString look only at the indices.
 */
package com.tortafen.ui.widget;

/**
 * UI的資料結構
 */
public final class TmcViewDisplayState {


    /**
     * These values are derived from the indices and are not compared in equals. The getters return
     * them without repeating the lookup.
     */
    private final int topSpeedColor;
    private final int topSpeedColorIndex;

    private final int bottomSpeedColor;
    private final int bottomSpeedColorIndex;

    public TmcViewDisplayState(int topSpeedColorIndex, int bottomSpeedColorIndex) {
        this.topSpeedColorIndex = topSpeedColorIndex;
        this.bottomSpeedColorIndex = bottomSpeedColorIndex;

        topSpeedColor = TmcSpeedView.Companion.getColorByIndex(topSpeedColorIndex);
        bottomSpeedColor = TmcSpeedView.Companion.getColorByIndex(bottomSpeedColorIndex);
    }

    public int getBottomSpeedColor() {
        return bottomSpeedColor;
    }

    public int getTopSpeedColor() {
        return topSpeedColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof TmcViewDisplayState)) {
            return false;
        }
        TmcViewDisplayState tmcViewDisplayUiState = (TmcViewDisplayState) other;
        // Two states are equal exactly when both indices match; the resolved colours are never
        // compared.
        if (this.topSpeedColorIndex != tmcViewDisplayUiState.topSpeedColorIndex) {
            return false;
        }
        if (this.bottomSpeedColorIndex != tmcViewDisplayUiState.bottomSpeedColorIndex) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns its argument, so the result is 31 * top + bottom. For example,
        // indices (2, 5) give 31 * 2 + 5 = 67.
        int result = Integer.hashCode(topSpeedColorIndex);

        result = 31 * result + Integer.hashCode(bottomSpeedColorIndex);
        return result;
    }

    @Override
    public String toString() {
        return "TmcViewDisplayUiState(topSpeedColorIndex=" + topSpeedColorIndex + ", bottomSpeedColorIndex=" + bottomSpeedColorIndex + ")";
    }
}
