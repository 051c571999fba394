package app.di;

import app.sync3.AssetManager2;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SearchHistoryProvider implements Factory {
    /**
     * Returns provideAssetManager() through Preconditions.d, cast to app.sync3.AssetManager2.
     */
    public static AssetManager2 provide(AppModule module) {
        return (AssetManager2) Preconditions.checkNotNullFromProvides(module.provideAssetManager());
    }
}
