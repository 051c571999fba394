/*
 * The imported app.license.ConfigProvider, not this package's own ConfigProvider, is the return
 * type, since a single-type import shadows same-package names.
 */
package app.di;

import android.app.Application;
import app.license.ConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapDataProvider implements Factory {
    public static ConfigProvider provide(AppModule module, Application application) {
        return (ConfigProvider) Preconditions.checkNotNullFromProvides(module.provideHaDataSource(application));
    }
}
