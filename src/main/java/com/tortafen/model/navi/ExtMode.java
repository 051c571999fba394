/*
 * Holds integer codes for extended navigation display modes, plus two checks that each test a mode
 * code against one constant. The checks are instance methods, so callers reach them through
 * INSTANCE.
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

@Keep
public final class ExtMode {

    /**
     * This is the single shared instance, because the constructor is private.
     */
    public static final ExtMode INSTANCE = new ExtMode();

    public static final int NONE = 0;
    public static final int ZOOM_CROSS = 1;
    public static final int HIWAY = 2;
    public static final int SPLIT = 3;
    public static final int TEXT = 4;
    public static final int TBT1 = 5;
    public static final int ENTRY = 6;

    public static final int NEAR_POI = 7;
    /**
     * LITE_VIEW shares the value 7 with NEAR_POI, so a mode code of 7 cannot be told apart between
     * the two.
     */
    public static final int LITE_VIEW = NEAR_POI;

    private ExtMode() {
    }

    public final boolean isZoomCrossView(int mode) {
        return mode == ZOOM_CROSS;
    }

    public final boolean isJunctionView(int mode) {
        return mode == ENTRY;
    }
}
