package app.trip;

import android.app.Application;

import app.trip.plan.RecommendSelectedResult;

import com.tortafen.core.data.repository.trip.SmartTrip;

import kotlin.coroutines.Continuation;

/**
 * Current trip state tied to an Application. isActive and getCurrent answer directly, and the rest
 * complete through a Continuation.
 */
public interface TripSession {
    Object restore(Application application, Continuation<?> cont);

    boolean isActive(Application application);

    Object clear(Continuation<?> cont);

    Object update(RecommendSelectedResult result, Continuation<?> cont);

    Object begin(Application application, Continuation<?> cont);

    Object resume(Application application, SmartTrip tripInfo, Continuation<?> cont);

    SmartTrip getCurrent(Application application);
}
