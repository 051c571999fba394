/*
 * Holds traffic-signal guidance for one road and path: two go flags and three distances. init
 * resets all seven fields to false or zero. The constructor calls it, and package code can call it
 * again to reuse an instance.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class LIGHTBOX_GUIDEINFO {
    public boolean canGo;
    public boolean isCurrentSignalCanGo;
    public int pathid;
    public int remainDistance;
    public int roadid;
    public int safeDistance;
    public int stoppingDistance;

    public LIGHTBOX_GUIDEINFO() {
        init();
    }

    void init() {
        this.roadid = 0;
        this.pathid = 0;
        this.isCurrentSignalCanGo = false;
        this.canGo = false;
        this.remainDistance = 0;
        this.safeDistance = 0;
        this.stoppingDistance = 0;
    }
}
