/*
 * Exposes AppModule's NewPlanIdFinder to Dagger; each call re-invokes the module, and Dagger's
 * check throws NullPointerException on a null return.
 */
package app.di;

import app.trip.finder.NewPlanIdFinder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ShareProvider implements Factory {
    /**
     * Returns provideNewPlanIdFinder() through Preconditions.checkNotNullFromProvides, cast to NewPlanIdFinder.
     */
    public static NewPlanIdFinder provide(AppModule module) {
        return (NewPlanIdFinder) Preconditions.checkNotNullFromProvides(module.provideNewPlanIdFinder());
    }
}
