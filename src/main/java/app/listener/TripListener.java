/*
 * Callback contract for trip events: selection, update and step calls carry a TripOverview, and
 * update and step also carry an index; start, clear, end, refresh, more and cancel carry no data;
 * onTripList delivers a raw List.
 */
package app.listener;

import com.tortafen.core.model.trip.TripOverview;

import app.trip.state.TripToPoiBundle;

import java.util.List;

public interface TripListener {
    void onTripSelected(TripOverview trip);
    void onTripUpdated(TripOverview trip, int index, boolean x);
    void onTripStart();
    void onTripList(List tripList);
    void onTripClear();
    void onTripEnd();
    void onTripRefresh();
    void onTripMore();
    void onTripStep(TripOverview trip, int index, TripToPoiBundle args);
    void onTripCancel();
}
