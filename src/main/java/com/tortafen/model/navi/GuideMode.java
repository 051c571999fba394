/*
 * Names the three integer guidance modes, 0 to 2, on a class whose only instance is INSTANCE.
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

@Keep
public final class GuideMode {

    public static final GuideMode INSTANCE = new GuideMode();

    public static final int FREE_NAVI = 0;
    public static final int DEMO = 1;
    public static final int GUIDE = 2;

    private GuideMode() {
    }
}
