package com.tortafen.widget;

import android.view.HapticFeedbackConstants;
import android.widget.Button;

/**
 * Feedback for a KeyboardWidget key press: the system's keyboard-tap haptic.
 */
public abstract class ButtonFeedback {
    public static void onPress(Button button) {
        button.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}
