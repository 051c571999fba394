/*
 * Names three integer touch-action codes, 0 to 2, on a class whose only instance is INSTANCE.
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

@Keep
public final class TouchAction {

    public static final TouchAction INSTANCE = new TouchAction();

    private TouchAction() {
    }

    public static final int NO_ACTION = 0;
    public static final int ROTATE_AND_SCALE = 1;
    public static final int SET_3D_LAYER = 2;
}
