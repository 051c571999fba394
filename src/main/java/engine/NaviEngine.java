package engine;

import com.tortafen.engine.KwEngineRgJni;

/**
 * Static entry to the route-guide engine for screens that change guidance options directly.
 */
public final class NaviEngine {
    private NaviEngine() {
    }

    /**
     * Turns the voice ads of one ad type (see VoiceAdType) on or off in the running guidance.
     */
    public static void setVoiceAdEnabled(int adType, boolean enabled) {
        KwEngineRgJni.INSTANCE.GUIDE_EnableADNavi(adType, enabled);
    }
}
