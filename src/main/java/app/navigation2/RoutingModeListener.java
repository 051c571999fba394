package app.navigation2;

import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;

/**
 * Single-method interface; the argument is a UIPrefSettingDefaultRoutingMode instance.
 */
public interface RoutingModeListener {
    void onRoutingModeSelected(UIPrefSettingDefaultRoutingMode event);
}
