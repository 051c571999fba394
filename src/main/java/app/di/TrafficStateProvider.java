/*
 * Takes a CoroutineDispatcher, the type TripContextProvider yields, and returns a SmartNavigation
 * from AppModule; each call re-invokes the module, and null throws NullPointerException.
 */
package app.di;

import app.trip.planner.SmartNavigation;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficStateProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideSmartNavigation(dispatcher) to SmartNavigation.
     */
    public static SmartNavigation provide(AppModule module, CoroutineDispatcher dispatcher) {
        return (SmartNavigation) Preconditions.checkNotNullFromProvides(module.provideSmartNavigation(dispatcher));
    }
}
