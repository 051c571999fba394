package navigation.autoscreen;

import com.tortafen.car.navigation.ui.AutoMainActivity;

/**
 * Injects the members of AutoMainActivity; the app's activity component implements it, and the screen's Hilt
 * base (AutoBaseActivity) calls it once the context is available.
 */
public interface ConnectorUtils {
    void injectAutoMainActivity(AutoMainActivity activity);
}
