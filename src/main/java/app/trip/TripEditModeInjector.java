package app.trip;

import com.tortafen.ui.trip.UiTripEditModeActivity;

/**
 * Injects the members of UiTripEditModeActivity; the app's activity component implements it, and the screen's Hilt
 * base calls it once the context is available.
 */
public interface TripEditModeInjector {
    void injectUiTripEditModeActivity(UiTripEditModeActivity activity);
}
