/*
 * Supplies a NavigationRepository; every call re-invokes the module, and Dagger's
 * checkNotNullFromProvides throws NullPointerException rather than passing on a null.
 */
package app.di;

import app.navigation.presenter.NavigationRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AdProvider implements Factory {
    /**
     * Returns provideNotifier() through Preconditions.checkNotNullFromProvides, cast to NavigationRepository.
     */
    public static NavigationRepository provide(AppModule module) {
        return (NavigationRepository) Preconditions.checkNotNullFromProvides(module.provideNotifier());
    }
}
