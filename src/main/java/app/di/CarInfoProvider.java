package app.di;

import android.app.Application;
import app.nearby.NearbySearch;
import qj.c_2;
import qj.d_2;

public abstract class CarInfoProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideNearbySearch(app) to NearbySearch.
     */
    public static NearbySearch provide(AppModule module, Application app) {
        return (NearbySearch) c_2.d(module.provideNearbySearch(app));
    }
}
