package app.di;

import app.sync3.AssetManager2;
import qj.c_2;
import qj.d_2;

public abstract class SearchHistoryProvider implements d_2 {
    /**
     * Returns provideAssetManager() through c_2.d, cast to app.sync3.AssetManager2.
     */
    public static AssetManager2 provide(AppModule module) {
        return (AssetManager2) c_2.d(module.provideAssetManager());
    }
}
