package app.navi.ui;

import com.tortafen.ui.navi.RouteActivity;

/**
 * Injects the members of RouteActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface RouteActivityComponent {
    void inject(RouteActivity activity);
}
