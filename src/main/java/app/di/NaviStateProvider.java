package app.di;

import com.tortafen.engine.Engine;
import com.tortafen.navi.NaviController;
import qj.c_2;
import qj.d_2;

public abstract class NaviStateProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideNaviController(naviEngine) to NaviController.
     */
    public static NaviController provide(AppModule module, Engine naviEngine) {
        return (NaviController) c_2.d(module.provideNaviController(naviEngine));
    }
}
