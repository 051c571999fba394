package app.di;

import android.content.Context;
import com.google.android.play.core.assetpacks.AssetPackManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AssetPackProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideAssetPackManager(context) to the Play Core
     * AssetPackManager.
     */
    public static AssetPackManager provide(AppModule module, Context context) {
        return (AssetPackManager) Preconditions.checkNotNullFromProvides(module.provideAssetPackManager(context));
    }
}
