package app.navigation2;

import com.tortafen.ui.settings.UiPersonalSettingActivity;

/**
 * Single-method interface; the argument is a UiPersonalSettingActivity instance.
 */
public interface PersonalSettingListener {
    void onPersonalSettingChanged(UiPersonalSettingActivity event);
}
