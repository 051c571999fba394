/*
 * Builds the FavoriteManager type that NearbyProvider consumes from the Application; each call
 * asks the module again, and a null result throws NullPointerException.
 */
package app.di;

import android.app.Application;
import favorites.FavoriteManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProfileImageProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideFileHelper(context) to FavoriteManager.
     */
    public static FavoriteManager provide(AppModule module, Application context) {
        return (FavoriteManager) Preconditions.checkNotNullFromProvides(module.provideFileHelper(context));
    }
}
