package app.navigation2;

import com.tortafen.ui.settings.UIPrefSettingVoiceSetting;

/**
 * Single-method interface; the argument is a UIPrefSettingVoiceSetting instance.
 */
public interface VoiceSettingListener {
    void onVoiceSetting(UIPrefSettingVoiceSetting event);
}
