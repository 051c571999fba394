package app.di;

import app.sync2.DataSyncService;
import qj.c_2;
import qj.d_2;

public abstract class SyncServiceProvider implements d_2 {
    /**
     * Returns provideDataSyncService() through c_2.d, cast to the DataSyncService interface.
     */
    public static DataSyncService provide(AppModule module) {
        return (DataSyncService) c_2.d(module.provideDataSyncService());
    }
}
