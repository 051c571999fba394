/*
 * Exposes the module's UpdatePlanIdFinder to Dagger; no state is held, so repeat calls hit the
 * module again, and a null return throws NullPointerException.
 */
package app.di;

import app.trip.finder.UpdatePlanIdFinder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DriverProfileProvider implements Factory {
    /**
     * Returns provideUpdatePlanIdFinder() through Preconditions.checkNotNullFromProvides, cast to UpdatePlanIdFinder.
     */
    public static UpdatePlanIdFinder provide(AppModule module) {
        return (UpdatePlanIdFinder) Preconditions.checkNotNullFromProvides(module.provideUpdatePlanIdFinder());
    }
}
