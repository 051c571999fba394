package app.di;

import app.settings.viewmodel.AudioOutput;
import app.voice.prompt.TtsPlayer;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocationSourceProvider implements Factory {
    /**
     * Passes the TtsPlayer to provideVrTtsRepository and casts the Preconditions.checkNotNullFromProvides result to AudioOutput.
     */
    public static AudioOutput provide(AppModule module, TtsPlayer ttsManager) {
        return (AudioOutput) Preconditions.checkNotNullFromProvides(module.provideVrTtsRepository(ttsManager));
    }
}
