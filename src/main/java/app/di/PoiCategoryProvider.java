package app.di;

import ji.SoundSource;
import qj.c_2;
import qj.d_2;

public abstract class PoiCategoryProvider implements d_2 {
    /**
     * Returns provideSoundSource() through c_2.d, cast to SoundSource.
     */
    public static SoundSource provide(AppModule module) {
        return (SoundSource) c_2.d(module.provideSoundSource());
    }
}
