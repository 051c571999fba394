package app.di;

import app.navi.core.NaviSession;
import com.tortafen.engine.Engine;
import com.tortafen.navi.NaviController;
import qj.c_2;
import qj.d_2;

public abstract class VoiceRouteProvider implements d_2 {
    /**
     * Passes the controller, then the engine, to provideNaviSession and casts the c_2.d result to
     * NaviSession.
     */
    public static NaviSession provide(AppModule module, NaviController naviController, Engine engine) {
        return (NaviSession) c_2.d(module.provideNaviSession(naviController, engine));
    }
}
