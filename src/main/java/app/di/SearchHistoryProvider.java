/*
 * Returns an app.sync3 OilPriceManager from AppModule; this class keeps no state, and a null
 * module result throws NullPointerException.
 */
package app.di;

import app.sync3.OilPriceManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SearchHistoryProvider implements Factory {
    /**
     * Returns provideAssetManager() through Preconditions.checkNotNullFromProvides, cast to app.sync3.OilPriceManager.
     */
    public static OilPriceManager provide(AppModule module) {
        return (OilPriceManager) Preconditions.checkNotNullFromProvides(module.provideAssetManager());
    }
}
