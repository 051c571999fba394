package app.trip;

import com.tortafen.ui.trip.UiTripIntroActivity;

/**
 * Injects the members of UiTripIntroActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface TripIntroInjector {
    void injectUiTripIntroActivity(UiTripIntroActivity activity);
}
