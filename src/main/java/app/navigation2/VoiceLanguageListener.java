package app.navigation2;

import com.tortafen.ui.settings.UiPrefSettingVoiceLanguage;

/**
 * Single-method interface; the argument is a UiPrefSettingVoiceLanguage instance.
 */
public interface VoiceLanguageListener {
    void onVoiceLanguage(UiPrefSettingVoiceLanguage event);
}
