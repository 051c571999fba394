package app.trip;

import com.tortafen.ui.trip.UiTripViewActivity;

/**
 * Injects the members of UiTripViewActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface TripViewInjector {
    void injectUiTripViewActivity(UiTripViewActivity activity);
}
