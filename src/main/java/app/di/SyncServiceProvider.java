package app.di;

import app.sync2.DataSyncService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SyncServiceProvider implements Factory {
    /**
     * Returns provideSearchHistoryDataSource() through Preconditions.d, cast to the DataSyncService interface.
     */
    public static DataSyncService provide(AppModule module) {
        return (DataSyncService) Preconditions.checkNotNullFromProvides(module.provideSearchHistoryDataSource());
    }
}
