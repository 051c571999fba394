package app.di;

import ad.UpdatePlanIdFinder;
import qj.c_2;
import qj.d_2;

public abstract class DriverProfileProvider implements d_2 {
    /**
     * Returns provideUpdatePlanIdFinder() through c_2.d, cast to UpdatePlanIdFinder.
     */
    public static UpdatePlanIdFinder provide(AppModule module) {
        return (UpdatePlanIdFinder) c_2.d(module.provideUpdatePlanIdFinder());
    }
}
