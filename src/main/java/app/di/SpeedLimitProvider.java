package app.di;

import app.navi.core.CameraRepository;
import qj.c_2;
import qj.d_2;

public abstract class SpeedLimitProvider implements d_2 {
    /**
     * Returns provideCameraRepository() through c_2.d, cast to CameraRepository.
     */
    public static CameraRepository provide(AppModule module) {
        return (CameraRepository) c_2.d(module.provideCameraRepository());
    }
}
