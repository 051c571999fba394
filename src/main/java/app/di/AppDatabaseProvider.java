/*
 * Turns the Application into a LocationSource through AppModule; each call re-invokes the module,
 * and a null return throws NullPointerException instead of being injected.
 */
package app.di;

import android.app.Application;
import app.location.LocationSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AppDatabaseProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideMyLocationDataSource(app) to LocationSource.
     */
    public static LocationSource provide(AppModule module, Application app) {
        return (LocationSource) Preconditions.checkNotNullFromProvides(module.provideMyLocationDataSource(app));
    }
}
