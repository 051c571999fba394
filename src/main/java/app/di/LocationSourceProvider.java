package app.di;

import app.settings.viewmodel.AudioOutput;
import app.voice.prompt.TtsPlayer;
import qj.c_2;
import qj.d_2;

public abstract class LocationSourceProvider implements d_2 {
    /**
     * Passes the TtsPlayer to provideVrTtsRepository and casts the c_2.d result to AudioOutput.
     */
    public static AudioOutput provide(AppModule module, TtsPlayer ttsManager) {
        return (AudioOutput) c_2.d(module.provideVrTtsRepository(ttsManager));
    }
}
