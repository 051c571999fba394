package app.di;

import com.tortafen.utility.SettingsHelper;
import qj.c_2;
import qj.d_2;

public abstract class UtilityProvider implements d_2 {
    /**
     * Returns a SettingsHelper from provideMemberWrapperHelper, via c_2.d and a cast.
     */
    public static SettingsHelper provide(AppModule module) {
        return (SettingsHelper) c_2.d(module.provideMemberWrapperHelper());
    }
}
