package app.di;

import sync.SuspendDataStore;
import qj.c_2;
import qj.d_2;

public abstract class ConfigProvider implements d_2 {
    /**
     * Returns provideSuspendDataStore() through c_2.d, cast to SuspendDataStore.
     */
    public static SuspendDataStore provide(AppModule module) {
        return (SuspendDataStore) c_2.d(module.provideSuspendDataStore());
    }
}
