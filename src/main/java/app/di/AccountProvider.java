/*
 * Supplies Dagger a ListLoader that AppModule builds; the class keeps no state, so each call asks
 * the module again, and a null result throws NullPointerException.
 */
package app.di;

import app.search.ListLoader;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AccountProvider implements Factory {
    /**
     * Returns provideUbcodeLookupDataSource() through Preconditions.checkNotNullFromProvides, cast to ListLoader.
     */
    public static ListLoader provide(AppModule module) {
        return (ListLoader) Preconditions.checkNotNullFromProvides(module.provideUbcodeLookupDataSource());
    }
}
