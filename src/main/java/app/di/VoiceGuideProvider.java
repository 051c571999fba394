package app.di;

import app.navi.core.RouteSession;
import qj.c_2;
import qj.d_2;

public abstract class VoiceGuideProvider implements d_2 {
    /**
     * Returns provideInfoLocalSource() through c_2.d, cast to RouteSession. A wrong type throws
     * ClassCastException.
     */
    public static RouteSession provide(AppModule module) {
        return (RouteSession) c_2.d(module.provideInfoLocalSource());
    }
}
