/*
 * Gives Dagger a ResourceStringProvider from AppModule; this class caches nothing, and a null
 * module result throws NullPointerException during provision.
 */
package app.di;

import app.license.ResourceStringProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WeatherProvider implements Factory {
    /**
     * Returns provideGroupTimeDataSource() through Preconditions.checkNotNullFromProvides, cast to ResourceStringProvider.
     */
    public static ResourceStringProvider provide(AppModule module) {
        return (ResourceStringProvider) Preconditions.checkNotNullFromProvides(module.provideGroupTimeDataSource());
    }
}
