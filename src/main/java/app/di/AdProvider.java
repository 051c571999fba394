package app.di;

import app.navigation.presenter.NavigationRepository;
import qj.c_2;
import qj.d_2;

public abstract class AdProvider implements d_2 {
    /**
     * Returns provideNotifier() through c_2.d, cast to NavigationRepository.
     */
    public static NavigationRepository provide(AppModule module) {
        return (NavigationRepository) c_2.d(module.provideNotifier());
    }
}
