/*
 * Declares a single method that attaches the implementation to a VrVoiceMainActivity.
 */
package app.vr;

import com.tortafen.vr.ui.VrVoiceMainActivity;

public interface DrariTorView {
    void attach(VrVoiceMainActivity activity);
}
