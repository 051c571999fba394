package app.di;

import app.mapdisplay.NaviWavPlayer;
import app.settings.viewmodel.AudioOutput;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Turns an AudioOutput, the type LocationSourceProvider yields, into a NaviWavPlayer via
 * AppModule; each call re-invokes the module, and null throws NullPointerException.
 */
public abstract class MapLayerProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideVrTtsSource(vrTtsSource) to NaviWavPlayer.
     */
    public static NaviWavPlayer provide(AppModule module, AudioOutput vrTtsSource) {
        return (NaviWavPlayer) Preconditions.checkNotNullFromProvides(module.provideVrTtsSource(vrTtsSource));
    }
}
