/*
 * Turns a Context into an AssetPackDownloaderFactory through AppModule; each call asks the module
 * afresh, and a null return throws NullPointerException instead of reaching injection.
 */
package app.di;

import android.content.Context;
import maps.AssetPackDownloaderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WeatherAlertProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideSessionFactory(context) to AssetPackDownloaderFactory.
     */
    public static AssetPackDownloaderFactory provide(AppModule module, Context context) {
        return (AssetPackDownloaderFactory) Preconditions.checkNotNullFromProvides(module.provideSessionFactory(context));
    }
}
