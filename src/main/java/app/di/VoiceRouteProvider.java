package app.di;

import app.navi.core.NaviSession;
import com.tortafen.engine.Engine;
import com.tortafen.navi.NaviController;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VoiceRouteProvider implements Factory {
    /**
     * Passes the controller, then the engine, to provideNaviEngineDataSource and casts the Preconditions.checkNotNullFromProvides result to
     * NaviSession.
     */
    public static NaviSession provide(AppModule module, NaviController naviController, Engine engine) {
        return (NaviSession) Preconditions.checkNotNullFromProvides(module.provideNaviEngineDataSource(naviController, engine));
    }
}
