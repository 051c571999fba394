/*
 * Reduced signal guidance holding just a remaining distance and a go flag. init resets both.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class LIGHTBOX_GUIDESIMPLEINFO {
    public boolean canGo;
    public int remainDistance;

    public LIGHTBOX_GUIDESIMPLEINFO() {
        init();
    }

    void init() {
        this.remainDistance = 0;
        this.canGo = false;
    }
}
