package app.di;

import app.data2.LocalHistoryDataSource;
import favorites.FavoriteManager;
import qj.c_2;
import qj.d_2;

public abstract class NearbyProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideLocalHistoryDataSource(taskRepository) to
     * LocalHistoryDataSource.
     */
    public static LocalHistoryDataSource provide(AppModule module, FavoriteManager taskRepository) {
        return (LocalHistoryDataSource) c_2.d(module.provideLocalHistoryDataSource(taskRepository));
    }
}
