/*
 * Holds int codes for touch actions as constants, and the private constructor leaves INSTANCE as
 * the only object.
 */
package com.tortafen.engine.model.navi;

import androidx.annotation.Keep;

@Keep
public final class TouchAction {

    public static final TouchAction INSTANCE = new TouchAction();
    public static final int NO_ACTION = 0;
    public static final int ROTATE_AND_SCALE = 1;
    public static final int SET_3D_LAYER = 2;

    private TouchAction() {
    }
}
