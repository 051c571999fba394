package app.di;

import android.app.Application;
import app.location.LocationSource;
import qj.c_2;
import qj.d_2;

public abstract class AppDatabaseProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideLocationSource(app) to LocationSource.
     */
    public static LocationSource provide(AppModule module, Application app) {
        return (LocationSource) c_2.d(module.provideLocationSource(app));
    }
}
