package app.di;

import com.tortafen.utility.SettingsHelper;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class UtilityProvider implements Factory {
    /**
     * Returns a SettingsHelper from provideMemberWrapperHelper, via Preconditions.checkNotNullFromProvides and a cast.
     */
    public static SettingsHelper provide(AppModule module) {
        return (SettingsHelper) Preconditions.checkNotNullFromProvides(module.provideMemberWrapperHelper());
    }
}
