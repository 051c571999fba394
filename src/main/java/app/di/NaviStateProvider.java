/*
 * Wraps the Engine in a NaviController, the type VoiceRouteProvider needs together with the Engine
 * itself; each call re-invokes the module, and null throws NullPointerException.
 */
package app.di;

import com.tortafen.engine.Engine;
import com.tortafen.navi.NaviController;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NaviStateProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideNaviEngine(naviEngine) to NaviController.
     */
    public static NaviController provide(AppModule module, Engine naviEngine) {
        return (NaviController) Preconditions.checkNotNullFromProvides(module.provideNaviEngine(naviEngine));
    }
}
