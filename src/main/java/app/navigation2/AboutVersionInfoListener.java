package app.navigation2;

import com.tortafen.ui.settings.UIAboutNaviKingVersionInfo;

/**
 * Single-method interface; the argument is a UIAboutNaviKingVersionInfo instance.
 */
public interface AboutVersionInfoListener {
    void onAboutVersionInfo(UIAboutNaviKingVersionInfo event);
}
