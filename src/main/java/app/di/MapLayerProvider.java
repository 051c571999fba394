package app.di;

import app.mapdisplay.NaviWavPlayer;
import app.settings.viewmodel.AudioOutput;
import qj.c_2;
import qj.d_2;

public abstract class MapLayerProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideVrTtsSource(vrTtsSource) to NaviWavPlayer.
     */
    public static NaviWavPlayer provide(AppModule module, AudioOutput vrTtsSource) {
        return (NaviWavPlayer) c_2.d(module.provideVrTtsSource(vrTtsSource));
    }
}
