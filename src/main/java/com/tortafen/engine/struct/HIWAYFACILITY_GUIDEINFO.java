/*
 * Mutable holder for a highway facility's distance, names, integer position and two char flags.
 * The facility list is not stored but derived from sign on each getHighwaySaStations call. That
 * call goes through HighwaySaStation.Companion.filterByMask, so the list always reflects the
 * latest setSign.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

import com.tortafen.enums.HighwaySaStation;

import java.util.List;

@Keep
public final class HIWAYFACILITY_GUIDEINFO {
    private double remainDist;
    private String szForwardRName;
    private String szText;
    private int x;
    private int y;
    /**
     * Both chars default to the character '0', not the zero char, so an unset sign is still handed
     * to filterByMask as '0'.
     */
    private char state = '0';
    private char sign = '0';

    public final List<HighwaySaStation> getHighwaySaStations() {
        // Recomputed on every call with no caching, so repeated calls repeat the filtering work
        // and see any later setSign.
        return HighwaySaStation.Companion.filterByMask(this.sign);
    }

    public final double getRemainDist() {
        return this.remainDist;
    }

    public final char getSign() {
        return this.sign;
    }

    public final char getState() {
        return this.state;
    }

    public final String getSzForwardRName() {
        return this.szForwardRName;
    }

    public final String getSzText() {
        return this.szText;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setRemainDist(double remainDist) {
        this.remainDist = remainDist;
    }

    public final void setSign(char sign) {
        this.sign = sign;
    }

    public final void setState(char state) {
        this.state = state;
    }

    public final void setSzForwardRName(String szForwardRName) {
        this.szForwardRName = szForwardRName;
    }

    public final void setSzText(String szText) {
        this.szText = szText;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
