package app.navi.ui;

import com.tortafen.ui.navi.MapViewActivity;

/**
 * Injects the members of MapViewActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface NaviActivityComponent {
    void inject(MapViewActivity activity);
}
