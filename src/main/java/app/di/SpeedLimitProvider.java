/*
 * Gives Dagger a CameraRepository from AppModule; each call invokes the module again, and a null
 * result throws NullPointerException instead of being injected.
 */
package app.di;

import app.navi.core.CameraRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SpeedLimitProvider implements Factory {
    /**
     * Returns provideInfoDataSource() through Preconditions.checkNotNullFromProvides, cast to CameraRepository.
     */
    public static CameraRepository provide(AppModule module) {
        return (CameraRepository) Preconditions.checkNotNullFromProvides(module.provideInfoDataSource());
    }
}
