package app.di;

import ad.NewPlanIdFinder;
import qj.c_2;
import qj.d_2;

public abstract class ShareProvider implements d_2 {
    /**
     * Returns provideNewPlanIdFinder() through c_2.d, cast to NewPlanIdFinder.
     */
    public static NewPlanIdFinder provide(AppModule module) {
        return (NewPlanIdFinder) c_2.d(module.provideNewPlanIdFinder());
    }
}
