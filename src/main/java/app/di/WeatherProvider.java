package app.di;

import app.license.ResourceStringProvider;
import qj.c_2;
import qj.d_2;

public abstract class WeatherProvider implements d_2 {
    /**
     * Returns provideResourceStringProvider() through c_2.d, cast to ResourceStringProvider.
     */
    public static ResourceStringProvider provide(AppModule module) {
        return (ResourceStringProvider) c_2.d(module.provideResourceStringProvider());
    }
}
