package app.trip;

import android.app.Application;

import app.trip.plan.RecommendSelectedResult;

import com.tortafen.core.data.repository.trip.SmartTrip;
import com.tortafen.core.model.trip.TripOverview;

import kotlin.coroutines.Continuation;

/**
 * Trip lifecycle operations. Calls that take a Continuation complete through it. isTripActive and
 * hasPermission answer directly.
 */
public interface TripService {
    Object initialize(Application application, Continuation<?> cont);

    /**
     * Trip is identified by a string together with an int id.
     */
    Object fetchTrip(String trip, int id, Continuation<?> cont);

    Object clearCache(Continuation<?> cont);

    Object saveOverview(TripOverview overview, int id, Continuation<?> cont);

    Object startTrip(Application application, SmartTrip tripInfo, Continuation<?> cont);

    boolean isTripActive();

    Object stopTrip(Application application, Continuation<?> cont);

    Object loadOverview(RecommendSelectedResult selected, Continuation<?> cont);

    boolean hasPermission(Application application);
}
