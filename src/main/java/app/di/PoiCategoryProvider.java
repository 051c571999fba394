/*
 * Exposes a SoundSource from AppModule to Dagger; this class holds no state, and a null module
 * result throws NullPointerException at provision.
 */
package app.di;

import speech.SoundSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiCategoryProvider implements Factory {
    /**
     * Returns provideSoundSource() through Preconditions.checkNotNullFromProvides, cast to SoundSource.
     */
    public static SoundSource provide(AppModule module) {
        return (SoundSource) Preconditions.checkNotNullFromProvides(module.provideSoundSource());
    }
}
