package app.di;

import android.app.Application;
import favorites.FavoriteManager;
import qj.c_2;
import qj.d_2;

public abstract class ProfileImageProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideFavoriteManager(context) to FavoriteManager.
     */
    public static FavoriteManager provide(AppModule module, Application context) {
        return (FavoriteManager) c_2.d(module.provideFavoriteManager(context));
    }
}
