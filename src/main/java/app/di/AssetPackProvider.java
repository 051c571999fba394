package app.di;

import android.content.Context;
import com.google.android.play.core.assetpacks.AssetPackManager;
import qj.c_2;
import qj.d_2;

public abstract class AssetPackProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideAssetPackManager(context) to the Play Core
     * AssetPackManager.
     */
    public static AssetPackManager provide(AppModule module, Context context) {
        return (AssetPackManager) c_2.d(module.provideAssetPackManager(context));
    }
}
