/*
 * Takes a FavoriteManager, the type ProfileImageProvider yields, and returns a
 * LocalHistoryDataSource built by AppModule; nothing is cached, and a null result throws
 * NullPointerException at provision.
 */
package app.di;

import app.data2.LocalHistoryDataSource;
import favorites.FavoriteManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NearbyProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideLocalDataSource(taskRepository) to
     * LocalHistoryDataSource.
     */
    public static LocalHistoryDataSource provide(AppModule module, FavoriteManager taskRepository) {
        return (LocalHistoryDataSource) Preconditions.checkNotNullFromProvides(module.provideLocalDataSource(taskRepository));
    }
}
