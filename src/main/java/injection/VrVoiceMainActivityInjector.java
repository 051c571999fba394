package injection;

import com.tortafen.vr.ui.VrVoiceMainActivity;

/**
 * Injects the members of VrVoiceMainActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface VrVoiceMainActivityInjector {
    void injectVrVoiceMainActivity(VrVoiceMainActivity activity);
}
