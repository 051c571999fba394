package app.di;

import android.app.Application;
import app.license.ConfigProvider;
import qj.c_2;
import qj.d_2;

public abstract class MapDataProvider implements d_2 {
    /**
     * The single-type import makes ConfigProvider here mean app.license.ConfigProvider, not the
     * app.di class.
     */
    public static ConfigProvider provide(AppModule module, Application application) {
        return (ConfigProvider) c_2.d(module.provideConfigProvider(application));
    }
}
