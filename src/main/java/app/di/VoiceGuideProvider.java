package app.di;

import app.navi.core.RouteSession;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VoiceGuideProvider implements Factory {
    /**
     * Returns provideInfoLocalSource() through Preconditions.checkNotNullFromProvides, cast to RouteSession. A wrong type throws
     * ClassCastException.
     */
    public static RouteSession provide(AppModule module) {
        return (RouteSession) Preconditions.checkNotNullFromProvides(module.provideInfoLocalSource());
    }
}
